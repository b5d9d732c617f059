package com.galtalor.list.analytics;

import com.zalvotor.android.common.core.analytics.AnalyticsEvent;

/**
 * Tracked when the user taps to rate the app.
 */
public class EventRateApp extends AnalyticsEvent {

	public EventRateApp() {
		super("Rate App");
	}
}
