/*
 * Shows one restaurant's wait status, address, map and reservation time slots, and routes taps to
 * the get-in-line, booking, call, menu and map screens. onViewCreated fills the views from the
 * restaurant in the arguments and posts a request for fresher data; the reply in onModelAvailable
 * refreshes only the get-in-line button and the status line. The search criteria live in
 * findTable, timeSlotTime, timeSlotDate and the reservation being built. A FindTableEvent replaces
 * them and requests slots, the slot reply refills the adapter's list, and choosing a slot sends
 * the reservation to the wizard.
 */
package com.galtalor.list.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.galtalor.list.R;
import com.galtalor.list.api.events.LoadAvailableTimeSlotsEvent;
import com.galtalor.list.api.events.LoadRestaurantEvent;
import com.galtalor.list.model.ButtonSelectionModel;
import com.galtalor.list.model.Reservation;
import com.galtalor.list.model.ReservationSession;
import com.galtalor.list.model.Restaurant;
import com.galtalor.list.model.RestaurantLocation;
import com.galtalor.list.model.RestaurantStatus;
import com.galtalor.list.model.TimeSlot;
import com.galtalor.list.ui.activty.SingleFragmentActivity;
import com.galtalor.list.ui.controllers.StateManager;
import com.galtalor.list.ui.events.FindTableEvent;
import com.galtalor.list.ui.events.ReservationTimeSlotSelectionEvent;
import com.galtalor.list.ui.fragment.adapter.ReservationTimeSlotAdapter;
import com.galtalor.list.ui.model.FindTable;
import com.galtalor.list.utils.CommonUtils;
import com.galtalor.list.utils.PhoneUtil;
import com.google.inject.Inject;
import com.zalvotor.android.common.core.exception.CoreNetworkException;
import com.zalvotor.android.common.core.model.event.ModelAvailableEvent;
import com.zalvotor.android.common.core.model.event.ModelUnavailbleEvent;

import org.apache.commons.lang.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * Shows the restaurant details.
 */
public class RestaurantDetailFragment extends WaitListBaseFragment implements View.OnClickListener {
	public static final String RESTAURANT_DETAIL_ACTION = "show_restaurant";
	public static final String RESTAURANT_DATA_KEY = "restaurant";
	public static final String RESERVATION_TOKEN_DATA_KEY = "res_token";

	/**
	 * Indexes into the reservationViewFlipper children, so they must match the child order in the
	 * layout: 0 progress bar, 1 empty message, 2 slot list.
	 */
	private static final int RESERVATION_DETAILS_VIEW_FLIPPER_PROGRESS_BAR_INDEX = 0;
	private static final int RESERVATION_DETAILS_VIEW_FLIPPER_EMPTY_INDEX = 1;
	private static final int RESERVATION_DETAILS_VIEW_FLIPPER_RECYCLER_VIEW_INDEX = 2;
	private static final String DEFAULT_PARTY_SIZE = "2";
	private static final int DEFAULT_PARTY_SIZE_INT = 2;
	/**
	 * Delay in milliseconds before the peek animation runs, giving the list time to lay out the
	 * new slots.
	 */
	private static final long POST_DELAY = 200l;

	// Injected by Guice.
	@Inject
	private StateManager stateManager;

	/**
	 * Read from the arguments in onViewCreated, and replaced by the server copy when a
	 * LoadRestaurantEvent reply arrives.
	 */
	private Restaurant restaurant;

	@InjectView(R.id.getInLineButton)
	private TextView getInline;

	@InjectView(R.id.statusLabel)
	private TextView statusView;

	@InjectView(R.id.addressLabel)
	private TextView addressLabel;

	@InjectView(R.id.staticMapView)
	private ImageView staticMapView;

	@InjectView(R.id.bookTableContainer)
	private RelativeLayout bookTableContainer;

	@InjectView(R.id.reservationTimeSlots)
	private LinearLayout reservationTimeSlotsLayout;

	@InjectView(R.id.listContainer)
	private RecyclerView timeSlotsView;

