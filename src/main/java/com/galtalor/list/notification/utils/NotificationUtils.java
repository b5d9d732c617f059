/*
 * Turns an incoming push payload into a notification model chosen by its type string, then acts on
 * it. Feedback and table-ready models become a system notification whose tap opens the feedback
 * screen or the main activity. Table-ready models also post an OnWaitlistNotificationEvent on the
 * injected bus, and waitlist models only post one. handleNotification drives the flow through
 * getNotificationModel, getIntent and sendNotification, and the bus post is queued on the main
 * looper. All methods are static and keep no state between calls.
 */
package com.galtalor.list.notification.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.squareup.otto.Bus;
import com.galtalor.list.R;
import com.galtalor.list.notification.Model.FeedbackNotification;
import com.galtalor.list.notification.Model.NotificationBase;
import com.galtalor.list.notification.Model.NotificationBase.NotificationType;
import com.galtalor.list.notification.Model.NotificationContent;
import com.galtalor.list.notification.Model.OnWaitlistNotification;
import com.galtalor.list.notification.Model.TableReadyNotification;
import com.galtalor.list.ui.activty.MainActivity;
import com.galtalor.list.ui.activty.SingleFragmentActivity;
import com.galtalor.list.ui.events.OnWaitlistNotificationEvent;
import com.galtalor.list.ui.fragment.FeedbackFragment;

import roboguice.RoboGuice;

public final class NotificationUtils
{
    public static final String NOTIFICATION_TAG = "GCM NOTIFICATION";
    private static final String NOTIFICATION_TYPE_KEY = "type";
    private static final String NOTIFICATION_RES_ID_KEY = "restId";
    private static final String NOTIFICATION_RES_NAME_KEY = "restName";
    private static final String NOTIFICATION_MESSAGE_KEY = "message";
    /**
     * One id is used for every notification posted here, so each new one replaces any earlier one
     * still showing.
     */
    private static final int NOTIFICATION_ID = 100;
    /**
     * These are the extra keys under which the feedback intent carries the restaurant data and the
     * parcelled model for the screen it opens.
     */
    public static final String RESTAURANT_ID_KEY = "restaurant_id";
    public static final String RESTAURANT_NAME_KEY = "restaurant_name";
    public static final String NOTIFICATION_CONTENT_KEY = "notification_content";

    //to prevent the class from being instantiated
    private NotificationUtils()
    {
        //no implementation needed
    }

    /**
    * the method handles the push notification
    * */
    public static void handleNotification(Context context, Bundle payload)
    {
        // A null payload or an unknown type yields a null model. None of the branches below then
        // match, so nothing is shown or posted.
        if(context != null)
        {
            //extract the model and send notification accordingly
            NotificationBase notification = NotificationUtils.getNotificationModel(payload);

            if(notification instanceof FeedbackNotification)
            {
                //intent
                FeedbackNotification feedbackNotification = (FeedbackNotification)notification;
                Bundle bundle = new Bundle();
                // The fragment's class name is stored under SingleFragmentActivity's key for the
                // opened activity to read.
                bundle.putString(SingleFragmentActivity.CONTAINING_FRAGMENT_NAME, FeedbackFragment.class.getName());
                bundle.putString(NotificationUtils.RESTAURANT_ID_KEY, feedbackNotification.getRestaurantId());
                bundle.putString(NotificationUtils.RESTAURANT_NAME_KEY, feedbackNotification.getRestaurantName());
                // The whole model is parcelled into the extras alongside its restaurant id and
                // name.
                bundle.putParcelable(NotificationUtils.NOTIFICATION_CONTENT_KEY, feedbackNotification);
                Intent notificationIntent = NotificationUtils.getIntent(context, SingleFragmentActivity.class, bundle);

                //model
                NotificationContent notificationContent = new NotificationContent();
                notificationContent.setNotificationTitle(feedbackNotification.getRestaurantName());
                notificationContent.setNotificationContent(feedbackNotification.getMessage());
                notificationContent.setNotificationBigIcon(R.drawable.ic_launcher);
                notificationContent.setNotificationSmallIcon(R.drawable.feedback_icon);

                //send notification
                NotificationUtils.sendNotification(notificationIntent, context, notificationContent);
            }
            else if(notification instanceof TableReadyNotification)
            {
                //intent
                TableReadyNotification tableReadyNotification = (TableReadyNotification) notification;
                //redirect to the main activity
                Intent notificationIntent = NotificationUtils.getIntent(context, MainActivity.class, null);

                //model
                NotificationContent notificationContent = new NotificationContent();
                notificationContent.setNotificationTitle(tableReadyNotification.getRestaurantName());
                notificationContent.setNotificationContent(tableReadyNotification.getMessage());
                notificationContent.setNotificationBigIcon(R.drawable.ic_launcher);
                notificationContent.setNotificationSmallIcon(R.drawable.table_ready_icon);

                //send notification
                NotificationUtils.sendNotification(notificationIntent, context, notificationContent);
                // After the table-ready notification, an event carrying no model is posted, so bus
                // subscribers are reached as well.
                NotificationUtils.postOnWaitlistNotification(context, null);
            }
            else if(notification instanceof OnWaitlistNotification)
            {
                // Waitlist updates produce no system notification. They only reach bus
                // subscribers, as an event carrying the model.
                NotificationUtils.postOnWaitlistNotification(context, (OnWaitlistNotification)notification);
            }
        }
    }

