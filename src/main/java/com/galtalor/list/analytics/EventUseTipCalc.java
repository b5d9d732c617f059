package com.galtalor.list.analytics;

import com.galtalor.list.utils.TipCalculator;
import com.zalvotor.android.common.core.analytics.AnalyticsEvent;

/**
 * Tracked when the user leaves the tip calculator, with the amounts worked out and the seconds
 * spent on it.
 */
public class EventUseTipCalc extends AnalyticsEvent {

	private static final String BILL_AMOUNT = "Bill Amount";
	private static final String TIP_AMOUNT = "Tip Amount";
	private static final String TOTAL_AMOUNT = "Total Amount";
	private static final String DURATION = "Duration";
	private static final String STATE = "State";

	public EventUseTipCalc(TipCalculator tipCalculator, long durationInSeconds, String currentState) {
		super("Use Tip Calculator");
		add(BILL_AMOUNT, tipCalculator.getBillAmount());
		add(TIP_AMOUNT, tipCalculator.calculateTipAmount());
		add(TOTAL_AMOUNT, tipCalculator.calculateTotalAmount());
		add(DURATION, durationInSeconds);
		add(STATE, currentState);
	}
}
