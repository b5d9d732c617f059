package com.galtalor.list.api.events;

import com.galtalor.list.model.Reservation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Event for booking a table at a venue for the date, time, party size and session token held by a
 * reservation.
 */
public class ReserveTableEvent {

	private String venueId;
	private Reservation reservation;

	public ReserveTableEvent(String venueId, Reservation reservation) {
		this.venueId = venueId;
		this.reservation = reservation;
	}

	public String getVenueId() {
		return venueId;
	}

	public String getDate() {
		return reservation.getDate();
	}

	/**
	 * The reservation holds the time as shown on the slot buttons ("7:30 PM"); the server takes
	 * the 24-hour form it sent the slots in ("19:30"). A time that does not parse is sent as is.
	 */
	public String getTimeIn24Hours() {
		String time = reservation.getTime();
		try {
			return new SimpleDateFormat("HH:mm", Locale.US).format(new SimpleDateFormat("h:mm a", Locale.US).parse(time));
		} catch (ParseException e) {
			return time;
		}
	}

	public int getPartySize() {
		return reservation.getPartySize();
	}

	public String getToken() {
		return reservation.getToken();
	}
}
