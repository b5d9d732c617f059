/*
 * Pager page for a reservation, showing the party size and the date and time split into weekday,
 * day, month and time. It adds cancel, add-to-calendar and email buttons on top of the inherited
 * restaurant actions. The reservation is read from the arguments in onViewCreated. Cancelling goes
 * from the button to a confirmation dialog, then through UpcomingReservationCancelListener to
 * cancelTable, which posts a CancelTableEvent. UpcomingEventFragment handles the result, showing a
 * toast and reloading the list.
 */
package com.galtalor.list.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galtalor.list.R;
import com.galtalor.list.api.events.CancelTableEvent;
import com.galtalor.list.model.UpcomingReservation;
import com.galtalor.list.utils.CalendarUtil;
import com.galtalor.list.utils.CommonUtils;
import com.galtalor.list.utils.EmailUtil;

import roboguice.inject.InjectView;

public class UpcomingReservationFragment extends
		UpcomingEventItemFragment implements View.OnClickListener {

	/**
	 * Tag for the confirmation dialog in the child fragment manager.
	 */
	private static final String CANCEL_DIALOG_TAG = "cancel_upcoming_dialog";

	@InjectView(R.id.reservation_cancel)
	private Button cancelButton;

	@InjectView(R.id.reservation_party_size_text_view)
	private TextView partySizeTextView;

	@InjectView(R.id.reservation_calendar_month)
	private TextView calendarMonthTextView;

	@InjectView(R.id.reservation_calendar_day)
	private TextView calendarDayTextView;

	@InjectView(R.id.reservation_calendar_date)
	private TextView calendarDateTextView;

	@InjectView(R.id.reservation_calendar_time)
	private TextView calendarTimeTextView;

	@InjectView(R.id.reservation_add_to_calendar_button)
	private Button addToCalButton;
	
	@InjectView(R.id.reservation_email_button)
	private Button emailButton;

	/**
	 * Set in onViewCreated from the same argument the base class reads in onCreate.
	 */
	private UpcomingReservation upcomingReservation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_upcoming_reservation,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The cast holds because the adapter gives this page only UpcomingReservation items.
		upcomingReservation = (UpcomingReservation) CommonUtils
				.getDataFromParcel(getArguments(), UPCOMING_EVENT_DATA_KEY);
		cancelButton.setOnClickListener(this);
		addToCalButton.setOnClickListener(this);
		emailButton.setOnClickListener(this);
		setUpViews();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.reservation_cancel:
			onCancelUpcoming();
			break;
		case R.id.reservation_add_to_calendar_button:
			onAddToCalTapped();
			break;
		case R.id.reservation_email_button:
			onEmailTapped();
			break;
		default:
			// Ids this page does not own, such as call and directions, go to the base handler; the
			// base registered this same object as their listener.
			super.onClick(v);
		}
	}

	private void setUpViews() {
		if (upcomingReservation != null) {
			// Each part of the date is formatted separately with date-format patterns: weekday
			// name, day of month, month name, and 12-hour time with AM/PM.
			partySizeTextView.setText(getString(R.string.upcoming_reservation_table_count, upcomingReservation.getPartySize()));
			calendarDayTextView.setText(upcomingReservation.formatDateTime("EEEE"));
			calendarDateTextView.setText(upcomingReservation.formatDateTime("dd"));
			calendarMonthTextView.setText(upcomingReservation.formatDateTime("MMMM"));
			calendarTimeTextView.setText(getString(R.string.upcoming_reservation_calendar_time,
							upcomingReservation.formatDateTime("h:mm a")));

		}
	}

	private void onAddToCalTapped() {
		// Builds a calendar intent from, in order: a title with the restaurant name, the address,
		// a description with name, address and time, the date as yyyy-MM-dd, and the time.
		startActivity(CalendarUtil.getCalendarIntent(getString(
				R.string.restaurant_reservation_calendar_title_dynamic, upcomingReservation
						.getRestaurant().getName()), upcomingReservation
				.getRestaurant().formatAddress(), getString(
				R.string.restaurant_reservation_calendar_description_dynamic, upcomingReservation
						.getRestaurant().getName(), upcomingReservation
						.getRestaurant().formatAddress(), upcomingReservation
						.formatDateTime("h:mm a")), upcomingReservation
				.formatDateTime("yyyy-MM-dd"), upcomingReservation
				.formatDateTime("h:mm a")));
	}
	
	private void onEmailTapped(){
		// Passes the restaurant, the party size, and preformatted date and time strings for the
		// reservation email.
		startActivity(EmailUtil.getSendReservationEmailIntent(upcomingReservation.getRestaurant(), upcomingReservation.getPartySize(), upcomingReservation.formatDateTime("EEEE, MMMM dd"), upcomingReservation.formatDateTime("h:mm a"), getActivity().getApplicationContext()));
	}

	private void onCancelUpcoming() {
		// Only asks for confirmation; nothing is cancelled until the dialog's positive button
		// reaches cancelTable through the listener.
		FragmentTransaction ft = getChildFragmentManager()
				.beginTransaction();
		SimpleAlertDialogFragment newFragment = SimpleAlertDialogFragment
				.newInstance(R.string.cancel_reservation_title,
						R.string.cancel_reservation_message,
						R.string.yes,
						R.string.no,
						new UpcomingReservationCancelListener(this));
		newFragment.show(ft, CANCEL_DIALOG_TAG);
	}

	/**
	 * Package-private so the listener can call it. Posts the cancel with the reservation's
	 * waitlist id, restaurant id and reservation type, which UpcomingEventFragment's result
	 * handler reads back from the event source.
	 */
	final void cancelTable() {
		bus.post(
				new CancelTableEvent(upcomingReservation.getWaitlistId(),
						upcomingReservation.getRestaurant().getRestaurantId(),
						CancelTableEvent.TABLE_TYPE_RESERVATION));
	}
}
