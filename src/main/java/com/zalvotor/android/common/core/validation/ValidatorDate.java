package com.zalvotor.android.common.core.validation;

import android.widget.TextView;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Validator class to validate dates. This class checks if one date value falls between two other
 * dates, inclusive of the bounding dates.
 * 
 * <p>This class can also validate precise dates such as yyyy/MM/dd or can validate partial dates
 * such as yyyy/MM only.
 * 
 */
public class ValidatorDate extends ValidationRuleView {

	/**
	 * Enumerates date and time units that can be kept when comparing dates
	 * 
	 */
	public static enum Resolution {
		/**
		 * Date
		 */
		DAY(Calendar.DAY_OF_MONTH),

		/**
		 * Hour of the day
		 */
		HOUR(Calendar.HOUR_OF_DAY),

		/**
		 * Minute of hour
		 */
		MINUTE(Calendar.MINUTE),

		/**
		 * Month of year
		 */
		MONTH(Calendar.MONTH),

		/**
		 * Second of minute
		 */
		SECOND(Calendar.SECOND),

		/**
		 * Year
		 */
		YEAR(Calendar.YEAR),

		/**
		 * Millisecond of second
		 */
		MILLISECOND(Calendar.MILLISECOND);

		private int mCalendarField;

		Resolution(int calendarField) {
			mCalendarField = calendarField;
		}

		/**
		 * Get {@link java.util.Calendar} field corresponding to this resolution.
		 * 
		 * @return Calendar field
		 */
		public final int getCalendarField() {
			return mCalendarField;
		}
	}

	/** Bound on the earliest permissible date */
	private Date mMinDate = null;

	/** Bound on the latest permissible date */
	private Date mMaxDate = null;

	/** Date format used for parsing input */
	private SimpleDateFormat mFormatter;

	/** Date and time units on which dates are compared */
	private Resolution[] mResolution = null;

	/**
	 * Create a new date validator whose required state is false. Validation will fail if the date
	 * does not fall with in {@code minDate} and {@code maxDate}. Only the precision of the date values
	 * provided using {@code resolution} parameter is accepted.
	 * 
	 * @param control The control on which this validator needs to be enabled, cannot be
	 *        {@code null}.
	 * 
	 * @param uiName A user-friendly name for the field, to be used in error messages, cannot be
	 *        {@code null}.
	 * 
	 * @param minDate The earliest permissible date, may be {@code null}.
	 * 
	 * @param maxDate The most recent permissible date, may be {@code null}.
	 * 
	 * @param format The date format to be used for parsing. This must be a
	 *        {@link SimpleDateFormat} pattern.

	 */
	public ValidatorDate(final TextView control, final String uiName, final Date minDate, final Date maxDate, final String format,
			final Resolution... resolution) {
		this(control, uiName, false, minDate, maxDate,format, resolution);
	}
	
	/**
	 * Create a new date validator. Validation will fail if the date does not fall with in
	 * {@code minDate} and {@code maxDate}. Only the precision of the date values provided using
	 * {@code resolution} parameter is accepted.
	 * 
	 * @param control The control on which this validator needs to be enabled, cannot be
	 *        {@code null}.
	 * 
	 * @param uiName A user-friendly name for the field, to be used in error messages, cannot be
	 *        {@code null}.
	 * 
	 * @param requiredOrNot This field is required, True or False.
	 * 
	 * @param minDate The earliest permissible date, may be {@code null}.
	 * 
	 * @param maxDate The most recent permissible date, may be {@code null}.
	 * 
	 * @param format The date format to be used for parsing. This must be a
	 *        {@link SimpleDateFormat} pattern.
	 * 
	 */
	public ValidatorDate(final TextView control, final String uiName, final boolean requiredOrNot, final Date minDate, final Date maxDate,
			final String format, final Resolution... resolution) {

		super(control, uiName, requiredOrNot);

		if (format == null) {
			throw new IllegalArgumentException("Date foramt pattern cannot be null");
		}
		// The formatter is pinned to Locale.US so month and day names in the pattern parse the
		// same way whatever the device locale is.
		mFormatter = new SimpleDateFormat(format, Locale.US);
		// Strict, so an out-of-range field such as month 13 fails instead of rolling over.
		mFormatter.setLenient(false);

		if (minDate != null) {
			// Both bounds are copied because Date is mutable, so a caller changing its own Date
			// later cannot move the limits.
			mMinDate = new Date(minDate.getTime());
		}
		if (maxDate != null) {
			mMaxDate = new Date(maxDate.getTime());
		}

		// The varargs array is kept as given. Every Resolution not listed here is reset to 0
		// before comparing, so an empty list resets all of them.
		mResolution = resolution;
	}

