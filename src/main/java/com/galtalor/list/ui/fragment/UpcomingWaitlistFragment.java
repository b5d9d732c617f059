/*
 * Pager page for a wait list entry, showing the party size, a button that asks the host to open
 * the wait list, and a cancel button. The entry is read from the arguments in onViewCreated.
 * Cancelling goes through a confirmation dialog and UpcomingWaitlistCancelListener to cancelTable,
 * which posts a CancelTableEvent of the wait list type.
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
import com.galtalor.list.model.UpcomingWaitList;
import com.galtalor.list.utils.CommonUtils;

import roboguice.inject.InjectView;

public class UpcomingWaitlistFragment extends
		UpcomingEventItemFragment implements View.OnClickListener {

	private static final String CANCEL_DIALOG_TAG = "cancel_upcoming_dialog";

	/**
	 * Intent action handed to the host listener to ask it to open the wait list.
	 */
	public static final String OPEN_WAIT_LIST_ACTION = "OPEN_WAIT_LIST_ACTION";

	@InjectView(R.id.waitlist_cancel)
	private Button cancelButton;

	@InjectView(R.id.waitlist_party_size_text_view)
	private TextView partySizeTextView;

	@InjectView(R.id.view_waitlist_button)
	private Button viewListButton;

	private UpcomingWaitList upcomingWaitList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_upcoming_waitlist,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The cast holds because the adapter gives this page every item that is not a reservation.
		upcomingWaitList = (UpcomingWaitList) CommonUtils.getDataFromParcel(
				getArguments(), UPCOMING_EVENT_DATA_KEY);
		viewListButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		setupViews();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.waitlist_cancel:
			onCancelUpcoming();
			break;
		case R.id.view_waitlist_button:
			startWaitListActivity();
			break;
		default:
			// Unhandled ids, such as call and directions, fall through to the base handler.
			super.onClick(v);
		}
	}

	private void setupViews() {
		if (upcomingWaitList != null) {
			// The party size is passed as a String, so the format resource needs a string
			// placeholder.
			partySizeTextView.setText(getString(R.string.upcoming_waitlist_table_count,
					Integer.toString(upcomingWaitList.getPartySize())));
		}
	}

	private void startWaitListActivity() {
		// The host decides what the action opens; this page only sends the intent.
		getListener().onFragmentInteraction(
				CommonUtils.getIntentWithAction(OPEN_WAIT_LIST_ACTION));
	}

	private void onCancelUpcoming() {
		FragmentTransaction ft = getChildFragmentManager()
				.beginTransaction();
		SimpleAlertDialogFragment newFragment = SimpleAlertDialogFragment
				.newInstance(R.string.cancel_table_title,
						R.string.cancel_table_message,
						R.string.yes,
						R.string.no,
						new UpcomingWaitlistCancelListener(this));
		// Nothing is cancelled until the positive button reaches cancelTable.
		newFragment.show(ft, CANCEL_DIALOG_TAG);
	}

	final void cancelTable() {
		// Same request as on the reservation page, but with the wait list type so the result
		// handler can tell the two apart.
		bus.post(
				new CancelTableEvent(upcomingWaitList.getWaitlistId(),
						upcomingWaitList.getRestaurant().getRestaurantId(), CancelTableEvent.TABLE_TYPE_WAITLIST));
	}
}
