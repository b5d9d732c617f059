package com.galtalor.list.analytics;

import com.zalvotor.android.common.core.analytics.AnalyticsEvent;

/**
 * Tracked when the get-in-line reminder screen opens.
 */
public class EventInLine extends AnalyticsEvent {

	public EventInLine() {
		super("In Line");
	}
}
