package com.galtalor.list.waitlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.galtalor.list.AppTestSupport;
import com.galtalor.list.R;
import com.galtalor.list.SignedInApp;
import com.galtalor.list.model.Restaurant;
import com.galtalor.list.model.Waitlist;
import com.galtalor.list.ui.activty.LauncherActivity;
import com.galtalor.list.ui.activty.LoopInPartyActivity;
import com.galtalor.list.ui.activty.MainActivity;
import com.galtalor.list.ui.activty.NavigationActivity;
import com.galtalor.list.ui.controllers.StateManager;
import com.galtalor.list.ui.fragment.GetInLineWizardFragment;
import com.galtalor.list.ui.fragment.LoopInYourPartyFragment;
import com.galtalor.list.ui.fragment.MenuFragment;
import com.galtalor.list.ui.fragment.NotOnWaitListFragment;
import com.galtalor.list.ui.fragment.TableReadyFragment;
import com.galtalor.list.ui.fragment.TipCalculatorFragment;
import com.galtalor.list.ui.fragment.WaitListFragment;
import com.galtalor.list.ui.fragment.utills.WaitlistUtills;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class WaitlistJobsTest {

    private ActivityController<NavigationActivity> navController;
    private NavigationActivity navigation;
    private ActivityController<MainActivity> mainController;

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
                        View row = rows.getChildAt(i - rows.getFirstVisiblePosition());
                        if (row == null) {
                            rows.setSelection(i);
                        } else {
                            button[0] = row.findViewById(R.id.restaurant_action);
                        }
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

    /** Taps the guest button for this party size and waits for the quote (or the message) to come. */
    private void guests(int size) throws Exception {
        final RecyclerView slots = (RecyclerView) view(R.id.guest_selection_slots);
        AppTestSupport.waitFor(() -> slots.getChildCount() >= size);
        ((TextView) view(R.id.current_wait_time)).setText(null);
        ((TextView) view(R.id.no_wait_time)).setText(null);
        slots.getChildAt(size - 1).performClick();
        AppTestSupport.waitFor(() -> text(view(R.id.current_wait_time)).length() + text(view(R.id.no_wait_time)).length() > 0);
    }

    @Test
    public void waitQuote() throws Exception {
        Guest.partiesWaitAt("v1", 1);
        startApp();
        getInLineAt("Luigi's Trattoria");
        RecyclerView slots = (RecyclerView) view(R.id.guest_selection_slots);
        AppTestSupport.waitFor(() -> slots.getChildCount() == 6);
        assertEquals("1", text(slots.getChildAt(0)));
        assertEquals("6", text(slots.getChildAt(5)));
        assertFalse(view(R.id.enter_waitlist_button).isEnabled());

        Guest other = new Guest("5550001111");
        String quoted = other.call("GET", "/api/cas/v1?size=2", null).get("quoted_time").getAsString();
        guests(2);
        assertEquals(0, ((ViewSwitcher) view(R.id.wait_time_switcher)).getDisplayedChild());
        assertEquals(Restaurant.formatWaitTime(quoted, true), text(view(R.id.current_wait_time)));
        assertTrue(view(R.id.enter_waitlist_button).isEnabled());

        // the line fills up: the next quote comes without a token
        List<Guest> others = new ArrayList<Guest>();
        try {
            while (other.joins("v1", 1)) {
                others.add(other);
                other = new Guest("5550001111");
            }
            guests(2);
            assertEquals(1, ((ViewSwitcher) view(R.id.wait_time_switcher)).getDisplayedChild());
            assertEquals("Luigi's Trattoria is too busy to take more names right now", text(view(R.id.no_wait_time)));
            assertFalse(view(R.id.enter_waitlist_button).isEnabled());
        } finally {
            for (Guest g : others) {
                g.leaves();
            }
        }
    }

    @Test
    public void getInLine() throws Exception {
        Guest.partiesWaitAt("v1", 1);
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
        mainController = Robolectric.buildActivity(MainActivity.class, waitlist).setup();
        return mainController.get();
    }

    /** The rows of the waitlist screen, as its adapter draws them. */
    private static List<String> rows(MainActivity main) {
        List<String> rows = new ArrayList<String>();
        ListView list = (ListView) main.findViewById(R.id.wait_list_listview);
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(text(list.getAdapter().getView(i, null, list).findViewById(R.id.party_description)).trim());
        }
        return rows;
    }

    private static int background(MainActivity main) {
        return ((ColorDrawable) main.findViewById(R.id.wait_list_background).getBackground()).getColor();
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.activity_main_parent);
    }

    @Test
    public void trackMyPlace() throws Exception {
        for (int i = 0; i < 10; i++) {
            new Guest("5550002222").joins("v2", i % 8 + 1);
        }
        startApp();
        MainActivity main = joinAndViewList("Golden Lotus", 2);
        // two polls (on joining, on opening the screen) called the first two parties to their tables: 8 wait ahead
        List<String> expected = Arrays.asList("+2 Parties Ahead", "Party of 5", "Party of 6", "Party of 7", "Party of 8",
                "Party of 1", "Party of 2", "YOU");
        AppTestSupport.waitFor(() -> rows(main).equals(expected));
        assertEquals("Golden Lotus", text(main.findViewById(R.id.wait_list_merchant_name_text_view)));
        assertEquals(main.getResources().getColor(R.color.red), background(main));

        ((WaitListFragment) shown(main)).onRefresh();
        AppTestSupport.waitFor(() -> rows(main).get(0).equals("Party of 4"));

        // connectivity broadcasts reach the screen through NetworkReceiver
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTestSupport.waitFor(() -> main.findViewById(R.id.in_party_list_network_connection_error).isShown());
        assertEquals(main.getString(R.string.no_network_connection_in_waitlist), text(main.findViewById(R.id.in_party_list_network_connection_error)));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTestSupport.waitFor(() -> !main.findViewById(R.id.in_party_list_network_connection_error).isShown());

        // the screen's own menu and tip calculator items
        main.findViewById(R.id.activity_main_item_menu).performClick();
        assertEquals(MenuFragment.class.getName(), shadowOf(main).getNextStartedActivity().getStringExtra("FRAGMENT_CLASS"));
        main.findViewById(R.id.activity_main_item_tip_calc).performClick();
        assertEquals(TipCalculatorFragment.class.getName(), shadowOf(main).getNextStartedActivity().getStringExtra("FRAGMENT_CLASS"));

        // back on the restaurants, the badge shows the place (7 ahead after three polls), then reloads
        main.onBackPressed();
        navController.resume();
        TextView badge = (TextView) navigation.findViewById(R.id.wait_list_count_text);
        assertEquals("8", text(badge));
        AppTestSupport.waitFor(() -> text(badge).equals("7"));
    }

    /** Pulls the list down (as a user's swipe does) and waits for the reload. */
    private static void pullToRefresh(MainActivity main) throws Exception {
        ((WaitListFragment) shown(main)).onRefresh();
        AppTestSupport.waitFor(() -> !((SwipeRefreshLayout) main.findViewById(R.id.wait_list_data_container)).isRefreshing());
    }

    @Test
    public void tableReady() throws Exception {
        Guest.partiesWaitAt("v1", 3);
        startApp();
        MainActivity main = joinAndViewList("Luigi's Trattoria", 2);
        AppTestSupport.waitFor(() -> rows(main).size() > 1);
        // each poll calls the first party still waiting ahead to its table
        for (int polls = 0; polls < 15 && !rows(main).contains("YOU'RE NEXT!"); polls++) {
            pullToRefresh(main);
        }
        assertEquals("YOU'RE NEXT!", rows(main).get(rows(main).size() - 1));
        assertEquals(main.getResources().getColor(R.color.green), background(main));

        // the screen's polling timer fires: the server calls the party to its table
        ((WaitListFragment) shown(main)).onTimerTriggered();
        AppTestSupport.waitFor(() -> shown(main) instanceof TableReadyFragment);
        assertEquals(StateManager.State.TABLE_READY, state());
        AppTestSupport.waitFor(() -> main.findViewById(R.id.tableReadyText) != null);
        assertEquals("Your table at Luigi's Trattoria is ready. Please see the host.", text(main.findViewById(R.id.tableReadyText)));
    }

    @Test
    public void cancelThenNotOnWaitlist() throws Exception {
        Guest.partiesWaitAt("v1", 3);
        startApp();
        MainActivity main = joinAndViewList("Luigi's Trattoria", 2);
        AppTestSupport.waitFor(() -> rows(main).size() > 1);

        // J16: Keep changes nothing; Cancel leaves the line
        main.findViewById(R.id.wait_list_action_cancel_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof WaitListFragment);
        assertEquals(StateManager.State.ON_WAITLIST, state());
        main.findViewById(R.id.wait_list_action_cancel_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> shown(main) instanceof NotOnWaitListFragment);
        assertEquals(StateManager.State.NOT_ON_WAITLIST, state());

        // J14: Refresh asks the server again, which has no place for the party
        main.findViewById(R.id.not_on_wait_list_refresh_button).performClick();
        AppTestSupport.waitFor(() -> main.getString(R.string.unable_to_get_data_from_api).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(main) instanceof NotOnWaitListFragment);
    }

    /** A picked contact: the one row the contacts provider answers. */
    private static final class PickedContact extends BaseCursor {
        private final String number;

        PickedContact(String number) {
            this.number = number;
        }

        @Override
        public boolean moveToFirst() {
            return true;
        }

        @Override
        public int getColumnIndexOrThrow(String column) {
            assertEquals(ContactsContract.CommonDataKinds.Phone.DATA, column);
            return 0;
        }

        @Override
        public String getString(int column) {
            return number;
        }

        @Override
        public boolean isClosed() {
            return false;
        }

        @Override
        public void close() {
        }
    }

    private static EditText phoneRow(LoopInPartyActivity loopIn, int row) {
        return (EditText) ((ListView) loopIn.findViewById(R.id.list_view_loop_in_contacts)).getChildAt(row)
                .findViewById(row);
    }

    @Test
    public void loopInMyParty() throws Exception {
        Guest.partiesWaitAt("v1", 3);
        startApp();
        MainActivity main = joinAndViewList("Luigi's Trattoria", 3);
        AppTestSupport.waitFor(() -> rows(main).size() > 1);
        LoopInPartyActivity loopIn = loopIn(main);
        ListView contacts = (ListView) loopIn.findViewById(R.id.list_view_loop_in_contacts);

        loopIn.findViewById(R.id.button_loop_in_party).performClick();
        assertEquals(loopIn.getString(R.string.toast_dont_have_at_least_one_phone_number), ShadowToast.getTextOfLatestToast());

        phoneRow(loopIn, 0).setText("1234567890123456");
        loopIn.findViewById(R.id.button_loop_in_party).performClick();
        AppTestSupport.waitFor(() -> phoneRow(loopIn, 0).getError() != null);
        assertEquals(loopIn.getString(R.string.contact_invalid), phoneRow(loopIn, 0).getError().toString());
        assertFalse(loopIn.isFinishing());

        // the server refuses a number too short: its message shows and the form is back
        phoneRow(loopIn, 0).setText("12345");
        loopIn.findViewById(R.id.button_loop_in_party).performClick();
        AppTestSupport.waitFor(() -> "12345 is not a phone number".equals(ShadowToast.getTextOfLatestToast()));
        AppTestSupport.waitFor(() -> loopIn.getSupportFragmentManager().findFragmentById(R.id.activity_loop_in_party)
                instanceof LoopInYourPartyFragment);

        // the second row's number comes from the contact picker
        phoneRow(loopIn, 0).setText("555-010-1111");
        contacts.getChildAt(1).findViewById(R.id.phone_number_item_button).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(loopIn).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri contact = Uri.parse("content://com.android.contacts/data/7");
        shadowOf(loopIn.getContentResolver()).setCursor(contact, new PickedContact("555-010-2222"));
        shadowOf(loopIn).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
        AppTestSupport.waitFor(() -> "555-010-2222".equals(phoneRow(loopIn, 1).getText().toString()));

        loopIn.findViewById(R.id.button_loop_in_party).performClick();
        AppTestSupport.waitFor(loopIn::isFinishing);
        assertEquals(loopIn.getString(R.string.loop_in_party_successfull), ShadowToast.getTextOfLatestToast());
        assertEquals("555-010-1111,555-010-2222", WaitlistUtills.getInviteSentPhoneNumbers(loopIn));
        // the invited guests now follow the party's place in line
        Waitlist held = RoboGuice.getInjector(loopIn).getInstance(StateManager.class).getWaitList();
        assertEquals(held.getWaitlistId(), new Guest("5550102222").call("GET", "/user/waitlist", null).get("id").getAsString());

        // Loop in again: both are remembered as invited
        mainController.resume();
        LoopInPartyActivity again = loopIn(main);
        assertEquals(again.getString(R.string.all_request_sent), text(again.findViewById(R.id.text_view_loop_header)));
        assertEquals("Invite sent to 555-010-1111", text(((ListView) again.findViewById(R.id.list_view_loop_in_contacts))
                .getChildAt(0).findViewById(R.id.phone_number_item)));
    }

    private LoopInPartyActivity loopIn(MainActivity main) throws Exception {
        main.findViewById(R.id.wait_list_loop_into_party_action_button).performClick();
        mainController.pause();
        LoopInPartyActivity loopIn = Robolectric.buildActivity(LoopInPartyActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        AppTestSupport.waitFor(() -> ((ListView) loopIn.findViewById(R.id.list_view_loop_in_contacts)).getChildCount() == 2);
        return loopIn;
    }
}
