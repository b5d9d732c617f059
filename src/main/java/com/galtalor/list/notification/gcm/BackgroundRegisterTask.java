/*
 * Registers the device with Google Cloud Messaging off the main thread and saves the returned id
 * through GCMUtils. Back on the main thread, it hands the id to GCMUtils, which posts a
 * registration event on the bus. A null id, from a null context or an IOException, skips the
 * post-execute work.
 */
package com.galtalor.list.notification.gcm;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.squareup.otto.Bus;
import com.galtalor.list.R;
import com.galtalor.list.notification.utils.GCMUtils;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class BackgroundRegisterTask extends AsyncTask<Void , Void , String>
{
    private GoogleCloudMessaging gcm;

    private Context context;

    private String registerId;

    private Bus bus;

    public BackgroundRegisterTask(Context context, Bus bus)
    {
        this.context = context;
        this.bus = bus;
    }

    @Override
    protected String doInBackground(Void... params)
    {
        try
        {
            if(context != null)
            {
                if(gcm == null)
                {
                    gcm = GoogleCloudMessaging.getInstance(context);
                }
                // The sender id comes from a string resource. An empty id is not stored but is
                // still returned, and so it is still posted.
                registerId = gcm.register(context.getResources().getString(R.string.sender_id));
                if(registerId != null && !registerId.isEmpty())
                {
                    GCMUtils.storeRegistrationId(registerId, context);
                }
            }
        }
        catch (IOException e)
        {
            Log.w(BackgroundRegisterTask.class.getSimpleName(), "GCM registration failed", e);
        }
        return registerId;
    }

    @Override
    protected void onPostExecute(String registrationId)
    {
        super.onPostExecute(registrationId);
        if(registrationId != null && context != null)
        {
            GCMUtils.updateApiPushToken(registerId, bus, context);
            GCMUtils.setTokenUpdatedStatus(context, false);
        }
    }
}
