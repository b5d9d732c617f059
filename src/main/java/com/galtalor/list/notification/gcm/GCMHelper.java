/*
 * Decides whether the device needs a fresh GCM registration. It first checks Google Play services
 * and shows the platform's error dialog for recoverable problems. It then compares the stored GCM
 * state with the running app. If anything is stale, it starts BackgroundRegisterTask with the
 * application context and the given bus.
 */
package com.galtalor.list.notification.gcm;

import android.app.Activity;

import com.squareup.otto.Bus;
import com.galtalor.list.notification.utils.GCMUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class GCMHelper
{
    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Returns true only for a SUCCESS result. A null activity or any other code gives false, and
     * an unrecoverable code shows nothing.
     */
    private boolean checkPlayServices(Activity activity)
    {
        boolean isSupported = false;
        if(activity != null)
        {
            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity.getApplicationContext());
            if (resultCode != ConnectionResult.SUCCESS)
            {
                if (GooglePlayServicesUtil.isUserRecoverableError(resultCode))
                {
                    GooglePlayServicesUtil.getErrorDialog(resultCode, activity,
                            PLAY_SERVICES_RESOLUTION_REQUEST).show();
                }
            }
            else
            {
                isSupported = true;
            }
        }
        return isSupported;
    }

    public void checkPlayServicesAndProceed(Activity activity, Bus bus)
    {
        boolean serviceSupports = checkPlayServices(activity);
        if (serviceSupports)
        {
            int currentVersion = GCMUtils.getAppVersion(activity.getApplicationContext());
            int savedVersion = GCMUtils.getStoredAppVersion(activity.getApplicationContext());
            String storedRegistrationId = GCMUtils.getStoredRegistrationId(activity.getApplicationContext());
            boolean tokenUpdated = GCMUtils.getTokenUpdatedStatus(activity);
            boolean shouldRegister = false;
            // Any one of three conditions triggers registration. An unset stored version reads as
            // -1, so a first run at version 4 registers, as does an upgrade from a stored 3 to 4.
            // A missing id also triggers it, as does a token-updated flag that is false or was
            // never written.
            if(currentVersion != savedVersion)
            {
                shouldRegister = true;
            }
            if(storedRegistrationId == null)
            {
                shouldRegister = true;
            }
            if(!tokenUpdated)
            {
                shouldRegister = true;
            }

            if(shouldRegister)
            {
                registerInBackground(activity, bus);
            }
        }
    }

    private void registerInBackground(Activity activity, Bus bus)
    {
        new BackgroundRegisterTask(activity.getApplicationContext(), bus).execute(null, null, null);
    }
}
