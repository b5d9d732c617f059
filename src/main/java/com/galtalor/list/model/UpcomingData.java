/*
 * Holds the upcoming waitlist entries and reservations that Gson reads from the waitlist and
 * reservations keys, and merges them into one UpcomingEvent list. Both lists are flattened into a
 * Parcel and rebuilt in the same order with each element type's CREATOR.
 */
package com.galtalor.list.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UpcomingData implements Parcelable {
    @SerializedName("waitlist")
    private List<UpcomingWaitList> waitlists;

    @SerializedName("reservations")
    private List<UpcomingReservation> reservations;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.waitlists);
        dest.writeTypedList(this.reservations);
    }

    public UpcomingData(Parcel data) {
        waitlists = data.createTypedArrayList(UpcomingWaitList.CREATOR);
        reservations = data.createTypedArrayList(UpcomingReservation.CREATOR);
    }

    /**
     * True only when both lists are present and empty; if either list is null this returns false.
     */
    public boolean isEmpty() {
        return waitlists != null && waitlists.isEmpty() && reservations != null && reservations.isEmpty();
    }

    public static final Parcelable.Creator<UpcomingData> CREATOR =
            new Parcelable.Creator<UpcomingData>() {
                @Override
                public UpcomingData createFromParcel(Parcel source) {
                    return new UpcomingData(source);
                }

                @Override
                public UpcomingData[] newArray(int size) {
                    return new UpcomingData[size];
                }
            };

    /**
     * Builds a fresh list with waitlist entries first and reservations after, skipping whichever
     * list is null; the stored lists are not modified.
     */
    public List<UpcomingEvent> getCombined() {
        List<UpcomingEvent> events = new ArrayList<>();
        if (waitlists != null) {
            events.addAll(waitlists);
        }
        if (reservations != null) {
            events.addAll(reservations);
        }
        return events;
    }
}
