/*
 * Hosts the main drawer screen. It swaps fragments into one container as drawer items and fragment
 * callbacks request them, and it tracks the user's waitlist entry to drive an action-bar badge. A
 * refresh goes through loadWaitlist, which posts a LoadPartiesRunnable to the main-thread handler
 * so that a LoadPartiesEvent goes out on the bus; a ModelAvailableEvent carrying a Waitlist then
 * stores it, re-arms the repeating timer and redraws the badge. The timer, network-online events
 * and waitlist notifications all re-enter loadWaitlist. Sign-out takes two steps: the drawer sets
 * onSignOutTapped and posts SignoutEvent, and only a later SimpleResponse seen while that flag is
 * set posts PostSignoutEvent, which starts LauncherActivity and finishes this one.
 */
package com.galtalor.list.ui.activty;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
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

public class NavigationActivity extends WaitListBaseActivity implements FragmentManager.OnBackStackChangedListener, View.OnClickListener, NavigationDrawerCallbacks, WaitListTimerCallBack, OnFragmentInteractionListener {
   private static final String TIMER_TAG = "TIMER";
   private TextView actionBarWaitListCountText;
   private NavigationDrawerListAdapter adapter;
   @Inject
   private AnalyticsManager analyticsManager;
   /**
    * One instance is reused for every refresh, so each handler post carries the same runnable.
    */
   private Runnable busRunnable = new LoadPartiesRunnable(this);
   @Inject
   private GCMHelper gcmHelper;
   /**
    * Created on the main looper in onCreate; until then loadWaitlist posts nothing.
    */
   private Handler handler;
   /**
    * Lets showWaitlistOnAppLaunch open the waitlist screen at most once per activity instance,
    * even though onCreate and every Waitlist update call it.
    */
   private boolean initialWaitlistScreenShown = false;
   /**
    * True after a refresh was skipped because the device was offline; false once a refresh is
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
    * True from the drawer's sign-out tap until the next SimpleResponse, model-unavailable event or
    * network error. While it is set, a LongRunningTaskBeginEvent shows progress without being
    * forced.
    */
   private boolean onSignOutTapped;
   /**
    * Shared singleton fetched in onCreate; each timer helper null-checks it, so calls made before
    * onCreate do nothing.
    */
   private RepeaterTimerManagerSingleton simpleRepeaterTimerManager;
   @Inject
   private StateManager stateManager;
   /**
    * Latest known entry, taken from the StateManager on resume or from a bus update; null hides
    * the badge.
    */
   private Waitlist waitList;

   public NavigationActivity() {
      this.onSignOutTapped = false;
   }

