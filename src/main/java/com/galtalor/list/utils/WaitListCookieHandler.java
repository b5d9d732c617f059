package com.galtalor.list.utils;

import android.content.SharedPreferences;

import com.google.inject.Inject;

import java.net.CookieHandler;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the server's cookies (the session) in the preferences, as the string set "Set-Cookie" of
 * the raw header values, and sends them back with every request. Clearing the preferences signs
 * out.
 */
public class WaitListCookieHandler extends CookieHandler {

	private static final String SET_COOKIE = "Set-Cookie";

	private final SharedPreferences sharedPreferences;

	@Inject
	public WaitListCookieHandler(SharedPreferences sharedPreferences) {
		this.sharedPreferences = sharedPreferences;
	}

	@Override
	public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) {
		Set<String> setCookies = sharedPreferences.getStringSet(SET_COOKIE, null);
		if (setCookies == null) {
			return Collections.emptyMap();
		}
		// Only "name=value" goes back; the attributes after the first ';' are for the client.
		List<String> cookies = new ArrayList<String>();
		for (String setCookie : setCookies) {
			cookies.add(setCookie.split(";", 2)[0].trim());
		}
		return Collections.singletonMap("Cookie", cookies);
	}

	@Override
	public void put(URI uri, Map<String, List<String>> responseHeaders) {
		for (Map.Entry<String, List<String>> header : responseHeaders.entrySet()) {
			if (SET_COOKIE.equalsIgnoreCase(header.getKey()) && !header.getValue().isEmpty()) {
				// A new cookie replaces the stored one of the same name; the others are kept.
				Map<String, String> byName = new HashMap<String, String>();
				for (String setCookie : sharedPreferences.getStringSet(SET_COOKIE, new HashSet<String>())) {
					byName.put(setCookie.split("=", 2)[0].trim(), setCookie);
				}
				for (String setCookie : header.getValue()) {
					byName.put(setCookie.split("=", 2)[0].trim(), setCookie);
				}
				sharedPreferences.edit().putStringSet(SET_COOKIE, new HashSet<String>(byName.values())).commit();
			}
		}
	}
}
