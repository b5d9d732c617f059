package com.galtalor.list.analytics;

import com.galtalor.list.model.Waitlist;

/**
 * Tracked when the user chooses to stay on a waitlist instead of cancelling.
 */
public class EventKeepWaitList extends WaitListAnalyticsEvent {

	public EventKeepWaitList(Waitlist waitList) {
		super("Keep Waitlist", waitList);
	}
}