    /**
     * method to post on waitlist notification using event bus dependency
     */
    private static void postOnWaitlistNotification(Context context, final OnWaitlistNotification notification)
    {
        // The bus is looked up from the RoboGuice injector for this context. If none is returned,
        // the event is dropped.
        final Bus bus = RoboGuice.getInjector(context).getInstance(Bus.class);
        if(bus != null)
        {
            // Posting through the main looper makes bus.post run on the main thread whatever thread
            // handleNotification was called on. The event is also built there.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    OnWaitlistNotificationEvent updateWaitlistEvent = null;
                    // A null model, as passed from the table-ready branch, produces an event built
                    // with the no-argument constructor.
                    if(notification != null)
                    {
                        updateWaitlistEvent = new OnWaitlistNotificationEvent(notification);
                    }
                    else
                    {
                        updateWaitlistEvent = new OnWaitlistNotificationEvent();
                    }
                    bus.post(updateWaitlistEvent);
                }
            });
        }
    }

    /**
     * the method sends a notification message
     */
    public static void sendNotification(Intent resultIntent, Context ctx, NotificationContent notificationContent)
    {
        // A null context or content does nothing. A null intent still shows the notification, just
        // without a tap action.
        if (ctx != null && notificationContent != null)
        {
            NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            PendingIntent pendingIntent = null;
            if(resultIntent != null)
            {
                // With request code 0 and FLAG_UPDATE_CURRENT, an existing pending intent that
                // matches this intent has its extras replaced. Extras are not part of that match,
                // so a tap opens the latest payload.
                pendingIntent = PendingIntent.getActivity( ctx, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // The big icon's resource id is decoded to a Bitmap because setLargeIcon takes a
            // bitmap rather than a resource id.
            Bitmap bm = BitmapFactory.decodeResource(ctx.getResources(), notificationContent.getNotificationBigIcon());

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx).setLargeIcon(bm).setSmallIcon(notificationContent.getNotificationSmallIcon()).setContentTitle(notificationContent.getNotificationTitle()).setContentText(notificationContent.getNotificationContent()).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true);
            if (pendingIntent != null)
            {
                mBuilder.setContentIntent(pendingIntent);
            }

            Notification notification = mBuilder.build();
            // Assigned after build, these fields replace what the builder produced: defaults stay
            // DEFAULT_ALL and the flags become FLAG_AUTO_CANCEL alone.
            notification.defaults = Notification.DEFAULT_ALL;
            //the notification will be dismissed automatically after the user has responded to it
            notification.flags = Notification.FLAG_AUTO_CANCEL;

            //sends notification with previously defined id
            mNotificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * the method creates a notification model using the raw notification object
     */
    private static NotificationBase getNotificationModel(Bundle notificationObject)
    {
        // Maps the payload's type string to a model, ignoring letter case. A missing type never
        // matches, since equalsIgnoreCase returns false for null.
        NotificationBase notificationModel = null;
        if(notificationObject != null)
        {
            String type = notificationObject.getString(NOTIFICATION_TYPE_KEY);
            if(NotificationBase.NotificationType.FEED_BACK.getType().equalsIgnoreCase(type))
            {
                // Feedback reads the restaurant id, name and message. Any field missing from the
                // bundle arrives as null.
                notificationModel = new FeedbackNotification(NotificationBase.NotificationType.FEED_BACK, notificationObject.getString(NOTIFICATION_RES_ID_KEY), notificationObject.getString(NOTIFICATION_RES_NAME_KEY), notificationObject.getString(NOTIFICATION_MESSAGE_KEY));
            }
            else if(NotificationBase.NotificationType.TABLE_READY.getType().equalsIgnoreCase(type))
            {
                // Table-ready reads only the name and message, and the waitlist model reads
                // nothing beyond its type.
                notificationModel = new TableReadyNotification(NotificationBase.NotificationType.TABLE_READY, notificationObject.getString(NOTIFICATION_RES_NAME_KEY), notificationObject.getString(NOTIFICATION_MESSAGE_KEY));
            }
            else if(NotificationBase.NotificationType.ON_WAIT_LIST.getType().equalsIgnoreCase(type))
            {
                notificationModel = new OnWaitlistNotification(NotificationBase.NotificationType.ON_WAIT_LIST);
            }
        }
        return notificationModel;
    }

    /**
     * the method returns the intent of the class specified and puts corresponding bundle in it
     */
    private static Intent getIntent(Context context, Class<?> cls, Bundle bundle)
    {
        Intent notificationIntent = null;
        // Without a class the result is null, which sendNotification treats as no tap action. A
        // null bundle gives an intent without extras.
        if(cls != null)
        {
            notificationIntent = new Intent(context, cls);
            if(bundle != null)
            {
                notificationIntent.putExtras(bundle);
            }
        }
        return notificationIntent;
    }
}
