package com.galtalor.list.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galtalor.list.R;
import com.galtalor.list.model.WaitListVenue;
import com.galtalor.list.model.Waitlist;
import com.galtalor.list.utils.CommonUtils;
import com.zalvotor.android.common.core.ui.AbstractBaseFragment;
import com.zalvotor.android.common.core.ui.AbstractBaseFragment.OnFragmentInteractionListener;
import com.zalvotor.android.common.core.ui.RoboActionBarActivity;

/**
 * Base fragment containing common functionality used by wait list related fragments
 */
/* package */abstract class WaitListBaseFragment extends AbstractBaseFragment implements DialogInterface.OnClickListener {

    /**
     * The action string equals the constant's name, so anything sending or filtering on it must
     * use this exact text.
     */
    public static final String WAIT_LIST_PARTY_STATUS_UPDATE_ACTION = "WAIT_LIST_PARTY_STATUS_UPDATE_ACTION";

    /** Instance of listener passed into this object on attach to activity. */
    private OnFragmentInteractionListener mListener;

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        // The cast fails at attach time, so later listener calls can assume the host activity
        // implements OnFragmentInteractionListener. The ClassCastException is rethrown as an
        // IllegalArgumentException that names the activity and keeps the original as its cause.
        try {

            mListener = (OnFragmentInteractionListener) activity;

        } catch (ClassCastException e) {

            throw new IllegalArgumentException(activity.toString() + " must implement OnFragmentInteractionListener", e);

        }
    }

    /**
     * A null wait list or button leaves the button untouched. A party size of exactly 1 disables
     * sharing, and any other size keeps the button's current state, since it is never re-enabled
     * here.
     */
    protected void canShareList(Waitlist waitList, Button button) {
        if (waitList == null || button == null) {
            return;
        }

        if (waitList.getPartySize() == 1) {
            button.setEnabled(false);
        }
    }

    @Override
    public void onStart() {

        super.onStart();

    }

    @Override
    public void onDetach() {

        super.onDetach();
        // Cleared on detach so the fragment keeps no reference to the old activity. getListener()
        // returns null until the next attach.
        mListener = null;
    }

    /**
     * Sets the merchant name for the view.
     * 
     * @param waitList The current wait list information.
     * @param textView TextView matching this field.
     */
    protected void setMerchantInformation(Waitlist waitList, TextView textView) {

        // A null wait list or a null venue leaves the text view's current text unchanged.
        if (waitList == null) {
            return;
        }

        WaitListVenue venue = waitList.getVenue();
        if (venue != null) {
            textView.setText(venue.getVenueName());
        }
    }

    protected void hideBackAndEnableMenu() {

        // Hide the back button
        ActionBar actionBar = getActionBar();
        // getActionBar() is null when the host is not a RoboActionBarActivity. The back-button
        // step is then skipped, but the options menu is still requested.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        // No more back button, tell Android we want to have an options menu
        setHasOptionsMenu(true);
    }

    /**
     * Navigates back to the previous screen
     */
    protected void onMinimizeTapped() {
        // Behaviour depends entirely on the host activity's back handling. getActivity() is null
        // while the fragment is detached.
        getActivity().onBackPressed();
    }

    /**
     * Show in-line alert for cancel table.
     */
    protected void onCancelWaitlistButtonTapped() {

        // This fragment listens to both buttons, so the user's choice arrives in
        // onClick(DialogInterface, int).
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setPositiveButton(R.string.wait_list_alert_dialog_cancel_table_confirmed_button_title, this)
                .setNegativeButton(R.string.wait_list_alert_dialog_cancel_table_keep_button_title, this)
                .setTitle(R.string.wait_list_alert_dialog_cancel_table_title)
                .setMessage(R.string.wait_list_alert_dialog_cancel_table_message);
        builder.show();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int clickedButton) {

        // Only the positive button means cancel. The negative button, and any other button value,
        // are handled as keeping the table.
        if (clickedButton == DialogInterface.BUTTON_POSITIVE) {

            onCancelTableTapped();

        } else {

            onKeepTableTapped();
        }
    }

    /**
     * The default does nothing, so without an override the confirm button has no effect beyond
     * closing the dialog.
     */
    protected void onCancelTableTapped() {
        // To be implemented by concrete classes
    }

    protected void trackCancelWaitlistEvent() {
        // To be implemented by concrete classes
    }

    protected void trackKeepWaitlistEvent() {
        // To be implemented by concrete classes
    }

    /**
     * Keeping the table only records the analytics event; nothing else changes.
     */
    protected void onKeepTableTapped() {

        trackKeepWaitlistEvent();
    }

    protected void hideActionButtons(Waitlist waitList, Button menuButton, Button loopInPartyButton) {

        if (waitList == null) {
            return;
        }

        // A null party-master flag is handled like true, so the buttons hide only when the flag is
        // explicitly false. INVISIBLE keeps their layout space, and nothing here makes them
        // visible again.
        if (Boolean.FALSE.equals(waitList.getPartyMaster())) {
            menuButton.setVisibility(View.INVISIBLE);
            loopInPartyButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Will launch the activity to view the merchant menu.
     */
    protected void onViewMenuTapped() {

        OnFragmentInteractionListener listener = getListener();
        // When the fragment is not attached, the listener is null and the tap does nothing.
        if (listener != null) {

            final Intent intent = CommonUtils.getIntentWithAction("view_menu");
            listener.onFragmentInteraction(intent);
        }
    }

    protected void onLoopInPartyTapped() {

        final Intent intent = CommonUtils.getIntentWithAction("LOOP_IN_PARTY");
        mListener.onFragmentInteraction(intent);
    }

    /**
     * Returns the listener class that was created by the parent {@link Activity} and passed into
     * this class on attach.
     * 
     * @return Fragment listener
     */
    public OnFragmentInteractionListener getListener() {

        return mListener;
    }

    /**
     * Replaces an existing child fragment within this fragment with a new Fragment.
     * 
     * This will attempt to find and activate any existing child fragments that match the target id
     * and the class type passed in before creating a new fragment.
     * 
     * 
     * @param fragmentId - The container resource ID that will contain the passed in fragment.
     * @param fragmentType - The child fragment type to instantiate.
     * @param parameters - Parameters to attach to the instantiated child fragment.
     * @param addToBackStack - Whether you want to add the newly instantiated fragment to the child
     *        back stack.
     */
    protected void setupChildFragment(int fragmentId, Class<? extends AbstractBaseFragment> fragmentType,
            Bundle parameters, boolean addToBackStack) {
        setupChildFragment(fragmentId, fragmentType, parameters, addToBackStack, false);
    }

    /**
     * Replaces an existing child fragment within this fragment with a new Fragment.
     * 
     * This will attempt to find and activate any existing child fragments that match the target id
     * and the class type passed in before creating a new fragment.
     * 
     * 
     * @param fragmentId - The container resource ID that will contain the passed in fragment.
     * @param fragmentType - The child fragment type to instantiate.
     * @param parameters - Parameters to attach to the instantiated child fragment.
     * @param addToBackStack - Whether you want to add the newly instantiated fragment to the child
     *        back stack.
     * @param useAnimation - Whether to apply custom transition animations.
     */
    protected void setupChildFragment(int fragmentId, Class<? extends AbstractBaseFragment> fragmentType,
            Bundle parameters, boolean addToBackStack, boolean useAnimation) {

        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(fragmentId);

        // Reuse requires the exact class. A subclass or superclass of fragmentType already in the
        // container gets replaced instead.
        if (fragment != null && fragment.getClass().equals(fragmentType)) {

            // Fragment of the requested type already exists
            if (fragment.isDetached()) {
                fragmentManager.beginTransaction().attach(fragment).commit();
            }
        } else {

            // Fragment doesn't exist so we need to create it
            Fragment newFragment = Fragment.instantiate(getActivity().getApplicationContext(), fragmentType.getName());

            // Packing of data into fragments goes through arguments.
            if (parameters != null) {
                // When parameters is null, no arguments are set, and the child's getArguments()
                // returns null.
                newFragment.setArguments(parameters);
            }

            // Creates a a replaces transaction that will place the fragment in the defined
            // FrameLayout
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            if (useAnimation) {
                // The order is enter, exit, pop enter, pop exit. The last two only apply when the
                // transaction is on the back stack.
                fragmentTransaction.setCustomAnimations(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_bottom,
                        R.anim.abc_slide_in_top, android.R.anim.slide_out_right);
            }

            fragmentTransaction.replace(fragmentId, newFragment);

            // Can add to back stack if necessary.
            if (addToBackStack) {
                // The entry is named by the fully qualified class name, so it can be popped by
                // that name.
                fragmentTransaction.addToBackStack(fragmentType.getName());
            }

            // Tells the transaction to finish.
            fragmentTransaction.commit();
        }
    }

    protected ActionBar getActionBar() {

        // Returns null when the fragment is not attached or the host is not a
        // RoboActionBarActivity.
        ActionBar result = null;

        final FragmentActivity baseActivity = getActivity();

        if (baseActivity instanceof RoboActionBarActivity) {

            result = ((RoboActionBarActivity) baseActivity).getSupportActionBar();
        }

        return result;
    }

}