	@InjectView(R.id.reservationViewFlipper)
	private ViewFlipper timeSlotFlipper;

	@InjectView(R.id.restaurantAddressLabelText)
	private TextView addressView;

	@InjectView(R.id.restaurantCall)
	private ImageButton callButton;

	@InjectView(R.id.restaurantAddressDistanceText)
	private TextView distanceText;

	@InjectView(R.id.listContainerTitle)
	private TextView reservationDateTimeView;

	@InjectView(R.id.address_container)
	private ViewGroup addressContainer;

	/**
	 * Backing list for the slot buttons; populateTimeSlotsArray clears and refills this same
	 * instance and then notifies the adapter it was handed to.
	 */
	private List<ButtonSelectionModel> timeSlotsModelDataSource = new ArrayList<ButtonSelectionModel>();
	private ReservationTimeSlotAdapter adapter;

	/**
	 * Current search criteria (party size, time parts, day index), seeded in
	 * initializeReservationViews, overwritten by each FindTableEvent, passed to the booking screen
	 * and reused by onRefresh.
	 */
	private FindTable findTable = new FindTable();

	/**
	 * Time in the form "h:mm AM" that, with timeSlotDate, is handed to getLimitedTimeSlots to
	 * filter the returned slots.
	 */
	private String timeSlotTime;

	private String timeSlotDate;

	/**
	 * Accumulates the booking: date and party size from the criteria, the token from the slot
	 * reply and the time when a slot is chosen.
	 */
	private Reservation reservation;

