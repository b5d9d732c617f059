/*
 * Builds a time slot through its setters, formats it as text and carries it as a Parcelable. There
 * are no getters, so the formatted string is the only way to read a slot back. Its shape matches
 * the one ReserveTableEvent parses.
 */
package com.galtalor.list.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvotor.android.common.core.model.BaseEntity;

import java.util.Locale;

/**
 * A reservation time slot on the 12-hour clock, e.g. hour 6, minute 30 and "PM".
 */
public class TimeSlot extends BaseEntity implements Parcelable {

	private int hour;

	private int minute;

	private String amPm;

	public TimeSlot() {

	}

	TimeSlot(Parcel in) {
		hour = in.readInt();
		minute = in.readInt();
		amPm = in.readString();
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public void setAmPm(String amPm) {
		this.amPm = amPm;
	}

	/**
	 * The slot in the "h:mm a" shape, e.g. "6:30 PM".
	 */
	public String toTimeFormatString() {
		// The minute is zero-padded to two digits and the hour is not, so hour 6, minute 5 gives
		// "6:05 PM". Locale.US keeps ASCII digits whatever the device locale.
		return String.format(Locale.US, "%d:%02d %s", hour, minute, amPm);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(hour);
		dest.writeInt(minute);
		dest.writeString(amPm);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<TimeSlot> CREATOR = new Creator<TimeSlot>() {
		@Override
		public TimeSlot createFromParcel(Parcel source) {
			return new TimeSlot(source);
		}

		@Override
		public TimeSlot[] newArray(int size) {
			return new TimeSlot[size];
		}
	};
}
