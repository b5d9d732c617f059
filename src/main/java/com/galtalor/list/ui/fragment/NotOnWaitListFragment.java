/*
 * Shows the screen for a user who is not on a wait list, with refresh and more-info buttons that
 * both route through onClick. Refresh posts a load request and then a long-running-task start
 * event on the shared bus, and more-info passes an action intent to the fragment's listener.
 * onModelAvailable is an Otto subscriber for Waitlist results that only reacts to failure, with a
 * long toast; a valid list produces no visible change here.
 */
package com.galtalor.list.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.galtalor.list.R;
import com.galtalor.list.analytics.EventNotOnWaitList;
import com.galtalor.list.api.events.LoadPartiesEvent;
import com.galtalor.list.model.Waitlist;
import com.galtalor.list.ui.controllers.StateManager;
import com.galtalor.list.ui.events.LongRunningTaskBeginEvent;
import com.galtalor.list.utils.CommonUtils;
import com.google.inject.Inject;
import com.zalvotor.android.common.core.analytics.AnalyticsManager;

import roboguice.inject.InjectView;

/**
 * This Fragement is used when a user is not on the waitlist.
 */


public class NotOnWaitListFragment extends WaitListBaseFragment implements View.OnClickListener {

	private static final String LOG_TAG = NotOnWaitListFragment.class.getName();
	@Inject private AnalyticsManager analyticsManager;
	@Inject private StateManager stateManager;

	/**
	 * The two buttons must be injected by the time onViewCreated runs, because that is where their
	 * click listeners are attached.
	 */
	@InjectView(R.id.not_on_wait_list_refresh_button)
	private Button refreshButton;

	@InjectView(R.id.not_on_wait_list_more_info_button)
	private Button moreInfoButton;

	public static NotOnWaitListFragment newInstance() {
		return new NotOnWaitListFragment();
	}

	public NotOnWaitListFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.not_on_wait_list_fragment_menu, menu);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideBackAndEnableMenu();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The minimize action runs its handler but does not consume the event, so the
			// superclass result is still what gets returned.
			case R.id.action_minimize:
				onMinimizeTapped();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_not_on_wait_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		refreshButton.setOnClickListener(this);
		moreInfoButton.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		getActionBar().show();
	}

	public void trackNotOnWaitlistEvent() {
		analyticsManager.trackEvent(new EventNotOnWaitList());
	}

	@Override
	public void onClick(View view) {
		// Both buttons share this one listener and are told apart by view id; any other id is
		// ignored.
		switch(view.getId()) {
			case R.id.not_on_wait_list_refresh_button:
				onRefreshButtonTapped();
				break;
			case R.id.not_on_wait_list_more_info_button:
				onMoreInfoButtonTapped();
				break;
		}

	}

	private void onRefreshButtonTapped() {
		// The load request is posted before the task-begin event, so subscribers see them in that
		// order.
		bus.post(new LoadPartiesEvent());
		bus.post(new LongRunningTaskBeginEvent());
	}

	private void onMoreInfoButtonTapped() {
		// The more-info request is expressed only as an intent action string; whatever the
		// listener does with it decides the navigation.
		getListener().onFragmentInteraction(CommonUtils.getIntentWithAction("MORE_INFO_ACTION"));
	}

	@Subscribe
	public void onModelAvailable(Waitlist waitlist) {
		// A null list and one that reports itself invalid are treated alike, as a failed fetch.
		if (waitlist == null || !waitlist.isValid()) {
			Toast.makeText(getActivity().getApplicationContext(), R.string.unable_to_get_data_from_api, Toast.LENGTH_LONG).show();
		}
	}
}