	private String reservationToken;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restore the saved state.
		if (savedInstanceState != null) {
			// onViewCreated runs afterwards and reassigns restaurant from the arguments, so this
			// restored value is replaced by whatever that lookup returns.
			restaurant = savedInstanceState.getParcelable(RESTAURANT_DATA_KEY);
			reservationToken = savedInstanceState.getString(RESERVATION_TOKEN_DATA_KEY);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_detail_view, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		timeSlotFlipper.setInAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in));
		timeSlotFlipper.setOutAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_out));
		// A fresh Reservation is made on every view creation, so a token restored in onCreate is
		// not on it until the next slot reply sets it again.
		restaurant = (Restaurant)CommonUtils.getDataFromParcel(getArguments(), RestaurantDetailFragment.RESTAURANT_DATA_KEY);
		reservation = new Reservation();

		// The call button is wired in initializeCallButton, and the map only when it has
		// coordinates; onClick dispatches on these view ids.
		view.findViewById(R.id.getInLineButton).setOnClickListener(this);
		view.findViewById(R.id.menu_button).setOnClickListener(this);
		view.findViewById(R.id.bookTableContainer).setOnClickListener(this);

		if(getActivity() != null) {
			// The adapter is created only here, so it stays null when no activity is attached at
			// this point.
			setupRecyclerViews(getActivity().getApplicationContext());
		}

		setupChildFragment(R.id.detailsHeader, RestaurantDetailsHeaderFragment.class, getArguments(), false);

		// Initialize the views using the restaurant passed in the arguments.
		initializeRestaurantDetails();
		// These read the restaurant from the arguments; the data requested just above comes back
		// through onModelAvailable, which re-runs only the button and status steps.
		initializeGetInLineButton();
		initializeStatus();
		initializeCallButton();
		initializeAddressView();
		initializeReservationViews();
	}

	/**
	 * Requests the latest restaurant data from the server.
	 */
	private void initializeRestaurantDetails() {
		if (restaurant != null) {
			bus.post(new LoadRestaurantEvent(restaurant.getRestaurantId()));
		}
	}

	/**
	 * Customize Get in line button to reflect various restaurant states.
	 */
	private void initializeGetInLineButton() {
		if (restaurant != null) {
			// Example: OPEN with a valid wait time, or a status not named here, gives a visible
			// button; NO_WAIT and TOO_BUSY give a visible but disabled one.
			if (RestaurantStatus.CLOSED.equals(restaurant.getStatus()) || (RestaurantStatus.OPEN.equals(restaurant.getStatus()) && !restaurant.hasValidWaitTime())) {
				// Hide the button if a restaurant is closed or open and an average wait time is not received.
				getInline.setVisibility(View.GONE);
			} else {
				getInline.setVisibility(View.VISIBLE);

				// Disable the button if the state is NO_WAIT or TOO_BUSY.
				boolean disable = RestaurantStatus.NO_WAIT.equals(restaurant.getStatus()) || RestaurantStatus.TOO_BUSY.equals(restaurant.getStatus());
				getInline.setEnabled(disable ? false : true);
			}
		}
	}

	/**
	 * Initialize the restaurant status view to reflect various states.
	 */
	private void initializeStatus() {
		if (restaurant != null) {
			// Update the status view with the values from the restaurant if available.
			RestaurantStatus status = restaurant.getStatus();
			if (status != null) {
				String formattedStatus = status.getLabel();

				// OPEN shows the formatted wait in minutes when an average wait is present,
				// otherwise the plain open text; statuses not matched below keep their own label.
				if (RestaurantStatus.OPEN.equals(status)) {
					formattedStatus =
							!StringUtils.isEmpty(restaurant.getAverageWaitTime()) ? getString(R.string.minutes_wait,
							                                                          restaurant.formatAverageWaitTime(false)) : getString(R.string.open);
				} else if (RestaurantStatus.NO_WAIT.equals(status)) {
					formattedStatus = getString(R.string.no_wait_formatted);
				} else if (RestaurantStatus.CLOSED.equals(status)) {
					formattedStatus = getString(R.string.closed_formatted);
				} else if (RestaurantStatus.TOO_BUSY.equals(status)) {
					formattedStatus = getString(R.string.too_busy_formatted);
				}

				statusView.setText(formattedStatus);
			}
		}
	}

	/**
	 * Initialize the call button
	 */
	private void initializeCallButton() {
		callButton.setOnClickListener(this);
	}

	/**
	 * setPhoneNumberContainerVisibility - Sets the visibility of the Phone number based upon its presence in the
	 * restaurant model.
	 *
	 * @param phoneNumber The phone number, or null if no phone number is present.
	 */
	private void setPhoneNumberContainerVisibility(String phoneNumber) {
		if (StringUtils.isNotEmpty(phoneNumber)) {
			callButton.setVisibility(View.VISIBLE);
		} else {
			callButton.setVisibility(View.GONE);
		}
	}

	/**
	 * setDistance - Sets the distance view to the passed in distance string. If the string is not present,
	 * the view will be set to not visible.
	 *
	 * @param distance Formatted distance. Can be null if no distance available.
	 */
	private void setDistance(String distance) {
		if (!StringUtils.isEmpty(distance)) {
			distanceText.setVisibility(View.VISIBLE);
			distanceText.setText(distance);
		} else {
			distanceText.setVisibility(View.GONE);
		}
	}

	/**
	 * Initialize the Address view.
	 */
	private void initializeAddressView() {
		if (restaurant != null) {
			String formattedRestaurantAddress = restaurant.formatAddress();
			String formattedRestaurantPhoneNumber = restaurant.getPhone();

			// Set the address text view values.
			if (StringUtils.isEmpty(formattedRestaurantAddress)) {
				addressLabel.setVisibility(View.GONE);
				addressView.setVisibility(View.GONE);
			} else {
				addressLabel.setVisibility(View.VISIBLE);
				addressView.setVisibility(View.VISIBLE);
				addressView.setText(formattedRestaurantAddress);
			}

			setPhoneNumberContainerVisibility(formattedRestaurantPhoneNumber);

			setDistance(restaurant.formatDistanceInMiles());

			RestaurantLocation location = restaurant.getLocation();
			if (location != null) {
				double longitude = location.getLongitude();
				double latitude = location.getLatitude();
				// A coordinate equal to 0 is treated as no location, so the map stays hidden and
				// is not made clickable.
				if ((longitude != 0) && (latitude != 0)) {
					staticMapView.setVisibility(View.VISIBLE);
					staticMapView.setOnClickListener(this);
					// If we can load an image, then allow the user to click on the map to go see a bigger version.
					String mapUrl = getString(R.string.static_map_url,
					                          getString(R.string.google_api_key),
					                          latitude,
					                          longitude,
					                          latitude,
					                          longitude);
					if(getActivity() != null) {
						// fit() makes Picasso wait until the view is measured and scale the image
						// to its size; no callback is passed.
						Picasso.with(getActivity().getApplicationContext()).load(mapUrl).fit().into(staticMapView, null);
					}
				} else {
					staticMapView.setVisibility(View.GONE);
				}
			} else {
				staticMapView.setVisibility(View.GONE);
			}

			// The container is hidden only when map, address and distance all report not shown;
			// nothing here sets it back to visible.
			if (!staticMapView.isShown() && !addressView.isShown() && !distanceText.isShown()) {
				addressContainer.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Initialize reservation views.
	 */
	private void initializeReservationViews() {
		// We only show the find a table section if reservations are enabled at all.
		if ((restaurant != null) && restaurant.isReservationEnabled()) {
			// If the calendar returned here falls on another day, the isToday check below labels
			// the search as tomorrow.
			Calendar timeSlotCal = CommonUtils.getRoundedUpCalendar(Calendar.getInstance());

			// Example: 13:05 gives hour "1", minute "05" and marker "PM", so timeSlotTime becomes
			// "1:05 PM". The marker is the US one whatever the device locale, as the slots parse it.
			String timeSlotHour = DateFormat.format("h", timeSlotCal).toString();
			String timeSlotMinute = DateFormat.format("mm", timeSlotCal).toString();
			String timeSlotAmPm = timeSlotCal.get(Calendar.AM_PM) == Calendar.AM ? CommonUtils.AM_TEXT : CommonUtils.PM_TEXT;

			String dateString;
			if (!DateUtils.isToday(timeSlotCal.getTimeInMillis())) {
				dateString = "Tomorrow";
				Calendar tomorrow = Calendar.getInstance();
				tomorrow.add(Calendar.DAY_OF_MONTH, 1);

				timeSlotDate = DateFormat.format("yyyy-MM-dd", tomorrow).toString();
				// The day index records the chosen day for the booking screen: 0 for today, 1 for
				// tomorrow.
				findTable.setDateIndexValue(1);
			} else {
				dateString = "Today";
				timeSlotDate = DateFormat.format("yyyy-MM-dd", Calendar.getInstance()).toString();
				findTable.setDateIndexValue(0);
			}

			findTable.setPartySize(DEFAULT_PARTY_SIZE_INT);
			findTable.setAmPm(timeSlotAmPm);
			findTable.setTimeHour(timeSlotHour);
			findTable.setTimeMinute(timeSlotMinute);

			timeSlotTime = timeSlotHour + ":" + timeSlotMinute + " " + timeSlotAmPm;

			// The title format receives party size, the day word, hour, minute and the AM/PM
			// marker in that order.
			reservationDateTimeView.setText(getResources().getString(R.string.list_container_title_format, DEFAULT_PARTY_SIZE_INT, dateString, timeSlotHour, timeSlotMinute, timeSlotAmPm));
			// The reservation date comes from the same calendar as the title and time, not from
			// timeSlotDate.
			reservation.setDate(DateFormat.format("yyyy-MM-dd", timeSlotCal).toString());
			reservation.setPartySize(DEFAULT_PARTY_SIZE_INT);
		} else {
			// If reservations are not enabled, hide the reservation section.
			bookTableContainer.setVisibility(View.GONE);
			reservationTimeSlotsLayout.setVisibility(View.GONE);
		}
	}

	private void setupRecyclerViews(Context context) {
		if(context != null) {
			LinearLayoutManager mLayoutChipsManager = new LinearLayoutManager(context);
			// Horizontal so the slot buttons form one scrolling row; the peek animation relies on
			// this axis.
			mLayoutChipsManager.setOrientation(LinearLayoutManager.HORIZONTAL);

			adapter = new ReservationTimeSlotAdapter(bus, context, timeSlotsModelDataSource);

			timeSlotsView.setLayoutManager(mLayoutChipsManager);
			timeSlotsView.setAdapter(adapter);
			timeSlotsView.setItemAnimator(new DefaultItemAnimator());
			timeSlotsView.scrollToPosition(0);

		}
	}

	/**
	 * The bus handler for this event fetches the slots; the reply arrives in onModelAvailable or,
	 * on failure, in the unavailable and error handlers.
	 */
	private void getAvailableTimeSlots(String venueId, String partySize, String date) {
		LoadAvailableTimeSlotsEvent event = new LoadAvailableTimeSlotsEvent();
		event.setVenueId(venueId);
		event.setPartySize(partySize);
		event.setDate(date);

		bus.post(event);
	}

	@Subscribe
	public void onModelAvailable(ModelAvailableEvent event) {
		// Both requests reply through this one event, so the data type and the source event
		// together select the branch.
		if ((event.getData() instanceof ReservationSession) && (event.getSource() instanceof LoadAvailableTimeSlotsEvent)) {
			populateTimeSlotsArray(((ReservationSession)event.getData()).getLimitedTimeSlots(timeSlotTime, timeSlotDate));

			// Kept in a field so onSaveInstanceState can store it, and set on the reservation so
			// the booking carries it.
			reservationToken = ((ReservationSession)event.getData()).getToken();
			reservation.setToken(reservationToken);

			// Post a delayed Runnable to let the user know there are more elements to peek at.
			setupRecyclerViewPostDelayedAction(getActivity().getApplicationContext(), timeSlotsView);
		} else if ((event.getData() instanceof Restaurant) && (event.getSource() instanceof LoadRestaurantEvent)) {
			restaurant = (Restaurant)event.getData();
			initializeGetInLineButton();
			initializeStatus();
		}
	}

	@Subscribe
	public void onModelUnavailable(ModelUnavailbleEvent event) {
		// Any unavailable model shows the empty message, whichever request it belongs to.
		timeSlotFlipper.setDisplayedChild(RESERVATION_DETAILS_VIEW_FLIPPER_EMPTY_INDEX);
	}

	@Subscribe
	public void onConnectionError(CoreNetworkException coreEx) {
		// A network error likewise leaves the slot area showing the empty message instead of the
		// progress bar.
		timeSlotFlipper.setDisplayedChild(RESERVATION_DETAILS_VIEW_FLIPPER_EMPTY_INDEX);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setupActivity(getActivity());
	}

	@Override
	public void onClick(View v) {
		// Every registered view id maps to one handler; unknown ids are ignored.
		int id = v.getId();

		switch (id) {
			case R.id.getInLineButton:
				onGetInLineTapped();
				break;
			case R.id.menu_button:
				onMenuButtonTapped();
				break;
			case R.id.bookTableContainer:
				onBookTableContainerTapped();
				break;
			case R.id.staticMapView:
				onMapViewTapped();
				break;
			case R.id.restaurantCall:
				onCallButtonTapped();
				break;
			default:
				break;
		}
	}

	private void onCallButtonTapped() {
		// Start the call if the restaurant has a phone number.
		if ((restaurant != null) && !StringUtils.isEmpty(restaurant.getPhone())) {

			Intent intent = PhoneUtil.getPhoneCallIntent(restaurant.getPhone());
			// startActivity throws when no app can place the call, and any exception here turns
			// into a short toast instead.
			try {
				// Launch the phone's default call screen.
				startActivity(intent);
			} catch(Exception ex) {
				Toast.makeText(getActivity().getApplicationContext(), R.string.restaurant_phone_not_available, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * onTimeSlotSelected - Requests the make-a-reservation screen for the selected time slot.
	 *
	 * @param event ReservationTimeSlotSelectionEvent - Carries the time slot string for this view.
	 */
	@Subscribe
	public void onTimeSlotSelected(ReservationTimeSlotSelectionEvent event) {

		// The restaurant extra comes from the arguments, not from the refreshed field, while the
		// reservation carries date, party size, token and now the chosen time.
		Intent intent = new Intent(ReservationWizardFragment.MAKE_A_RESERVATION_ACTION);
		intent.putExtra(RESTAURANT_DATA_KEY, (Parcelable)getArguments().getParcelable(RESTAURANT_DATA_KEY));

		reservation.setTime(event.getReservationTimeSlot());
		intent.putExtra(ReservationWizardFragment.RESERVATION_DATA_KEY, reservation);
		getListener().onFragmentInteraction(intent);
	}

	private void onGetInLineTapped() {
		// Check state manager to make sure that the user can get in line.
		// If state manager is not ON_WAITLIST or TABLE_READY, then allow it to proceed.
		StateManager.State state = stateManager.getCurrentState();
		// Users who are already waiting or have a table ready are stopped with a toast; every
		// other state may proceed.
		if (StateManager.State.ON_WAITLIST.equals(state) || StateManager.State.TABLE_READY.equals(state)) {
			// If user is already on wait list, notify the user and do nothing else.
			Toast.makeText(getActivity().getApplicationContext(), R.string.user_can_not_get_on_another_wait_list, Toast.LENGTH_SHORT).show();
		} else {
			if (restaurant != null) {
				Intent i = new Intent("show_get_in_line");
				i.putExtra(RestaurantDetailFragment.RESTAURANT_DATA_KEY, restaurant);
				getListener().onFragmentInteraction(i);
			}
		}
	}

	private void onBookTableContainerTapped() {
		// The booking screen receives the restaurant and the current criteria so it can open on
		// the same party size, day and time.
		Intent i = new Intent("enter_reservation_detail");
		i.putExtra(RestaurantDetailFragment.RESTAURANT_DATA_KEY, (Parcelable)getArguments().getParcelable(RESTAURANT_DATA_KEY));
		i.putExtra("find_table", findTable);
		getListener().onFragmentInteraction(i);
	}

	private void onMapViewTapped() {
		// Open the map if the restaurant has a valid location.
		if (restaurant != null) {
			RestaurantLocation location = restaurant.getLocation();

			// Same zero-coordinate rule as in initializeAddressView, so a tap only opens the map
			// when one was shown.
			if ((location != null) && (location.getLatitude() != 0) && (location.getLongitude() != 0)) {
				Bundle bundle = new Bundle();
				bundle.putString("title", restaurant.getName());
				bundle.putString("address", restaurant.formatAddress());
				bundle.putDouble("longitude", location.getLongitude());
				bundle.putDouble("latitude", location.getLatitude());
				SingleFragmentActivity.startActivityWithFragment(getActivity().getApplicationContext(), SimpleMapViewFragment.class, bundle);
			}
		}
	}

	@Subscribe
	public void onFindTableTapped(FindTableEvent event) {
		// The title is rebuilt from the new criteria, with the "yyyy-MM-dd" date turned into a
		// short display date.
		reservationDateTimeView.setText(getResources().getString(R.string.list_container_title_format, event.getFindTable().getPartySize(), CommonUtils.getShortFormattedDateString(event.getFindTable().getDate(), "yyyy-MM-dd"),
		                                                         event.getFindTable().getTimeHour(), event.getFindTable().getTimeMinute(), event.getFindTable().getAmPm()));
		// Rebuilt in the same "h:mm AM" shape as in initializeReservationViews, so the slot filter
		// gets a consistent format.
		timeSlotTime = event.getFindTable().getTimeHour() + ":" + event.getFindTable().getTimeMinute() + " " + event.getFindTable().getAmPm();
		timeSlotDate = event.getFindTable().getDate();

		reservation.setDate(event.getFindTable().getDate());
		reservation.setPartySize(event.getFindTable().getPartySize());

		findTable.setPartySize(event.getFindTable().getPartySize());
		findTable.setAmPm(event.getFindTable().getAmPm());
		findTable.setTimeHour(event.getFindTable().getTimeHour());
		findTable.setTimeMinute(event.getFindTable().getTimeMinute());
		findTable.setDateIndexValue(event.getFindTable().getDateIndexValue());

		// The progress bar is shown before the request, which is also the state onRefresh checks
		// to repeat it.
		timeSlotFlipper.setDisplayedChild(RESERVATION_DETAILS_VIEW_FLIPPER_PROGRESS_BAR_INDEX);

		getAvailableTimeSlots(restaurant.getRestaurantId(), Integer.toString(event.getFindTable().getPartySize()),
		                      event.getFindTable().getDate());
	}

	private void onMenuButtonTapped() {
		// Open the menu URL if it is valid, otherwise show a "Not Implemented" message.
		if ((restaurant != null) && URLUtil.isValidUrl(restaurant.getMenuUrl())) {
			Bundle menuBundle = new Bundle();
			menuBundle.putString("url", restaurant.getMenuUrl());
			menuBundle.putString("title", getString(R.string.custom_menu_title));

			SingleFragmentActivity.startActivityWithFragment(getActivity().getApplicationContext(), SimpleWebViewFragment.class, menuBundle);
		} else {
			Toast.makeText(getActivity().getApplicationContext(), R.string.not_implemented, Toast.LENGTH_SHORT).show();
		}
	}

	// Clears the activity title.
	@SuppressWarnings("deprecation")
	private void setupActivity(Activity activity) {
		if (activity != null) {
			activity.setTitle(null);
		}
	}

	/**
	 * Button ids count from 1 in reply order, so three slots become buttons 1, 2 and 3, all
	 * unselected.
	 */
	private void populateTimeSlotsArray(List<TimeSlot> returnedTimeSlots) {
		// Reset the scroll so the new list starts at its first slot rather than the old offset.
		timeSlotsView.scrollToPosition(0); // Reset to beginning position.

		timeSlotsModelDataSource.clear();

		int counter = 1;
		for (TimeSlot timeSlot : returnedTimeSlots) {
			ButtonSelectionModel newButton = new ButtonSelectionModel();
			newButton.setButtonClicked(false);
			newButton.setButtonText(timeSlot.toTimeFormatString());
			newButton.setButtonId(counter);

			timeSlotsModelDataSource.add(newButton);
			counter++;
		}

		adapter.notifyDataSetChanged();

		// An empty reply shows the empty message instead of a blank list.
		if (!timeSlotsModelDataSource.isEmpty()) {
			timeSlotFlipper.setDisplayedChild(RESERVATION_DETAILS_VIEW_FLIPPER_RECYCLER_VIEW_INDEX);
		} else {
			timeSlotFlipper.setDisplayedChild(RESERVATION_DETAILS_VIEW_FLIPPER_EMPTY_INDEX);
		}
	}

	/**
	 * Uses a Runnable and post delay to notify the user that there are more elements on this RecyclerViews's axis. This
	 * is accomplished by playing an animation that starts displaying elements but returns the View to it's default
	 * position.
	 */
	private void setupRecyclerViewPostDelayedAction(final Context context, final RecyclerView view) {
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				// canScrollHorizontally(1) is true only while slots lie beyond the right edge, so
				// the peek plays only when there is more to see.
				if (view.canScrollHorizontally(1)) {
					view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.content_peek));
				}
			}
		}, POST_DELAY);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(RESTAURANT_DATA_KEY, restaurant);
		// The token is saved as well so it survives recreation; the restaurant is saved so
		// onCreate can restore it.
		outState.putString(RESERVATION_TOKEN_DATA_KEY, reservationToken);
	}

	public void onRefresh() {
		// The flipper starts on child 0, the progress bar, so the first onResume requests slots;
		// it also re-requests when a search was still loading, but not once slots or the empty
		// message are shown.
		if ((restaurant != null) && (timeSlotFlipper.getDisplayedChild() == RESERVATION_DETAILS_VIEW_FLIPPER_PROGRESS_BAR_INDEX)) {
			getAvailableTimeSlots(restaurant.getRestaurantId(), Integer.toString(findTable.getPartySize()),
			                      findTable.getDate());
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		onRefresh();
	}
}
