package com.galtalor.list.analytics;

import com.zalvotor.android.common.core.analytics.AnalyticsEvent;

/**
 * Tracked when the more info screen opens.
 */
public class EventMoreInfo extends AnalyticsEvent {

	public EventMoreInfo() {
		super("More Info");
	}
}
