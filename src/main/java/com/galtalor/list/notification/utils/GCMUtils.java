package com.galtalor.list.notification.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.squareup.otto.Bus;
import com.galtalor.list.api.events.RegisterForGcmEvent;

import roboguice.RoboGuice;

/**
 * UTIL class to save and get properties related to Gcm
 */
public final class GCMUtils
{
    public final static String GCM_UTILS_TAG = "GCM UTILS";

    private static final String PROPERTY_REG_ID = "PROPERTY_REG_ID";

    private static final String PROPERTY_APP_VERSION = "PROPERTY_APP_VERSION";

    private static final String PROPERTY_API_TOKEN_UPDATED = "PROPERTY_API_TOKEN_UPDATED"; //this property holds whether the newly generated token has been sent to the server or not

    /**
     * Sent with every token in RegisterForGcmEvent.
     */
    private static final int DEVICE_TYPE = 2;

    //to prevent the class from being instantiated
    private GCMUtils()
    {
        //no implementation
    }

    /**
     * returns the version number of the application
     */
    public static int getAppVersion(Context context)
    {
        // Stays 0 for a null context. A package that cannot be found throws a RuntimeException
        // instead of returning a value.
        int versionCode = 0;
        if (context != null)
        {
            try
            {
                versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            }
            catch (PackageManager.NameNotFoundException e)
            {
                throw new RuntimeException("Could not get package name: " + e);
            }
        }
        return versionCode;
    }

    /**
     * retrieves the previously stored registration id
     */
    public static String getStoredRegistrationId(Context context)
    {
        String storedRegistrationId = null;
        if(context != null)
        {
            SharedPreferences preferences = GCMUtils.getGCMSharedPreferences(context);
            if(preferences != null)
            {
                storedRegistrationId = preferences.getString(PROPERTY_REG_ID, null);
            }
        }
        return storedRegistrationId;
    }

    /**
     * retrieves the previously stored app version number
     */
    public static int getStoredAppVersion(Context context)
    {
        // Returns 0 when the context or preferences are null, but -1 when the key was never
        // written.
        int storedAppVersion = 0;
        if(context != null)
        {
            SharedPreferences prefs = GCMUtils.getGCMSharedPreferences(context);
            if(prefs != null)
            {
                storedAppVersion = prefs.getInt(PROPERTY_APP_VERSION, -1); //if stored version is not set then return invalid value -1
            }
        }
        return storedAppVersion;
    }

    /**
     * Stores the registration id and app version code in the application's SharedPreferences
     */
    public static void storeRegistrationId(String registrationId, Context context)
    {
        // A null id or a null context writes nothing.
        if(registrationId != null && context != null)
        {
            SharedPreferences prefs = GCMUtils.getGCMSharedPreferences(context);
            int appVersion = getAppVersion(context);
            if(prefs != null)
            {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(PROPERTY_REG_ID, registrationId);
                // The version is saved next to the id so that after an app update GCMHelper sees a
                // mismatch and registers again.
                editor.putInt(PROPERTY_APP_VERSION, appVersion);
                // commit writes synchronously. Here it runs on the task's background thread.
                editor.commit();
            }
        }
    }

    /*
    * updates the status of whether the newly generated token has been sent to the server updated or not
    * true - the token has been sent to the server
    * false - the token has not been sent to the server
    * */
    public static void setTokenUpdatedStatus(Context context, boolean status)
    {
        if(context != null)
        {
            SharedPreferences prefs = GCMUtils.getGCMSharedPreferences(context);
            if(prefs != null)
            {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(PROPERTY_API_TOKEN_UPDATED, status);
                // This is also called from onPostExecute, so this synchronous commit runs on the
                // main thread.
                editor.commit();
            }
        }
    }

    public static boolean getTokenUpdatedStatus(Context context)
    {
        // Defaults to false, so a token never marked as sent counts as not sent and forces
        // registration.
        boolean status = false;
        if(context != null)
        {
            SharedPreferences prefs = GCMUtils.getGCMSharedPreferences(context);
            if(prefs != null)
            {
                status = prefs.getBoolean(PROPERTY_API_TOKEN_UPDATED, false);
            }
        }
        return status;
    }

    /**
     * the method returns the shared preferences
     */
    private static SharedPreferences getGCMSharedPreferences(Context context)
    {
        SharedPreferences prefs = null;
        if(context != null)
        {
            // All GCM keys live in whichever SharedPreferences instance the injector supplies. A
            // null context yields null, and every caller then falls back to its default.
            prefs = RoboGuice.getInjector(context).getInstance(SharedPreferences.class);
        }
        return prefs;
    }

    /**
     * the method posts an event on the bus to register the current token with the server
     */
    public static void updateApiPushToken(String pushToken, Bus bus, Context context)
    {
        // Does nothing if any argument is null.
        if(pushToken != null && bus != null && context != null)
        {
            bus.post(new RegisterForGcmEvent(pushToken, DEVICE_TYPE));
        }
    }
}
