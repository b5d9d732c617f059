/*
 * Lets the user pick a party size for a restaurant, fetches a wait-time quote for that size and
 * joins the wait list. The restaurant arrives parcelled in the arguments and sets how many size
 * slots the horizontal RecyclerView shows. A GuestNumberSelectionEvent triggers a
 * GetWaitTimeEvent, and the WaitTime answer decides which ViewSwitcher child is shown and stores
 * the token. Tapping enter posts an EnterWaitlistEvent with that token and the adapter's selected
 * size. The WaitConfirmation answer is then re-posted as an EnterWaitlistSuccessEvent, and
 * long-running begin and finish events toggle the progress bar and the button.
 */
package com.galtalor.list.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.squareup.otto.Subscribe;
import com.galtalor.list.R;
import com.galtalor.list.api.events.EnterWaitlistEvent;
import com.galtalor.list.api.events.GetWaitTimeEvent;
import com.galtalor.list.model.ButtonSelectionModel;
import com.galtalor.list.model.Restaurant;
import com.galtalor.list.model.WaitConfirmation;
import com.galtalor.list.model.WaitTime;
import com.galtalor.list.ui.components.CustomRecyclerViewLinearLayoutManager;
import com.galtalor.list.ui.controllers.StateManager;
import com.galtalor.list.ui.events.EnterWaitlistSuccessEvent;
import com.galtalor.list.ui.events.GuestNumberSelectionEvent;
import com.galtalor.list.ui.events.LongRunningTaskBeginEvent;
import com.galtalor.list.ui.events.LongRunningTaskFinishEvent;
import com.galtalor.list.ui.fragment.adapter.GuestSelectionNumberSlotAdapter;
import com.galtalor.list.utils.CommonUtils;
import com.google.inject.Inject;
import com.zalvotor.android.common.core.model.event.ModelAvailableEvent;
import com.zalvotor.android.common.core.ui.AbstractBaseFragment;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class GetInLineGuestSelectionFragment extends AbstractBaseFragment implements View.OnClickListener {

    /**
     * Milliseconds to wait before checking whether the slot list overflows horizontally.
     */
    private static final long POST_DELAY = 200;
    /**
     * ViewSwitcher child indices: 0 shows the quoted wait, 1 shows the returned message when no
     * valid quote exists.
     */
    private static final int WAIT_TIME_AVAILABLE_VIEW = 0;
    private static final int WAIT_TIME_UNAVAILABLE_VIEW = 1;
    
    @InjectView(R.id.guest_selection_slots)
    RecyclerView guestSelectionSlotsView;
    
    @InjectView(R.id.enter_waitlist_button)
    private Button enterWaitlistButton;
    
    @InjectView(R.id.wait_time_switcher)
    private ViewSwitcher switcher;
    
    @InjectView(R.id.current_wait_time)
    private TextView currentWaitView;
    
    @InjectView(R.id.no_wait_time)
    private TextView noWaitTimeView;
    
    @InjectView(R.id.load_all_progress)
    private ProgressBar progressView;
    
    /**
     * Slot models, passed to the adapter; populateGuestSelectionButtonArray fills the list before
     * the adapter is created.
     */
    private List<ButtonSelectionModel> buttonSelectionModelDataSource = new ArrayList<ButtonSelectionModel>();
    private Restaurant restaurant;
    private GuestSelectionNumberSlotAdapter adapter;
    
    @Inject
    private StateManager stateManager;
    
    /**
     * Last wait-time answer received; null until the first quote arrives, and its token is what
     * entering the list sends.
     */
    private WaitTime waitTime;
    
    public GetInLineGuestSelectionFragment() {
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_guest_selection, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle extras = getArguments();
        // If the "restaurant" argument is absent, no slots are built and the wait text keeps its
        // layout value.
        this.restaurant = (Restaurant) CommonUtils.getDataFromParcel(extras, "restaurant");
        populateGuestSelectionButtonArray();
        enterWaitlistButton.setOnClickListener(this);
        // Stays disabled until a wait time with a valid token arrives in onModelAvailable.
        enterWaitlistButton.setEnabled(false);

        if(getActivity() != null) {
            final Context applicationContext = getActivity().getApplicationContext();
            if(applicationContext != null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(applicationContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                guestSelectionSlotsView.setLayoutManager(linearLayoutManager);
                adapter = new GuestSelectionNumberSlotAdapter(bus,applicationContext, buttonSelectionModelDataSource);
                guestSelectionSlotsView.setAdapter(adapter);
                guestSelectionSlotsView.setItemAnimator(new DefaultItemAnimator());
                guestSelectionSlotsView.setOnClickListener(this);
                guestSelectionSlotsView.scrollToPosition(0);
                // After the delay, a bounce animation hints at scrolling if more slots lie to the
                // right; otherwise the layout manager is swapped for the custom one.
                guestSelectionSlotsView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (guestSelectionSlotsView.canScrollHorizontally(1)){
                            guestSelectionSlotsView.startAnimation(AnimationUtils.loadAnimation(applicationContext, R.anim.bounce));
                        }
                        else {
                            setCustomLinearLayoutManager(applicationContext);
                        }
                    }
                }, POST_DELAY);
            }
        }
        if(restaurant != null){
            // Shows the restaurant's average wait until a quote for a specific party size replaces
            // it.
            currentWaitView.setText(restaurant.formatAverageWaitTime(true));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.enter_waitlist_button:
                onEnterWaitlistTapped();
                break;
        }
    }

    private void onEnterWaitlistTapped() {
        // Users already on a list, or whose table is ready, only get a toast and no event is
        // posted.
        if(StateManager.State.ON_WAITLIST.equals(stateManager.getCurrentState())
            || StateManager.State.TABLE_READY.equals(stateManager.getCurrentState())) {
            Toast.makeText(getActivity().getApplicationContext(), R.string.in_line_already_non_existing_string, Toast.LENGTH_SHORT).show();
        }
        else if (waitTime != null && waitTime.isTokenValid()) {
            int selectedGuestNumber = adapter.getSelectedPartySize();
            if (selectedGuestNumber > 0) {
                bus.post(new EnterWaitlistEvent(restaurant, waitTime.getToken(), selectedGuestNumber));
            }
        }
    }


    @Subscribe
    public void onGuestSelection(final GuestNumberSelectionEvent guestNumberSelectionEvent){
        // Each selection requests a fresh quote for that size, so waitTime follows the latest
        // answer.
        bus.post(new GetWaitTimeEvent(restaurant, guestNumberSelectionEvent.getGuestNumber()));
    }


    @Subscribe
    public void onModelAvailable(final ModelAvailableEvent modelAvailableEvent) {
        if(modelAvailableEvent.getSource() instanceof GetWaitTimeEvent 
                && modelAvailableEvent.getData() instanceof WaitTime){
            waitTime = (WaitTime)modelAvailableEvent.getData();
            // A valid token shows the formatted quote and enables entering; an invalid one
            // switches to the message view instead.
            if(waitTime.isTokenValid()){
                switcher.setDisplayedChild(WAIT_TIME_AVAILABLE_VIEW);
                currentWaitView.setText(Restaurant.formatWaitTime(waitTime.getQuotedWaitTime(), true));
                enterWaitlistButton.setEnabled(true);
            }
            else{
                switcher.setDisplayedChild(WAIT_TIME_UNAVAILABLE_VIEW);
                noWaitTimeView.setText(waitTime.getMessage());
            }
        }
        else if(modelAvailableEvent.getSource() instanceof EnterWaitlistEvent
                && modelAvailableEvent.getData() instanceof WaitConfirmation){
            // Posting the finish event first hides the progress bar and re-enables the button; the
            // success event then carries the confirmation onward.
            bus.post(new LongRunningTaskFinishEvent());
            bus.post(new EnterWaitlistSuccessEvent((WaitConfirmation) modelAvailableEvent.getData()));
        }
    }

    /**
     * Builds one slot per party size, from 1 up to and including maxWaitListParty
     */
    private void populateGuestSelectionButtonArray() {
        if(restaurant != null) {
            // Clearing first prevents duplicate slots if this runs again.
            buttonSelectionModelDataSource.clear();
            // Ids start at 1 and track the index; for example, a max party of 4 gives slots "1" to
            // "4" with ids 1 to 4, and a max of 0 gives an empty list.
            int unique_id = 1;
            for(int index = 1; index <= restaurant.getMaxWaitlistParty(); index++) {
                ButtonSelectionModel buttonSelectionModel = new ButtonSelectionModel();
                buttonSelectionModel.setButtonClicked(false);
                buttonSelectionModel.setButtonText(Integer.toString(index));
                buttonSelectionModel.setButtonId(unique_id++);
                buttonSelectionModelDataSource.add(buttonSelectionModel);
            }
        }
    }

    /**
     * Replaces the plain horizontal manager once all slots fit without scrolling; the constructor
     * already sets the orientation and the setter repeats it.
     */
    final void setCustomLinearLayoutManager(Context applicationContext) {
        CustomRecyclerViewLinearLayoutManager linearLayoutManager = new CustomRecyclerViewLinearLayoutManager(applicationContext,LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        guestSelectionSlotsView.setLayoutManager(linearLayoutManager);
    }
    
    @Subscribe
    public void onLongRunningTaskStarted(final LongRunningTaskBeginEvent event){
        showProgress(true);
    }
    
    @Subscribe
    public void onLongRunningTaskFinished(final LongRunningTaskFinishEvent event){
        showProgress(false);
    }

    /**
     * The enter button is disabled while a task runs so the same request is not sent twice.
     */
    private void showProgress(boolean showProgress) {
        int viewVisibility = showProgress? View.VISIBLE : View.GONE;
        progressView.setVisibility(viewVisibility);
        enterWaitlistButton.setEnabled(!showProgress);
    }
}
