package com.galtalor.list.analytics;

import com.zalvotor.android.common.core.analytics.AnalyticsEvent;

/**
 * Tracked when the user signs out.
 */
public class EventSignOut extends AnalyticsEvent {

	public EventSignOut() {
		super("Sign Out");
	}
}
