package com.galtalor.list.ui.fragment.adapter;

import android.view.View;

import com.galtalor.list.model.Restaurant;
import com.galtalor.list.ui.events.GetInLineEvent;

/**
 * Click handler for a row's action button. It resolves the restaurant at click time from the
 * adapter's current data.
 */
public class RestaurantAdapter$RestaurantActionClickListener implements View.OnClickListener {

	final RestaurantAdapter adapter;
	private int position;

	public RestaurantAdapter$RestaurantActionClickListener(RestaurantAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v){
        Restaurant restaurant = this.adapter.getItem(this.position);
        // The GetInLineEvent is handed to bus.post only when the adapter was given a non-null bus.
        // Otherwise the click does nothing.
        if (this.adapter.bus != null) {
        	this.adapter.bus.post(new GetInLineEvent(restaurant));
        }
    }

	public void setPosition(int position) {
		this.position = position;
	}
}
