package com.galtalor.list.api.events;

import com.galtalor.list.model.Waitlist;

/**
 * Event for when a party cancels their waitlist
 */
public class CancelPartyEvent extends PartyEvent {

	/**
	 * Passes the waitlist up to PartyEvent; this class adds no state.
	 */
	public CancelPartyEvent(Waitlist wait) {
		super(wait);
	}

}
