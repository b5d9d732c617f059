package com.galtalor.list.waitlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.galtalor.list.AppTestSupport;
import com.galtalor.list.R;
import com.galtalor.list.SignedInApp;
import com.galtalor.list.model.Restaurant;
import com.galtalor.list.ui.activty.LauncherActivity;
import com.galtalor.list.ui.activty.MainActivity;
import com.galtalor.list.ui.activty.NavigationActivity;
import com.galtalor.list.ui.controllers.StateManager;
import com.galtalor.list.ui.fragment.GetInLineWizardFragment;
import com.galtalor.list.ui.fragment.WaitListFragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class WaitlistJobsTest {

    private ActivityController<NavigationActivity> navController;
    private NavigationActivity navigation;

    /**
     * The app's start for a signed-in user who knows the drawer (a first start opens it), on a device that knows
     * where it is (so the Nearby list loads).
     */
    private void startApp() throws Exception {
        AppTestSupport.startServer();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("navigation_drawer_learned", true).commit();
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.74);
        here.setLongitude(-73.99);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        navController = Robolectric.buildActivity(NavigationActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        navigation = navController.get();
    }

    private static StateManager.State state() {
        return RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(StateManager.class).getCurrentState();
    }

    private static List<View> find(View view, int id, List<View> found) {
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
        return found;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Scrolls the Nearby list to the restaurant and taps "Get in line" on its row. */
    private void getInLineAt(final String name) throws Exception {
        final View[] button = new View[1];
        AppTestSupport.waitFor(() -> {
            for (View list : find(navigation.getWindow().getDecorView(), R.id.restaurant_list, new ArrayList<View>())) {
                ListView rows = (ListView) list;
                for (int i = 0; i < rows.getCount(); i++) {
                    if (((Restaurant) rows.getItemAtPosition(i)).getName().equals(name)) {
                        rows.setSelection(i);
                        rows.layout(0, 0, rows.getWidth(), rows.getHeight());
                        button[0] = rows.getChildAt(i - rows.getFirstVisiblePosition()).findViewById(R.id.restaurant_action);
                    }
                }
            }
            return button[0] != null;
        });
        assertTrue(button[0].isEnabled());
        button[0].performClick();
        AppTestSupport.waitFor(() -> content() instanceof GetInLineWizardFragment);
    }

    private Fragment content() {
        return navigation.getSupportFragmentManager().findFragmentById(R.id.fragment_container_navigation);
    }

    private View view(int id) {
        return navigation.findViewById(id);
    }

    /** Taps the guest button for this party size and waits for the answer. */
    private void guests(int size) throws Exception {
        final RecyclerView slots = (RecyclerView) view(R.id.guest_selection_slots);
        AppTestSupport.waitFor(() -> slots.getChildCount() >= size);
        final int shown = ((ViewSwitcher) view(R.id.wait_time_switcher)).getDisplayedChild();
        final CharSequence[] before = {text(view(R.id.current_wait_time)), text(view(R.id.no_wait_time))};
        slots.getChildAt(size - 1).performClick();
        AppTestSupport.waitFor(() -> view(R.id.enter_waitlist_button).isEnabled()
                || !text(view(R.id.no_wait_time)).equals(before[1]));
    }

    @Test
    public void waitQuote() throws Exception {
        Guest.someoneWaitsAt("v1");
        startApp();
        getInLineAt("Luigi's Trattoria");
        RecyclerView slots = (RecyclerView) view(R.id.guest_selection_slots);
        AppTestSupport.waitFor(() -> slots.getChildCount() == 6);
        assertEquals("1", text(slots.getChildAt(0)));
        assertEquals("6", text(slots.getChildAt(5)));
        assertFalse(view(R.id.enter_waitlist_button).isEnabled());

        // the line fills up: the quote comes without a token
        List<Guest> others = new ArrayList<Guest>();
        Guest other;
        do {
            others.add(other = new Guest("5550001111"));
        } while (other.joins("v1", 1));
        guests(2);
        assertEquals(1, ((ViewSwitcher) view(R.id.wait_time_switcher)).getDisplayedChild());
        assertEquals("Luigi's Trattoria is too busy to take more names right now", text(view(R.id.no_wait_time)));
        assertFalse(view(R.id.enter_waitlist_button).isEnabled());

        // the others leave: the quote for 2 shows and the button enables
        others.remove(other);
        for (Guest g : others) {
            g.leaves();
        }
        String quoted = new Guest("5550001111").call("GET", "/api/cas/v1?size=2", null).get("quoted_time").getAsString();
        guests(2);
        assertEquals(0, ((ViewSwitcher) view(R.id.wait_time_switcher)).getDisplayedChild());
        assertEquals(Restaurant.formatWaitTime(quoted, true), text(view(R.id.current_wait_time)));
        assertTrue(view(R.id.enter_waitlist_button).isEnabled());
    }

    @Test
    public void getInLine() throws Exception {
        Guest.someoneWaitsAt("v1");
        startApp();
        getInLineAt("Luigi's Trattoria");
        guests(2);
        String quote = text(view(R.id.current_wait_time));
        view(R.id.enter_waitlist_button).performClick();
        AppTestSupport.waitFor(() -> view(R.id.currwait_textview) != null);
        assertEquals(quote, text(view(R.id.currwait_textview)));

        view(R.id.get_direction_button).performClick();
        Intent directions = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("google.navigation", directions.getData().getScheme());

        // the app learns from the server that the party is in line; joining again only tells so
        AppTestSupport.waitFor(() -> state() == StateManager.State.ON_WAITLIST);
        navigation.onBackPressed();
        guests(2);
        view(R.id.enter_waitlist_button).performClick();
        assertEquals(navigation.getString(R.string.in_line_already_non_existing_string), ShadowToast.getTextOfLatestToast());
    }

    /** Gets in line through the app (J9) and opens the waitlist with "View list". */
    private MainActivity joinAndViewList(String restaurant, int size) throws Exception {
        getInLineAt(restaurant);
        guests(size);
        view(R.id.enter_waitlist_button).performClick();
        AppTestSupport.waitFor(() -> view(R.id.view_list_button) != null);
        view(R.id.view_list_button).performClick();
        Intent waitlist = shadowOf(navigation).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), waitlist.getComponent().getClassName());
        navController.pause();
        return Robolectric.buildActivity(MainActivity.class, waitlist).setup().get();
    }

    private static List<String> rows(MainActivity main) {
        List<String> rows = new ArrayList<String>();
        for (View row : find(main.getWindow().getDecorView(), R.id.party_description, new ArrayList<View>())) {
            rows.add(text(row).trim());
        }
        return rows;
    }

    @Test
    public void trackMyPlace() throws Exception {
        for (int size = 1; size <= 8; size++) {
            new Guest("5550002222").joins("v2", size);
        }
        startApp();
        MainActivity main = joinAndViewList("Golden Lotus", 2);
        AppTestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.activity_main_parent) instanceof WaitListFragment);
        AppTestSupport.waitFor(() -> !rows(main).isEmpty());
        System.out.println("ROWS " + rows(main));
        navController.resume();
        System.out.println("BADGE " + find(navigation.getWindow().getDecorView(), R.id.wait_list_count_text, new ArrayList<View>()));
    }
}
