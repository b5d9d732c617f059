package com.galtalor.list.analytics;

import com.zalvotor.android.common.core.analytics.AnalyticsEvent;

/**
 * Tracked when a user signs in with email and password.
 */
public class EventEmailSignIn extends AnalyticsEvent {

	private static final String USER_ID = "User Id";
	private static final String EMAIL = "Email";

	public EventEmailSignIn(String userId, String email) {
		super("Email Sign In");
		add(USER_ID, userId);
		add(EMAIL, email);
	}
}
