package com.galtalor.list.api.events;

import com.galtalor.list.model.User;

/**
 * Event for signing up a new user with an email address.
 */
public class EmailSignUpEvent {

	private User user;

	public EmailSignUpEvent(User user) {
		this.user = user;
	}

	public User getUser() {
		return user;
	}
}
