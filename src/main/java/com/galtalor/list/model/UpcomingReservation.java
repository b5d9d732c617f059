/*
 * Represents an upcoming reservation with its ids, party size and the date and time strings from
 * JSON, and renders those two strings in a pattern the caller chooses. It extends UpcomingEvent,
 * so its Parcel form is the superclass part followed by its five strings.
 */
package com.galtalor.list.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UpcomingReservation extends UpcomingEvent implements Parcelable {
    @SerializedName("res_id")
    private String reservationId;

    @SerializedName("waitlist_id")
    private String waitlistId;

    /**
     * Party size is kept as text here, unlike the int used in UpcomingWaitList.
     */
    @SerializedName("size")
    private String partySize;

    @SerializedName("date")
    private String date;

    @SerializedName("time")
    private String time;

    public UpcomingReservation() {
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

    public String getReservationId() {
        return reservationId;
    }

    public void setReservationId(String reservationId) {
        this.reservationId = reservationId;
    }

    public String getWaitlistId() {
        return waitlistId;
    }

    public void setWaitlistId(String waitlistId) {
        this.waitlistId = waitlistId;
    }

    public String getPartySize() {
        return partySize;
    }

    public void setPartySize(String partySize) {
        this.partySize = partySize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass must write first, because the Parcel constructor calls super(in) before
        // reading the five strings in this same order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.reservationId);
        dest.writeString(this.waitlistId);
        dest.writeString(this.partySize);
        dest.writeString(this.date);
        dest.writeString(this.time);
    }

    UpcomingReservation(Parcel in) {
        super(in);
        this.reservationId = in.readString();
        this.waitlistId = in.readString();
        this.partySize = in.readString();
        this.date = in.readString();
        this.time = in.readString();
    }

    public static final Parcelable.Creator<UpcomingReservation> CREATOR = new Parcelable.Creator<UpcomingReservation>() {
        @Override
        public UpcomingReservation createFromParcel(Parcel source) {
            return new UpcomingReservation(source);
        }

        @Override
        public UpcomingReservation[] newArray(int size) {
            return new UpcomingReservation[size];
        }
    };

    /**
     * Joins date and time with a space, parses them as yyyy-MM-dd HH:mm in the default time zone,
     * then formats the result with Android's DateFormat pattern syntax. If parsing fails, for
     * example when either part is null and the text begins with null, the calendar keeps the
     * current moment. In that case the current date and time are formatted instead of throwing.
     */
    public String formatDateTime(final String dateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar c = Calendar.getInstance();
        try {
            Date d = sdf.parse(date + " " + time);
            c.setTime(d);
        } catch (ParseException e) {
            // do nothing
        }
        CharSequence formatted = DateFormat.format(dateFormat, c);
        return formatted.toString();
    }
}
