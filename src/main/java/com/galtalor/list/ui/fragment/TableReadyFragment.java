/*
 * Shows the table-ready screen for the user's current wait list, with buttons to cancel, view the
 * menu or loop in the party. On resume it posts LoadPartiesEvent on the bus, and Waitlist objects
 * posted on the bus reach onWaitlist, which stores the list and fills the views.
 * onCancelTableTapped posts a CancelPartyEvent, and a Boolean TRUE posted on the bus moves
 * StateManager to NOT_ON_WAITLIST. Analytics events are sent through AnalyticsManager for table
 * ready, cancel and keep actions. The stored wait list stays null until the first onWaitlist, so
 * each use of it is guarded.
 */
package com.galtalor.list.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.galtalor.list.R;
import com.galtalor.list.analytics.EventCancelWaitList;
import com.galtalor.list.analytics.EventKeepWaitList;
import com.galtalor.list.analytics.EventTableReady;
import com.galtalor.list.api.events.CancelPartyEvent;
import com.galtalor.list.api.events.LoadPartiesEvent;
import com.galtalor.list.model.Waitlist;
import com.galtalor.list.ui.controllers.StateManager;
import com.galtalor.list.ui.events.LongRunningTaskBeginEvent;
import com.google.inject.Inject;
import com.zalvotor.android.common.core.analytics.AnalyticsManager;

import org.apache.commons.lang.StringUtils;

import roboguice.inject.InjectView;

public class TableReadyFragment extends WaitListBaseFragment
    implements DialogInterface.OnClickListener, View.OnClickListener {

  @Inject
  private AnalyticsManager analyticsManager;
  @InjectView(R.id.merchantName)
  private TextView merchantNameText;
  @InjectView(R.id.cancelButton)
  private Button cancelTableButton;
  @InjectView(R.id.menuButton)
  private Button menuButton;
  @InjectView(R.id.loopInPartyButton)
  private Button loopInPartyButton;
  @InjectView(R.id.tableReadyText)
  private TextView tableReadyText;
  @Inject
  private StateManager manager;

  /**
   * Null until onWaitlist first runs, and replaced by each later Waitlist event.
   */
  private Waitlist waitList = null;

  // Creates a new instance
  public static TableReadyFragment newInstance() {
    return new TableReadyFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Hide the back button and instead show the menu
    hideBackAndEnableMenu();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Hide the action bar for now..
    getActionBar().hide();
    // The action bar hidden here is shown again in onResume.
    return inflater.inflate(R.layout.table_is_ready_layout, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setUpViewListeners();
  }

  @Override
  public void onResume() {
    super.onResume();
    getActionBar().show();
    // Asks for fresh party data on each resume, and views are refreshed whenever a Waitlist
    // arrives through onWaitlist.
    bus.post(new LoadPartiesEvent());
    // Sent on every resume, so returning to this screen tracks another table-ready event.
    trackTableReadyEvent();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    super.onCreateOptionsMenu(menu, menuInflater);
    menuInflater.inflate(R.menu.minimize_menu, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    switch (menuItem.getItemId()) {
      case R.id.action_minimize:
        onMinimizeTapped();
        break;
    }
    // Always returns the base class result, even after handling minimize.
    return super.onOptionsItemSelected(menuItem);
  }

  private void trackTableReadyEvent() {
    // Reads StateManager's wait list rather than the field, which may still be null on the first
    // resume before onWaitlist runs.
    Waitlist currentWaitList = manager.getWaitList();
    if (currentWaitList != null) {
      analyticsManager.trackEvent(new EventTableReady(currentWaitList));
    }
  }

  private void setUpViewListeners() {
    // This fragment handles all three buttons in onClick, choosing the action by view id.
    menuButton.setOnClickListener(this);
    loopInPartyButton.setOnClickListener(this);
    cancelTableButton.setOnClickListener(this);
  }

  private void displayTableReadyMessage() {
    if (waitList != null) {
      String defaultMessage = getString(R.string.table_ready_default_message);
      // Uses table_ready_default_message when StringUtils.isEmpty is true for the list's own message.
      String message =
          !StringUtils.isEmpty(waitList.getMessage()) ? waitList.getMessage() : defaultMessage;
      // For example, a wait list with an empty message shows table_ready_default_message instead.
      tableReadyText.setText(message);
    }
  }

  private void setupData() {
    // Each helper receives the wait list just set by onWaitlist, and the table message is written
    // last.
    setMerchantInformation(waitList, merchantNameText);
    hideActionButtons(waitList, menuButton, loopInPartyButton);
    canShareList(waitList, loopInPartyButton);
    displayTableReadyMessage();
  }

  @Override
  public void onClick(View view) {
    // Clicks from views not listed here do nothing.
    switch (view.getId()) {
      case R.id.cancelButton:
        onCancelWaitlistButtonTapped();
        break;
      case R.id.loopInPartyButton:
        onLoopInPartyTapped();
        break;
      case R.id.menuButton:
        onViewMenuTapped();
        break;
    }
  }

  @Override
  protected void onCancelTableTapped() {
    // Tracking happens before the checks below, but trackCancelWaitlistEvent itself sends nothing
    // when the wait list is null.
    trackCancelWaitlistEvent();
    // Cancelling needs both a wait list and its venue; if either is null the user gets a short
    // toast instead of a request.
    if (waitList != null && waitList.getVenue() != null) {
      bus.post(new CancelPartyEvent(waitList));
      // Posted after the cancel request so the long-running task begins alongside it.
      bus.post(new LongRunningTaskBeginEvent());
    } else {
      Toast.makeText(getActivity().getApplicationContext(),
          getString(R.string.cannot_cancel_table_error), Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  protected void trackCancelWaitlistEvent() {
    if (waitList != null) {
      analyticsManager.trackEvent(new EventCancelWaitList(waitList));
    }
  }

  @Override
  protected void trackKeepWaitlistEvent() {
    if (waitList != null) {
      analyticsManager.trackEvent(new EventKeepWaitList(waitList));
    }
  }

  //-------------------------------------------------------------------------------------------
  // Event handling
  //-------------------------------------------------------------------------------------------

  @Subscribe
  public void onWaitlist(Waitlist waitList) {
    // Every Waitlist posted on the bus replaces the stored one and redraws the screen through
    // setupData.
    this.waitList = waitList;
    setupData();
  }

  /**
   * On a successful response, moves the state to NOT_ON_WAITLIST.
   */
  @Subscribe
  public void onSuccessResponse(Boolean success) {
    // Boolean.TRUE.equals treats null and false alike, so only a TRUE value changes the state.
    if (Boolean.TRUE.equals(success)) {
      manager.updateState(StateManager.State.NOT_ON_WAITLIST);
    }
  }
}
