package com.galtalor.list.ui.fragment;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.galtalor.list.R;
import com.galtalor.list.model.Restaurant;
import com.galtalor.list.ui.events.FindTableEvent;
import com.galtalor.list.ui.model.FindTable;
import com.galtalor.list.utils.CommonUtils;
import com.zalvotor.android.common.core.ui.AbstractBaseFragment;

import java.util.Calendar;

import roboguice.inject.InjectView;

/**
 * Lets the user change the party size, date and time of a table search. The button posts a
 * {@link FindTableEvent}: the activity then pops this screen and RestaurantDetailFragment loads the
 * time slots of the new search.
 */
public class ReservationTimePickerFragment extends AbstractBaseFragment implements View.OnClickListener {
	private static final String FIND_TABLE_DATA_KEY = "find_table";

	@InjectView(R.id.party_size_picker)
	private NumberPicker partySizePicker;

	@InjectView(R.id.reservation_date_spinner)
	private Spinner dateSpinner;

	@InjectView(R.id.reservation_time_picker)
	private TimePicker timePicker;

	@InjectView(R.id.find_table_button)
	private Button findTableButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_reservation_time_picker, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Restaurant restaurant = (Restaurant)CommonUtils.getDataFromParcel(getArguments(), RestaurantDetailFragment.RESTAURANT_DATA_KEY);
		FindTable findTable = (FindTable)CommonUtils.getDataFromParcel(getArguments(), FIND_TABLE_DATA_KEY);

		partySizePicker.setMinValue(1);
		partySizePicker.setMaxValue(restaurant.getMaxReservationParty());
		partySizePicker.setValue(findTable.getPartySize());

		// Entry i is today plus i days, which is what FindTable keeps as its date index.
		ArrayAdapter<String> dateAdapter = new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_spinner_item,
		                                                            CommonUtils.getListOfDaysForReservation());
		dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dateSpinner.setAdapter(dateAdapter);
		dateSpinner.setSelection(findTable.getDateIndexValue());

		// The search keeps the time as "h", "mm" and AM/PM texts; the picker takes hours 0-23.
		timePicker.setIs24HourView(false);
		timePicker.setCurrentHour(Integer.parseInt(findTable.getTimeHour()) % 12 + (CommonUtils.PM_TEXT.equalsIgnoreCase(findTable.getAmPm()) ? 12 : 0));
		timePicker.setCurrentMinute(Integer.parseInt(findTable.getTimeMinute()));

		findTableButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Calendar time = Calendar.getInstance();
		time.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
		time.set(Calendar.MINUTE, timePicker.getCurrentMinute());

		// The texts must make the "h:mm a" shape (Locale.US) that the detail screen parses.
		FindTable findTable = new FindTable();
		findTable.setPartySize(partySizePicker.getValue());
		findTable.setDateIndexValue(dateSpinner.getSelectedItemPosition());
		findTable.setTimeHour(DateFormat.format(CommonUtils.HOUR_ONLY_FORMAT, time).toString());
		findTable.setTimeMinute(DateFormat.format(CommonUtils.MINUTE_ONLY_FORMAT, time).toString());
		findTable.setAmPm(time.get(Calendar.AM_PM) == Calendar.AM ? CommonUtils.AM_TEXT : CommonUtils.PM_TEXT);

		FindTableEvent event = new FindTableEvent();
		event.setFindTable(findTable);
		bus.post(event);
	}
}
