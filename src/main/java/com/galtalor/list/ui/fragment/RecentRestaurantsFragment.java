package com.galtalor.list.ui.fragment;

import android.location.Location;

import com.galtalor.list.R;
import com.galtalor.list.api.events.LoadRecentRestaurantsEvent;

/**
 * The Recent tab: the restaurants the user was in line at or booked lately.
 */
public class RecentRestaurantsFragment extends RestaurantListFragment {

	public RecentRestaurantsFragment() {
		super(R.string.recent_restaurant_empty_message, R.string.recent_restaurant_load_failed_message);
	}

	public static RecentRestaurantsFragment newInstance() {
		return new RecentRestaurantsFragment();
	}

	@Override
	protected Object createLoadEvent(Location location) {
		return new LoadRecentRestaurantsEvent(location);
	}
}
