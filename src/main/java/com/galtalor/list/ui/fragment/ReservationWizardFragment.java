package com.galtalor.list.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;
import com.galtalor.list.R;
import com.galtalor.list.model.Reservation;
import com.galtalor.list.model.Restaurant;
import com.galtalor.list.ui.events.EnterCompleteBookingEvent;
import com.galtalor.list.utils.CommonUtils;

/**
 * Reservation Wizard Fragment - Entry point for reservations. Acts as a container for the confirm booking page and the
 * complete booking page.
 */
public class ReservationWizardFragment extends WaitListBaseFragment {
	/**
	 * Key for the reservation in the arguments bundle that this fragment hands to its child pages.
	 * onEnterCompleteBooking overwrites it.
	 */
	public static final String RESERVATION_DATA_KEY = "reservation";
	public static final String MAKE_A_RESERVATION_ACTION = "show_make_a_reservation";

	private Restaurant restaurant;
	private Reservation reservation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_container_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		restaurant = (Restaurant)CommonUtils.getDataFromParcel(getArguments(), RestaurantDetailFragment.RESTAURANT_DATA_KEY);
		reservation = (Reservation)CommonUtils.getDataFromParcel(getArguments(), RESERVATION_DATA_KEY);

		setupInitialWizardPage();
	}

	private void setupInitialWizardPage() {
		setupChildFragment(R.id.child_container, ReservationConfirmBookingFragment.class, getArguments(), false);
	}

	/**
	 * onEnterCompleteBooking - Stores the reservation from the event in the arguments and shows the
	 * {@link ReservationCompleteBookingFragment} in the child container.
	 * 
	 * @param event EnterCompleteBookingEvent - Carries the Reservation object that has been instantiated at this point.
	 */
	@Subscribe
	@SuppressWarnings("unused")
	public void onEnterCompleteBooking(EnterCompleteBookingEvent event) {

		// The reservation is written into the arguments before the complete-booking page is set
		// up, so that page gets a bundle that already holds the event's reservation.
		getArguments().putParcelable(RESERVATION_DATA_KEY, event.getReservation());
		setupChildFragment(R.id.child_container, ReservationCompleteBookingFragment.class, getArguments(), false, true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setupActivity(getActivity());
		// The header is added here, after the first wizard page was added in onViewCreated. Both
		// receive the same arguments.
		setupChildFragment(R.id.child_header_container, RestaurantDetailsHeaderFragment.class, getArguments(), false);
	}

	// Clears the activity title.
	@SuppressWarnings("deprecation")
	private void setupActivity(Activity activity) {
		if (activity != null) {
			// Sets an empty string, whereas RestaurantDetailFragment passes null.
			activity.setTitle("");
		}
	}

	/**
	 * Pops the 'self' off the backstack.
	 */
	public void popSelf() {
		// Pops the top back-stack entry synchronously, whatever that entry is.
		getActivity().getSupportFragmentManager().popBackStackImmediate();
	}
}
