package com.galtalor.list.analytics;

import com.zalvotor.android.common.core.analytics.AnalyticsEvent;

/**
 * Tracked when the user has invited phone numbers to follow the waitlist.
 */
public class EventInviteParties extends AnalyticsEvent {

	private static final String PHONE_NUMBER_COUNT = "Phone Number Count";

	public EventInviteParties(int phoneNumberCount) {
		super("Invite Parties");
		add(PHONE_NUMBER_COUNT, phoneNumberCount);
	}
}
