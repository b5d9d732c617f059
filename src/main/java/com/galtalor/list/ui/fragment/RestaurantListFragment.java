package com.galtalor.list.ui.fragment;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.squareup.otto.Subscribe;
import com.galtalor.list.R;
import com.galtalor.list.api.events.ProvideSuggestionEvent;
import com.galtalor.list.model.Restaurant;
import com.galtalor.list.model.place.Prediction;
import com.galtalor.list.model.place.PredictionResult;
import com.galtalor.list.ui.events.LocationReceived;
import com.galtalor.list.ui.events.LocationWait;
import com.galtalor.list.ui.events.RestaurantDetailEvent;
import com.galtalor.list.ui.fragment.adapter.PlacesAutoCompleteAdapter;
import com.galtalor.list.ui.fragment.adapter.RestaurantAdapter;
import com.galtalor.list.utils.CommonUtils;
import com.galtalor.list.utils.LocationHandler;
import com.google.inject.Inject;
import com.zalvotor.android.common.core.exception.CoreNetworkException;
import com.zalvotor.android.common.core.model.event.ModelAvailableEvent;
import com.zalvotor.android.common.core.model.event.ModelUnavailbleEvent;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * The restaurant list shared by the Recent and Nearby tabs. It loads the list for the device
 * location and has a field to suggest a restaurant the app does not list yet.
 */
/* package */abstract class RestaurantListFragment extends WaitListBaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * Child positions inside viewFlipper. They must match the order of its children in the layout.
	 */
	private static final int PROGRESS_VIEW_INDEX = 0;
	private static final int LIST_VIEW_INDEX = 1;
	private static final int MESSAGE_VIEW_INDEX = 2;

	@InjectView(R.id.restaurant_list_flipper)
	private ViewFlipper viewFlipper;
	@InjectView(R.id.restaurant_list)
	private ListView listView;
	@InjectView(R.id.restaurant_list_message)
	private TextView messageView;
	@InjectView(R.id.restaurant_suggestion)
	private AutoCompleteTextView suggestionView;

	@Inject
	private LocationHandler locationHandler;

	private final int emptyMessage;
	private final int loadFailedMessage;

	private List<Restaurant> restaurants = new ArrayList<Restaurant>();
	private RestaurantAdapter restaurantAdapter;
	private PlacesAutoCompleteAdapter placesAdapter;

	/**
	 * The requests posted and not answered yet. Their answers carry them as source, which tells
	 * them apart from the answers the other tab gets.
	 */
	private Object loadRequest;
	private ProvideSuggestionEvent suggestionRequest;

	RestaurantListFragment(int emptyMessage, int loadFailedMessage) {
		this.emptyMessage = emptyMessage;
		this.loadFailedMessage = loadFailedMessage;
	}

	/**
	 * The event that asks RestaurantService for this tab's list.
	 */
	protected abstract Object createLoadEvent(Location location);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_restaurant_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		restaurantAdapter = new RestaurantAdapter(bus, getActivity(), restaurants, R.layout.restaurant_row_item);
		listView.setAdapter(restaurantAdapter);
		listView.setOnItemClickListener(this);

		placesAdapter = new PlacesAutoCompleteAdapter(getActivity(), bus, android.R.layout.simple_list_item_2);
		suggestionView.setAdapter(placesAdapter);
		suggestionView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The last row is the adapter's footer, which holds no place.
				if (position < placesAdapter.getCount() - 1) {
					suggestionRequest = new ProvideSuggestionEvent(placesAdapter.getItem(position));
					bus.post(suggestionRequest);
				}
				suggestionView.setText("");
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		bus.register(busEvents);
		// Without a location the handler goes on asking for one and posts LocationWait or
		// LocationReceived. With location services off none will come, so the list is asked
		// for without a location.
		Location location = locationHandler.getLastKnownLocation();
		if (location != null || !CommonUtils.isLocationServicesEnabled(getActivity())) {
			loadRestaurants(location);
		}
	}

	@Override
	public void onPause() {
		bus.unregister(busEvents);
		super.onPause();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		bus.post(new RestaurantDetailEvent(restaurantAdapter.getItem(position)));
	}

	private void loadRestaurants(Location location) {
		loadRequest = createLoadEvent(location);
		bus.post(loadRequest);
	}

	private void showMessage(int message) {
		messageView.setText(message);
		viewFlipper.setDisplayedChild(MESSAGE_VIEW_INDEX);
	}

	/**
	 * Otto finds the @Subscribe methods of the registered object's own class only, not those of
	 * its superclasses, so the handlers both tabs share are on this object.
	 */
	private final Object busEvents = new Object() {

		@Subscribe
		public void onLocationReceived(LocationReceived event) {
			loadRestaurants(event.getLocation());
		}

		@Subscribe
		public void onLocationWait(LocationWait event) {
			viewFlipper.setDisplayedChild(PROGRESS_VIEW_INDEX);
		}

		@Subscribe
		public void onModelAvailable(ModelAvailableEvent event) {
			// Places answers carry no source; both tabs take them.
			if (event.getData() instanceof PredictionResult) {
				placesAdapter.updateResultList(((PredictionResult) event.getData()).getPredictions());
			} else if (loadRequest != null && event.getSource() == loadRequest) {
				loadRequest = null;
				restaurantAdapter.clear();
				restaurantAdapter.addAll((List<Restaurant>) event.getData());
				if (restaurantAdapter.isEmpty()) {
					showMessage(emptyMessage);
				} else {
					viewFlipper.setDisplayedChild(LIST_VIEW_INDEX);
				}
			} else if (suggestionRequest != null && event.getSource() == suggestionRequest) {
				// UserService confirms a suggestion at once and again when the server answers:
				// only the first is shown.
				Prediction prediction = suggestionRequest.getPrediction();
				suggestionRequest = null;
				Toast.makeText(getActivity().getApplicationContext(),
						getString(R.string.restaurant_suggestion_added_message_start) + " " + prediction.getPlaceName(),
						Toast.LENGTH_SHORT).show();
			}
		}

		@Subscribe
		public void onModelUnavailable(ModelUnavailbleEvent event) {
			onLoadFailed();
		}

		@Subscribe
		public void onConnectionError(CoreNetworkException exception) {
			onLoadFailed();
		}
	};

	/**
	 * Failures carry no source, so one that comes while a load is open counts as that load's.
	 */
	private void onLoadFailed() {
		if (loadRequest != null) {
			showMessage(loadFailedMessage);
		}
	}
}
