/*
 * Serves as the CREATOR of TableReadyNotification: it rebuilds instances through the Parcel
 * constructor, which reads the type, the name and the message, and allocates arrays of the
 * requested size.
 */
package com.galtalor.list.notification.Model;

import android.os.Parcel;
import android.os.Parcelable;

final class TableReadyNotificationCreator implements Parcelable.Creator {

    @Override
    public TableReadyNotification createFromParcel(Parcel source) {
        return new TableReadyNotification(source);
    }

    @Override
    public TableReadyNotification[] newArray(int i) {
        return new TableReadyNotification[i];
    }
}
