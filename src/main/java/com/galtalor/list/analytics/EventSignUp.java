/*
 * Builds the "Sign Up" analytics event from the new user's id, name, email and birthday, plus one
 * flag that separates the two sign-up paths.
 */
package com.galtalor.list.analytics;

import com.zalvotor.android.common.core.analytics.AnalyticsEvent;

/**
 * Tracked when a new user has signed up, with email or with Facebook.
 */
public class EventSignUp extends AnalyticsEvent {

	private static final String USER_ID = "User Id";
	private static final String NAME = "Name";
	private static final String EMAIL = "Email";
	private static final String BIRTHDAY = "Birthday";
	private static final String FACEBOOK = "Facebook";

	public EventSignUp(String userId, String name, String email, String birthday, boolean isFacebook) {
		super("Sign Up");
		add(USER_ID, userId);
		add(NAME, name);
		add(EMAIL, email);
		add(BIRTHDAY, birthday);
		// True for a Facebook sign-up and false for an email one, so a single event class serves
		// both.
		add(FACEBOOK, isFacebook);
	}
}
