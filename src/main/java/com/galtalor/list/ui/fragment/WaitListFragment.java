/*
 * Shows the user's current wait list: the merchant name, the parties ahead, a background colour
 * and action buttons. Data comes in through bus subscribers (onWaitList, onModelAvailalbe). Each
 * one stores the list in waitList and rebuilds the views with setupData. Reloads go out as
 * LoadPartiesEvent from swipe-to-refresh, onResume, the shared timer callback and wait list
 * notifications. The timer is added once a list is held, cleared on pause or when offline, and
 * destroyed with the fragment. Cancelling runs through the base class dialog, posts
 * CancelPartyEvent, and a true Boolean reply moves StateManager to NOT_ON_WAITLIST.
 */
package com.galtalor.list.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.galtalor.list.R;
import com.galtalor.list.analytics.EventCancelWaitList;
import com.galtalor.list.analytics.EventKeepWaitList;
import com.galtalor.list.analytics.EventOnWaitList;
import com.galtalor.list.api.events.CancelPartyEvent;
import com.galtalor.list.api.events.LoadPartiesEvent;
import com.galtalor.list.model.Waitlist;
import com.galtalor.list.ui.controllers.StateManager;
import com.galtalor.list.ui.events.LongRunningTaskBeginEvent;
import com.galtalor.list.ui.events.NetworkOfflineEvent;
import com.galtalor.list.ui.events.NetworkOnlineEvent;
import com.galtalor.list.ui.events.OnWaitlistNotificationEvent;
import com.galtalor.list.ui.fragment.adapter.WaitListPartyListAdapter;
import com.galtalor.list.ui.fragment.utills.WaitListTimerManagerSingleton;
import com.galtalor.list.ui.fragment.utills.WaitListTimerManagerSingleton.WaitListTimerCallBack;
import com.galtalor.list.ui.fragment.utills.WaitlistUtills;
import com.galtalor.list.ui.model.WaitListBackgroundColor;
import com.galtalor.list.utils.CommonUtils;
import com.google.inject.Inject;
import com.zalvotor.android.common.core.analytics.AnalyticsManager;
import com.zalvotor.android.common.core.exception.CoreNetworkException;
import com.zalvotor.android.common.core.model.event.ModelAvailableEvent;

import roboguice.inject.InjectView;

/**
 * WaitList information screen.
 */
