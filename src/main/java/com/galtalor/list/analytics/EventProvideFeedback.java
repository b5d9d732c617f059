/*
 * Turns a Feedback into the "Provide Feedback" analytics event. The restaurant name and the rating
 * go in as single values, and the chosen improvements go in as one array property through
 * addArray.
 */
package com.galtalor.list.analytics;

import com.galtalor.list.model.Feedback;
import com.zalvotor.android.common.core.analytics.AnalyticsEvent;

/**
 * Tracked when the server has taken the user's feedback on a restaurant.
 */
public class EventProvideFeedback extends AnalyticsEvent {

	private static final String RESTAURANT_NAME = "Restaurant Name";
	private static final String RATING = "Rating";
	private static final String IMPROVEMENTS = "Improvements";

	/**
	 * The feedback must not be null, because all three properties are read from it.
	 */
	public EventProvideFeedback(Feedback feedback) {
		super("Provide Feedback");
		add(RESTAURANT_NAME, feedback.getRestaurantName());
		add(RATING, feedback.getRating());
		addArray(IMPROVEMENTS, feedback.getImprovementsArray());
	}
}
