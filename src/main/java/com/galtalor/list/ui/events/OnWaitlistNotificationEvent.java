/*
 * Wraps an OnWaitlistNotification as an event object; the notification can be passed to the
 * constructor or set afterwards.
 */
package com.galtalor.list.ui.events;

import com.galtalor.list.notification.Model.OnWaitlistNotification;

public class OnWaitlistNotificationEvent {

    private OnWaitlistNotification notification;

    /**
     * Leaves notification null until setNotification supplies one.
     */
    public OnWaitlistNotificationEvent(){}

    public OnWaitlistNotificationEvent(OnWaitlistNotification notification) {
        this.notification = notification;
    }

    public OnWaitlistNotification getNotification() {
        return notification;
    }

    public void setNotification(OnWaitlistNotification notification) {
        this.notification = notification;
    }
}
