package com.galtalor.list.ui.activty;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.galtalor.list.R;
import com.galtalor.list.analytics.EventRateApp;
import com.galtalor.list.api.events.RegisterForGcmEvent;
import com.galtalor.list.api.events.SignoutEvent;
import com.galtalor.list.model.Restaurant;
import com.galtalor.list.model.SimpleResponse;
import com.galtalor.list.model.Waitlist;
import com.galtalor.list.notification.gcm.GCMHelper;
import com.galtalor.list.notification.utils.GCMUtils;
import com.galtalor.list.ui.controllers.StateManager;
import com.galtalor.list.ui.controllers.StateManager.State;
import com.galtalor.list.ui.events.FindTableEvent;
import com.galtalor.list.ui.events.LongRunningTaskBeginEvent;
import com.galtalor.list.ui.events.LongRunningTaskFinishEvent;
import com.galtalor.list.ui.events.NetworkOnlineEvent;
import com.galtalor.list.ui.events.OnWaitlistNotificationEvent;
import com.galtalor.list.ui.events.PostSignoutEvent;
import com.galtalor.list.ui.fragment.GetInLineWizardFragment;
import com.galtalor.list.ui.fragment.NavigationDrawerFragment;
import com.galtalor.list.ui.fragment.NavigationDrawerFragment.NavigationDrawerCallbacks;
import com.galtalor.list.ui.fragment.OnboardingFragment;
import com.galtalor.list.ui.fragment.ProfileFragment;
import com.galtalor.list.ui.fragment.ProgressFragment;
import com.galtalor.list.ui.fragment.ReservationTimePickerFragment;
import com.galtalor.list.ui.fragment.ReservationWizardFragment;
import com.galtalor.list.ui.fragment.RestaurantDetailFragment;
import com.galtalor.list.ui.fragment.RestaurantFragment;
import com.galtalor.list.ui.fragment.SettingsFragment;
import com.galtalor.list.ui.fragment.TipCalculatorFragment;
import com.galtalor.list.ui.fragment.UpcomingEventFragment;
import com.galtalor.list.ui.fragment.adapter.NavigationDrawerListAdapter;
import com.galtalor.list.ui.fragment.utills.RepeaterTimerManagerSingleton;
import com.galtalor.list.ui.fragment.utills.WaitListTimerManagerSingleton.WaitListTimerCallBack;
import com.galtalor.list.ui.fragment.utills.WaitlistUtills;
import com.galtalor.list.utils.CommonUtils;
import com.galtalor.list.utils.LocationHandler;
import com.galtalor.list.utils.NetworkReceiver;
import com.google.inject.Inject;
import com.zalvotor.android.common.core.analytics.AnalyticsManager;
import com.zalvotor.android.common.core.exception.CoreNetworkException;
import com.zalvotor.android.common.core.model.event.ModelAvailableEvent;
import com.zalvotor.android.common.core.model.event.ModelUnavailbleEvent;
import com.zalvotor.android.common.core.ui.AbstractBaseFragment.OnFragmentInteractionListener;

/**
 * Main screen with the navigation drawer and the content container. While the user holds a valid
 * waitlist entry it polls the waitlist and shows the party's place in line on an action-bar badge.
 */
public class NavigationActivity extends WaitListBaseActivity implements FragmentManager.OnBackStackChangedListener, View.OnClickListener, NavigationDrawerCallbacks, WaitListTimerCallBack, OnFragmentInteractionListener {
   private static final String TIMER_TAG = "TIMER";
   private TextView actionBarWaitListCountText;
   private NavigationDrawerListAdapter adapter;
   @Inject
   private AnalyticsManager analyticsManager;
   /**
    * NavigationActivity.loadWaitlist posts this on the main-thread handler to ask for a fresh
    * party list.
    */
   private Runnable busRunnable = new LoadPartiesRunnable(this);
   @Inject
   private GCMHelper gcmHelper;
   private Handler handler;
   /**
    * The waitlist screen opens on its own at most once per activity instance, whether onCreate or
    * the first waitlist to arrive triggers it.
    */
   private boolean initialWaitlistScreenShown = false;
   /**
    * Set when a load was skipped because the device is offline. Cleared as soon as a load is
    * posted.
    */
   private boolean isPendingRequest;
   @Inject
   private LocationHandler locationHandler;
   private ActionBarDrawerToggle mDrawerToggle;
   private NavigationDrawerFragment mNavigationDrawerFragment;
   private CharSequence mTitle;
   @Inject
   private NetworkReceiver networkReceiver;
   /**
    * True from a sign-out tap until its response or any failure arrives. Only this decides whether
    * a non-forced progress request shows the progress screen.
    */
   private boolean onSignOutTapped;
   private RepeaterTimerManagerSingleton simpleRepeaterTimerManager;
   @Inject
   private StateManager stateManager;
   private Waitlist waitList;

