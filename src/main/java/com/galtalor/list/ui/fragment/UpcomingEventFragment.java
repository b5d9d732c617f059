/*
 * Shows the user's upcoming bookings as swipeable pages, or shows an empty or error panel when
 * there are none or loading fails. Each resume and each pull-to-refresh posts a LoadUpcomingEvent
 * on the bus. Results come back later to the @Subscribe handlers, which post
 * LongRunningTaskFinishEvent so that onLongRunningTaskStopped clears both refresh spinners. Loaded
 * items go into upcomingEventDataSource, which UpcomingEventPageAdapter reads directly to build
 * one page per item. A successful cancel result, started from a page's cancel button, refreshes
 * the wait list state, triggers a reload and shows a toast.
 */
package com.galtalor.list.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.squareup.otto.Subscribe;
import com.galtalor.list.R;
import com.galtalor.list.api.events.CancelTableEvent;
import com.galtalor.list.api.events.LoadUpcomingEvent;
import com.galtalor.list.model.UpcomingData;
import com.galtalor.list.model.UpcomingEvent;
import com.galtalor.list.ui.controllers.StateManager;
import com.galtalor.list.ui.events.LongRunningTaskFinishEvent;
import com.galtalor.list.utils.DepthPageTransformer;
import com.google.inject.Inject;
import com.zalvotor.android.common.core.exception.CoreNetworkException;
import com.zalvotor.android.common.core.model.event.ModelAvailableEvent;
import com.zalvotor.android.common.core.model.event.ModelUnavailbleEvent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class UpcomingEventFragment extends
		WaitListBaseFragment implements OnRefreshListener {


	/**
	 * Child positions inside viewFlipper that are passed to setDisplayedChild; they must match the
	 * order of the flipper's children in the layout.
	 */
	public static final int PROGRESS_VIEW_INDEX = 0;
	public static final int EMPTY_VIEW_INDEX = 1;
	public static final int ERROR_VIEW_INDEX = 2;

	/**
	 * Child positions inside viewSwitcher: 0 shows the empty and error area, and 1 shows the pager
	 * with data.
	 */
	public static final int EMPTY_CONTAINER_INDEX = 0;
	public static final int DATA_CONTAINER_VIEW = 1;

	@InjectView(android.R.id.empty)
	private ViewFlipper viewFlipper;

	@InjectView(R.id.swipe_refresh_layout_empty)
	private SwipeRefreshLayout swipeLayoutEmpty;
	@InjectView(R.id.swipe_refresh_layout_error)
	private SwipeRefreshLayout swipeLayoutError;

	@InjectView(R.id.upcoming_view_switcher)
	private ViewSwitcher viewSwitcher;
	@InjectView(R.id.reservation_view_pager)
	private ViewPager reservationViewPager;
	@InjectView(R.id.indicator)
	private CirclePageIndicator reservationViewPagerIndicator;
	@Inject
	private StateManager stateManager;

	private UpcomingEventPageAdapter upcomingEventPageAdapter;

	/**
	 * Package-private so UpcomingEventPageAdapter can read it. It is only cleared and refilled,
	 * never reassigned, so the adapter always sees the current contents.
	 */
	List<UpcomingEvent> upcomingEventDataSource = new ArrayList<UpcomingEvent>();

	public UpcomingEventFragment() {
	}

	public static UpcomingEventFragment newInstance() {
		return new UpcomingEventFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_upcoming_events,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupViews();
		setupSwipeRefreshView(swipeLayoutEmpty);
		setupSwipeRefreshView(swipeLayoutError);
	}
	
	private void setupSwipeRefreshView(SwipeRefreshLayout swipeRefreshLayout){
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh_first_color,
				R.color.swipe_refresh_second_color, R.color.swipe_refresh_third_color,
				R.color.swipe_refresh_first_color);

	}

	private void setupViews() {
		// The adapter is created once per fragment instance and reattached when the view is
		// recreated. It uses the child fragment manager, so each page is a nested fragment.
		if (upcomingEventPageAdapter == null) {
			upcomingEventPageAdapter = new UpcomingEventPageAdapter(this,
					getChildFragmentManager());
		}
		reservationViewPager.setAdapter(upcomingEventPageAdapter);
		// The true argument reverses the drawing order of pages while the transformer animates
		// them.
		reservationViewPager.setPageTransformer(true, new DepthPageTransformer());
		reservationViewPagerIndicator.setFillColor(getResources().getColor(
				R.color.vp_page_indicators_color));
		reservationViewPagerIndicator.setPageColor(getResources().getColor(
				R.color.lightgray));
		reservationViewPagerIndicator.setViewPager(reservationViewPager);
	}

	@Subscribe
	public void onModelAvailable(ModelAvailableEvent modelAvailableEvent) {
		try {
			// Posted before any branch so that both spinners stop whatever the result is; this
			// fragment also receives it through onLongRunningTaskStopped.
			bus.post(new LongRunningTaskFinishEvent());
			// The same event type carries the results of different requests, so both the data type
			// and the source request are checked; results of other requests are ignored.
			if (modelAvailableEvent.getData() instanceof UpcomingData
					&& modelAvailableEvent.getSource() instanceof LoadUpcomingEvent) {
				UpcomingData updcomingData = (UpcomingData) modelAvailableEvent
						.getData();
				if (!updcomingData.isEmpty()) {
					// The list is replaced in place so that the adapter's reference stays valid.
					upcomingEventDataSource.clear();
					upcomingEventDataSource.addAll(updcomingData.getCombined());
					upcomingEventPageAdapter.notifyDataSetChanged();
					viewSwitcher.setDisplayedChild(DATA_CONTAINER_VIEW);
				} else {
					// An empty result shows the empty panel rather than the error panel.
					viewSwitcher.setDisplayedChild(EMPTY_CONTAINER_INDEX);
					viewFlipper.setDisplayedChild(EMPTY_VIEW_INDEX);
				}
				upcomingEventPageAdapter.notifyDataSetChanged();
			} else if (modelAvailableEvent.getData() instanceof Boolean
					&& modelAvailableEvent.getSource() instanceof CancelTableEvent) {
				// Stays null unless the cancellation succeeded.
				Integer resId = null;
				// A false result changes nothing on screen.
				if ((Boolean) modelAvailableEvent.getData()) {
					// After a successful cancel, the wait list state is refreshed and the list is
					// reloaded, so the cancelled booking drops out once the new result arrives.
					stateManager.refreshWaitList();
					onRefresh();
					CancelTableEvent cancelTableEvent = ((CancelTableEvent) modelAvailableEvent
							.getSource());
					// The toast wording depends on whether the cancelled booking was a reservation
					// or a wait list table.
					resId = cancelTableEvent.isReservation() ? R.string.cancel_reservation_success_toast
							: R.string.cancel_table_success_toast;
					Toast.makeText(getActivity().getApplicationContext(),
							resId, Toast.LENGTH_SHORT).show();
				}
			}
		} catch (IllegalArgumentException ex) {
			// Any IllegalArgumentException raised in the steps above lands here and shows the
			// error panel. The finish event is posted again, which only resets spinners that may
			// already be stopped.
			bus.post(new LongRunningTaskFinishEvent());
			viewSwitcher.setDisplayedChild(EMPTY_CONTAINER_INDEX);
			viewFlipper.setDisplayedChild(ERROR_VIEW_INDEX);
		}
	}

	@Subscribe
	public void onModelUnavailable(ModelUnavailbleEvent model) {
		// When no model is available, this is treated as having no bookings, so the empty panel is
		// shown, not the error panel.
		bus.post(new LongRunningTaskFinishEvent());
		viewSwitcher.setDisplayedChild(EMPTY_CONTAINER_INDEX);
		viewFlipper.setDisplayedChild(EMPTY_VIEW_INDEX);
	}

	@Subscribe
	public void onConnectionError(CoreNetworkException connectionException) {
		// Network failures show the error panel instead of the empty one.
		bus.post(new LongRunningTaskFinishEvent());
		viewSwitcher.setDisplayedChild(EMPTY_CONTAINER_INDEX);
		viewFlipper.setDisplayedChild(ERROR_VIEW_INDEX);
	}

	@Subscribe
	public void onLongRunningTaskStopped(LongRunningTaskFinishEvent taskFinish) {
		// Both layouts are reset, since either one may have started the refresh.
		swipeLayoutEmpty.setRefreshing(false);
		swipeLayoutError.setRefreshing(false);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Sets the host activity's title as soon as the fragment attaches, before any view exists.
		setupActivity(activity);
	}
	
	private void setupActivity(Activity activity) {
		if (activity != null) {
			activity.setTitle(R.string.upcoming_booking_menu_title);
		}
	}

	@Override
	public void onRefresh() {
		// Only requests the load; the outcome arrives later through the bus handlers above, which
		// also stop the spinner.
		bus.post(new LoadUpcomingEvent());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads each time the screen returns to the foreground, including the first time it is
		// shown.
		onRefresh();
	}
}
