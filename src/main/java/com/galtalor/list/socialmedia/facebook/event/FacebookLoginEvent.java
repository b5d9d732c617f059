package com.galtalor.list.socialmedia.facebook.event;

/**
 *
 * Facebook log in event to trigger log in request
 *
 */

public class FacebookLoginEvent {

	/**
	 * Holds the token from an opened session, non-empty when SessionStatusCallback creates it.
	 */
	private String facebookToken;


	public FacebookLoginEvent(String facebookToken) {

        this.facebookToken = facebookToken;

    }

	public String getFacebookToken() {

        return facebookToken;
    }

}
