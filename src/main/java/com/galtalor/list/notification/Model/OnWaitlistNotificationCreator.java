/*
 * Serves as the CREATOR of OnWaitlistNotification: it rebuilds instances through their Parcel
 * constructor, which reads only the type, and allocates arrays of the requested size.
 */
package com.galtalor.list.notification.Model;

import android.os.Parcel;
import android.os.Parcelable;

final class OnWaitlistNotificationCreator implements Parcelable.Creator {

    @Override
    public OnWaitlistNotification createFromParcel(Parcel source) {
        return new OnWaitlistNotification(source);
    }

    @Override
    public OnWaitlistNotification[] newArray(int i) {
        return new OnWaitlistNotification[i];
    }
}
