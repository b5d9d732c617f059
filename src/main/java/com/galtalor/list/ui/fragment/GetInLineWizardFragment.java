/*
 * Hosts the get-in-line flow: a restaurant header child plus a content area that starts on
 * party-size selection and switches to the reminder screen once joining succeeds. Every child
 * receives this fragment's own arguments. The EnterWaitlistSuccessEvent posted by the selection
 * child drives the switch to the reminder.
 */
package com.galtalor.list.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;
import com.galtalor.list.R;
import com.galtalor.list.model.Restaurant;
import com.galtalor.list.ui.controllers.StateManager;
import com.galtalor.list.ui.events.EnterWaitlistSuccessEvent;
import com.google.inject.Inject;

public class GetInLineWizardFragment extends WaitListBaseFragment {

    public static final String GET_IN_LINE_ACTION = "show_get_in_line";

    private Restaurant restaurant;

    @Inject
    private StateManager stateManager;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_wait_list_wizard, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupInitialWizardPage();
    }

    private void setupInitialWizardPage(){
        setupChildFragment(R.id.content, GetInLineGuestSelectionFragment.class, getArguments(), false);
    }

    @Subscribe
    public void onEnterWaitlist(final EnterWaitlistSuccessEvent event){
        // Refreshes the wait list through the state manager before showing the reminder.
        stateManager.getWaitList();
        Bundle arguments = getArguments();
        // Writes the confirmation into this fragment's own argument bundle, so the reminder reads
        // it under WAIT_KEY alongside the restaurant.
        arguments.putParcelable(GetInLineReminderFragment.WAIT_KEY, event.getWaitConfirmation());
        setupChildFragment(R.id.content, GetInLineReminderFragment.class, arguments, true, true);
    }

    public void popSelf(){
        // Pops the top back-stack entry of the activity's fragment manager synchronously.
        getActivity().getSupportFragmentManager().popBackStackImmediate();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupActivity(getActivity());
        setupChildFragment(R.id.wait_list_header, RestaurantDetailsHeaderFragment.class, getArguments(), false);
    }

    private void setupActivity(final Activity activity) {
        if(activity != null){
            // Clears the activity title for this flow.
            activity.setTitle("");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "restaurant", the same key the child fragments read from their arguments.
        outState.putParcelable("restaurant", restaurant);
    }
}
