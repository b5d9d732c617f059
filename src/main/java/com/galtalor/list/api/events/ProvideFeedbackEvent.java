package com.galtalor.list.api.events;

import com.galtalor.list.model.Feedback;

/**
 * Event for sending the user's feedback on a restaurant.
 */
public class ProvideFeedbackEvent {

	private Feedback feedback;

	public ProvideFeedbackEvent(Feedback feedback) {
		this.feedback = feedback;
	}

	public Feedback getFeedback() {
		return feedback;
	}
}
