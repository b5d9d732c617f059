/*
 * Collects a booking one field at a time through its setters and hands it on as a Parcelable.
 * Nothing here reads JSON, so each field stays null or 0 until it is set. ReserveTableEvent reads
 * the date, party size and token directly, and converts the time to the 24-hour form.
 */
package com.galtalor.list.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvotor.android.common.core.model.BaseEntity;

/**
 * A table reservation being booked: date as yyyy-MM-dd, time as "h:mm a", party size, and the
 * token of the time slot search.
 */
public class Reservation extends BaseEntity implements Parcelable {

    private String date;

    /**
     * Stays in the 12-hour form here. A value that is not in the "h:mm a" shape reaches the server
     * unchanged through ReserveTableEvent.getTimeIn24Hours.
     */
    private String time;

    private int partySize;

    private String token;

    public Reservation() {
    }

    /**
     * Reads date, time, party size and token in the order writeToParcel writes them; the int sits
     * between the strings, so the order matters.
     */
    Reservation(Parcel in) {
        this.date = in.readString();
        this.time = in.readString();
        this.partySize = in.readInt();
        this.token = in.readString();
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getPartySize() {
        return partySize;
    }

    public void setPartySize(int partySize) {
        this.partySize = partySize;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.date);
        dest.writeString(this.time);
        dest.writeInt(this.partySize);
        dest.writeString(this.token);
    }

    public static final Creator<Reservation> CREATOR = new Creator<Reservation>() {
        @Override
        public Reservation createFromParcel(Parcel source) {
            return new Reservation(source);
        }

        @Override
        public Reservation[] newArray(int size) {
            return new Reservation[size];
        }
    };
}
