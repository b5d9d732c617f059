/*
 * Mutable holder for the restaurant, confirmation token and party size used when entering a
 * waitlist. The constructor stores all three as given and does not check for null or a
 * non-positive size.
 */
package com.galtalor.list.api.events;

import com.galtalor.list.model.Restaurant;

/**
 * Event for entering the waitlist.
 */
public class EnterWaitlistEvent {

	private Restaurant restaurant;
	private String confirmationToken;
	private int partySize;


	/**
	 * Keeps the passed Restaurant reference itself, so later changes to that object show through
	 * getRestaurant.
	 */
	public EnterWaitlistEvent (Restaurant restaurant, String confirmationToken, int partySize) {
		this.restaurant = restaurant;
		this.confirmationToken = confirmationToken;
		this.partySize = partySize;
	}

	public Restaurant getRestaurant() {
		return restaurant;
	}

	public void setRestaurant(Restaurant restaurant) {
		this.restaurant = restaurant;
	}

	public String getConfirmationToken() {
		return confirmationToken;
	}

	public void setConfirmationToken(String confirmationToken) {
		this.confirmationToken = confirmationToken;
	}

	public int getPartySize() {
		return partySize;
	}

	public void setPartySize(int partySize) {
		this.partySize = partySize;
	}
}
