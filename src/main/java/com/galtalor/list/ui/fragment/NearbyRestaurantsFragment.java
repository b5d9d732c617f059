package com.galtalor.list.ui.fragment;

import android.location.Location;

import com.galtalor.list.R;
import com.galtalor.list.api.events.LoadNearbyRestaurantsEvent;
import com.galtalor.list.utils.CommonUtils;

/**
 * The Nearby tab: the restaurants nearest to the device location first.
 */
public class NearbyRestaurantsFragment extends RestaurantListFragment {

	public NearbyRestaurantsFragment() {
		super(R.string.nearby_restaurant_empty_message, R.string.nearby_restaurant_load_failed_message);
	}

	public static NearbyRestaurantsFragment newInstance() {
		return new NearbyRestaurantsFragment();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Without location services the list comes unsorted and without distances.
		if (!CommonUtils.isLocationServicesEnabled(getActivity())) {
			CommonUtils.showAlertDialog(getString(R.string.nearby_restaurant_location_disabled_title),
					getString(R.string.nearby_restaurant_location_disabled_message), getActivity(), null);
		}
	}

	@Override
	protected Object createLoadEvent(Location location) {
		return new LoadNearbyRestaurantsEvent(location);
	}
}
