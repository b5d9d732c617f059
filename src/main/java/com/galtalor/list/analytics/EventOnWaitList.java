package com.galtalor.list.analytics;

import com.galtalor.list.model.Waitlist;

/**
 * Tracked when the waitlist screen shows the user's place in line.
 */
public class EventOnWaitList extends WaitListAnalyticsEvent {

	public EventOnWaitList(Waitlist waitList) {
		super("On Waitlist", waitList);
	}
}
