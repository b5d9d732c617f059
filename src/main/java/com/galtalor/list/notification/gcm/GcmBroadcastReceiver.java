package com.galtalor.list.notification.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galtalor.list.notification.utils.NotificationUtils;

/**
 * Receives the GCM message intent and hands its extras (the push payload) on to NotificationUtils,
 * with the application context: RoboGuice gives no injector for a receiver's restricted context.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        NotificationUtils.handleNotification(context.getApplicationContext(), intent.getExtras());
    }
}
