package com.galtalor.list.api.events;

/**
 * Event for loading a venue's reservation time slots for a party size and a date (yyyy-MM-dd).
 */
public class LoadAvailableTimeSlotsEvent {

	private String venueId;
	private String partySize;
	private String date;

	public String getVenueId() {
		return venueId;
	}

	public void setVenueId(String venueId) {
		this.venueId = venueId;
	}

	public String getPartySize() {
		return partySize;
	}

	public void setPartySize(String partySize) {
		this.partySize = partySize;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
