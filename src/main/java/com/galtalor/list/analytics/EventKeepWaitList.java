package com.galtalor.list.analytics;

import com.galtalor.list.model.Waitlist;
import com.zalvotor.android.common.core.analytics.AnalyticsEvent;

/**
 * Tracked when the user chooses to stay on a waitlist instead of cancelling.
 */
public class EventKeepWaitList extends AnalyticsEvent {

	private static final String RESTAURANT_NAME = "Restaurant Name";
	private static final String PARTY_SIZE = "Party Size";
	private static final String POSITION = "Position";

	public EventKeepWaitList(Waitlist waitList) {
		super("Keep Waitlist");
		if (waitList.getVenue() != null) {
			add(RESTAURANT_NAME, waitList.getVenue().getVenueName());
		}
		add(PARTY_SIZE, waitList.getPartySize().intValue());
		add(POSITION, waitList.getCurrentPosition().intValue());
	}
}
