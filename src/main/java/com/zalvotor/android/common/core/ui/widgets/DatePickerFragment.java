/*
 * Dialog fragment that shows a DatePickerDialog set to the date passed in its arguments under
 * "date", or to today if there is none. newInstance puts the date into the arguments bundle and
 * keeps the listener in a plain field. Only the bundle is handed back by getArguments when
 * onCreateDialog runs. The listener receives the user's choice from the dialog.
 */
package com.zalvotor.android.common.core.ui.widgets;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment {

	private OnDateSetListener dateSetListener;

	public static final String NAME = "DATE_PICKER";

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the current date as the default date in the picker
		int yy = 0;
		int mm = 0;
		int dd = 0;
		// May be null when the fragment was created directly rather than through newInstance.
		Bundle args = getArguments();

		final Calendar c = Calendar.getInstance();
		yy = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, which is the form DatePickerDialog expects, so no
		// conversion is needed.
		mm = c.get(Calendar.MONTH);
		dd = c.get(Calendar.DAY_OF_MONTH);

		// If there are no arguments, or "date" is missing or not a Date, the current date read
		// above is kept.
		if (args != null) {
			Serializable ser = args.getSerializable("date");
			if (ser instanceof Date) {
				c.setTime((Date) ser);
				yy = c.get(Calendar.YEAR);
				mm = c.get(Calendar.MONTH);
				dd = c.get(Calendar.DAY_OF_MONTH);
			}
		}

		// Create a new instance of DatePickerDialog and return it
		return new DatePickerDialog(getActivity(), dateSetListener, yy, mm, dd);
	}

	public void setDateSetListener(OnDateSetListener dateSetListener) {
		this.dateSetListener = dateSetListener;
	}

	public static DatePickerFragment newInstance(OnDateSetListener dateSetListener) {
		// Uses the time of this call, so the dialog opens on today's date.
		return newInstance(new Date(), dateSetListener);
	}

	public static DatePickerFragment newInstance(Date d, OnDateSetListener dateSetListener) {
		DatePickerFragment picker = new DatePickerFragment();
		picker.setDateSetListener(dateSetListener);
		Bundle args = new Bundle();
		args.putSerializable("date", d);
		picker.setArguments(args);
		return picker;
	}
}
