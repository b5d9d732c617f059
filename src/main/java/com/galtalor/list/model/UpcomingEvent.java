package com.galtalor.list.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zalvotor.android.common.core.model.BaseEntity;

/**
 * An upcoming waitlist entry or reservation, at the restaurant given as its venue. Subclasses
 * write this part first and read it back through super(in).
 */
public abstract class UpcomingEvent extends BaseEntity implements Parcelable {
    @SerializedName("venue")
    private Restaurant venue;

    public UpcomingEvent() {
    }

    UpcomingEvent(Parcel in) {
        this.venue = in.readParcelable(Restaurant.class.getClassLoader());
    }

    public Restaurant getRestaurant() {
        return venue;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.venue, flags);
    }
}
