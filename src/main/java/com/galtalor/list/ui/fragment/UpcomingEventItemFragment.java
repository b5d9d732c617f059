/*
 * Base for one page of the upcoming-bookings pager, showing the restaurant of a single booking
 * with call and directions actions. onCreate reads the booking from the fragment arguments, then
 * onViewCreated fills the restaurant views; subclasses inflate a layout that must contain the
 * injected view ids. When the supports_design_views resource is false, call and directions are
 * offered through the options menu instead of inline views, and both routes end in the same two
 * private handlers. Pull-to-refresh posts a list reload, and each LongRunningTaskFinishEvent
 * received stops the spinner.
 */
package com.galtalor.list.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.galtalor.list.R;
import com.galtalor.list.api.events.LoadUpcomingEvent;
import com.galtalor.list.model.Restaurant;
import com.galtalor.list.model.UpcomingEvent;
import com.galtalor.list.ui.events.LongRunningTaskFinishEvent;
import com.galtalor.list.utils.CommonUtils;
import com.galtalor.list.utils.PhoneUtil;

import org.apache.commons.lang.StringUtils;

import roboguice.inject.InjectView;

public abstract class UpcomingEventItemFragment extends
		WaitListBaseFragment implements OnRefreshListener, View.OnClickListener {

	/**
	 * Argument key under which UpcomingEventPageAdapter stores the parcelable booking; subclasses
	 * read the same key.
	 */
	public static final String UPCOMING_EVENT_DATA_KEY = "upcoming_event";
	/**
	 * Null when the arguments hold no booking; the click handlers check for that case.
	 */
	private Restaurant restaurant;
	@InjectView(R.id.swipe_refresh_layout_data)
	private SwipeRefreshLayout swipeLayoutData;
	@InjectView(R.id.restaurant_name_text_view)
	private TextView restaurantNameView;
	@InjectView(R.id.restaurant_address_create_date)
	private TextView restaurantAddressView;
	@InjectView(R.id.get_directions_text_view)
	private TextView restaurantGetDirectionsView;
	@InjectView(R.id.restaurant_call_text_view)
	private TextView restaurantCallView;
	@InjectView(R.id.restaurant_call_text_view_separator_line)
	private ImageView restaurantCallViewSeperatorLine;
	@InjectView(R.id.restaurant_address_container)
	private ViewGroup restaurantAddressDetailsContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed for onCreateOptionsMenu to be called for this fragment.
		setHasOptionsMenu(true);
		setupRestaurant();
	}

	/**
	 * Runs in onCreate, before views exist, so only the model is read here.
	 */
	private void setupRestaurant() {
		UpcomingEvent upcomingEvent = (UpcomingEvent) CommonUtils
				.getDataFromParcel(getArguments(), UPCOMING_EVENT_DATA_KEY);
		if (upcomingEvent != null) {
			this.restaurant = upcomingEvent.getRestaurant();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupSwipeRefreshView(swipeLayoutData);
		// Relies on restaurant having been set in onCreate; with no restaurant, the views keep
		// their layout defaults.
		populateRestaurantDetails();
	}

	private void setupSwipeRefreshView(SwipeRefreshLayout swipeRefreshLayout) {
		swipeRefreshLayout.setOnRefreshListener(this );
		swipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh_first_color, R.color.swipe_refresh_second_color,
				R.color.swipe_refresh_third_color, R.color.swipe_refresh_first_color);

	}

	@Subscribe
	public void onLongRunningTaskStopped(LongRunningTaskFinishEvent taskFinish) {
		// Stops this page's spinner on every task-finish event it receives, whichever request
		// produced it.
		swipeLayoutData.setRefreshing(false);

	}

	private void populateRestaurantDetails() {
		if (restaurant != null) {
			// Resource flag that chooses between inline address and actions (true) and menu
			// actions (false).
			boolean showInlineAddress = getResources().getBoolean(
					R.bool.supports_design_views);
			restaurantNameView.setText(restaurant.getName());
			if (!showInlineAddress) {
				restaurantAddressDetailsContainer.setVisibility(View.GONE);
				restaurantGetDirectionsView.setVisibility(View.GONE);
			} else {
				restaurantAddressView.setText(restaurant.formatAddress());
				// The call action and its separator line appear together, and only when a phone
				// number exists.
				if (StringUtils.isNotEmpty(restaurant.getPhone())) {
					restaurantCallView.setOnClickListener(this);
					restaurantCallView.setVisibility(View.VISIBLE);
					restaurantCallViewSeperatorLine.setVisibility(View.VISIBLE);
				} else {
					restaurantCallView.setVisibility(View.GONE);
					restaurantCallViewSeperatorLine.setVisibility(View.GONE);
				}
				// Directions are shown only when the restaurant has an address or a location.
				if (restaurant.isAddressOrLocationAvailable()) {
					restaurantGetDirectionsView.setOnClickListener(this);
					restaurantGetDirectionsView.setVisibility(View.VISIBLE);
				} else {
					restaurantGetDirectionsView.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Subclasses register themselves as the click listener and forward the ids they do not
		// handle here through super.onClick.
		switch (v.getId()) {
		case R.id.get_directions_text_view:
			onGetDirectionsTapped();
			break;
		case R.id.restaurant_call_text_view:
			onCallViewTapped();
			break;
		default:
			break;

		}
	}

	private void onCallViewTapped() {
		if (restaurant != null) {
			if (!StringUtils.isEmpty(restaurant.getPhone())) {
				Intent phoneCallIntent = PhoneUtil.getPhoneCallIntent(restaurant
						.getPhone());
				// startActivity throws when no app can handle the call intent; the user then gets
				// a toast instead of a crash.
				try {
					startActivity(phoneCallIntent);
				} catch (Exception ex) {
					Toast.makeText(getActivity().getApplicationContext(),
							R.string.phone_dialer_unavailable_message, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private void onGetDirectionsTapped() {
		if (restaurant != null) {
			CommonUtils.startDirectionsForRestaurant(restaurant, getActivity()
					.getApplicationContext());
		}
	}

	@Override
	public void onRefresh() {
		// Posts the same reload request as the list screen; the list-level handlers receive the
		// result and post the finish event that stops this spinner.
		bus.post(new LoadUpcomingEvent());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		boolean showInlineAddress = getResources().getBoolean(
				R.bool.supports_design_views);
		// The menu is built only when inline actions are not shown, and each item whose data is
		// missing is hidden.
		if (!showInlineAddress) {
			inflater.inflate(R.menu.upcoming_event_item_menu, menu);
			if (StringUtils.isEmpty(restaurant.getPhone())) {
				menu.findItem(R.id.upcoming_call_item).setVisible(false);
			}
			if (!restaurant.isAddressOrLocationAvailable()) {
				menu.findItem(R.id.upcoming_get_directions_item).setVisible(
						false);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.upcoming_call_item:
			onCallViewTapped();
			break;
		case R.id.upcoming_get_directions_item:
			onGetDirectionsTapped();
			break;
		default:
			break;
		}
		// Returns the superclass result even for items handled above.
		return super.onOptionsItemSelected(item);
	}
}
