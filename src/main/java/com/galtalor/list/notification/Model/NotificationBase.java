/*
 * Base for notifications, holding only a type taken from a three-value enum. The type goes into a
 * parcel with writeSerializable and comes back with readSerializable. Each subclass shown chains
 * to the Parcel constructor, so the type comes first in its parcel and the subclass's own fields
 * follow.
 */
package com.galtalor.list.notification.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationBase implements Parcelable {
    private NotificationType notificationType;

    public NotificationBase(Parcel in) {
        // readSerializable returns a Serializable, so it is cast back to the enum; Java serializes
        // enum constants by name.
        notificationType = (NotificationType) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(notificationType);
    }

    public NotificationBase(NotificationType notificationType) {
        this.notificationType = notificationType;
    }

    public NotificationType getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(NotificationType notificationType) {
        this.notificationType = notificationType;
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public NotificationBase createFromParcel(Parcel source) {
            return new NotificationBase(source);
        }

        @Override
        public NotificationBase[] newArray(int size) {
            return new NotificationBase[size];
        }
    };

    public enum NotificationType {

        /**
         * Each constant has a string tag from getType, for example FEED_BACK gives "Feedback";
         * parcelling uses the enum itself, not this tag.
         */
        FEED_BACK("Feedback"),
        TABLE_READY("TableReady"),
        ON_WAIT_LIST("OnWaitlist");

        private final String type;

        NotificationType(String type) {
            this.type = type;
        }

        public final String getType() {
            return type;
        }
    }
}
