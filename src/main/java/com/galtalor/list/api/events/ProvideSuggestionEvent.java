package com.galtalor.list.api.events;

import com.galtalor.list.model.place.Prediction;

/**
 * Event for suggesting a place, picked from the autocomplete list, as a new restaurant.
 */
public class ProvideSuggestionEvent {

	private Prediction prediction;

	public ProvideSuggestionEvent(Prediction prediction) {
		this.prediction = prediction;
	}

	public Prediction getPrediction() {
		return prediction;
	}
}