   public NavigationActivity() {
      this.onSignOutTapped = false;
   }

   /**
    * The repeating refresh runs only while the waitlist exists and is valid. Any other state stops
    * it, so polling ends once the party leaves the line.
    */
   private void addTimer() {
      if(this.waitList != null && this.waitList.isValid()) {
         if(this.simpleRepeaterTimerManager != null) {
            this.simpleRepeaterTimerManager.addRepeaterTimer(this);
         }

      } else {
         this.clearTimer();
      }
   }

   private void clearTimer() {
      if(this.simpleRepeaterTimerManager != null) {
         this.simpleRepeaterTimerManager.clearActiveTimerTask();
      }

   }

   private void destroyTimer() {
      if(this.simpleRepeaterTimerManager != null) {
         this.simpleRepeaterTimerManager.destroyTimer();
      }

   }

   /**
    * The restaurant list is the root content.
    */
   private void initializeDefaultFragment() {
      this.onBookAheadTapped();
   }

   private void initializeDrawerLayout() {
      // The drawer fragment must already be part of the inflated layout. setUp then binds it to
      // the DrawerLayout.
      this.mNavigationDrawerFragment = (NavigationDrawerFragment)this.getSupportFragmentManager().findFragmentById(2131427549);
      this.mTitle = this.getTitle();
      this.mNavigationDrawerFragment.setUp(2131427549, (DrawerLayout)this.findViewById(2131427547));
   }

   private void initializeTimer() {
      this.simpleRepeaterTimerManager = RepeaterTimerManagerSingleton.getInstance();
   }

   /**
    * When online, the load is posted to the main thread so it runs after the current callback
    * returns. If the handler is still null nothing is posted and isPendingRequest keeps its old
    * value.
    */
   private void loadWaitlist() {
      if(CommonUtils.isOnline(this)) {
         if(this.handler != null) {
            this.handler.post(this.busRunnable);
            this.isPendingRequest = false;
         }

      } else {
         // offline: stop polling until the network comes back
         this.clearTimer();
         this.isPendingRequest = true;
      }
   }

   private void onBookAheadTapped() {
      this.setupView(2131427548, RestaurantFragment.class);
   }

   private void onHowItWorksTapped() {
      this.setupView(2131427548, OnboardingFragment.class);
   }

   private void onProfileTapped() {
      this.setupView(2131427548, ProfileFragment.class);
   }

   private void onRateAppTapped() {
      this.analyticsManager.trackEvent(new EventRateApp());
      Intent intent = new Intent("android.intent.action.VIEW");
      intent.setData(Uri.parse(this.getString(2131099975)));
      this.startActivity(intent);
   }

   /**
    * The flag is set first, so the LongRunningTaskBeginEvent handled in this class passes
    * shouldShowProgressDialog and the progress screen appears.
    */
   private void onSignOutTapped() {
      this.onSignOutTapped = true;
      this.bus.post(new SignoutEvent());
      this.bus.post(new LongRunningTaskBeginEvent());
   }

   private void onTipCalculatorTapped() {
      this.setupView(2131427548, TipCalculatorFragment.class);
   }

   private void onUpcomingTapped() {
      this.setupView(2131427548, UpcomingEventFragment.class);
   }

   private void onWaitlistActionViewTapped() {
      this.startWaitListActivity();
   }

   /**
    * An inclusive pop with a null name empties the whole back stack and returns to the root
    * fragment. onBackStackChanged then unlocks the drawer.
    */
   private void popBackStackToRoot() {
      this.getSupportFragmentManager().popBackStack(null, 1);
   }

   private void registerForGCM() {
      this.gcmHelper.checkPlayServicesAndProceed(this, this.bus);
   }

   private void registerNetworkReceiver() {
      IntentFilter filter = new IntentFilter();
      filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
      filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
      this.registerReceiver(this.networkReceiver, filter);
   }

