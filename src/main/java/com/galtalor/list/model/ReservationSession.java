package com.galtalor.list.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zalvotor.android.common.core.model.BaseEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ReservationSession extends BaseEntity implements Parcelable {

	/**
	 * The window starts 2 hours before the selected time and adds 4 hours from that lower bound,
	 * so it runs from 2 hours before to 2 hours after.
	 */
	public static final int HOURS_TO_SUBTRACT = -2;
	public static final int HOURS_TO_ADD = 4;

	@SerializedName("token")
	private String token;

	@SerializedName("timeslots_avail")
	private ArrayList<TimeSlot> timeSlots;

	public ReservationSession() {

	}

	public ArrayList<TimeSlot> getTimeSlots() {
		return timeSlots;
	}

	public void setTimeSlots(ArrayList<TimeSlot> timeSlots) {
		this.timeSlots = timeSlots;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(token);
		dest.writeList(timeSlots);
	}

	/**
	 * Reads token, then the list, in writeToParcel's order. A null list that was written comes
	 * back as an empty list.
	 */
	ReservationSession(Parcel in) {
		token = in.readString();
		timeSlots = new ArrayList<TimeSlot>();
		in.readList(timeSlots, TimeSlot.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ReservationSession> CREATOR = new ParcelCreator();

	static final class ParcelCreator implements Parcelable.Creator<ReservationSession> {

		@Override
		public final ReservationSession createFromParcel(Parcel in) {
			// Uses the package-private Parcel constructor, which is why this creator sits in the same
			// package.
			return new ReservationSession(in);
		}

		@Override
		public final ReservationSession[] newArray(int size) {
			return new ReservationSession[size];
		}
	}

	/**
	 * Returns the time slots within two hours of the selected time that are still in the future.
	 * @return subset of the current list of time slots
	 */
	public ArrayList<TimeSlot> getLimitedTimeSlots(String selectedTime, String selectedDate){
		ArrayList<TimeSlot> limitedTimes = new ArrayList<TimeSlot>();

		// Get the date as a date object
		Date minSelectedTime, maxSelectedTime, currentTime;
		Calendar cal = Calendar.getInstance();
		// With Locale.US, the time must look like "7:30 PM" and the date must be yyyy-MM-dd.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd h:mm a", Locale.US);
		String hourMinuteTime;

		try {
			// If the selected date or time does not parse, the method returns an empty list.
			cal.setTime(sdf.parse(selectedDate+" "+selectedTime));

			// Rolls back two hours to set our lower bounds
			cal.add(cal.HOUR, HOURS_TO_SUBTRACT);
			minSelectedTime = cal.getTime();

			// Adds 4 hours to the lower bounds for our upper bounds
			cal.add(cal.HOUR, HOURS_TO_ADD);
			maxSelectedTime = cal.getTime();

			// Grabs current hour/minutes to help determine that we do not have unavailable times
			hourMinuteTime = sdf.format(Calendar.getInstance().getTime());
			currentTime = sdf.parse(hourMinuteTime);

			// A null timeSlots list throws NullPointerException here, and the ParseException catch
			// does not cover it.
			for (TimeSlot timeSlot : timeSlots) {
				try {
					// Get time from the list and parse to date
					String timeSlotStr = selectedDate+" "+timeSlot.toTimeFormatString();
					Date slotTime = sdf.parse(timeSlotStr);

					// Check if the time from the list of time slots is within our 4 hour window
					if ((slotTime.getTime() >= minSelectedTime.getTime() && slotTime.getTime() <= maxSelectedTime.getTime()) && (slotTime.getTime() > currentTime.getTime())){
						limitedTimes.add(timeSlot);
					}
				}
				catch (ParseException e) {
					//Handles a parse exception for time slots list
				}
			}
		}
		catch (ParseException e) {
			//Handles a parse exception for selected time and determining the subset of times
		}

		return limitedTimes;
	}
}
