package com.galtalor.list.service.converters.mapping;

import android.text.format.DateFormat;

import com.galtalor.list.model.TimeSlot;
import com.galtalor.list.utils.CommonUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import org.apache.commons.lang.StringUtils;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * JsonDeserialzer for formatting a time slot passed in from Flavor API.
 * 
 * 
 */

public class TimeSlotMapper implements JsonDeserializer<TimeSlot> {

	@Override
	public TimeSlot deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		String timeMinuteString = json.getAsString();
		TimeSlot timeSlot = new TimeSlot();
		// The slot is filled only when StringUtils.isNotEmpty returns true; otherwise an empty TimeSlot is
		// returned.
		if (StringUtils.isNotEmpty(timeMinuteString)) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// initialized to current time.
			Calendar cal = Calendar.getInstance();
			// add todays date so we can use android date parsing logic
			timeMinuteString = DateFormat.format("yyyy-MM-dd", cal).toString() + " " + timeMinuteString;
			try {
				// On a parse failure the calendar keeps the current time, so the slot holds the
				// present time instead of failing.
				cal.setTime(formatter.parse(timeMinuteString));
			} catch (ParseException e) {
				// use current time if this fails
			}
			// Hour is on a 12-hour clock: "18:30" gives hour 6, minute 30 and the US PM marker,
			// whatever the device locale.
			timeSlot.setHour(Integer.parseInt(DateFormat.format("h", cal).toString()));
			timeSlot.setMinute(Integer.parseInt(DateFormat.format("mm", cal).toString()));
			timeSlot.setAmPm(cal.get(Calendar.AM_PM) == Calendar.AM ? CommonUtils.AM_TEXT : CommonUtils.PM_TEXT);
		}
		return timeSlot;
	}

}
