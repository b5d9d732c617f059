package com.galtalor.list.analytics;

import com.galtalor.list.model.Waitlist;

/**
 * Tracked when the table ready screen is shown.
 */
public class EventTableReady extends WaitListAnalyticsEvent {

	public EventTableReady(Waitlist waitList) {
		super("Table Ready", waitList);
	}
}
