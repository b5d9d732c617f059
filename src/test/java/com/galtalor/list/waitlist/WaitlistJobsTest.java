/*
 * Runs the waitlist screens end to end under Robolectric against the server that AppTestSupport
 * reaches, with Guest objects as the other parties whose joins and leaves shape the line. Each
 * test starts the navigation activity, finds a restaurant row in the Nearby list, opens the
 * get-in-line wizard, taps a party size and joins. joinAndViewList then builds MainActivity from
 * the intent the navigation screen started, after pausing the navigation controller. Screen
 * changes that follow a tap are checked through AppTestSupport.waitFor with a condition lambda,
 * not asserted at once. The tests cover the wait quote, the waitlist rows and their colour, table
 * ready, cancelling, and looping contacts into the party.
 */
package com.galtalor.list.waitlist;

import static com.galtalor.list.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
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
import com.galtalor.list.ui.activty.LoopInPartyActivity;
import com.galtalor.list.ui.activty.MainActivity;
import com.galtalor.list.ui.activty.NavigationActivity;
import com.galtalor.list.ui.controllers.StateManager;
import com.galtalor.list.ui.controllers.StateManager.State;
import com.galtalor.list.ui.fragment.GetInLineWizardFragment;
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

/** The waitlist jobs from the app's start, against the server replacement; other guests' parties are the test's input. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class WaitlistJobsTest {

    /**
     * Kept so tests can pause the navigation screen while MainActivity is in front and resume it
     * afterwards.
     */
    private ActivityController<NavigationActivity> navController;
    private NavigationActivity navigation;
    /**
     * Set by joinAndViewList; loopInMyParty pauses it before building the loop-in screen.
     */
    private ActivityController<MainActivity> mainController;

    /** Starts the app for a user who knows the drawer (a first start opens it), on a device that knows where it is. */
    private void startApp() {
        navController = AppTestSupport.startApp(AppTestSupport.fix(), true);
        navigation = navController.get();
    }

    private static State state() {
        // Reads from the app-wide injector, so this reports the StateManager that the screens
        // share.
        return RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(StateManager.class).getCurrentState();
    }

    private View view(int id) {
        return navigation.findViewById(id);
    }

    /**
     * Depth-first walk that collects every shown view with the id; the isShown check leaves out
     * lists inside hidden fragments.
     */
    private static void find(View view, int id, List<View> found) {
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        // The loop runs only for ViewGroups, since a leaf view has no children to visit.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    /** Scrolls the Nearby list to the restaurant and taps "Get in line" on its row. */
    private void getInLineAt(String name) throws Exception {
        // A one-element array lets the lambda hand the found button out, because a lambda can
        // capture only effectively final locals.
        View[] button = new View[1];
        AppTestSupport.waitFor(() -> {
            List<View> lists = new ArrayList<View>();
            find(navigation.getWindow().getDecorView(), R.id.restaurant_list, lists);
            for (View list : lists) {
                for (int i = 0; i < ((ListView) list).getCount(); i++) {
                    // Matching on the adapter's Restaurant items finds the position even when the
                    // row is scrolled off screen.
                    if (((Restaurant) ((ListView) list).getItemAtPosition(i)).getName().equals(name)) {
                        ((ListView) list).setSelection(i);
                        // setSelection scrolls to the row, and getChildAt needs the position
                        // relative to the first visible row. A null row is not laid out yet, so
                        // the condition stays false until it is.
                        View row = ((ListView) list).getChildAt(i - ((ListView) list).getFirstVisiblePosition());
                        button[0] = row == null ? null : row.findViewById(R.id.restaurant_action);
                    }
                }
            }
            return button[0] != null;
        });
        assertTrue(button[0].isEnabled());
        button[0].performClick();
        // The tap puts the wizard in the navigation container; waiting for it keeps later view
        // lookups off the previous screen.
        AppTestSupport.waitFor(() -> navigation.getSupportFragmentManager().findFragmentById(R.id.fragment_container_navigation)
                instanceof GetInLineWizardFragment);
    }

    /** Taps the guest button for this party size and waits for the quote (or the message) to come. */
    private void guests(int size) throws Exception {
        RecyclerView slots = (RecyclerView) view(R.id.guest_selection_slots);
        // Slot i, counting from 0, is party size i + 1, so size 2 taps the second slot.
        AppTestSupport.waitFor(() -> slots.getChildCount() >= size);
        ((TextView) view(R.id.current_wait_time)).setText(null);
        ((TextView) view(R.id.no_wait_time)).setText(null);
        // Both texts were cleared just above, so any text seen now belongs to this tap's answer,
        // whether it is a quote or a message.
        slots.getChildAt(size - 1).performClick();
        AppTestSupport.waitFor(() -> text(view(R.id.current_wait_time)).length() + text(view(R.id.no_wait_time)).length() > 0);
    }

    @Test
    public void waitQuote() throws Exception {
        // One party is placed in line first so the venue has a wait to quote.
        Guest.partiesWaitAt("v1", 1);
        startApp();
        getInLineAt("Luigi's Trattoria");
        RecyclerView slots = (RecyclerView) view(R.id.guest_selection_slots);
        // Six slots, the last labelled 6, mean sizes 1 to 6 are offered; with no size picked yet
        // the enter button stays off.
        AppTestSupport.waitFor(() -> slots.getChildCount() == 6 && text(slots.getChildAt(5)).equals("6"));
        assertFalse(view(R.id.enter_waitlist_button).isEnabled());

        Guest other = new Guest("5550001111");
        // Another guest asks for the same size-2 quote, so the expected text comes from the server
        // rather than from the screen.
        String quoted = other.call("GET", "/api/cas/v1?size=2", null).get("quoted_time").getAsString();
        guests(2);
        // Child 0 of the switcher holds the quote and child 1 the no-wait message.
        assertEquals(0, ((ViewSwitcher) view(R.id.wait_time_switcher)).getDisplayedChild());
        assertEquals(Restaurant.formatWaitTime(quoted, true), text(view(R.id.current_wait_time)));
        assertTrue(view(R.id.enter_waitlist_button).isEnabled());

        // the line fills up: the next quote comes without a token
        List<Guest> others = new ArrayList<Guest>();
        try {
            // joins returns false once a quote comes without a token, so the loop ends when the
            // line is full; the last guest, who could not join, is not added.
            while (other.joins("v1", 1)) {
                others.add(other);
                other = new Guest("5550001111");
            }
            guests(2);
            assertEquals(1, ((ViewSwitcher) view(R.id.wait_time_switcher)).getDisplayedChild());
            assertEquals("Luigi's Trattoria is too busy to take more names right now", text(view(R.id.no_wait_time)));
        } finally {
            // Every guest who joined leaves again even if an assertion fails, so the line returns
            // to how it was.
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
        // The confirmation screen is there once its wait text view exists, and it must repeat the
        // wizard's quote.
        AppTestSupport.waitFor(() -> view(R.id.currwait_textview) != null);
        assertEquals(quote, text(view(R.id.currwait_textview)));
        view(R.id.get_direction_button).performClick();
        // The directions button starts an activity whose intent data uses the google.navigation
        // scheme.
        assertEquals("google.navigation", shadowOf(navigation.getApplication()).getNextStartedActivity().getData().getScheme());

        // once the app knows the party is in line, getting in line again only says so
        AppTestSupport.waitFor(() -> state() == State.ON_WAITLIST);
        // Back returns to the wizard, where a second join shows the already-in-line toast instead
        // of adding an entry.
        navigation.onBackPressed();
        guests(2);
        view(R.id.enter_waitlist_button).performClick();
        assertEquals(navigation.getString(R.string.in_line_already_non_existing_string), ShadowToast.getTextOfLatestToast());
    }

    /** Gets in line through the app and opens the waitlist with "View list"; the restaurants go to the back. */
    private MainActivity joinAndViewList(String restaurant, int size) throws Exception {
        getInLineAt(restaurant);
        guests(size);
        view(R.id.enter_waitlist_button).performClick();
        // the waitlist that the joining reloads has come, so the list opens on it (each poll moves the line)
        AppTestSupport.waitFor(() -> view(R.id.view_list_button) != null && state() == State.ON_WAITLIST);
        view(R.id.view_list_button).performClick();
        // Robolectric records the started intent instead of launching it, so the test builds
        // MainActivity from that intent itself.
        Intent waitlist = shadowOf(navigation).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), waitlist.getComponent().getClassName());
        // The navigation screen is paused as it would be when another activity comes to the front;
        // trackMyPlace resumes it later.
        navController.pause();
        mainController = Robolectric.buildActivity(MainActivity.class, waitlist).setup();
        return mainController.get();
    }

    /** The rows of the waitlist screen, as its adapter draws them. */
    private static List<String> rows(MainActivity main) {
        List<String> rows = new ArrayList<String>();
        ListView list = main.findViewById(R.id.wait_list_listview);
        // A missing list or adapter yields an empty list, so rows can be polled before the screen
        // has loaded.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Each row is drawn fresh through the adapter with no recycled view, so rows off
            // screen count too; the text is trimmed.
            rows.add(text(list.getAdapter().getView(i, null, list).findViewById(R.id.party_description)).trim());
        }
        return rows;
    }

    private static int background(MainActivity main) {
        // The background is a plain colour drawable, compared against the red and green colour
        // resources.
        return ((ColorDrawable) main.findViewById(R.id.wait_list_background).getBackground()).getColor();
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.activity_main_parent);
    }

    @Test
    public void trackMyPlace() throws Exception {
        // Ten guests join Golden Lotus with sizes 1 to 8 and then 1 and 2, since i % 8 + 1 wraps
        // after 8.
        for (int i = 0; i < 10; i++) {
            new Guest("5550002222").joins("v2", i % 8 + 1);
        }
        startApp();
        MainActivity main = joinAndViewList("Golden Lotus", 2);
        // two polls (on joining, on opening the screen) called the first two parties to their tables: 8 wait ahead
        List<String> expected = Arrays.asList("+2 Parties Ahead", "Party of 5", "Party of 6", "Party of 7", "Party of 8",
                "Party of 1", "Party of 2", "YOU");
        // Here the two earliest parties still waiting, of sizes 3 and 4, are folded into the +2
        // row, and the other six are listed before the party's own row.
        AppTestSupport.waitFor(() -> rows(main).equals(expected));
        // Red while parties wait ahead; tableReady expects green once the party is next.
        assertEquals(main.getResources().getColor(R.color.red), background(main));
        ((WaitListFragment) shown(main)).onRefresh();
        // The manual refresh is one more poll: the size-3 party is called, leaving seven ahead
        // with Party of 4 first.
        AppTestSupport.waitFor(() -> rows(main).get(0).equals("Party of 4"));

        // connectivity broadcasts reach the screen through NetworkReceiver
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        TextView offline = main.findViewById(R.id.in_party_list_network_connection_error);
        // The active network is set to none and then restored; after each broadcast the error text
        // must be shown exactly while there is no network.
        for (NetworkInfo network : new NetworkInfo[] {null, online}) {
            shadowOf(connectivity).setActiveNetworkInfo(network);
            main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            AppTestSupport.waitFor(() -> offline.isShown() == (network == null));
            // The message text is checked both times, whether or not it is visible.
            assertEquals(main.getString(R.string.no_network_connection_in_waitlist), text(offline));
        }

        main.findViewById(R.id.activity_main_item_menu).performClick();
        // Menu and tip calculator open as activities that carry the fragment's class name in the
        // FRAGMENT_CLASS extra.
        assertEquals(MenuFragment.class.getName(), shadowOf(main).getNextStartedActivity().getStringExtra("FRAGMENT_CLASS"));
        main.findViewById(R.id.activity_main_item_tip_calc).performClick();
        assertEquals(TipCalculatorFragment.class.getName(), shadowOf(main).getNextStartedActivity().getStringExtra("FRAGMENT_CLASS"));

        // back on the restaurants, the badge shows the place (7 ahead after three polls), reloads and opens the waitlist
        main.onBackPressed();
        // Resumed because joinAndViewList paused it; the badge first still shows 8 and must change
        // once the reload answers.
        navController.resume();
        TextView badge = (TextView) view(R.id.wait_list_count_text);
        assertEquals("8", text(badge));
        AppTestSupport.waitFor(() -> text(badge).equals("7"));
        view(R.id.wait_list_action_view).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(navigation).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tableReady() throws Exception {
        // Three parties are placed ahead so the polling loop below has several steps to run.
        Guest.partiesWaitAt("v1", 3);
        startApp();
        MainActivity main = joinAndViewList("Luigi's Trattoria", 2);
        AppTestSupport.waitFor(() -> rows(main).size() > 1);
        // each poll calls the first party still waiting ahead to its table
        for (int polls = 0; polls < 15 && !rows(main).contains("YOU'RE NEXT!"); polls++) {
            List<String> before = rows(main);
            ((WaitListFragment) shown(main)).onRefresh();
            // Waiting for a change ties each round to one finished poll; the loop stops at 15
            // rounds or when the party is next.
            AppTestSupport.waitFor(() -> !rows(main).equals(before));
        }
        // The party's own row is always last and reads YOU'RE NEXT! once nobody waits ahead.
        assertEquals("YOU'RE NEXT!", rows(main).get(rows(main).size() - 1));
        assertEquals(main.getResources().getColor(R.color.green), background(main));

        // the screen's polling timer fires: the server calls the party to its table
        ((WaitListFragment) shown(main)).onTimerTriggered();
        // Also waiting for the text view means the assertions read a fragment whose view is
        // already laid out.
        AppTestSupport.waitFor(() -> shown(main) instanceof TableReadyFragment && main.findViewById(R.id.tableReadyText) != null);
        assertEquals(State.TABLE_READY, state());
        assertEquals("Your table at Luigi's Trattoria is ready. Please see the host.", text(main.findViewById(R.id.tableReadyText)));
    }

    @Test
    public void cancelThenNotOnWaitlist() throws Exception {
        Guest.partiesWaitAt("v1", 3);
        startApp();
        MainActivity main = joinAndViewList("Luigi's Trattoria", 2);
        AppTestSupport.waitFor(() -> rows(main).size() > 1);

        // Keep changes nothing; Cancel leaves the line
        main.findViewById(R.id.wait_list_action_cancel_button).performClick();
        // The negative button is Keep; idling the main looper runs any work it posted, so the
        // checks see the result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertTrue(shown(main) instanceof WaitListFragment);
        assertEquals(State.ON_WAITLIST, state());
        main.findViewById(R.id.wait_list_action_cancel_button).performClick();
        // The positive button confirms the cancel, which leaves the line and switches the screen
        // to NotOnWaitListFragment.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> shown(main) instanceof NotOnWaitListFragment);
        assertEquals(State.NOT_ON_WAITLIST, state());

        // Refresh asks the server again, which holds no place for the party
        main.findViewById(R.id.not_on_wait_list_refresh_button).performClick();
        // With no place on the server, the refresh ends in the error toast and the screen stays as
        // it was.
        AppTestSupport.waitFor(() -> main.getString(R.string.unable_to_get_data_from_api).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(main) instanceof NotOnWaitListFragment);
    }

    /** The row the contacts provider answers for the picked phone number. */
    private static final class PickedContact extends BaseCursor {
        @Override public boolean moveToFirst() { return true; }
        /**
         * Only the phone-number column resolves, to index 0, and every string read returns one
         * number, which is all the screen's lookup of the picked row reads.
         */
        @Override public int getColumnIndexOrThrow(String column) { return column.equals(ContactsContract.CommonDataKinds.Phone.DATA) ? 0 : -1; }
        @Override public String getString(int column) { return "555-010-2222"; }
        @Override public boolean isClosed() { return false; }
        @Override public void close() { }
    }

    /** The phone field of a row (the adapter gives it the row's position as id). */
    private static EditText phoneRow(LoopInPartyActivity loopIn, int row) {
        // Rows hold just two children here, so the visible child index equals the row position,
        // and the row's EditText is found by that position used as its id.
        return (EditText) ((ListView) loopIn.findViewById(R.id.list_view_loop_in_contacts)).getChildAt(row).findViewById(row);
    }

    @Test
    public void loopInMyParty() throws Exception {
        Guest.partiesWaitAt("v1", 3);
        startApp();
        MainActivity main = joinAndViewList("Luigi's Trattoria", 3);
        AppTestSupport.waitFor(() -> rows(main).size() > 1);
        main.findViewById(R.id.wait_list_loop_into_party_action_button).performClick();
        // MainActivity is paused and the loop-in activity is built from the intent it started,
        // just as the waitlist screen was.
        mainController.pause();
        ActivityController<LoopInPartyActivity> screen = Robolectric.buildActivity(LoopInPartyActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        LoopInPartyActivity first = screen.get();
        AppTestSupport.waitFor(() -> ((ListView) first.findViewById(R.id.list_view_loop_in_contacts)).getChildCount() == 2);

        // With no numbers entered the tap only shows a toast; a 16-digit number is then rejected
        // on its row with contact_invalid.
        first.findViewById(R.id.button_loop_in_party).performClick();
        assertEquals(first.getString(R.string.toast_dont_have_at_least_one_phone_number), ShadowToast.getTextOfLatestToast());
        phoneRow(first, 0).setText("1234567890123456");
        first.findViewById(R.id.button_loop_in_party).performClick();
        AppTestSupport.waitFor(() -> phoneRow(first, 0).getError() != null);
        assertEquals(first.getString(R.string.contact_invalid), phoneRow(first, 0).getError().toString());

        // the second row's number comes from the contact picker, the screen turning while it is open
        ((View) phoneRow(first, 1).getParent()).findViewById(R.id.phone_number_item_button).performClick();
        // The pick request is captured before recreate so its request code can be answered to the
        // new activity.
        ShadowActivity.IntentForResult pick = shadowOf(first).getNextStartedActivityForResult();
        // recreate stands for the screen turning: the fresh activity must rebuild its two rows and
        // still take the picker's result.
        LoopInPartyActivity loopIn = screen.recreate().get();
        AppTestSupport.waitFor(() -> ((ListView) loopIn.findViewById(R.id.list_view_loop_in_contacts)).getChildCount() == 2);
        Uri contact = Uri.parse("content://com.android.contacts/data/7");
        // The content resolver answers the picked URI with the fake cursor, so the screen reads
        // 555-010-2222 from it.
        shadowOf(loopIn.getContentResolver()).setCursor(contact, new PickedContact());
        shadowOf(loopIn).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(contact));
        AppTestSupport.waitFor(() -> "555-010-2222".equals(phoneRow(loopIn, 1).getText().toString()));
        phoneRow(loopIn, 0).setText("555-010-1111");

        loopIn.findViewById(R.id.button_loop_in_party).performClick();
        // Success finishes the activity and stores the invited numbers, joined with a comma in row
        // order.
        AppTestSupport.waitFor(loopIn::isFinishing);
        assertEquals(loopIn.getString(R.string.loop_in_party_successfull), ShadowToast.getTextOfLatestToast());
        assertEquals("555-010-1111,555-010-2222", WaitlistUtills.getInviteSentPhoneNumbers(loopIn));
        // an invited guest now follows the party's place in line
        assertEquals(RoboGuice.getInjector(loopIn).getInstance(StateManager.class).getWaitList().getWaitlistId(),
                new Guest("5550102222").call("GET", "/user/waitlist", null).get("id").getAsString());
    }
}
