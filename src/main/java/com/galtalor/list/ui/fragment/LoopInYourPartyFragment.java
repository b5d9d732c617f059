/*
 * Lets the user pick phone numbers from the current waitlist's party contacts and send them an
 * invite. Once the activity is created, the adapter is built from the StateManager's waitlist, and
 * the header and send button are set by whether every invite is already sent. Tapping send
 * collects the selected numbers from the adapter, merges them with previously invited numbers, and
 * posts an invite event and a progress event on the bus. The result comes back through
 * onInvitePartyResult, which stores the merged numbers, tracks analytics and reports success to
 * the listener. Picking a contact is handed to the listener by row position, and the chosen number
 * returns through onContactResult.
 */
package com.galtalor.list.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.galtalor.list.R;
import com.galtalor.list.analytics.EventInviteParties;
import com.galtalor.list.analytics.utils.AnalyticsUtils;
import com.galtalor.list.api.events.InvitePartyEvent;
import com.galtalor.list.model.Waitlist;
import com.galtalor.list.ui.controllers.StateManager;
import com.galtalor.list.ui.events.LongRunningTaskBeginEvent;
import com.galtalor.list.ui.fragment.adapter.PhoneNumberListAdapter;
import com.galtalor.list.ui.fragment.adapter.PhoneNumberListAdapter.ContactButtonListener;
import com.galtalor.list.ui.fragment.utills.WaitlistUtills;
import com.galtalor.list.ui.model.LoopInPartyContact;
import com.galtalor.list.utils.CommonUtils;
import com.google.inject.Inject;
import com.zalvotor.android.common.core.analytics.AnalyticsManager;

import java.util.List;

import roboguice.inject.InjectView;

