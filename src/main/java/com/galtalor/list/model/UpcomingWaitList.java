/*
 * Represents an upcoming waitlist entry whose id and party size Gson reads from the id and
 * party_size keys, on top of the UpcomingEvent fields, and flattens it into a Parcel after the
 * superclass data.
 */
package com.galtalor.list.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UpcomingWaitList extends UpcomingEvent implements Parcelable {
    @SerializedName("id")
    private String waitlistId;

    @SerializedName("party_size")
    private int partySize;

    public UpcomingWaitList() {
    }

    public String getWaitlistId() {
        return waitlistId;
    }

    public void setWaitlistId(String waitlistId) {
        this.waitlistId = waitlistId;
    }

    public int getPartySize() {
        return partySize;
    }

    public void setPartySize(int partySize) {
        this.partySize = partySize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The UpcomingEvent part goes first, then waitlistId and partySize, in the order the
        // Parcel constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeString(this.waitlistId);
        dest.writeInt(this.partySize);
    }

    /**
     * Package-private; CREATOR calls it, and UpcomingData hands that CREATOR to
     * createTypedArrayList.
     */
    UpcomingWaitList(Parcel in) {
        super(in);
        this.waitlistId = in.readString();
        this.partySize = in.readInt();
    }

    public static final Parcelable.Creator<UpcomingWaitList> CREATOR = new Parcelable.Creator<UpcomingWaitList>() {
        @Override
        public UpcomingWaitList createFromParcel(Parcel source) {
            return new UpcomingWaitList(source);
        }

        @Override
        public UpcomingWaitList[] newArray(int size) {
            return new UpcomingWaitList[size];
        }
    };
}
