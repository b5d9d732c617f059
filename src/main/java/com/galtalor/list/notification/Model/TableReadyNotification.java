/*
 * A notification that adds a restaurant name and a message to the inherited type. The Parcel
 * constructor reads the type through super, then the name and then the message, which is the order
 * writeToParcel writes them.
 */
package com.galtalor.list.notification.Model;

import android.os.Parcel;

public class TableReadyNotification extends NotificationBase {

    private String restaurantName;
    private String message;

    public TableReadyNotification(NotificationType notificationType, String restaurantName, String message) {
        super(notificationType);
        this.restaurantName = restaurantName;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public void setRestaurantName(String restaurantName) {
        this.restaurantName = restaurantName;
    }


    /**
     * super(in) must take the type off the parcel before the two strings are read.
     */
    public TableReadyNotification(Parcel in) {
        super(in);
        this.restaurantName = in.readString();
        this.message = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the type directly, not through super.writeToParcel, so it must match what
        // NotificationBase(Parcel) reads.
        dest.writeSerializable(getNotificationType());
        dest.writeString(this.restaurantName);
        dest.writeString(this.message);
    }

    /**
     * Hides the base CREATOR so that unparcelling gives a TableReadyNotification.
     */
    public static final Creator CREATOR = new TableReadyNotificationCreator();
}
