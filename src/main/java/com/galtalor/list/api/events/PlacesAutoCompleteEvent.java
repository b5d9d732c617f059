package com.galtalor.list.api.events;

/**
 * Event for asking place suggestions for the text typed so far.
 */
public class PlacesAutoCompleteEvent {

	private String input;

	public PlacesAutoCompleteEvent(String input) {
		this.input = input;
	}

	public String getInput() {
		return input;
	}
}
