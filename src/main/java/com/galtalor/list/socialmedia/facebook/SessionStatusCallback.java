/*
 * Turns a successful Facebook session opening into app events: it posts a progress-start event,
 * then a FacebookLoginEvent with the non-empty access token. It then closes the session and clears
 * its token, so only the event carries the token onward.
 */
package com.galtalor.list.socialmedia.facebook;

import com.squareup.otto.Bus;
import com.facebook.Session;
import com.facebook.SessionState;
import com.galtalor.list.socialmedia.facebook.event.FacebookLoginEvent;
import com.galtalor.list.ui.events.LongRunningTaskBeginEvent;
import com.google.inject.Inject;

/**
 * Callback Class to exchange Facebook information
 *
 */

public class SessionStatusCallback implements Session.StatusCallback{


    @Inject
    private Bus bus;


    @Override
	public void call(Session session, SessionState state, Exception exception) {

        if (exception == null && session != null && state.isOpened()) {

            String fbToken = session.getAccessToken();

            if(fbToken != null && !fbToken.isEmpty()){

                bus.post(new LongRunningTaskBeginEvent());
                bus.post(new FacebookLoginEvent(fbToken));
            }

            session.closeAndClearTokenInformation();
		}
	}
}
