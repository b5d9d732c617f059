package com.galtalor.list.api.events;

import com.galtalor.list.model.Waitlist;

/**
 * Event for inviting phone numbers to follow a waitlist.
 */
public class InvitePartyEvent {

	private Waitlist waitList;
	/**
	 * Comma separated phone numbers, sent as given.
	 */
	private String phoneNumbers;

	public InvitePartyEvent(Waitlist waitList, String phoneNumbers) {
		this.waitList = waitList;
		this.phoneNumbers = phoneNumbers;
	}

	public Waitlist getWaitList() {
		return waitList;
	}

	public String getPhoneNumbers() {
		return phoneNumbers;
	}
}
