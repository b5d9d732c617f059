package com.galtalor.list.api.events;

import android.location.Location;

/**
 * Event for loading the restaurants the user visited lately. The location may be null.
 */
public class LoadRecentRestaurantsEvent {

	private Location location;

	public LoadRecentRestaurantsEvent(Location location) {
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}
}
