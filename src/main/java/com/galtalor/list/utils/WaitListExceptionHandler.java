package com.galtalor.list.utils;

import android.content.Context;
import android.widget.Toast;

import com.galtalor.list.ui.events.PostSignoutEvent;
import com.google.inject.Inject;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.zalvotor.android.common.core.exception.AuthException;
import com.zalvotor.android.common.core.exception.CoreNetworkException;
import com.zalvotor.android.common.core.exception.IExceptionHandler;

/**
 * Handles the failures requests post on the bus: a toast for network errors, and for an expired
 * session a toast with the server's message and the sign-out that clears it and shows the launcher.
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
		Toast.makeText(context, sessionExpired.getMessage(), Toast.LENGTH_SHORT).show();
		bus.post(new PostSignoutEvent());
	}
}
