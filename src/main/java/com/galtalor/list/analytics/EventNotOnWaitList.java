package com.galtalor.list.analytics;

import com.zalvotor.android.common.core.analytics.AnalyticsEvent;

/**
 * Tracked when the screen for a user on no waitlist is shown.
 */
public class EventNotOnWaitList extends AnalyticsEvent {

	public EventNotOnWaitList() {
		super("Not On Waitlist");
	}
}
