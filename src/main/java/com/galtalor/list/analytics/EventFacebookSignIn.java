/*
 * Builds the "Facebook Sign In" analytics event from three strings: the app user id, the Facebook
 * user id and the email, each added in that order under a fixed key.
 */
package com.galtalor.list.analytics;

import com.zalvotor.android.common.core.analytics.AnalyticsEvent;

/**
 * Tracked when a user signs in with Facebook.
 */
public class EventFacebookSignIn extends AnalyticsEvent {

	private static final String USER_ID = "User Id";
	private static final String FACEBOOK_USER_ID = "Facebook User Id";
	private static final String EMAIL = "Email";

	public EventFacebookSignIn(String userId, String facebookUserId, String email) {
		super("Facebook Sign In");
		add(USER_ID, userId);
		add(FACEBOOK_USER_ID, facebookUserId);
		add(EMAIL, email);
	}
}
