/*
 * Holds four values filled by Gson from JSON keys: an id, a quoted time string, a message and a
 * party size. It is passed between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel share one field order, and that order is the whole wire format.
 */
package com.galtalor.list.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zalvotor.android.common.core.model.BaseEntity;

public class WaitConfirmation extends BaseEntity implements Parcelable{

    @SerializedName("id")
    private String waitId;

    @SerializedName("quoted_time")
    private String quotedWaitTime;

    @SerializedName("message")
    private String message;

    /**
     * A primitive int, so it can never be null; a missing "party_size" key leaves it at 0.
     */
    @SerializedName("party_size")
    private int partySize;

    /**
     * Reads id, quoted time, message and party size, the exact order writeToParcel writes them; if
     * one side is reordered without the other, every field read back is wrong.
     */
    public WaitConfirmation(Parcel in) {
        this.waitId = in.readString();
        this.quotedWaitTime = in.readString();
        this.message = in.readString();
        this.partySize = in.readInt();
    }

    public String getWaitId() {
        return waitId;
    }

    public void setWaitId(String waitId) {
        this.waitId = waitId;
    }

    public String getQuotedWaitTime() {
        return quotedWaitTime;
    }

    public void setQuotedWaitTime(String quotedWaitTime) {
        this.quotedWaitTime = quotedWaitTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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
        // writeString accepts null, and readString returns it as null, so any of the three strings
        // can be null after a round trip.
        dest.writeString(waitId);
        dest.writeString(quotedWaitTime);
        dest.writeString(message);
        dest.writeInt(partySize);
    }

    public static final Creator<WaitConfirmation> CREATOR = new Creator<WaitConfirmation>() {
        @Override
        public WaitConfirmation createFromParcel(Parcel source) {
            return new WaitConfirmation(source);
        }

        @Override
        public WaitConfirmation[] newArray(int size) {
            return new WaitConfirmation[size];
        }
    };
}