   /**
    * Badge states. With the table ready it shows the ready background and no text. With a valid
    * waitlist it shows place in line, e.g. 4 active parties gives "5", 19 gives "20", 20 gives
    * "20+". Otherwise it is hidden.
    */
   private void setUpWaitListCount() {
      Object text = null;
      int backgroundResource;
      if(this.waitList != null && this.waitList.getTableReady()) {
         backgroundResource = 2130837757;
         this.setWaitListCountTextVisibility(true);
         text = "";
      } else {
         label46: {
            if(this.waitList != null && this.waitList.isValid()) {
               backgroundResource = 2130837758;
               if(this.actionBarWaitListCountText != null) {
                  this.setWaitListCountTextVisibility(true);
                  String countText;
                  // the badge shows the party's place in line, capped at "20+"
                  if(20 < 1 + WaitlistUtills.getActivePartiesCount(this.waitList)) {
                     countText = "20+";
                  } else {
                     countText = String.valueOf(1 + WaitlistUtills.getActivePartiesCount(this.waitList));
                  }

                  text = countText;
                  break label46;
               }
            } else {
               this.setWaitListCountTextVisibility(false);
            }

            // Reached when the badge is hidden or its text view does not exist yet. A zero
            // background keeps the current drawable.
            backgroundResource = 0;
         }
      }

      if(this.actionBarWaitListCountText != null) {
         this.actionBarWaitListCountText.setText((CharSequence)text);
         if(backgroundResource != 0) {
            this.actionBarWaitListCountText.setBackgroundResource(backgroundResource);
         }
      }

   }

   /**
    * INVISIBLE rather than GONE keeps the badge's space in the action bar.
    */
   private void setWaitListCountTextVisibility(boolean visible) {
      if(this.actionBarWaitListCountText != null) {
         if(visible) {
            this.actionBarWaitListCountText.setVisibility(0);
         } else {
            this.actionBarWaitListCountText.setVisibility(4);
         }
      }

   }

   private void setupBackStack() {
      this.getSupportFragmentManager().addOnBackStackChangedListener(this);
   }

   private void setupLocationProvider() {
      if(this.locationHandler != null) {
         this.locationHandler.connect();
      }

   }

   /**
    * Back first closes an open drawer. Next it pops the content fragment's own child back stack.
    * Only then does the activity's back stack handle it.
    */
   public void onBackPressed() {
      if(this.mNavigationDrawerFragment.isDrawerOpen(3)) {
         this.mNavigationDrawerFragment.closeDrawer(3);
      } else {
         Fragment fragment = this.getSupportFragmentManager().findFragmentById(2131427548);
         if(fragment != null) {
            FragmentManager childFragmentManager = fragment.getChildFragmentManager();
            if(fragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
               childFragmentManager.popBackStackImmediate();
               return;
            }

            super.onBackPressed();
            return;
         }
      }

   }

   public boolean onCreateOptionsMenu(Menu menu) {
      // The badge lives inside the wait-list item's action view, and a tap anywhere on that view
      // reaches onClick. The badge is redrawn here because the menu may be created after the
      // waitlist has loaded.
      this.getMenuInflater().inflate(2131623936, menu);
      MenuItem waitListItem = menu.findItem(2131427707);
      View actionView = waitListItem.getActionView();
      if(actionView != null) {
         this.actionBarWaitListCountText = (TextView)actionView.findViewById(2131427426);
         actionView.setOnClickListener(this);
      }

      this.setUpWaitListCount();
      return super.onCreateOptionsMenu(menu);
   }

   @Subscribe
   public void onFindTableTapped(FindTableEvent event) {
      FragmentManager supportFragmentManager = this.getSupportFragmentManager();
      // When a table search completes, the time picker is left and the screen beneath shows again.
      if(supportFragmentManager.findFragmentById(2131427548) instanceof ReservationTimePickerFragment) {
         supportFragmentManager.popBackStackImmediate();
      }

   }

