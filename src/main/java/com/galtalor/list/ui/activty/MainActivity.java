/*
 * Main screen that swaps its single fragment container according to StateManager states: sign-in
 * for unauthenticated users, and the not-on-waitlist, waitlist and table-ready fragments
 * otherwise. State values arrive through the bus subscriber onStateChanged, and onResumeFragments
 * asks the manager to notify listeners once fragments are resumed. Fragment and button actions
 * open the menu, tip calculator, more-info and party-invite screens. It also loads user history
 * for signed-in users and feeds it to analytics, watches network changes while resumed, and shows
 * a progress fragment during long-running tasks.
 */
package com.galtalor.list.ui.activty;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.galtalor.list.R;
import com.galtalor.list.analytics.utils.AnalyticsUtils;
import com.galtalor.list.api.events.LoadHistoryEvent;
import com.galtalor.list.model.UserHistory;
import com.galtalor.list.model.WaitListVenue;
import com.galtalor.list.ui.controllers.StateManager;
import com.galtalor.list.ui.events.LongRunningTaskBeginEvent;
import com.galtalor.list.ui.events.LongRunningTaskFinishEvent;
import com.galtalor.list.ui.fragment.LoopInYourPartyFragment;
import com.galtalor.list.ui.fragment.MenuFragment;
import com.galtalor.list.ui.fragment.MoreInfoFragment;
import com.galtalor.list.ui.fragment.NotOnWaitListFragment;
import com.galtalor.list.ui.fragment.ProgressFragment;
import com.galtalor.list.ui.fragment.TableReadyFragment;
import com.galtalor.list.ui.fragment.TipCalculatorFragment;
import com.galtalor.list.ui.fragment.UnAuthenticatedFragment;
import com.galtalor.list.ui.fragment.WaitListFragment;
import com.galtalor.list.utils.NetworkReceiver;
import com.google.inject.Inject;
import com.zalvotor.android.common.core.analytics.AnalyticsManager;
import com.zalvotor.android.common.core.model.event.ModelAvailableEvent;
import com.zalvotor.android.common.core.ui.AbstractBaseFragment;

/**
 * Main Activity used for Non-Authenticated , Not On Waitlist , On Waitlist and Table Ready state
 *
 */

