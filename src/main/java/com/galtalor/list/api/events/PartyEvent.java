package com.galtalor.list.api.events;

import com.galtalor.list.model.Waitlist;

/**
 * Base class for any type of Waitlist Party
 */
public class PartyEvent {

	/**
	 * May be null; neither the constructor nor the setter checks the value.
	 */
	private Waitlist waitList = null;

	public PartyEvent(Waitlist wait) {
		this.waitList = wait;
	}

	public Waitlist getWaitList() {
		return waitList;
	}

	public void setWaitList(Waitlist waitList) {
		this.waitList = waitList;
	}

}
