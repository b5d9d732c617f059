/*
 * Drives StateManager through a session and a run of waitlist answers, checking both its current
 * state and the order of what it posts on the Otto bus. The test registers itself on the bus, so
 * its two subscriber methods record each posted State and each LoadPartiesEvent in one list. The
 * final assertion compares that list whole.
 */
package com.galtalor.list.waitlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import com.galtalor.list.api.events.LoadPartiesEvent;
import com.galtalor.list.model.Waitlist;
import com.galtalor.list.ui.controllers.StateManager;
import com.galtalor.list.ui.controllers.StateManager.State;
import com.galtalor.list.ui.events.PostSignoutEvent;
import com.google.gson.Gson;
import com.google.inject.Injector;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.zalvotor.android.common.core.model.event.ModelAvailableEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import roboguice.RoboGuice;

/** StateManager's state follows the session and the waitlist the server answers. */
@RunWith(RobolectricTestRunner.class)
public class StateManagerRulesTest {

    /**
     * Both subscribers write to this one list, so states and load requests keep their relative
     * order.
     */
    private final List<Object> posted = new ArrayList<Object>();

    @Subscribe
    public void onState(State state) {
        posted.add(state);
    }

    @Subscribe
    public void onLoad(LoadPartiesEvent event) {
        // A marker string is enough here, because only when the load request happens matters.
        posted.add("load");
    }

    private static ModelAvailableEvent<Waitlist> answer(String json) {
        return new ModelAvailableEvent<Waitlist>(new Gson().fromJson(json, Waitlist.class));
    }

    @Test
    public void stateFollowsSessionAndWaitlist() {
        Injector injector = RoboGuice.getInjector(RuntimeEnvironment.getApplication());
        SharedPreferences preferences = injector.getInstance(SharedPreferences.class);
        // A fresh StateManager takes its starting state from the preferences: with no stored
        // cookie set it is UNAUTHENTICATED, and with a stored Set-Cookie set it is SIGNED_IN.
        assertEquals(State.UNAUTHENTICATED, new StateManager(preferences).getCurrentState());
        // commit writes synchronously, so the constructor on the next line already sees the
        // cookie.
        preferences.edit().putStringSet("Set-Cookie", new HashSet<String>(Collections.singleton("session=s1; Path=/"))).commit();
        assertEquals(State.SIGNED_IN, new StateManager(preferences).getCurrentState());

        // From here on the manager comes from the app's injector. The test subscribes before the
        // first update so that the SIGNED_IN post is recorded.
        StateManager manager = injector.getInstance(StateManager.class);
        injector.getInstance(Bus.class).register(this);
        manager.updateState(State.SIGNED_IN);
        assertNull(manager.getWaitList());
        // A waitlist with an id and no table ready gives ON_WAITLIST; the same id with
        // is_table_ready true moves to TABLE_READY.
        manager.onModelAvailalbe(answer("{\"id\":\"w1\",\"is_table_ready\":false}"));
        assertTrue(manager.isWaitlistValid());
        manager.onModelAvailalbe(answer("{\"id\":\"w1\",\"is_table_ready\":true}"));
        // A null model leaves the state at TABLE_READY rather than clearing it.
        manager.onModelAvailalbe(new ModelAvailableEvent<Waitlist>(null));
        assertEquals(State.TABLE_READY, manager.getCurrentState());
        // An empty object is a waitlist without an id, which counts as invalid and gives
        // NOT_ON_WAITLIST.
        manager.onModelAvailalbe(answer("{}"));
        assertFalse(manager.isWaitlistValid());
        // Signing out removes the stored cookie set and the held waitlist, and posts
        // UNAUTHENTICATED.
        manager.onPostSignOut(new PostSignoutEvent());
        assertNull(preferences.getStringSet("Set-Cookie", null));
        assertNull(manager.getWaitList());
        // a waitlist is asked for only while signed in and none valid is held
        assertEquals(Arrays.asList(State.SIGNED_IN, "load", State.ON_WAITLIST, State.TABLE_READY, State.NOT_ON_WAITLIST,
                State.UNAUTHENTICATED), posted);
    }
}
