/*
 * Confirmation screen shown after joining a wait list, displaying the quoted wait and offering
 * directions and a way to view the list. Its data comes from the arguments: a WaitConfirmation
 * under WAIT_KEY and a Restaurant under "restaurant". The up button is hidden for the fragment's
 * lifetime and restored in onDestroy. Button taps either start a directions request or are
 * forwarded to the hosting listener as intents.
 */
package com.galtalor.list.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galtalor.list.R;
import com.galtalor.list.analytics.EventInLine;
import com.galtalor.list.model.Restaurant;
import com.galtalor.list.model.WaitConfirmation;
import com.galtalor.list.utils.CommonUtils;
import com.google.inject.Inject;
import com.zalvotor.android.common.core.analytics.AnalyticsManager;

import roboguice.inject.InjectView;

public class GetInLineReminderFragment extends WaitListBaseFragment implements View.OnClickListener {

    /**
     * Action of the intent handed to the listener to open the wait list.
     */
    public static final String OPEN_WAIT_LIST_ACTION = "OPEN_WAIT_LIST_ACTION";
    /**
     * Argument key under which the wizard passes the WaitConfirmation.
     */
    public static final String WAIT_KEY = "wait";

    @InjectView(R.id.currwait_textview)
    private TextView waitTextView;

    @InjectView(R.id.view_list_button)
    private Button viewListButton;

    @InjectView(R.id.get_direction_button)
    private Button getDirectionButton;

    @Inject
    private AnalyticsManager analyticsManager;

    @Override
    public void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Records one in-line analytics event each time the fragment is created.
        analyticsManager.trackEvent(new EventInLine());
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideActionBackButton();
        setupView();
        setupData();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_reminder, container, false);
    }

    private void setupView(){
        viewListButton.setOnClickListener(this);
        getDirectionButton.setOnClickListener(this);
    }

    private void setupData(){
        final Bundle extras = getArguments();
        if(extras != null) {
            // The wait text is shown only when a WaitConfirmation is present; anything else under
            // the key hides it.
            Parcelable waitParcelable = extras.getParcelable(WAIT_KEY);
            if (waitParcelable instanceof WaitConfirmation) {
                waitTextView.setVisibility(View.VISIBLE);
                WaitConfirmation waitConfirmation = (WaitConfirmation) waitParcelable;
                waitTextView.setText(Restaurant.formatWaitTime(waitConfirmation.getQuotedWaitTime(), true));
            } else {
                waitTextView.setVisibility(View.GONE);
            }

            Parcelable restaurantParcelable = extras.getParcelable("restaurant");
            if(restaurantParcelable instanceof Restaurant){
                Restaurant restaurant = (Restaurant)restaurantParcelable;
                // The directions button is hidden when no address or location is known; without a
                // parcelled Restaurant it keeps its layout visibility.
                int visibility = restaurant.isAddressOrLocationAvailable()? View.VISIBLE : View.GONE;
                getDirectionButton.setVisibility(visibility);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reverses the setDisplayHomeAsUpEnabled(false) call made in hideActionBackButton, so
        // later screens get the setting back.
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void hideActionBackButton(){
        // Called from onViewCreated and paired with the restore in onDestroy; the action bar must
        // exist at both points.
        getActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()){
            case R.id.get_direction_button:
                onGetDirectionsTapped();
                break;
            case R.id.view_list_button:
                onViewListButtonTapped();
                break;
            default:
                break;
        }
    }

    private void onGetDirectionsTapped() {
        final Bundle extras = getArguments();
        // Needs an attached activity for its context and arguments holding a Restaurant; otherwise
        // the tap does nothing.
        if(getActivity()!=null && extras!=null){
            Parcelable restaurantParcelable = extras.getParcelable("restaurant");
            if(restaurantParcelable instanceof Restaurant){
                CommonUtils.startDirectionsForRestaurant((Restaurant) restaurantParcelable, getActivity().getApplicationContext());
            }
        }

    }

    private void onViewListButtonTapped(){
        // Sends two intents to the host in this order: first show the restaurant list, then open
        // the wait list.
        showRestaurantList();
        startWaitListActivity();
    }

    private void showRestaurantList(){
        getListener().onFragmentInteraction(new Intent("show_restaurant_list"));
    }

    private void startWaitListActivity() {
        final Intent waitListActivityIntent = CommonUtils.getIntentWithAction(OPEN_WAIT_LIST_ACTION);
        getListener().onFragmentInteraction(waitListActivityIntent);
    }
}
