package com.galtalor.list.api.events;

/**
 * Event for signing in with an email address and password.
 */
public class EmailSignInEvent {

	private String username;
	private String password;

	public EmailSignInEvent(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}
}
