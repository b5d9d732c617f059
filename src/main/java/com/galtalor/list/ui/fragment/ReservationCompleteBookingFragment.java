/*
 * Shows the booked table on the wizard's last page and sends the user back to the restaurant list.
 * It reads the restaurant and reservation from its arguments under the same keys the confirm page
 * uses, and fills the shared views through ReservationConfirmBookingFragment.showReservation. The
 * done button asks the listener to show the list.
 */
package com.galtalor.list.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galtalor.list.R;
import com.galtalor.list.model.Reservation;
import com.galtalor.list.model.Restaurant;
import com.galtalor.list.utils.CommonUtils;

import roboguice.inject.InjectView;

/**
 * Last page of the reservation wizard: shows the booked table. "Done" returns to the restaurant
 * list.
 */
public class ReservationCompleteBookingFragment extends WaitListBaseFragment implements View.OnClickListener {

	@InjectView(R.id.done_button)
	private Button doneButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_reservation_complete_booking, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// This layout must hold the same three view ids as the confirm page, since showReservation
		// looks each one up in the view it is given.
		ReservationConfirmBookingFragment.showReservation(view,
				(Restaurant)CommonUtils.getDataFromParcel(getArguments(), RestaurantDetailFragment.RESTAURANT_DATA_KEY),
				(Reservation)CommonUtils.getDataFromParcel(getArguments(), ReservationWizardFragment.RESERVATION_DATA_KEY));
		doneButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		getListener().onFragmentInteraction(new Intent("show_restaurant_list"));
	}
}
