package com.galtalor.list.api.events;

/**
 * Event for registering the device's push token with the server.
 */
public class RegisterForGcmEvent {

	private String token;
	private int deviceType;

	public RegisterForGcmEvent(String token, int deviceType) {
		this.token = token;
		this.deviceType = deviceType;
	}

	public String getToken() {
		return token;
	}

	public int getDeviceType() {
		return deviceType;
	}
}
