/*
 * Builds the "Update Profile" analytics event from four strings (user id, name, email and
 * birthday), each added in that order under a fixed key, with no Facebook flag as in EventSignUp.
 */
package com.galtalor.list.analytics;

import com.zalvotor.android.common.core.analytics.AnalyticsEvent;

/**
 * Tracked when the server has saved the user's edited profile.
 */
public class EventUpdateProfile extends AnalyticsEvent {

	private static final String USER_ID = "User Id";
	private static final String NAME = "Name";
	private static final String EMAIL = "Email";
	private static final String BIRTHDAY = "Birthday";

	public EventUpdateProfile(String userId, String name, String email, String birthday) {
		super("Update Profile");
		add(USER_ID, userId);
		add(NAME, name);
		add(EMAIL, email);
		add(BIRTHDAY, birthday);
	}
}
