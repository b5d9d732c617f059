/*
 * Builds the "Tip Calculator" analytics event, whose only property is the given state string.
 */
package com.galtalor.list.analytics;

import com.zalvotor.android.common.core.analytics.AnalyticsEvent;

/**
 * Tracked when the tip calculator opens.
 */
public class EventTipCalc extends AnalyticsEvent {

	private static final String STATE = "State";

	public EventTipCalc(String currentState) {
		super("Tip Calculator");
		add(STATE, currentState);
	}
}
