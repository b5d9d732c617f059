/*
 * Binds each Restaurant of the backing list to an inflated row, caching the row's child views in a
 * holder stored as the view's tag so recycled rows skip the lookups. getView finds the holder,
 * then runs the populate methods in turn to set text, visibility and enabled state from the
 * restaurant. Each bind gives the action button a listener that keeps the adapter and position; on
 * click it reads that item and posts a GetInLineEvent on the Otto bus given to the constructor.
 */
package com.galtalor.list.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.otto.Bus;
import com.galtalor.list.R;
import com.galtalor.list.model.Restaurant;
import com.galtalor.list.model.RestaurantStatus;
import com.galtalor.list.ui.events.GetInLineEvent;

import org.apache.commons.lang.StringUtils;

import java.util.List;

@SuppressWarnings("unused")
public class RestaurantAdapter extends ArrayAdapter<Restaurant> {

	/**
	 * Reassigned on every getView call, from a new holder or from the recycled row's tag, so it
	 * describes only the row being bound in that call.
	 */
	private RestaurantViewHolder viewHolder;
	/**
	 * Package-visible because RestaurantActionClickListener.onClick reads it directly through the
	 * adapter.
	 */
	final Bus bus;

	/**
	 * The restaurants list becomes the ArrayAdapter's backing list, which getItem reads by
	 * position.
	 */
	public RestaurantAdapter(Bus bus, Context context, List<Restaurant> restaurants, int layout) {
		super(context, layout, restaurants);
		this.bus = bus;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		// A null convertView means no row to recycle: inflate one and build its holder; otherwise
		// the holder tagged on it at creation is reused.
		if (vi == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.restaurant_row_item, null);

			// setup the view holder
			viewHolder = new RestaurantViewHolder();
			viewHolder.nameView = (TextView) vi.findViewById(R.id.restaurant_name);
			viewHolder.cuisineView = (TextView) vi.findViewById(R.id.restaurant_cuisine);
			viewHolder.distanceView = (TextView) vi.findViewById(R.id.restaurant_distance);
			viewHolder.addressView = (TextView) vi.findViewById(R.id.restaurant_address);
			viewHolder.statusView = (TextView) vi.findViewById(R.id.restaurant_status);
			viewHolder.actionView = (TextView) vi.findViewById(R.id.restaurant_action);
			viewHolder.reservationEnabledView = (ImageView) vi.findViewById(R.id.restaurant_reservation_icon);

			// Storing the holder as the tag is what lets the else branch recover it when this row
			// is recycled.
			vi.setTag(viewHolder);
		} else {
			viewHolder = (RestaurantViewHolder) vi.getTag();
		}

		// hook up the action button
		viewHolder.actionView.setOnClickListener(new RestaurantActionClickListener(this, position));

		Restaurant restaurant = getItem(position);
		populateName(viewHolder, restaurant);
		populateCuisine(viewHolder, restaurant);
		populateDistance(viewHolder, restaurant);
		populateAddress(viewHolder, restaurant);
		populateStatus(viewHolder, restaurant);
		populateActionView(viewHolder, restaurant);
		populateReservationEnabledView(viewHolder, restaurant);

		return vi;
	}

	private void populateName(RestaurantViewHolder holder, Restaurant restaurant) {
		holder.nameView.setText(restaurant.getName());
	}

	private void populateCuisine(RestaurantViewHolder holder, Restaurant restaurant) {
		holder.cuisineView.setText(restaurant.formatCuisines());
	}

	private void populateDistance(RestaurantViewHolder holder, Restaurant restaurant) {
		holder.distanceView.setText(restaurant.formatDistanceInMiles());
	}

	private void populateAddress(RestaurantViewHolder holder, Restaurant restaurant) {
		holder.addressView.setText(restaurant.formatAddress());
	}

	private void populateStatus(RestaurantViewHolder holder, Restaurant restaurant) {

		RestaurantStatus status = restaurant.getStatus();
		if (status != null) {

			String statusText = status.getLabel();
			// For OPEN restaurants that pass the negated StringUtils.isEmpty check on the average wait time, the
			// plain label is replaced by the formatted wait time.
			if (RestaurantStatus.OPEN.equals(status) && !StringUtils.isEmpty(restaurant.getAverageWaitTime())) {
				statusText = restaurant.formatAverageWaitTime(false);
			}

			holder.statusView.setText(statusText);
		} else {
			// A recycled row must not keep the previous restaurant's status.
			holder.statusView.setText(null);
		}
	}

	private void populateActionView(RestaurantViewHolder holder, Restaurant restaurant) {

		// Cases: CLOSED gives INVISIBLE; OPEN without a valid wait time gives INVISIBLE; OPEN with
		// one gives VISIBLE and enabled; NO_WAIT or TOO_BUSY give VISIBLE but disabled; a null
		// status matches no constant, since equals on a constant with null is false, so it gives
		// VISIBLE and enabled.
		if (RestaurantStatus.CLOSED.equals(restaurant.getStatus()) || (RestaurantStatus.OPEN.equals(restaurant.getStatus()) && !restaurant.hasValidWaitTime())) {
			// INVISIBLE, unlike GONE, keeps the button's space in the layout, so rows stay
			// aligned.
			holder.actionView.setVisibility(View.INVISIBLE);

		} else {
			holder.actionView.setVisibility(View.VISIBLE);

			// disable get in line if no wait exists or restaurant very busy
			boolean isDisabled = RestaurantStatus.NO_WAIT.equals(restaurant.getStatus()) || RestaurantStatus.TOO_BUSY.equals(restaurant.getStatus());
			// Both branches set enabled and visibility, so a recycled row never keeps the previous
			// restaurant's state.
			holder.actionView.setEnabled(isDisabled ? false : true);
		}
	}

	private void populateReservationEnabledView(RestaurantViewHolder holder, Restaurant restaurant) {

		// INVISIBLE keeps the icon's space, so the row layout does not shift between restaurants.
		int visibility = restaurant.isReservationEnabled() ? View.VISIBLE : View.INVISIBLE;
		holder.reservationEnabledView.setVisibility(visibility);
	}

	/**
	 * Plain field bag filled once per inflated row; getView's populate methods only write to these
	 * views.
	 */
	@SuppressWarnings("unused")
	static class RestaurantViewHolder{
		TextView nameView;
		TextView cuisineView;
		TextView addressView;
		TextView distanceView;
		TextView statusView;
		TextView actionView;
		ImageView reservationEnabledView;
	}

	/**
	 * Posts the get-in-line request for one row; position is fixed at creation and read only when
	 * clicked.
	 */
	public static class RestaurantActionClickListener implements View.OnClickListener {

		final RestaurantAdapter adapter;
		private int position;

		public RestaurantActionClickListener(RestaurantAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View v){
			// The item is fetched at click time, so it reflects whatever the adapter holds at that
			// position then.
			Restaurant restaurant = this.adapter.getItem(this.position);
			// The GetInLineEvent is handed to bus.post only when the adapter was given a non-null bus.
			// Otherwise the click does nothing.
			if (this.adapter.bus != null) {
				this.adapter.bus.post(new GetInLineEvent(restaurant));
			}
		}

		/**
		 * Changes which item a later click reads.
		 */
		public void setPosition(int position) {
			this.position = position;
		}
	}
}
