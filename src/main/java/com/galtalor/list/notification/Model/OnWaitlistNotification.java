/*
 * A notification that carries only its type; it inherits all its parcel writing from
 * NotificationBase and reads back through a separate creator class.
 */
package com.galtalor.list.notification.Model;

import android.os.Parcel;

public class OnWaitlistNotification extends NotificationBase {

    public OnWaitlistNotification(NotificationType notificationType) {
        super(notificationType);
    }

    public OnWaitlistNotification(Parcel in) {
        super(in);
    }

    /**
     * Hides the base CREATOR so that unparcelling gives this subclass instead of a plain
     * NotificationBase.
     */
    public static final Creator CREATOR = new OnWaitlistNotificationCreator();
}
