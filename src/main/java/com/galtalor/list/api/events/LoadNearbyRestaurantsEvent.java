package com.galtalor.list.api.events;

import android.location.Location;

/**
 * Event for loading the restaurants near a location. The location may be null.
 */
public class LoadNearbyRestaurantsEvent {

	private Location location;

	public LoadNearbyRestaurantsEvent(Location location) {
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}
}
