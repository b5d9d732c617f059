/*
 * Holds one count, filled by Gson from the "alltime_waitlist_count" JSON key and passed between
 * Android components as a Parcelable. A null count means no value was set: getWaitlistCount
 * reports it as 0, and only isValid tells the two cases apart.
 */
package com.galtalor.list.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zalvotor.android.common.core.model.BaseEntity;

public class UserHistory extends BaseEntity implements Parcelable {
    @SerializedName("alltime_waitlist_count")
    private Integer waitlistCount;

    public UserHistory() {
    }

    public void setWaitlistCount(Integer waitlistCount) {
        this.waitlistCount = waitlistCount;
    }

    public Integer getWaitlistCount() {
        // Null reads as 0, so through this getter "unset" and a real zero look the same; check
        // isValid to tell them apart.
        return waitlistCount == null ? 0 : waitlistCount;
    }

    public boolean isValid() {
        return waitlistCount != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // writeValue keeps a null count as null, and the Parcel constructor reads it back with
        // readValue, so the null case survives the round trip.
        dest.writeValue(waitlistCount);
    }


    public UserHistory(Parcel in) {
        waitlistCount = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<UserHistory> CREATOR = new Creator<UserHistory>() {
        @Override
        public UserHistory createFromParcel(Parcel source) {
            return new UserHistory(source);
        }

        @Override
        public UserHistory[] newArray(int i) {
            return new UserHistory[i];
        }
    };
}
