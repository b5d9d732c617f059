/*
 * Venue data that Gson fills from the "id", "name" and "url" keys, exposed through getters only
 * and carried between components as a Parcelable. WaitListAnalyticsEvent reads the name for its
 * restaurant property whenever a waitlist has a venue. The Parcel constructor and writeToParcel
 * must keep the three strings in the same order.
 */
package com.galtalor.list.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zalvotor.android.common.core.model.BaseEntity;

/**
 * The venue of a waitlist entry; its URL is the venue's menu page.
 */
public class WaitListVenue extends BaseEntity implements Parcelable {

    @SerializedName("id")
    private String venueId;

    @SerializedName("name")
    private String venueName;

    @SerializedName("url")
    private String venueUrl;

    public WaitListVenue() {
    }

    /**
     * Reads id, name and url in that order. All are strings, so a mismatch would not fail; it
     * would swap values.
     */
    WaitListVenue(Parcel in) {
        this.venueId = in.readString();
        this.venueName = in.readString();
        this.venueUrl = in.readString();
    }

    public String getVenueId() {
        return venueId;
    }

    public String getVenueName() {
        return venueName;
    }

    public String getVenueUrl() {
        return venueUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.venueId);
        dest.writeString(this.venueName);
        dest.writeString(this.venueUrl);
    }

    public static final Creator<WaitListVenue> CREATOR = new Creator<WaitListVenue>() {
        @Override
        public WaitListVenue createFromParcel(Parcel source) {
            return new WaitListVenue(source);
        }

        @Override
        public WaitListVenue[] newArray(int size) {
            return new WaitListVenue[size];
        }
    };
}
