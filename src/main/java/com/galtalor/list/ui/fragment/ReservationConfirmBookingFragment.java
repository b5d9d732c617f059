/*
 * Books the table shown on the wizard's first page through the event bus, and moves on once the
 * booking succeeds. onViewCreated reads the restaurant and reservation from the arguments into
 * fields that onClick and the success handler use later. A click disables the button and posts
 * ReserveTableEvent. An answer whose source is a ReserveTableEvent posts
 * EnterCompleteBookingEvent. A model-unavailable event or a connection error goes through
 * onBookingFailed. The button's enabled flag is the only state that marks a booking as under way.
 */
package com.galtalor.list.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.galtalor.list.R;
import com.galtalor.list.api.events.ReserveTableEvent;
import com.galtalor.list.model.Reservation;
import com.galtalor.list.model.ReservationResponse;
import com.galtalor.list.model.Restaurant;
import com.galtalor.list.ui.events.EnterCompleteBookingEvent;
import com.galtalor.list.ui.events.LongRunningTaskFinishEvent;
import com.galtalor.list.utils.CommonUtils;
import com.zalvotor.android.common.core.exception.CoreNetworkException;
import com.zalvotor.android.common.core.model.event.ModelAvailableEvent;
import com.zalvotor.android.common.core.model.event.ModelUnavailbleEvent;
import com.zalvotor.android.common.core.ui.AbstractBaseFragment;

import roboguice.inject.InjectView;

/**
 * First page of the reservation wizard: shows the table to book and books it on "Confirm". A
 * booked table takes the wizard to {@link ReservationCompleteBookingFragment}.
 */
public class ReservationConfirmBookingFragment extends AbstractBaseFragment implements View.OnClickListener {

	@InjectView(R.id.confirm_booking_button)
	private Button confirmButton;

	private Restaurant restaurant;
	private Reservation reservation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_reservation_confirm_booking, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Both values are kept in fields: onClick needs the restaurant id, and the success handler
		// passes this same reservation on to the complete page.
		restaurant = (Restaurant)CommonUtils.getDataFromParcel(getArguments(), RestaurantDetailFragment.RESTAURANT_DATA_KEY);
		reservation = (Reservation)CommonUtils.getDataFromParcel(getArguments(), ReservationWizardFragment.RESERVATION_DATA_KEY);

		// A party size of 1 picks the single-person text, and any other size, such as 4, is
		// formatted into the dynamic guest-count text. The date is converted from
		// YEAR_MONTH_DAY_FORMAT to DAY_MONTH_DATE_FULL_FORMAT, and the time is shown as stored.
		showReservation(view, restaurant, reservation);
		confirmButton.setOnClickListener(this);
	}

	/**
	 * Fills the restaurant name, guest count and date/time views that both booking pages have.
	 */
	static void showReservation(View view, Restaurant restaurant, Reservation reservation) {
		((TextView)view.findViewById(R.id.reservation_restaurant_name)).setText(restaurant.getName());
		((TextView)view.findViewById(R.id.reservation_guest_count)).setText(reservation.getPartySize() == 1
				? view.getResources().getString(R.string.make_a_reservation_reservation_guest_count_details_single_person)
				: view.getResources().getString(R.string.make_a_reservation_reservation_guest_count_details_dynamic, reservation.getPartySize()));
		((TextView)view.findViewById(R.id.reservation_date_time)).setText(view.getResources().getString(R.string.make_a_reservation_reservation_details_dynamic,
				CommonUtils.formatDateTime(reservation.getDate(), CommonUtils.YEAR_MONTH_DAY_FORMAT, CommonUtils.DAY_MONTH_DATE_FULL_FORMAT), reservation.getTime()));
	}

	@Override
	public void onClick(View v) {
		// Disabled while the booking is under way, so the table is not booked twice.
		confirmButton.setEnabled(false);
		// The answer is matched in onModelAvailable by the type of its source, not by this
		// instance.
		bus.post(new ReserveTableEvent(restaurant.getRestaurantId(), reservation));
	}

	@Subscribe
	public void onModelAvailable(ModelAvailableEvent event) {
		// Any ReserveTableEvent source that comes with a ReservationResponse counts as success.
		// The response itself is not read.
		if ((event.getSource() instanceof ReserveTableEvent) && (event.getData() instanceof ReservationResponse)) {
			// LongRunningTaskFinishEvent is posted on success and on each handled failure alike.
			bus.post(new LongRunningTaskFinishEvent());
			bus.post(new EnterCompleteBookingEvent(reservation));
		}
	}

	@Subscribe
	public void onModelUnavailable(ModelUnavailbleEvent event) {
		// The toast shows the event's own message.
		onBookingFailed(event.getMessage());
	}

	@Subscribe
	public void onConnectionError(CoreNetworkException coreEx) {
		// A fixed booking-error text is shown in place of the exception's details.
		onBookingFailed(getString(R.string.make_a_reservation_confirm_booking_error_toast_message));
	}

	/**
	 * Failures carry no source, so only those that arrive while a booking is under way (the button
	 * is disabled) are taken as the booking's.
	 */
	private void onBookingFailed(String message) {
		// While the button is enabled no booking is open, so the failure is ignored.
		if (!confirmButton.isEnabled()) {
			bus.post(new LongRunningTaskFinishEvent());
			Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
			// Re-enabling lets the user try again and closes the window in which failures are
			// taken as this booking's.
			confirmButton.setEnabled(true);
		}
	}
}