   /**
    * Keeps periodic refreshes only while the user holds a valid entry. The activity registers
    * itself as the callback, so each tick reaches onTimerTriggered; an absent or invalid list
    * cancels the active task instead.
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

   private void initializeDefaultFragment() {
      this.onBookAheadTapped();
   }

   private void initializeDrawerLayout() {
      // The drawer fragment comes from the inflated layout, so this must run after setContentView,
      // or the lookup returns null and setUp throws.
      this.mNavigationDrawerFragment = (NavigationDrawerFragment)this.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
      this.mTitle = this.getTitle();
      this.mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout)this.findViewById(R.id.drawer_layout));
   }

   private void initializeTimer() {
      this.simpleRepeaterTimerManager = RepeaterTimerManagerSingleton.getInstance();
   }

   /**
    * Single entry point for refreshing the waitlist. The request goes through the main-looper
    * handler, so the bus post happens on the main thread whatever thread calls this, the timer
    * callback included.
    */
   private void loadWaitlist() {
      if(CommonUtils.isOnline(this)) {
         // Before onCreate has built the handler, nothing is posted and isPendingRequest keeps its
         // old value.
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

   /**
    * Each drawer destination is shown in the one navigation container through the inherited
    * setupView.
    */
   private void onBookAheadTapped() {
      this.setupView(R.id.fragment_container_navigation, RestaurantFragment.class);
   }

   private void onHowItWorksTapped() {
      this.setupView(R.id.fragment_container_navigation, OnboardingFragment.class);
   }

   private void onProfileTapped() {
      this.setupView(R.id.fragment_container_navigation, ProfileFragment.class);
   }

   /**
    * Tracks the event first, then opens the URL held in string resources with a generic
    * ACTION_VIEW intent, leaving the choice of handler to the system.
    */
   private void onRateAppTapped() {
      this.analyticsManager.trackEvent(new EventRateApp());
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(this.getString(R.string.waitlist_app_url)));
      this.startActivity(intent);
   }

   /**
    * The flag is set before either post, so the progress request passes shouldShowProgressDialog
    * and the later SimpleResponse is recognised as the sign-out reply.
    */
   private void onSignOutTapped() {
      this.onSignOutTapped = true;
      this.bus.post(new SignoutEvent());
      this.bus.post(new LongRunningTaskBeginEvent());
   }

   private void onTipCalculatorTapped() {
      this.setupView(R.id.fragment_container_navigation, TipCalculatorFragment.class);
   }

   private void onUpcomingTapped() {
      this.setupView(R.id.fragment_container_navigation, UpcomingEventFragment.class);
   }

   private void onWaitlistActionViewTapped() {
      this.startWaitListActivity();
   }

   /**
    * A null name with POP_BACK_STACK_INCLUSIVE pops every entry; the empty back stack then unlocks
    * the drawer through onBackStackChanged.
    */
   private void popBackStackToRoot() {
      this.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
   }

   /**
    * Hands the bus to the helper. onSuccessRegistration recognises a Boolean reply whose source is
    * a RegisterForGcmEvent.
    */
   private void registerForGCM() {
      this.gcmHelper.checkPlayServicesAndProceed(this, this.bus);
   }

   /**
    * Listens for both connectivity and Wi-Fi state changes; it runs on every onResume and is
    * paired with the unregister in onPause.
    */
   private void registerNetworkReceiver() {
      IntentFilter filter = new IntentFilter();
      filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
      filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
      this.registerReceiver(this.networkReceiver, filter);
   }

   /**
    * Picks one of three badge states. Table ready shows an empty badge on the ready background. A
    * valid entry shows active parties plus one: 4 gives "5", 19 gives "20", and 20 or more give
    * "20+". Otherwise the badge is hidden.
    */
   private void setUpWaitListCount() {
      String text = null;
      int backgroundResource;
      if(this.waitList != null && this.waitList.getTableReady()) {
         backgroundResource = R.drawable.badge_table_ready;
         this.setWaitListCountTextVisibility(true);
         text = "";
      } else {
         // Falling off the end of this block means no count is shown, so the background is set to
         // 0; the break skips that for the count case.
         countShown: {
            if(this.waitList != null && this.waitList.isValid()) {
               backgroundResource = R.drawable.badge_in_line;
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
                  break countShown;
               }
            } else {
               this.setWaitListCountTextVisibility(false);
            }

            // Reached when the list is invalid, or when it is valid but the badge view is not
            // inflated yet; 0 tells the code below to leave the current background alone.
            backgroundResource = 0;
         }
      }

      // In the hidden case text is still null, which clears the label; the background changes only
      // for the two visible states.
      if(this.actionBarWaitListCountText != null) {
         this.actionBarWaitListCountText.setText(text);
         if(backgroundResource != 0) {
            this.actionBarWaitListCountText.setBackgroundResource(backgroundResource);
         }
      }

   }

   /**
    * INVISIBLE rather than GONE keeps the badge's space in the action view.
    */
   private void setWaitListCountTextVisibility(boolean visible) {
      if(this.actionBarWaitListCountText != null) {
         if(visible) {
            this.actionBarWaitListCountText.setVisibility(View.VISIBLE);
         } else {
            this.actionBarWaitListCountText.setVisibility(View.INVISIBLE);
         }
      }

   }

   private void setupBackStack() {
      this.getSupportFragmentManager().addOnBackStackChangedListener(this);
   }

   /**
    * Connects on every resume and disconnects only in onDestroy.
    */
   private void setupLocationProvider() {
      if(this.locationHandler != null) {
         this.locationHandler.connect();
      }

   }

