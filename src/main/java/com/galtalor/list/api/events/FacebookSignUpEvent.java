package com.galtalor.list.api.events;

import com.galtalor.list.model.User;

/**
 * Event for signing up a new user that carries a Facebook profile.
 */
public class FacebookSignUpEvent {

	private User user;

	public FacebookSignUpEvent(User user) {
		this.user = user;
	}

	public User getUser() {
		return user;
	}
}
