package com.galtalor.list.analytics;

import com.galtalor.list.model.Waitlist;
import com.zalvotor.android.common.core.analytics.AnalyticsEvent;

/**
 * A waitlist event: the restaurant (when the waitlist has a venue), the party size and the position
 * in line.
 */
abstract class WaitListAnalyticsEvent extends AnalyticsEvent {

	private static final String RESTAURANT_NAME = "Restaurant Name";
	private static final String PARTY_SIZE = "Party Size";
	private static final String POSITION = "Position";

	WaitListAnalyticsEvent(String eventName, Waitlist waitList) {
		super(eventName);
		if (waitList.getVenue() != null) {
			add(RESTAURANT_NAME, waitList.getVenue().getVenueName());
		}
		add(PARTY_SIZE, waitList.getPartySize().intValue());
		add(POSITION, waitList.getCurrentPosition().intValue());
	}
}
