package com.galtalor.list.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galtalor.list.ui.events.NetworkOfflineEvent;
import com.galtalor.list.ui.events.NetworkOnlineEvent;
import com.google.inject.Inject;
import com.squareup.otto.Bus;

/**
 * Receives the connectivity and wifi broadcasts and posts whether the device is now online.
 */
public class NetworkReceiver extends BroadcastReceiver {

	@Inject
	private Bus bus;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (CommonUtils.isOnline(context)) {
			bus.post(new NetworkOnlineEvent());
		} else {
			bus.post(new NetworkOfflineEvent());
		}
	}
}