	@Override
	protected String onValidate(final String value) {
		String errmsg = "{name} incorrect date format.";
		Date date = null;

		if (mFormatter == null) {
			return errmsg;
		}

		if (value == null || value.isEmpty()) {
			return "{name} cannot be empty.";
		}

		// The whole text must match the pattern: text that cannot be parsed, or that goes on after
		// the matched part, fails.
		ParsePosition position = new ParsePosition(0);
		date = mFormatter.parse(value, position);
		if (position.getIndex() != value.length()) {
			return errmsg;
		}

		if (date != null) {
			errmsg = resolveDate(date);
		} else {
			errmsg = "{name} is not a valid date.";
		}

		return errmsg;
	}

	/**
	 * Resolve a date against the configured min and max limits.
	 * 
	 * @param date Date object to resolve
	 * 
	 * @return Error message, if any.
	 */
	private String resolveDate(final Date date) {
		// The value and both bounds are built the same way, so all three use the same default time
		// zone as the formatter.
		final Calendar calDate = Calendar.getInstance();
		calDate.setTime(date);

		Calendar calDateMin = null;
		if (mMinDate != null) {
			calDateMin = Calendar.getInstance();
			calDateMin.setTime(mMinDate);
		}

		Calendar calDateMax = null;
		if (mMaxDate != null) {
			calDateMax = Calendar.getInstance();
			calDateMax.setTime(mMaxDate);
		}

		// Reset fields not part of the resolution to 0
		final List<Resolution> resFilter = new ArrayList<Resolution>(Arrays.asList(Resolution.values()));
		// After this, resFilter holds only the units the caller did not ask to keep. For example,
		// with YEAR, MONTH and DAY kept, the hour, minute, second and millisecond are cleared on
		// all three calendars.
		resFilter.removeAll(Arrays.asList(mResolution));

		// The same fields are reset on the value and on both bounds, so only the kept units affect
		// the comparison.
		for (final Resolution res : resFilter) {
			calDate.set(res.getCalendarField(), 0);

			if (calDateMin != null) {
				calDateMin.set(res.getCalendarField(), 0);
			}

			if (calDateMax != null) {
				calDateMax.set(res.getCalendarField(), 0);
			}
		}

		return resolveDate(calDate, calDateMin, calDateMax);
	}

	/**
	 * Resolve a date against the configured min and max limits.
	 * 
	 * @param calDate Calendar date object to validate
	 * 
	 * @param calDateMin Calendar date object that represents the lower bound date.
	 * 
	 * @param calDateMax Calendar date object that represents the upper bound date.
	 * 
	 * @return Error message, if any.
	 */
	private String resolveDate(final Calendar calDate, final Calendar calDateMin, final Calendar calDateMax) {
		// before() and after() are strict, so a value equal to a bound after the reset still
		// passes. This makes both limits inclusive.
		if (calDateMin != null && calDateMax != null) {
			if (calDate.before(calDateMin) || calDate.after(calDateMax)) {
				return "{uname} should be between date";
			}
		} else if (calDateMin != null) {
			if (calDate.before(calDateMin)) {
				return "{uname} should be a future date";
			}
		} else if (calDateMax != null) {
			if (calDate.after(calDateMax)) {
				return "{uname} should be an earlier date";
			}
		}

		return null;
	}
}