   /**
    * Intents with a restaurant open a detail or wizard screen on the back stack, passing the
    * restaurant plus any reservation or find_table extra. Intents without one either open the
    * waitlist or return to the root list. Other actions are ignored.
    */
   public void onFragmentInteraction(Intent intent) {
      if(intent != null) {
         Parcelable restaurant = intent.getParcelableExtra("restaurant");
         if(restaurant instanceof Restaurant) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("restaurant", restaurant);
            if("show_restaurant".equals(intent.getAction())) {
               this.setupView(2131427548, RestaurantDetailFragment.class, bundle, true, true);
               return;
            }

            if("show_get_in_line".equals(intent.getAction())) {
               this.setupView(2131427548, GetInLineWizardFragment.class, bundle, true, true);
               return;
            }

            if("show_make_a_reservation".equals(intent.getAction())) {
               bundle.putParcelable("reservation", intent.getParcelableExtra("reservation"));
               this.setupView(2131427548, ReservationWizardFragment.class, bundle, true, true);
               return;
            }

            if("enter_reservation_detail".equals(intent.getAction())) {
               bundle.putParcelable("find_table", intent.getParcelableExtra("find_table"));
               this.setupView(2131427548, ReservationTimePickerFragment.class, bundle, true, true, 987940, true);
               return;
            }
         } else {
            if(intent.getAction().equalsIgnoreCase("OPEN_WAIT_LIST_ACTION")) {
               this.startWaitListActivity();
               return;
            }

            if("show_restaurant_list".equals(intent.getAction())) {
               this.popBackStackToRoot();
               return;
            }
         }
      }

   }

   @Subscribe
   public void onLongRunningTaskBeginState(LongRunningTaskBeginEvent event) {
      // Non-forced requests show progress only during sign-out. A progress screen already on top
      // is reused rather than stacked again.
      if(this.shouldShowProgressDialog() || event.isForce()) {
         FragmentManager supportFragmentManager = this.getSupportFragmentManager();
         if(supportFragmentManager.findFragmentById(2131427548) instanceof ProgressFragment) {
            ProgressFragment fragment = (ProgressFragment)supportFragmentManager.findFragmentById(2131427548);
            if(!fragment.isDetached()) {
               fragment.setProgressState();
            }
         } else {
            ProgressFragment fragment;
            if(event.isCancellable()) {
               fragment = ProgressFragment.newInstance();
            } else {
               ProgressFragment.newInstance();
               fragment = ProgressFragment.newInstance(false);
            }

            // Added rather than replaced, so the screen beneath stays. Pushing it onto the back
            // stack also locks the drawer while progress shows.
            supportFragmentManager.beginTransaction().add(2131427548, fragment).addToBackStack("PROGRESS").commit();
         }
      }

   }

   @Subscribe
   public void onLongRunningTaskFinishState(LongRunningTaskFinishEvent event) {
      this.hideProgressFragment();
   }

   // the drawer is only usable on the root screen
   public void onBackStackChanged() {
      int backStackEntryCount = this.getSupportFragmentManager().getBackStackEntryCount();
      if(this.mNavigationDrawerFragment != null) {
         if(backStackEntryCount > 0) {
            this.mNavigationDrawerFragment.lockNavigationDrawer();
         } else {
            this.mNavigationDrawerFragment.unlockNavigationDrawer();
         }
      }

   }

   public void onClick(View view) {
      switch(view.getId()) {
      case 2131427424:
         this.onWaitlistActionViewTapped();
         return;
      default:
      }
   }

   @Subscribe
   public void onModelAvailable(ModelAvailableEvent<SimpleResponse> event) {
      // The event's type argument is erased at runtime, so the data is checked here. Only a
      // SimpleResponse after the user tapped sign-out completes sign-out.
      if(event.getData() instanceof SimpleResponse && this.onSignOutTapped) {
         this.bus.post(new PostSignoutEvent());
         this.onSignOutTapped = false;
      }

   }

   @Subscribe
   public void onModelNotAvailable(ModelUnavailbleEvent event) {
      // Any failed model load ends sign-out tracking, not only a failed sign-out.
      this.onSignOutTapped = false;
   }

   @Subscribe
   public void onModelAvailalbe(ModelAvailableEvent<Waitlist> event) {
      // Stores the new waitlist, starts or stops polling to match its validity, and may open the
      // waitlist screen on first arrival. The badge is refreshed even when the data is not a
      // Waitlist.
      if(event.getData() instanceof Waitlist) {
         this.waitList = (Waitlist)event.getData();
         this.addTimer();
         this.showWaitlistOnAppLaunch();
      }

      this.setUpWaitListCount();
   }

   @Subscribe
   public void onNetworkError(CoreNetworkException exception) {
      this.onSignOutTapped = false;
   }

   @Subscribe
   public void onNetworkOnline(NetworkOnlineEvent event) {
      this.loadWaitlist();
   }

   /**
    * Items are matched by their displayed title against string resources. A label that matches
    * none of them is ignored.
    */
   public void onNavigationDrawerItemSelected(int position, String title) {
      if(this.getString(2131099843).equals(title)) {
         this.onBookAheadTapped();
      } else if(this.getString(2131099848).equals(title)) {
         this.onUpcomingTapped();
      } else if(this.getString(2131099847).equals(title)) {
         this.onTipCalculatorTapped();
      } else if(this.getString(2131099844).equals(title)) {
         this.onProfileTapped();
      } else if(this.getString(2131099800).equals(title)) {
         this.onHowItWorksTapped();
      } else if(this.getString(2131099845).equals(title)) {
         this.onRateAppTapped();
      } else if(this.getString(2131099846).equals(title)) {
         this.onSignOutTapped();
      } else if(this.getString(R.string.action_bar_title_settings).equals(title)) {
         SingleFragmentActivity.startActivityWithFragment(this, SettingsFragment.class);
      }

   }

   /**
    * Opens the launcher, ends progress and finishes, so back cannot return to the signed-in
    * screen.
    */
   @Subscribe
   public void onPostSignOut(PostSignoutEvent event) {
      this.startActivity(new Intent(this, LauncherActivity.class));
      this.bus.post(new LongRunningTaskFinishEvent());
      this.finish();
   }

   /**
    * The handler exists before onResume runs loadWaitlist. The timer instance is fetched before
    * any waitlist arrives, so addTimer can schedule.
    */
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(2130903112);
      this.initializeDrawerLayout();
      this.initializeDefaultFragment();
      this.setupBackStack();
      this.handler = new Handler(this.getMainLooper());
      this.initializeTimer();
      this.registerForGCM();
      this.showWaitlistOnAppLaunch();
   }

   protected void onDestroy() {
      if(this.locationHandler != null) {
         this.locationHandler.disconnect();
      }

      this.destroyTimer();
      super.onDestroy();
   }

   /**
    * Pairs with registerNetworkReceiver in onResume. Polling stops while the activity is in the
    * background.
    */
   protected void onPause() {
      super.onPause();

      try {
         this.unregisterReceiver(this.networkReceiver);
      } catch (IllegalArgumentException ignored) {
         // receiver was not registered
      }

      this.clearTimer();
   }

   /**
    * A waitlist held by StateManager replaces the local copy; a null one keeps the previous value.
    * The load then runs again, or is marked pending when offline.
    */
   protected void onResume() {
      super.onResume();
      if(this.stateManager.getWaitList() != null) {
         this.waitList = this.stateManager.getWaitList();
      }

      this.setUpWaitListCount();
      this.registerNetworkReceiver();
      this.loadWaitlist();
      this.setupLocationProvider();
   }

   @Subscribe
   public void onSuccessRegistration(ModelAvailableEvent event) {
      // Marks the push token as updated only for a Boolean result of a GCM registration.
      if(event.getData() instanceof Boolean && event.getSource() instanceof RegisterForGcmEvent) {
         GCMUtils.setTokenUpdatedStatus(this, true);
      }

   }

   @Subscribe
   public void onWaitListNotification(OnWaitlistNotificationEvent event) {
      this.loadWaitlist();
   }

   /**
    * Each tick refreshes the waitlist. When offline the tick also stops the timer, which restarts
    * once a valid waitlist arrives again.
    */
   public void onTimerTriggered() {
      this.loadWaitlist();
   }

   private boolean shouldShowProgressDialog() {
      return this.onSignOutTapped;
   }

   /**
    * Opens the waitlist screen when the user is on a waitlist or the table is ready.
    */
   private void showWaitlistOnAppLaunch() {
      if(!this.initialWaitlistScreenShown && (this.stateManager.getCurrentState().equals(State.ON_WAITLIST) || this.stateManager.getCurrentState().equals(State.TABLE_READY))) {
         this.initialWaitlistScreenShown = true;
         this.onWaitlistActionViewTapped();
      }

   }

   private void startWaitListActivity() {
      this.startActivity(new Intent(this, MainActivity.class));
   }
}
