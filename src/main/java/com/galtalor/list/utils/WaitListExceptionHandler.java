package com.galtalor.list.utils;

import android.content.Context;
import android.widget.Toast;

import com.galtalor.list.api.events.AuthClearEvent;
import com.google.inject.Inject;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.zalvotor.android.common.core.exception.AuthException;
import com.zalvotor.android.common.core.exception.CoreNetworkException;
import com.zalvotor.android.common.core.exception.IExceptionHandler;

/**
 * Handles the failures requests post on the bus: a toast for network errors, and for an expired
 * session the stored session is cleared.
 */
public class WaitListExceptionHandler implements IExceptionHandler {

	@Inject
	private Context context;

	@Inject
	private Bus bus;

	@Subscribe
	public void handle(CoreNetworkException cannotReachApi) {
		Toast.makeText(context, "Network error occurred.Please try again", Toast.LENGTH_SHORT).show();
	}

	@Subscribe
	public void handle(AuthException sessionExpired) {
		bus.post(new AuthClearEvent());
	}
}
