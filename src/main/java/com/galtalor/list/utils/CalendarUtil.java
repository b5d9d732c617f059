package com.galtalor.list.utils;

import android.content.Intent;
import android.provider.CalendarContract;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Utility class to add an event to the calendar.
 *
 */
public final class CalendarUtil {

	// Util class hence there is no need to initialize
	private CalendarUtil() {

	}

	/**
	 * Create and return an intent that opens the calendar's new event screen, filled in.
	 *
	 * @param date the day as yyyy-MM-dd
	 * @param time the start as "h:mm a"; if date and time do not parse, no start time is set
	 * @return Intent to insert the event
	 */
	public static Intent getCalendarIntent(String title, String location,
			String description, String date, String time) {
		Intent intent = new Intent(Intent.ACTION_INSERT);
		intent.setData(CalendarContract.Events.CONTENT_URI);
		intent.putExtra(CalendarContract.Events.TITLE, title);
		intent.putExtra(CalendarContract.Events.EVENT_LOCATION, location);
		intent.putExtra(CalendarContract.Events.DESCRIPTION, description);
		try {
			long beginTime = new SimpleDateFormat("yyyy-MM-dd h:mm a").parse(date + " " + time).getTime();
			intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime);
		} catch (ParseException e) {
			// leave the start to the calendar
		}
		return intent;
	}
}
