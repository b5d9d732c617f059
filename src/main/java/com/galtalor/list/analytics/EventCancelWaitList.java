package com.galtalor.list.analytics;

import com.galtalor.list.model.Waitlist;

/**
 * Tracked when the user leaves a waitlist.
 */
public class EventCancelWaitList extends WaitListAnalyticsEvent {

	public EventCancelWaitList(Waitlist waitList) {
		super("Cancel Waitlist", waitList);
	}
}
