/*
 * Wraps the process-wide active Facebook SDK Session for sign-in with email and birthday read
 * permissions. The constructor makes sure an active session exists and reopens it when a cached
 * token was loaded. Every other method reads Session.getActiveSession() instead of keeping its own
 * reference, so all instances act on the same session. The host activity forwards its lifecycle
 * here: it adds and removes the status callback around start and stop, passes login results from
 * onActivityResult and saves the session into the instance bundle.
 */
package com.galtalor.list.socialmedia.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.Session;
import com.facebook.SessionState;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

/**
 * Facebook class to handle facebook stuff
 *
 */

public class Facebook {

    /**
     * Constants
     *
     */
    public static final String SIGN_IN_WITH_FACEBOOK = "SIGN_IN_WITH_FACEBOOK";
    private static final String PERMISSION_EMAIL = "email";
    private static final String PERMISSION_USER_BDAY = "user_birthday";

    @Inject
    private Session.StatusCallback statusCallback;

    /**
     * Private Variables
     *
     */
    private Context context;
    private List<String> permissionList;


    @Inject
    public Facebook(Context context) {

        this.context = context;
        // These read permissions are requested by every open call in this class.
        permissionList = new ArrayList<>();
        permissionList.add(PERMISSION_EMAIL);
        permissionList.add(PERMISSION_USER_BDAY);

        //If there is no active session, create one and reopen it when a cached token was loaded
        if (Session.getActiveSession() == null) {

            if(this.context != null) {

                Session session = new Session(this.context);
                Session.setActiveSession(session);
                if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
                    // The cast requires the injected Context to be an Activity whenever a cached
                    // token is found.
                    session.openForRead(new Session.OpenRequest((Activity) this.context).setCallback(statusCallback)
                            .setPermissions(permissionList));
                }
            }

        }
    }


    /**
     * Remove status call backs
     *
     */
    public void removeStatusCallBacks() {

        // Assumes an active session exists, which the constructor creates only when its context is
        // non-null; the methods below rely on the same thing.
        Session.getActiveSession().removeCallback(statusCallback);
    }


    /**
     *
     * Add status call backs
     *
     */
    public void addStatusCallBacks() {

        Session.getActiveSession().addCallback(statusCallback);
    }


    /**
     * Update session info
     */
	public void updateSessionInfoOnActivityResult(int requestCode, int resultCode, Intent data) {

		Session.getActiveSession().onActivityResult((Activity) context, requestCode, resultCode, data);
	}


    /**
     * Save session state on saveInstance State
     */
	public void saveSessionStateOnSaveInstanceState(Bundle outState) {

		Session.saveSession(Session.getActiveSession(), outState);
	}


    /**
     * Login to facebook
     *
     */
	public void loginToFaceBook() {

		Session session = Session.getActiveSession();

		if(session != null){

			// A session that was created but never opened can be opened in place. An opened or
			// closed one cannot be reopened, so the else branch asks the SDK for a new active
			// session with the login UI allowed. When no session exists at all, nothing happens.
			if (!session.isOpened() && !session.isClosed()) {
				session.openForRead(new Session.OpenRequest((Activity) context).setCallback(statusCallback)
						.setPermissions(permissionList));
			} else {
				Session.openActiveSession((Activity) context, true, permissionList, statusCallback);
			}
		}
	}


    /**
     * Logout from facebook
     *
     */
	public void logOutFromFaceBook() {

		Session session = Session.getActiveSession();
		if (session != null && !session.isClosed()) {

			// Also clears the cached token, so a later session starts without a loaded token.
			session.closeAndClearTokenInformation();
		}
	}


    /**
     *
     * Check if user is logged in to facebook
     *
     */
	public boolean isUserLoggedIn() {

		Session session = Session.getActiveSession();
		return session != null && session.isOpened();
	}


    /**
     * @return session access token string
     */
	public String getAccessToken() {

		Session session = Session.getActiveSession();

		return session != null ? session.getAccessToken() : null;
	}


    /**
     * @return session app id
     */
	public String getApplicationId() {

		Session session = Session.getActiveSession();
		return session != null ? session.getApplicationId() : null;
	}

}
