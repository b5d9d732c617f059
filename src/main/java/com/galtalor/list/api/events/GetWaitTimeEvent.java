package com.galtalor.list.api.events;

import com.galtalor.list.model.Restaurant;

/**
 * Event for asking a restaurant's current wait time for a party size.
 */
public class GetWaitTimeEvent {

	private Restaurant restaurant;
	private int partySize;

	public GetWaitTimeEvent(Restaurant restaurant, int partySize) {
		this.restaurant = restaurant;
		this.partySize = partySize;
	}

	public Restaurant getRestaurant() {
		return restaurant;
	}

	public int getPartySize() {
		return partySize;
	}
}
