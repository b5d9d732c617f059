/*
 * Carries the six profile strings to be saved. The constructor sets them all once, and they are
 * read back through getters only. There are no setters and no checks for null or empty values.
 */
package com.galtalor.list.api.events;

/**
 * Event for saving the edited profile of the signed-in user.
 */
public class UpdateProfileEvent {

	private String name;
	private String email;
	private String phone;
	private String countryCode;
	private String birthday;
	/**
	 * Preferences travel as one string and are passed on exactly as given.
	 */
	private String prefs;

	public UpdateProfileEvent(String name, String email, String phone, String countryCode, String birthday, String prefs) {
		this.name = name;
		this.email = email;
		this.phone = phone;
		this.countryCode = countryCode;
		this.birthday = birthday;
		this.prefs = prefs;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	public String getPhone() {
		return phone;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getPrefs() {
		return prefs;
	}
}
