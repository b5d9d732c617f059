package com.galtalor.list.analytics;

import com.zalvotor.android.common.core.analytics.AnalyticsEvent;

/**
 * Tracked when the user asks to reset a forgotten password.
 */
public class EventForgotPassword extends AnalyticsEvent {

	private static final String EMAIL = "Email";

	public EventForgotPassword(String email) {
		super("Forgot Password");
		add(EMAIL, email);
	}
}