public class MainActivity extends WaitListBaseActivity
        implements View.OnClickListener, AbstractBaseFragment.OnFragmentInteractionListener {

    @Inject
    private StateManager manager;
    @Inject
    private Bus bus;
    @Inject
    private NetworkReceiver networkReceiver;

    @Inject
    private AnalyticsManager analyticsManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(R.layout.activity_main);

        overridePendingTransition(R.anim.transision_timing_fade, android.R.anim.fade_out);

        ActionBar actionBar = getSupportActionBar();
        // A transparent drawable as the icon leaves no visible icon; the title is cleared as well,
        // and up navigation is shown.
        actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme_primary_dark)));
        actionBar.setTitle((CharSequence) null);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The history request is posted for every state except UNAUTHENTICATED.
        if (manager.getCurrentState() != StateManager.State.UNAUTHENTICATED) {
            bus.post(new LoadHistoryEvent());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here rather than in onCreate, so network broadcasts arrive only while the
        // activity is in the foreground.
        registerNetworkReceiver();
    }

    @Override
    protected void onResumeFragments() {

        super.onResumeFragments();
        manager.notifyListeners();
    }


    @Override
    protected void onPause() {

        super.onPause();
        // Pairs with registerNetworkReceiver in onResume.
        unregisterReceiver(networkReceiver);
        hideProgressFragment();
    }

    @Override
    protected void onDestroy() {
        // Analytics data is flushed before super.onDestroy tears the activity down.
        analyticsManager.flushData();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.activity_main_item_menu:
                onMenuButtonTapped();
                break;
            case R.id.activity_main_item_tip_calc:
                onTipCalcButtonTapped();
                break;
        }
    }


    /**
     * Start tip calculator
     *
     */
    private void onTipCalcButtonTapped() {

        SingleFragmentActivity.startActivityWithFragment(this, TipCalculatorFragment.class);
        addActivitySlideTransitions();
    }


    /**
     * Transitions for launching the tip calculator view
     *
     */
    private void addActivitySlideTransitions() {

        overridePendingTransition(R.anim.transition_timing_slide_up, android.R.anim.fade_out);
    }


    /**
     * Add out button tap to view menu.
     *
     */
    private void onMenuButtonTapped() {

        // A valid waitlist with a venue URL opens MenuFragment and leaves message null, so no
        // toast shows. A missing venue or an empty URL toasts no_menu_message, and an invalid
        // waitlist toasts no_menu_alert_message instead.
        if (manager.isWaitlistValid()) {

            WaitListVenue venue = manager.getWaitList().getVenue();
            String message = null;

            if (venue != null) {
                if (venue.getVenueUrl() == null || venue.getVenueUrl().isEmpty()) {
                    message = getResources().getString(R.string.no_menu_message);
                } else {
                    SingleFragmentActivity.startActivityWithFragment(MainActivity.this, MenuFragment.class);
                }
            } else {
                message = getResources().getString(R.string.no_menu_message);
            }

            if (message != null) {
                // Uses the application context, so the toast holds no reference to this activity.
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(getApplicationContext(), R.string.no_menu_alert_message, Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onFragmentInteraction(Intent intent) {

        if ("LOOP_IN_PARTY".equals(intent.getAction())) {

            // Party invites run in LoopInPartyActivity hosting LoopInYourPartyFragment; the other
            // actions use SingleFragmentActivity.
            startActivityWithFragment(this, LoopInYourPartyFragment.class, LoopInPartyActivity.class);
            addActivityPushTransitions();
        } else if ("view_menu".equals(intent.getAction())) {

            // Shares the menu button's checks, so this path may only show a toast instead of
            // opening the menu.
            onMenuButtonTapped();
            addActivityPushTransitions();
        } else if ("MORE_INFO_ACTION".equals(intent.getAction())) {

            SingleFragmentActivity.startActivityWithFragment(this, MoreInfoFragment.class);
            addActivityPushTransitions();
        }

    }

    @Subscribe
    public void onUserHistoryAvailable(ModelAvailableEvent<UserHistory> event) {
        // Otto matches subscribers by the erased type ModelAvailableEvent, so events carrying
        // other models also arrive here; the instanceof check keeps only UserHistory payloads.
        if (event != null && event.getData() instanceof UserHistory) {
            AnalyticsUtils.addUserHistory(event.getData(), analyticsManager);
        }
    }

    @Subscribe
    public void onStateChanged(StateManager.State state) {

        switch (state) {

            case UNAUTHENTICATED:
                onUnauthenticated();
                break;
            // SIGNED_IN has no screen of its own; the manager is moved straight on to
            // NOT_ON_WAITLIST.
            case SIGNED_IN:
                onSignedIn();
                break;
            case ON_WAITLIST:
                onWaitList();
                break;
            case NOT_ON_WAITLIST:
                // Runs before onNotOnWait replaces the fragment, so tracking fires only when a
                // NotOnWaitListFragment was already showing, as on a repeated NOT_ON_WAITLIST
                // state.
                trackNotOnWaitListEvent();
                onNotOnWait();
                break;
            case TABLE_READY:
                onTableReady();
                break;
            default:
                break;
        }
    }

    private void trackNotOnWaitListEvent() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment active = fragmentManager.findFragmentById(R.id.activity_main_parent);
        if (active instanceof NotOnWaitListFragment) {
            ((NotOnWaitListFragment) active).trackNotOnWaitlistEvent();
        }
    }

    private void onNotOnWait() {

        setupView(R.id.activity_main_parent, NotOnWaitListFragment.class);
    }

    /**
     * Start un authenticated fragment
     */
    private void onUnauthenticated() {

        setupView(R.id.activity_main_parent, UnAuthenticatedFragment.class);
    }


    /**
     * After sign in, update manager state
     */
    private void onSignedIn() {

        manager.updateState(StateManager.State.NOT_ON_WAITLIST);
    }


    /**
     * Start wait list fragment for on waitlist state
     */
    private void onWaitList() {

        setupView(R.id.activity_main_parent, WaitListFragment.class, null);
    }


    /**
     * Start table ready fragment for table ready status
     */
    private void onTableReady() {

        setupView(R.id.activity_main_parent, TableReadyFragment.class, null);
    }


    @Subscribe
    public void onLongRunningTaskBeginState(LongRunningTaskBeginEvent longRunningTaskBeginEvent) {

        // Unlike LauncherActivity, no existing progress fragment is reused; each begin event adds
        // one more to the back stack.
        getSupportFragmentManager().beginTransaction().add(R.id.activity_main_parent,
                ProgressFragment.newInstance()).addToBackStack("PROGRESS").commit();
    }


    @Subscribe
    public void onLongRunningTaskFinishState(LongRunningTaskFinishEvent longRunningTaskFinishEvent) {

        hideProgressFragment();
    }


    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Connectivity changes and Wi-Fi on/off changes both reach the same receiver.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    public void onBackPressed() {
        // finishAfterTransition exists from Lollipop on and plays the activity's return
        // transition; older versions simply finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
        // Applied after finishing so the slide animation replaces the default exit animation;
        // super.onBackPressed is not called.
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up is treated like back, so it gets the same transition and animation.
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
