package com.galtalor.list.analytics;

import com.zalvotor.android.common.core.analytics.AnalyticsEvent;

/**
 * Tracked when the profile screen opens.
 */
public class EventProfile extends AnalyticsEvent {

	public EventProfile() {
		super("Profile");
	}
}