   /**
    * Back first closes an open drawer, then unwinds the current fragment's own child back stack,
    * and only then lets the activity pop its stack or finish. With the drawer closed and the
    * container empty, nothing happens.
    */
   public void onBackPressed() {
      if(this.mNavigationDrawerFragment.isDrawerOpen(Gravity.LEFT)) {
         this.mNavigationDrawerFragment.closeDrawer(Gravity.LEFT);
      } else {
         Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.fragment_container_navigation);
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

   /**
    * The badge view exists only once the menu is inflated, so the badge is redrawn here; earlier
    * calls to setUpWaitListCount skip the view updates. Clicks on the action view reach onClick.
    */
   public boolean onCreateOptionsMenu(Menu menu) {
      this.getMenuInflater().inflate(R.menu.menu_navigation, menu);
      MenuItem waitListItem = menu.findItem(R.id.action_wait_list);
      View actionView = waitListItem.getActionView();
      if(actionView != null) {
         this.actionBarWaitListCountText = (TextView)actionView.findViewById(R.id.wait_list_count_text);
         actionView.setOnClickListener(this);
      }

      this.setUpWaitListCount();
      return super.onCreateOptionsMenu(menu);
   }

   /**
    * Drops the time picker when it is on top, popping immediately so the container already shows
    * the screen underneath when this returns.
    */
   @Subscribe
   public void onFindTableTapped(FindTableEvent event) {
      FragmentManager supportFragmentManager = this.getSupportFragmentManager();
      if(supportFragmentManager.findFragmentById(R.id.fragment_container_navigation) instanceof ReservationTimePickerFragment) {
         supportFragmentManager.popBackStackImmediate();
      }

   }

   /**
    * Routes fragment requests by intent action. With a Restaurant extra, the action picks which
    * screen receives the restaurant bundle; the time picker also gets the find-table extra and
    * uses the FRAGMENT_ADD mode. Without one, only the open-waitlist and restaurant-list actions
    * are handled. Other actions and a null intent are ignored.
    */
   public void onFragmentInteraction(Intent intent) {
      if(intent != null) {
         Parcelable restaurant = intent.getParcelableExtra("restaurant");
         if(restaurant instanceof Restaurant) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("restaurant", restaurant);
            if("show_restaurant".equals(intent.getAction())) {
               this.setupView(R.id.fragment_container_navigation, RestaurantDetailFragment.class, bundle, true, true);
               return;
            }

            if("show_get_in_line".equals(intent.getAction())) {
               this.setupView(R.id.fragment_container_navigation, GetInLineWizardFragment.class, bundle, true, true);
               return;
            }

            if("show_make_a_reservation".equals(intent.getAction())) {
               // Copied unchecked, so an absent extra puts null under the key.
               bundle.putParcelable("reservation", intent.getParcelableExtra("reservation"));
               this.setupView(R.id.fragment_container_navigation, ReservationWizardFragment.class, bundle, true, true);
               return;
            }

            if("enter_reservation_detail".equals(intent.getAction())) {
               bundle.putParcelable("find_table", intent.getParcelableExtra("find_table"));
               this.setupView(R.id.fragment_container_navigation, ReservationTimePickerFragment.class, bundle, true, true, FRAGMENT_ADD, true);
               return;
            }
         } else {
            // Compared ignoring case, unlike the other actions.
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

   /**
    * Without force, progress appears only during sign-out. A ProgressFragment already in the
    * container is reused, and updated if not detached, instead of stacking a second one; otherwise
    * a new one is created, non-cancellable when the event asks for that.
    */
   @Subscribe
   public void onLongRunningTaskBeginState(LongRunningTaskBeginEvent event) {
      if(this.shouldShowProgressDialog() || event.isForce()) {
         FragmentManager supportFragmentManager = this.getSupportFragmentManager();
         if(supportFragmentManager.findFragmentById(R.id.fragment_container_navigation) instanceof ProgressFragment) {
            ProgressFragment fragment = (ProgressFragment)supportFragmentManager.findFragmentById(R.id.fragment_container_navigation);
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

            // Added rather than replaced, so the screen underneath stays; the PROGRESS back-stack
            // entry also locks the drawer through onBackStackChanged.
            supportFragmentManager.beginTransaction().add(R.id.fragment_container_navigation, fragment).addToBackStack("PROGRESS").commit();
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

   /**
    * Only the waitlist action view has this activity as its click listener; any other id is
    * ignored.
    */
   public void onClick(View view) {
      switch(view.getId()) {
      case R.id.wait_list_action_view:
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

   /**
    * Any unavailable model, not only a sign-out reply, drops a pending sign-out, so a later
    * unrelated SimpleResponse cannot complete it.
    */
   @Subscribe
   public void onModelNotAvailable(ModelUnavailbleEvent event) {
      this.onSignOutTapped = false;
   }

   /**
    * The same event also reaches onModelAvailable and onSuccessRegistration, so each filters by
    * data type. The badge redraw runs for every model event, Waitlist or not.
    */
   @Subscribe
   public void onModelAvailalbe(ModelAvailableEvent<Waitlist> event) {
      if(event.getData() instanceof Waitlist) {
         this.waitList = (Waitlist)event.getData();
         // A new list that is no longer valid cancels polling here.
         this.addTimer();
         this.showWaitlistOnAppLaunch();
      }

      this.setUpWaitListCount();
   }

   @Subscribe
   public void onNetworkError(CoreNetworkException exception) {
      this.onSignOutTapped = false;
   }

   /**
    * Retries a refresh skipped while offline; polling restarts once a Waitlist reply reaches
    * onModelAvailalbe.
    */
   @Subscribe
   public void onNetworkOnline(NetworkOnlineEvent event) {
      this.loadWaitlist();
   }

   /**
    * Dispatches on the shown title compared with string resources, not on the position, so the
    * titles must match those resources exactly; an unmatched title does nothing. Settings opens in
    * a separate activity, not in the container.
    */
   public void onNavigationDrawerItemSelected(int position, String title) {
      if(this.getString(R.string.navigation_item_book_ahead).equals(title)) {
         this.onBookAheadTapped();
      } else if(this.getString(R.string.navigation_item_up_coming).equals(title)) {
         this.onUpcomingTapped();
      } else if(this.getString(R.string.navigation_item_tip_calculator).equals(title)) {
         this.onTipCalculatorTapped();
      } else if(this.getString(R.string.navigation_item_profile).equals(title)) {
         this.onProfileTapped();
      } else if(this.getString(R.string.how_it_works).equals(title)) {
         this.onHowItWorksTapped();
      } else if(this.getString(R.string.navigation_item_rate_app).equals(title)) {
         this.onRateAppTapped();
      } else if(this.getString(R.string.navigation_item_sign_out).equals(title)) {
         this.onSignOutTapped();
      } else if(this.getString(R.string.action_bar_title_settings).equals(title)) {
         SingleFragmentActivity.startActivityWithFragment(this, SettingsFragment.class);
      }

   }

   /**
    * Starts the launcher, ends the sign-out progress through the bus, then finishes.
    */
   @Subscribe
   public void onPostSignOut(PostSignoutEvent event) {
      this.startActivity(new Intent(this, LauncherActivity.class));
      this.bus.post(new LongRunningTaskFinishEvent());
      this.finish();
   }

   /**
    * Order matters: the layout must exist before the drawer lookup, the handler and the timer
    * manager must exist before loadWaitlist or addTimer can act, and the waitlist auto-launch runs
    * after the default screen is set.
    */
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_navigation);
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

   protected void onPause() {
      super.onPause();

      try {
         this.unregisterReceiver(this.networkReceiver);
      } catch (IllegalArgumentException ignored) {
         // receiver was not registered
      }

      // Polling stops while paused; the loadWaitlist call in onResume leads to re-arming once a
      // reply arrives.
      this.clearTimer();
   }

   /**
    * Takes the StateManager's copy when it has one, so the badge is drawn before the refresh reply
    * arrives; otherwise the previous list is kept.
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

   /**
    * Declared with the raw event type, so it sees every model event; only a Boolean reply to a
    * RegisterForGcmEvent marks the token as updated.
    */
   @Subscribe
   public void onSuccessRegistration(ModelAvailableEvent event) {
      if(event.getData() instanceof Boolean && event.getSource() instanceof RegisterForGcmEvent) {
         GCMUtils.setTokenUpdatedStatus(this, true);
      }

   }

   @Subscribe
   public void onWaitListNotification(OnWaitlistNotificationEvent event) {
      this.loadWaitlist();
   }

   /**
    * Goes through loadWaitlist, so a tick while offline cancels the timer.
    */
   public void onTimerTriggered() {
      this.loadWaitlist();
   }

   private boolean shouldShowProgressDialog() {
      return this.onSignOutTapped;
   }

   /**
    * Opens the waitlist screen the first time the state manager reports the user in line or with a
    * table ready. Being called from onCreate and from each Waitlist update lets it fire whenever
    * that state first appears.
    */
   private void showWaitlistOnAppLaunch() {
      if(!this.initialWaitlistScreenShown && (this.stateManager.getCurrentState().equals(State.ON_WAITLIST) || this.stateManager.getCurrentState().equals(State.TABLE_READY))) {
         this.initialWaitlistScreenShown = true;
         this.onWaitlistActionViewTapped();
      }

   }

   /**
    * Starts MainActivity on top without finishing this activity.
    */
   private void startWaitListActivity() {
      this.startActivity(new Intent(this, MainActivity.class));
   }
}
