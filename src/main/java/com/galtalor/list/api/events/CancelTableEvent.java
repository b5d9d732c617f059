/*
 * Mutable holder for a waitlist entry id, a venue id and a table-type code. isWaitlist and
 * isReservation compare that code against the two constants, so any other value makes both return
 * false.
 */
package com.galtalor.list.api.events;

public class CancelTableEvent {

	public static final int TABLE_TYPE_WAITLIST = 0;
	public static final int TABLE_TYPE_RESERVATION = 1;

	private String waitlistId;
	private String venueId;
	private int tableType;

	/**
	 * Leaves both ids null and tableType at 0, which isWaitlist then reports as true.
	 */
	public CancelTableEvent() {

	}

	public CancelTableEvent(String waitId, String venueId, int type) {
		waitlistId = waitId;
		this.venueId = venueId;
		tableType = type;
	}

	public String getVenueId() {
		return venueId;
	}

	public void setVenueId(String venueId) {
		this.venueId = venueId;
	}

	public String getWaitlistId() {
		return waitlistId;
	}

	public void setWaitlistId(String waitlistId) {
		this.waitlistId = waitlistId;
	}

	public int getTableType() {
		return tableType;
	}

	public void setTableType(int tableType) {
		this.tableType = tableType;
	}

	public boolean isWaitlist() {
		return tableType == TABLE_TYPE_WAITLIST;
	}

	public boolean isReservation() {
		return tableType == TABLE_TYPE_RESERVATION;
	}
}
