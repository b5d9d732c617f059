package com.galtalor.list.analytics;

import com.zalvotor.android.common.core.analytics.AnalyticsEvent;

/**
 * Tracked when the user leaves the menu screen, with the seconds spent on it.
 */
public class EventMenu extends AnalyticsEvent {

	private static final String DURATION = "Duration";
	private static final String STATE = "State";

	public EventMenu(long durationInSeconds, String currentState) {
		super("Menu");
		add(DURATION, durationInSeconds);
		add(STATE, currentState);
	}
}
