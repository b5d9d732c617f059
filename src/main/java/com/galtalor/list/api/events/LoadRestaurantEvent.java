package com.galtalor.list.api.events;

/**
 * Event for loading the details of one restaurant.
 */
public class LoadRestaurantEvent {

	private String restaurantId;

	public LoadRestaurantEvent(String restaurantId) {
		this.restaurantId = restaurantId;
	}

	public String getRestaurantId() {
		return restaurantId;
	}
}
