/*
 * Header panel showing a restaurant's name and subtitle, read from the arguments under the detail
 * screen's restaurant key; both the detail and reservation wizard screens embed it as a child.
 */
package com.galtalor.list.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtalor.list.R;
import com.galtalor.list.model.Restaurant;
import com.galtalor.list.utils.CommonUtils;

import roboguice.inject.InjectView;

public class RestaurantDetailsHeaderFragment extends WaitListBaseFragment {

	@InjectView(R.id.restaurantName)
	private TextView restaurantName;

	@InjectView(R.id.restaurantAddress)
	private TextView restaurantSubTitle;

	// Restaurant shown in the header, taken from the arguments.
	private Restaurant restaurant;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_detail_header, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read in onCreate, before the view exists; onViewCreated then fills the views.
		restaurant = (Restaurant)CommonUtils.getDataFromParcel((getArguments()), RestaurantDetailFragment.RESTAURANT_DATA_KEY);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setRestaurantDetails();
	}

	/**
	 * Initialize data in the header panel. Should call when a restaurant model is available.
	 */
	private void setRestaurantDetails() {
		if (restaurant != null) {
			// A null name leaves the layout's text unchanged, while the subtitle is always set
			// when a restaurant exists.
			if (restaurant.getName() != null) {
				restaurantName.setText(restaurant.getName());
			}

			restaurantSubTitle.setText(restaurant.formatHeaderSubtitle());
		}
	}
}