public class LoopInYourPartyFragment extends WaitListBaseFragment
		implements View.OnClickListener, ContactButtonListener {

	public static final String LOOP_IN_PARTY = "LOOP_IN_PARTY";
	/**
	 * Intent action sent to the listener when a row's contact button is tapped; the row index
	 * travels in the LOOP_IN_PARTY_CONTACT_POSITION extra.
	 */
	public static final String LOOP_IN_PARTY_CONTACT = "LOOP_IN_PARTY_CONTACT";
	/**
	 * Intent action sent to the listener after an invite result arrives on the bus.
	 */
	public static final String LOOP_IN_PARTY_SUCCESS = "LOOP_IN_PARTY_SUCCESS";
	public static final String LOOP_IN_PARTY_CONTACT_POSITION = "LOOP_IN_PARTY_CONTACT_POSITION";

	@InjectView(R.id.text_view_loop_header)
	private TextView headerText;

	@InjectView(R.id.list_view_loop_in_contacts)
	private ListView contactList;

	@InjectView(R.id.button_loop_in_party)
	private Button loopInPartyButton;

	@Inject
	private StateManager manager;

	@Inject
	private AnalyticsManager analyticsManager;

	private PhoneNumberListAdapter phoneNumberListAdapter = null;
	/**
	 * Numbers selected at the last send tap. It is null before any tap or when nothing was
	 * selected, and while null onInvitePartyResult skips saving and tracking.
	 */
	private String phoneNumbers = null;
	/**
	 * Starts as the numbers already invited, read in onViewCreated, and each send replaces it with
	 * that list joined to the new selection. This joined value is what gets saved once the result
	 * arrives.
	 */
	private String invitedNumbers = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.loop_in_your_party, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		loopInPartyButton.setOnClickListener(this);

		invitedNumbers = WaitlistUtills
				.getInviteSentPhoneNumbers(getActivity());
	}

	private void initContactAdapter() {
		Waitlist waitList = manager.getWaitList();

		// Without a waitlist the adapter stays null, so onContactResult ignores results,
		// updateView keeps the default header, and the send button only shows the "at least one
		// phone number" toast.
		if (waitList != null) {
			// Runs before the contact list is built, so saved request-sent data that
			// isOldDataAvailable flags for this waitlist cannot feed into the new list.
			clearOldContactData(waitList);

			List<LoopInPartyContact> loopInPartyContactList = WaitlistUtills
					.getLoopInPartyContactList(waitList, getActivity());

			phoneNumberListAdapter = new PhoneNumberListAdapter(
					loopInPartyContactList, getActivity(), this);

			contactList.setAdapter(phoneNumberListAdapter);
		}
	}

	private void clearOldContactData(Waitlist waitlist) {
		if (WaitlistUtills.isOldDataAvailable(waitlist, getActivity()))
			WaitlistUtills.clearRequestSentSharedPreference(getActivity());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		setupActivity(activity);
	}

	private void setupActivity(Activity activity) {
		if (activity != null) {
			activity.setTitle(R.string.loop_in_your_party_title);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The adapter must exist before updateView, because updateView asks it whether all invites
		// are sent.
		initContactAdapter();

		updateView();
	}

	@Override
	public void onContactButtonClick(int position) {

		getListener().onFragmentInteraction(
				CommonUtils.getIntentWithAction(LOOP_IN_PARTY_CONTACT)
						.putExtra(LOOP_IN_PARTY_CONTACT_POSITION, position));
	}

	/**
	 * Receives the number picked for the row at position; it does nothing if no adapter was built.
	 */
	public void onContactResult(String number, int position) {
		if (phoneNumberListAdapter != null)
			phoneNumberListAdapter.updateLoopInPartyContactList(number,
					position);
	}

	/**
	 * Called by the bus with the invite outcome. The Boolean value is not read, so the success
	 * toast and the LOOP_IN_PARTY_SUCCESS action follow every result that arrives.
	 */
	@Subscribe
	public void onInvitePartyResult(Boolean invitedResult) {

		Waitlist waitlist = manager.getWaitList();

		if (waitlist != null && phoneNumbers != null) {
			
			// Sets invite sent info to shared preference.
			WaitlistUtills.addInviteSentPhoneNumbers(waitlist.getWaitlistId(),
					invitedNumbers, getActivity());

			// Tracking invite event.
			analyticsManager.trackEvent(new EventInviteParties(
					AnalyticsUtils.getPhoneNumberCount(phoneNumbers)));
		}

		Toast.makeText(getActivity().getApplicationContext(),
				R.string.loop_in_party_successfull, Toast.LENGTH_LONG).show();

		getListener().onFragmentInteraction(
				CommonUtils.getIntentWithAction(LOOP_IN_PARTY_SUCCESS));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_loop_in_party: // Send Loop In Your Party Button
			onSendButtonTapped();

			break;
		default:
			break;
		}
	}

	private void onSendButtonTapped() {

		// A null result, whether from a missing adapter or from the adapter itself, is treated as
		// no selection and leads to the toast in the else branch.
		phoneNumbers = phoneNumberListAdapter != null ? phoneNumberListAdapter.getConcatenatedPhoneString() : null; // Collects
																			// selected
																			// phone
																			// number.

		if (phoneNumbers != null) {

			// Concatenates invite request phone number with previous requests.
			invitedNumbers = WaitlistUtills.getConcatenatedInvitedPhoneString(
					phoneNumbers, getActivity());

			// Sends invite request.
			bus.post(new InvitePartyEvent(manager.getWaitList(), phoneNumbers));

			// Shows progress
			bus.post(new LongRunningTaskBeginEvent());
		} else {
			Toast.makeText(getActivity().getApplicationContext(),
					R.string.toast_dont_have_at_least_one_phone_number,
					Toast.LENGTH_SHORT).show();
		}
	}

	private void updateView() {
		String headerTextString = getResources().getText(
				R.string.loop_in_your_party_header).toString();

		// When every row is already invited, the header switches to the all-sent text and the
		// button is hidden. INVISIBLE keeps the button's space in the layout.
		if (phoneNumberListAdapter != null
				&& phoneNumberListAdapter.areAllInvitesSent()) {
			headerTextString = getResources().getText(
					R.string.all_request_sent).toString();

			loopInPartyButton.setVisibility(View.INVISIBLE);
		}

		headerText.setText(headerTextString);
	}

}
