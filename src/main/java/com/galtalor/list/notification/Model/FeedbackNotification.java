/*
 * A notification that carries a restaurant id, a restaurant name and a message on top of the type
 * held by NotificationBase. Parcelling is split between the two classes. The Parcel constructor
 * lets super read the type first and then reads the three strings. writeToParcel writes the type
 * itself in that same first place, then the strings.
 */
package com.galtalor.list.notification.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedbackNotification extends NotificationBase implements Parcelable {
    private String restaurantId;
    private String restaurantName;
    private String message;

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public void setRestaurantName(String restaurantName) {
        this.restaurantName = restaurantName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * super(in) takes the serialized type off the parcel first, so the strings must come after it
     * in what writeToParcel produces.
     */
    public FeedbackNotification(Parcel in) {
        super(in);
        this.restaurantId = in.readString();
        this.restaurantName = in.readString();
        this.message = in.readString();
    }

    public FeedbackNotification(NotificationType notificationType, String restaurantId, String restaurantName, String message) {
        super(notificationType);
        this.restaurantId = restaurantId;
        this.restaurantName = restaurantName;
        this.message = message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the type directly rather than calling super.writeToParcel, so this line has to
        // match exactly what NotificationBase(Parcel) reads.
        dest.writeSerializable(getNotificationType());
        dest.writeString(this.restaurantId);
        dest.writeString(this.restaurantName);
        dest.writeString(this.message);
    }

    /**
     * Rebuilds through the Parcel constructor, so reading follows the type-then-three-strings
     * order.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public FeedbackNotification createFromParcel(Parcel source) {
            return new FeedbackNotification(source);
        }

        @Override
        public FeedbackNotification[] newArray(int size) {
            return new FeedbackNotification[size];
        }
    };
}
