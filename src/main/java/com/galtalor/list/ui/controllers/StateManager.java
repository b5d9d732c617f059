package com.galtalor.list.ui.controllers;

import android.content.SharedPreferences;

import com.squareup.otto.Bus;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;
import com.galtalor.list.analytics.EventSignOut;
import com.galtalor.list.api.events.AuthClearEvent;
import com.galtalor.list.api.events.LoadPartiesEvent;
import com.galtalor.list.model.Waitlist;
import com.galtalor.list.ui.events.PostSignoutEvent;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.zalvotor.android.common.core.analytics.AnalyticsManager;
import com.zalvotor.android.common.core.model.event.ModelAvailableEvent;

/**
 * Starts as UNAUTHENTICATED unless the constructor finds a stored "Set-Cookie" set; waitlist stays
 * null until a Waitlist model arrives.
 */
@Singleton
public class StateManager {

    /**
     * The present app states.
     */
    public static enum State {
        /**
         * UNAUTHENTICATED and SIGNED_IN have no display name, so getStateName returns null for
         * them.
         */
        UNAUTHENTICATED(null),
        NOT_ON_WAITLIST(NOT_ON_WAIT_LIST_STRING),
        SIGNED_IN(null),
        ON_WAITLIST(ON_WAIT_LIST_STRING),
        TABLE_READY(TABLE_READY_STRING);

        private String mStateName;

        State(final String stateName) {
            mStateName=stateName;
        }

        public final String getStateName() { return mStateName; }
    }//end of enum

    /**
     * Fields
     */
    private static final String NOT_ON_WAIT_LIST_STRING = "Not On Waitlist";
    private static final String ON_WAIT_LIST_STRING = "On Waitlist";
    private static final String TABLE_READY_STRING = "Table Ready";

    @Inject
    private Bus bus;

    @Inject
    private SharedPreferences sharedPreferences;

    @Inject
    private AnalyticsManager analyticsManager;

    private State currentState = State.UNAUTHENTICATED;

    private Waitlist waitlist;

    /**
     * When the app is started the state is determined by what is stored in the preferences.
     * @param sharedPreferences Preferences providing hints of the last state.
     */
    @Inject
    public StateManager(final SharedPreferences sharedPreferences) {
        // Uses the constructor argument because Guice fills the injected fields only after the
        // constructor returns. Only the presence of the set counts, not its contents.
        if (sharedPreferences.getStringSet("Set-Cookie", null)!=null) {
            currentState = State.SIGNED_IN;
        }
    }

    /**
     * Updates the app state.
     * @param newState The updated state reflecting the present status of the user.
     */
    public void updateState(final State newState) {
        // currentState is set before the bus.post call, so getCurrentState already returns newState
        // during that call.
        currentState = newState;
        if (State.NOT_ON_WAITLIST.equals(newState)) {
            // Dropping the waitlist makes isWaitlistValid false and makes the next getWaitList
            // send a LoadPartiesEvent.
            waitlist = null;
        }
        bus.post(newState);
    }

    /**
     * Returns the present state of the app.
     * @return Present state.
     */
    public State getCurrentState() { return currentState; }

    /**
     * Hands the unchanged current state to bus.post again.
     */
    public void notifyListeners() {
        bus.post(currentState);
    }

    /**
     * Returns the present waitlist.
     * Attempts to refresh the waitlist if it is null or invalid. This can be called quite frequently.
     * @return The present waitlist.
     */
    @Produce
    public Waitlist getWaitList() {
        // Every call with a missing or invalid waitlist sends another LoadPartiesEvent. While
        // signed out, it sends none. The old or null waitlist is still returned, so callers must
        // handle null.
        if ((waitlist==null || !waitlist.isValid())&&!State.UNAUTHENTICATED.equals(currentState)) {
            bus.post(new LoadPartiesEvent());
        }
        return waitlist;
    }

    /**
     * Explicitly call to attempt to update the present waitlist information.
     */
    public void refreshWaitList() {
        if (!State.UNAUTHENTICATED.equals(currentState)) {
            bus.post(new LoadPartiesEvent());
        }
    }

    public boolean isWaitlistValid() {
        return (waitlist!=null && waitlist.isValid());
    }


    @Subscribe
    public void onModelAvailalbe(final ModelAvailableEvent<Waitlist> event) {
        // The generic type is erased at runtime, so the data is checked here; null data fails the
        // test and is ignored.
        if (event.getData() instanceof Waitlist) {
            // Stored before updateState, so the new waitlist is visible during the state change.
            waitlist = event.getData();
            if (waitlist.isValid()) {
                if (waitlist.getTableReady()) {
                    updateState(State.TABLE_READY);
                } else {
                    updateState(State.ON_WAITLIST);
                }
            } else {
                // An invalid waitlist also gets cleared by updateState.
                updateState(State.NOT_ON_WAITLIST);
            }
        }
    }//end of onModelAvailable

    @Subscribe
    public void onPostSignOut(final PostSignoutEvent event) {
        // commit writes synchronously and removes every key, including "Set-Cookie", so a new
        // StateManager starts UNAUTHENTICATED.
        sharedPreferences.edit().clear().commit();
        analyticsManager.trackEvent(new EventSignOut());
        // TODO: Is this really the state we shoud be set to on signout? Shouldn't we parameterize this?
        updateState(State.UNAUTHENTICATED);
        // Cleared only after updateState, so the old waitlist is still held during that call.
        waitlist = null;
    }

    /**
     * Clears all preferences but leaves currentState and waitlist unchanged.
     */
    @Subscribe
    public void clearAuth(final AuthClearEvent event) {
        // TODO: This should be part of an explicit AuthManager rather than just tossed around
        sharedPreferences.edit().clear().commit();
    }


}//end of class