public class WaitListFragment extends WaitListBaseFragment implements DialogInterface.OnClickListener, OnRefreshListener,
        View.OnClickListener, AbsListView.OnScrollListener, WaitListTimerCallBack {

    /**
     * Bundle key under which onSaveInstanceState stores the current wait list as a Parcelable.
     */
    public static final String WAIT_LIST_DATA_KEY = "WAIT_LIST_DATA_KEY";

    private static final String LOG_TAG = WaitListFragment.class.getName();

    @InjectView(R.id.wait_list_merchant_name_text_view)
    private TextView merchantNameText;

    @InjectView(R.id.wait_list_listview)
    private ListView waitListView;

    @InjectView(R.id.wait_list_view_menu_action_button)
    private Button menuButton;

    @InjectView(R.id.wait_list_loop_into_party_action_button)
    private Button loopInPartyButton;

    @InjectView(R.id.wait_list_action_cancel_button)
    private Button cancelPartyButton;

    @InjectView(R.id.wait_list_background)
    private View waitListBackground;

    @InjectView(R.id.in_party_list_network_connection_error)
    private TextView waitListNetworkError;

    /**
     * Latest wait list delivered on the bus; it stays null until one arrives, so each method that
     * reads it here either checks for null or runs only after a valid list was stored.
     */
    private Waitlist waitList;

    @Inject
    private StateManager manager;

    @Inject
    private AnalyticsManager analyticsManager;

    @InjectView(R.id.wait_list_data_container)
    private SwipeRefreshLayout dataContainer;

    /**
     * Built on the main looper in onViewCreated, so loadParties can post busRunnable to the main
     * thread whatever thread the timer callback arrives on.
     */
    private Handler handler;

    private WaitListTimerManagerSingleton waitListChangeWatcherTimerManager;

    /**
     * Set by the network online and offline events; it is only read to decide whether a repeated
     * failure should show the error text.
     */
    private boolean networkAvailable = true;

    /**
     * True when a load was skipped because the device was offline; onNetworkOnline retries the
     * load and restarts the timer only while this is set.
     */
    private boolean isPendingRequest = false;

    /**
     * Failures counted across the fragment's life and never reset; the first failure shows
     * nothing, the second (count 2) and later ones show the error while the network is believed to
     * be up.
     */
    private int count = 0;

    public static WaitListFragment newInstance() {

        return new WaitListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wait_list_fragment, container, false);
    }

    private void trackOnWaitListEvent() {

        // Reads the list from StateManager rather than the field, so tracking on resume works
        // before this fragment has received its own data.
        final Waitlist waitList = manager.getWaitList();
        if (waitList != null) {

            this.analyticsManager.trackEvent(new EventOnWaitList(waitList));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Instantiate manger singleton for wait list change watcher
        waitListChangeWatcherTimerManager = WaitListTimerManagerSingleton.getInstance();

        // All three buttons route to onClick(View), which dispatches on the view id.
        loopInPartyButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        cancelPartyButton.setOnClickListener(this);

        handler = new Handler(getActivity().getMainLooper());

        // The scroll callback decides whether pull-to-refresh is allowed, so a swipe only
        // refreshes when the list is at its very top.
        waitListView.setOnScrollListener(this);

        // Setup pull to refresh
        setupSwipeRefreshView(dataContainer);
    }

    private void setupSwipeRefreshView(SwipeRefreshLayout dataContainer) {
        // Set refresh listener and configure refresh layout colours
        dataContainer.setOnRefreshListener(this);
        dataContainer.setColorSchemeResources(R.color.primary_color,
                R.color.primary_color_accent,
                R.color.primary_color_dark,
                R.color.primary_color);
    }

    /**
     * Sets up the view with data
     */
    private void setupData() {

        // Show the parties ahead in the list
        WaitListPartyListAdapter listAdapter = new WaitListPartyListAdapter(
                WaitlistUtills.getFilterPartiesAheadList(waitList),
                getActivity());
        // A new adapter is built on every update, holding only the parties ahead as filtered by
        // WaitlistUtills.
        waitListView.setAdapter(listAdapter);

        // Configure correct data
        setMerchantInformation(waitList, merchantNameText);
        // Menu and loop-in buttons become invisible when the user is explicitly not the party
        // master, and loop-in is also disabled for a party of one.
        hideActionButtons(waitList, menuButton, loopInPartyButton);
        canShareList(waitList, loopInPartyButton);

        // Update Background layout
        setWaitListBackgroundAppearance();
        // Valid data has just loaded, so any earlier network error message is hidden.
        waitListNetworkError.setVisibility(View.GONE);

    }

    /**
     * Updates the background colour according to the current wait list.
     */
    private void setWaitListBackgroundAppearance() {
        // Update Background layout
        WaitListBackgroundColor waitListBackgroundColor = WaitlistUtills.getWaitListBackgroundColor(waitList);
        // Stays 0 when the colour is none of the three cases, and 0 as an ARGB colour is fully
        // transparent.
        int backgroundColour = 0;
        switch (waitListBackgroundColor) {
        case RED:
            backgroundColour = getResources().getColor(R.color.red);
            break;
        case YELLOW:
            backgroundColour = getResources().getColor(R.color.yellow);
            break;
        case GREEN:
            backgroundColour = getResources().getColor(R.color.green);
            break;

        default:
            break;
        }

        applyBackgroundColor(backgroundColour);
    }

    private void applyBackgroundColor(int backgroundColour) {
        waitListBackground.setBackgroundColor(backgroundColour);
    }

    @Override
    public void onClick(View clickedView) {

        switch (clickedView.getId()) {

        case R.id.wait_list_view_menu_action_button:

            onViewMenuTapped();
            break;
        case R.id.wait_list_loop_into_party_action_button:
            onLoopInPartyTapped();
            break;
        case R.id.wait_list_action_cancel_button:
            onCancelWaitlistButtonTapped();
            break;

        default:
            break;
        }
    }

    /**
     * Called by the base class dialog handler when the positive (cancel table) button is pressed.
     */
    @Override
    protected void onCancelTableTapped() {

        // Track closing popup.
        this.trackCancelWaitlistEvent();

        // Without a venue no cancel request is sent; the user only sees a short toast.
        if (waitList == null || waitList.getVenue() == null) {
            // We can't really handle the case of null venue object that well.
            Toast.makeText(getActivity().getApplicationContext(),
                    getString(R.string.wait_list_cancelled_sorry_message), Toast.LENGTH_SHORT).show();
        } else {

            // Attempt to cancel this waitlist for the user.
            bus.post(new CancelPartyEvent(waitList));

            // Set this because we're not going to bother doing anything else other than spinning
            // dial until response from otto loops back.
            bus.post(new LongRunningTaskBeginEvent());
        }

    }

    /**
     * Tracks the cancel wait list event
     */
    @Override
    protected void trackCancelWaitlistEvent() {

        if (waitList != null) {

            this.analyticsManager.trackEvent(new EventCancelWaitList(waitList));
        }
    }

    /**
     * Tracks the keep wait list event
     */
    @Override
    protected void trackKeepWaitlistEvent() {

        if (waitList != null) {

            this.analyticsManager.trackEvent(new EventKeepWaitList(waitList));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        if (waitList != null) {
            outState.putParcelable(WAIT_LIST_DATA_KEY, waitList);
        }
    }

    @Subscribe
    public void onWaitList(Waitlist result) {
        // Stops the refresh spinner first, whatever the result, so a pull-to-refresh never stays
        // spinning.
        enableSwipeLayoutRefreshing(dataContainer, false);

        if (result != null && result.isValid()) {

            waitList = result;
            // Setup the data
            setupData();
        } else {
            // A null or invalid list means the user is no longer waiting, so the app state is
            // moved away from this screen.
            manager.updateState(StateManager.State.NOT_ON_WAITLIST);
        }

    }

    @Override
    public void onTimerTriggered() {

        loadParties();
    }

    /**
     * Online, it posts a LoadPartiesEvent on the main thread and clears the pending flag; offline,
     * it stops the timer and marks a pending request for onNetworkOnline. If handler is still
     * null, nothing is posted and the flag is left unchanged.
     */
    private void loadParties() {

        // Get the parties from network to check for changes.
        // If no network is available, clear the timer to avoid spamming the bus.
        if (CommonUtils.isOnline(getActivity())) {
            if (handler != null) {
                handler.post(busRunnable);
                isPendingRequest = false;
            }

        } else {
            clearTimer();
            // will reconnect when network is available.
            isPendingRequest = true;
        }

    }

    // Posts the load parties event on the UI thread.
    private Runnable busRunnable = new Runnable() {
        @Override
        public void run() {
            bus.post(new LoadPartiesEvent());
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        getActionBar().show();

        // Refreshes only when the state is ON_WAITLIST and a valid list is already held; a first
        // resume with no data posts nothing here.
        if ((StateManager.State.ON_WAITLIST.equals(manager.getCurrentState())) && waitList != null
                && waitList.isValid()) {
            // Every time we comeback to state refresh the waitlist
            bus.post(new LoadPartiesEvent());
        }
        // Analytics code for track on wait list when app comes back from background.
        trackOnWaitListEvent();
        // Does nothing until waitList is set, so on a first visit the timer starts from
        // onModelAvailalbe instead.
        addTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the active timer task is cleared, so the singleton can be reused on resume;
        // onDestroy tears it down fully.
        clearTimer();

    }

    private void addTimer() {
        if (waitListChangeWatcherTimerManager != null && waitList != null) {
            waitListChangeWatcherTimerManager.addWaitListChangeWatcherTimer(waitList, this);
        }

    }

    private void clearTimer() {
        if (waitListChangeWatcherTimerManager != null) {
            waitListChangeWatcherTimerManager.clearActiveTimerTask();
        }
    }

    private void destroyTimer() {
        if (waitListChangeWatcherTimerManager != null) {
            waitListChangeWatcherTimerManager.destroyTimer();
        }
    }

    @Subscribe
    public void onModelAvailalbe(ModelAvailableEvent<Waitlist> event) {
        // disable swipe refresh when waitlist is available
        enableSwipeLayoutRefreshing(dataContainer, false);
        // A null payload fails the instanceof check, so only a non-null list is stored; an invalid
        // one is kept but not shown, and the timer is still added for it.
        if (event.getData() instanceof Waitlist) {
            this.waitList = event.getData();
            if (waitList != null && waitList.isValid()) {
                this.setupData();
            }
            addTimer();
        }
    }

    /**
     * Handles the option menu item selection events for the various menu options for the wait list
     * screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {

        case R.id.wait_list_minimize_action:

            onMinimizeTapped();
            break;
        default:
            break;
        }
        // The superclass result is returned even after handling minimize, so selection is never
        // reported as consumed here.
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Handles the inflation of the menu.
     * 
     * @param menu - Menu instance.
     * @param inflater - Inflater that will generate this menu.
     * 
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_wait_list_fragment, menu);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Called in onCreate so the options menu is requested before onCreateOptionsMenu runs.
        hideBackAndEnableMenu();

    }

    @Subscribe
    public void onNetworkOnline(NetworkOnlineEvent networkOnlineEvent) {

        waitListNetworkError.setVisibility(View.GONE);
        networkAvailable = true;

        // Reloads only if a load was skipped while offline; otherwise the running timer covers
        // later refreshes.
        if (isPendingRequest) {
            loadParties();
            addTimer();
        }
    }

    @Subscribe
    public void onNetworkOffline(NetworkOfflineEvent networkOnfflineEvent) {

        // Stops the spinner because the pending refresh cannot complete without a connection.
        enableSwipeLayoutRefreshing(dataContainer, false);
        networkAvailable = false;
        waitListNetworkError.setText(getString(R.string.no_network_connection_in_waitlist));
        waitListNetworkError.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onFailureResponse(CoreNetworkException exception) {

        enableSwipeLayoutRefreshing(dataContainer, false);
        count = count + 1;
        // For example, with the network up, the first failure (count 1) shows nothing and the
        // second (count 2) shows the error; while offline the offline message already shown is
        // kept.
        if (count > 1 && networkAvailable) {

            waitListNetworkError.setText(getString(R.string.wait_list_cancelled_sorry_message));
            waitListNetworkError.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onSuccessResponse(Boolean response) {

        // Only an explicit true moves the state on; false or null leaves the user on this screen.
        if (Boolean.TRUE.equals(response)) {
            // We successfully cancelled the waitlist we need to transition somewhere.
            manager.updateState(StateManager.State.NOT_ON_WAITLIST);
        }
    }

    @Subscribe
    public void onWaitListNotification(OnWaitlistNotificationEvent waitListNotification) {

        // Goes through loadParties, so a notification that arrives offline is deferred until the
        // network returns.
        loadParties();

    }

    @Override
    public void onRefresh() {
        // The spinner started below is stopped by onWaitList, onModelAvailalbe, onNetworkOffline
        // or onFailureResponse.
        bus.post(new LoadPartiesEvent());
        enableSwipeLayoutRefreshing(dataContainer, true);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Enable/disable Pull to refresh based on scroll listener
        boolean enable = false;
        // An empty list has no children, so pull-to-refresh stays disabled; for example, first
        // position 0 with the first child's top at -12 also disables it, because the list is not
        // fully scrolled up.
        if (waitListView != null && waitListView.getChildCount() > 0) {
            // check if the first item of the list is visible
            boolean firstItemVisible = waitListView.getFirstVisiblePosition() == 0;
            // check if the top of the first item is visible
            boolean topOfFirstItemVisible = waitListView.getChildAt(0).getTop() == 0;
            // enabling or disabling the refresh layout
            enable = firstItemVisible && topOfFirstItemVisible;
        }
        dataContainer.setEnabled(enable);
    }

    private void enableSwipeLayoutRefreshing(SwipeRefreshLayout dataContainer, boolean enable) {
        dataContainer.setRefreshing(enable);
    }
}
