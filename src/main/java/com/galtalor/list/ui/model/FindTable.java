/*
 * Holds a table search (party size, a day offset from today, and hour, minute and AM/PM strings)
 * and carries it between Android components as a Parcel. writeToParcel and the Parcel constructor
 * must handle the fields in the same order, so a new field goes at the same position in both.
 * getDate computes the day at call time.
 */
package com.galtalor.list.ui.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import com.galtalor.list.utils.CommonUtils;

import java.util.Calendar;

public class FindTable implements Parcelable {
    private int partySize;

    /**
     * Days after today; 0 means today, 1 tomorrow.
     */
    private int dateIndexValue;

    private String date;

    private String timeHour;

    private String timeMinute;

    private String amPm;

    public FindTable() {
    }

    /**
     * Reads must follow the write order in writeToParcel exactly, or values land in the wrong
     * fields.
     */
    public FindTable(Parcel parcel) {
        this.partySize = parcel.readInt();
        this.dateIndexValue = parcel.readInt();
        this.date = parcel.readString();
        this.timeHour = parcel.readString();
        this.timeMinute = parcel.readString();
        this.amPm = parcel.readString();
    }

    /**
     * Android finds this static field by name to rebuild objects; the work is delegated to
     * FindTableCreator.
     */
    public static final Creator<FindTable> CREATOR = new FindTableCreator();


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.partySize);
        parcel.writeInt(this.dateIndexValue);
        parcel.writeString(this.date);
        parcel.writeString(this.timeHour);
        parcel.writeString(this.timeMinute);
        parcel.writeString(this.amPm);
    }


    public int getPartySize() {
        return partySize;
    }

    public void setPartySize(int partySize) {
        this.partySize = partySize;
    }

    /**
     * Recomputed on each call, so one object yields a different date once the day rolls over.
     */
    public String getDate() {
        return convertDateToApiFormat(dateIndexValue);
    }

    public int getDateIndexValue() {
        return dateIndexValue;
    }

    public void setDateIndexValue(int dateIndexValue) {
        this.dateIndexValue = dateIndexValue;
    }

    public String getTimeHour() {
        return timeHour;
    }

    public void setTimeHour(String timeHour) {
        this.timeHour = timeHour;
    }

    public String getTimeMinute() {
        return timeMinute;
    }

    public void setTimeMinute(String timeMinute) {
        this.timeMinute = timeMinute;
    }

    public String getAmPm() {
        return amPm;
    }

    public void setAmPm(String amPm) {
        this.amPm = amPm;
    }

    /**
     * Retrieves the date corresponding to dateIndex by adding the appropriate
     * days to the current system date and returns it in <code>yyyy-MM-dd</code>
     * format.
     */
    private String convertDateToApiFormat(int dateIndex) {
        Calendar calendar = Calendar.getInstance();
        // Calendar rolls months and years, e.g. index 3 on January 30 gives February 2.
        calendar.add(Calendar.DAY_OF_MONTH, dateIndex);
        return DateFormat.format(CommonUtils.YEAR_MONTH_DAY_FORMAT, calendar).toString();
    }
}
