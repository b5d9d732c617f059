/*
 * Drives reservations through the whole app under Robolectric, from tapping a restaurant in the
 * Nearby list to booking and cancelling. The class shares a fake server with the app (server(...)
 * with the stored cookie) to set up state or check results outside the UI. localTimeIs shifts the
 * JVM's default time zone so the device shows a chosen local time. Each test must call it before
 * startApp, and restoreZone puts the zone and locale back afterwards. openRestaurant, chips, page
 * and cancel are the UI steps the tests chain together, and each waits or idles the main looper
 * before reading views.
 */
package com.galtalor.list.reservations;

import static com.galtalor.list.AppTestSupport.fix;
import static com.galtalor.list.AppTestSupport.server;
import static com.galtalor.list.AppTestSupport.startApp;
import static com.galtalor.list.AppTestSupport.storedCookie;
import static com.galtalor.list.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;
import com.galtalor.list.AppTestSupport;
import com.galtalor.list.R;
import com.galtalor.list.ui.activty.MainActivity;
import com.galtalor.list.ui.activty.NavigationActivity;
import com.galtalor.list.SignedInApp;
import com.galtalor.list.model.Restaurant;
import com.galtalor.list.ui.fragment.ReservationCompleteBookingFragment;
import com.galtalor.list.ui.fragment.ReservationConfirmBookingFragment;
import com.galtalor.list.ui.fragment.ReservationTimePickerFragment;
import com.galtalor.list.ui.fragment.ReservationWizardFragment;
import com.galtalor.list.ui.fragment.RestaurantDetailFragment;
import com.galtalor.list.ui.fragment.RestaurantFragment;
import com.galtalor.list.ui.fragment.UpcomingEventFragment;
import com.galtalor.list.ui.fragment.UpcomingReservationFragment;
import com.galtalor.list.ui.fragment.UpcomingWaitlistFragment;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Reservations (time slots, change the search, book a table) and upcoming events, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class ReservationJobsTest {

    private static final String LUIGI = "Luigi's Trattoria"; // v1: seatings 17:00-22:00 every 30 min
    private static final String COPPER = "Copper + Oak Grill"; // v3: seatings 18:00-23:00, one table each
    private static final String CASA = "Casa Verde"; // v4: seatings 12:00-21:00

    /**
     * Captured when the instance is built; JUnit makes one instance per test, so restoreZone
     * undoes exactly what that test changed.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Locale locale = Locale.getDefault();
    private NavigationActivity nav;

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    /**
     * The device clock at this local time of day: the time zone moves the local day of both the app and the server
     * (same JVM); Robolectric's own clock (android.text.format.DateUtils) is set to the real time.
     */
    static void localTimeIs(int hour, int minute) {
        // Minutes since midnight UTC, from 0 to 1439, taken from the epoch milliseconds.
        long utcMinutes = (System.currentTimeMillis() / 60000) % (24 * 60);
        // floorMod keeps the difference in 0..1439 even when the target time is earlier in the day
        // than UTC.
        long offset = Math.floorMod(hour * 60 + minute - utcMinutes, 24 * 60);
        // Folding values above 12 hours gives an offset from -719 to +720 minutes, within the
        // range GMT zone IDs accept. Example: UTC 15:20 (920) and a target of 10:00 (600) give
        // -320, then 1120, then -320.
        if (offset > 12 * 60) {
            offset -= 24 * 60;
        }
        // The -320 example becomes "GMT-05:20"; the local minute matches the target only until the
        // real clock moves on.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /**
     * The fragment currently in the navigation container, which the tests poll as screens change.
     */
    private Fragment shown() {
        return nav.getSupportFragmentManager().findFragmentById(R.id.fragment_container_navigation);
    }

    /** Taps the restaurant's row in the Nearby list; the detail screen, once its time slots have come. */
    private View openRestaurant(final String name) throws Exception {
        // One-element arrays let the lambda below hand back the list and the index, since captured
        // locals must be effectively final.
        final ListView[] list = new ListView[1];
        final int[] position = new int[1];
        AppTestSupport.waitFor(() -> {
            // The whole decor view is scanned because several restaurant lists can exist; isShown
            // picks the one on screen.
            for (View v : all(nav.getWindow().getDecorView())) {
                if (v.getId() == R.id.restaurant_list && v.isShown()) {
                    list[0] = (ListView) v;
                    // position[0] itself is the loop counter, so the index of the match survives
                    // after the lambda returns true.
                    for (position[0] = 0; position[0] < list[0].getCount(); position[0]++) {
                        if (name.equals(((Restaurant) list[0].getItemAtPosition(position[0])).getName())) {
                            // setSelection scrolls the row into view so that it has a child view
                            // after the next layout.
                            list[0].setSelection(position[0]);
                            return true;
                        }
                    }
                }
            }
            return false;
        });
        // Idling the looper runs that layout before the row is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The child index is the adapter position minus the first visible position; for example
        // position 7 with row 5 first on screen is child 2.
        View row = list[0].getChildAt(position[0] - list[0].getFirstVisiblePosition());
        assertEquals(name, text(row, R.id.restaurant_name));
        list[0].performItemClick(row, position[0], list[0].getItemIdAtPosition(position[0]));
        AppTestSupport.waitFor(() -> shown() instanceof RestaurantDetailFragment);
        final View detail = shown().getView();
        // The flipper starts on child 0 and leaves it once the time slots are in; child 1 is the
        // empty view and child 2 the slot list.
        AppTestSupport.waitFor(() -> ((ViewFlipper) detail.findViewById(R.id.reservationViewFlipper)).getDisplayedChild() != 0);
        return detail;
    }

    /**
     * Depth-first and pre-order: each view comes before its descendants.
     */
    private static List<View> all(View root) {
        List<View> found = new ArrayList<View>(Arrays.asList(root));
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(all(((ViewGroup) root).getChildAt(i)));
        }
        return found;
    }

    /** The texts of all slot chips, as the list draws them; null when the empty view shows instead. */
    private static List<String> chips(View detail) {
        // Any child other than 2 means no slot list is shown, so callers can tell the empty view
        // (or loading) from an empty list.
        if (((ViewFlipper) detail.findViewById(R.id.reservationViewFlipper)).getDisplayedChild() != 2) {
            return null;
        }
        RecyclerView list = detail.findViewById(R.id.listContainer);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is bound for each item instead of reading laid-out children, so slots
            // scrolled off screen are counted too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            texts.add(text(holder.itemView));
        }
        return texts;
    }

    /** Today (0) or a later day, in this pattern. */
    static String date(int fromToday, String pattern) {
        // Uses the default time zone set by localTimeIs, so "today" is the shifted local day.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, fromToday);
        // Locale.US keeps month and day names in English even while a test sets another default
        // locale.
        return new SimpleDateFormat(pattern, Locale.US).format(day.getTime());
    }

    private static Fragment page(Fragment wizard) {
        // The wizard hosts its pages as child fragments; this returns the one now shown.
        return wizard.getChildFragmentManager().findFragmentById(R.id.child_container);
    }

    /** Taps the page's cancel button, then the dialog's positive button. */
    private static void cancel(Fragment page, int button) {
        page.getView().findViewById(button).performClick();
        // Idling lets the confirmation dialog fragment be added before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ((DialogFragment) page.getChildFragmentManager().findFragmentByTag("cancel_upcoming_dialog")).getDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String token(JsonObject reply) {
        // A plain regex over the JSON text returns the first "token" string value wherever it is
        // nested.
        Matcher m = Pattern.compile("\"token\":\"([^\"]+)\"").matcher(reply.toString());
        // The reply is the failure message, so a missing token shows what the server sent.
        assertTrue(reply.toString(), m.find());
        return m.group(1);
    }

    @Test
    public void timeSlotsWithinTheWindowOrTheEmptyView() throws Exception {
        // on a device in Japanese, whose AM/PM markers the slots do not use
        Locale.setDefault(Locale.JAPAN);
        // before 7 PM the search is for 7:00 PM today: the seatings from 5:00 to 9:00 PM show, not 9:30 and 10:00 PM
        localTimeIs(10, 0);
        nav = startApp(fix(), true).get();
        View detail = openRestaurant(LUIGI);
        // At 10:00 AM the default search is for 7:00 PM today.
        assertEquals("Table for 2, Today at 7:00 PM", text(detail, R.id.listContainerTitle));
        // 5:00 to 9:00 PM is two hours either side of 7:00 PM; the labels still read PM under the
        // Japanese default locale.
        assertEquals(Arrays.asList("5:00 PM", "5:30 PM", "6:00 PM", "6:30 PM", "7:00 PM", "7:30 PM", "8:00 PM", "8:30 PM", "9:00 PM"),
                chips(detail));

        // at 10:30 PM the search is for 11:00 PM and no seating is left tonight
        nav.onBackPressed();
        // The time zone changes while the app keeps running, so the next search is computed for
        // 10:30 PM.
        localTimeIs(22, 30);
        detail = openRestaurant(LUIGI);
        assertEquals("Table for 2, Today at 11:00 PM", text(detail, R.id.listContainerTitle));
        // The window around 11:00 PM holds the 9:00, 9:30 and 10:00 PM seatings, but all of them
        // are earlier than 10:30 PM, so none is left.
        assertEquals(1, ((ViewFlipper) detail.findViewById(R.id.reservationViewFlipper)).getDisplayedChild()); // the empty view
    }

    @Test
    public void changeTheSearch() throws Exception {
        localTimeIs(10, 0);
        nav = startApp(fix(), true).get();
        View detail = openRestaurant(CASA);
        detail.findViewById(R.id.bookTableContainer).performClick();
        AppTestSupport.waitFor(() -> shown() instanceof ReservationTimePickerFragment);
        View picker = shown().getView();
        // The picker opens with the current search: party of 2 and Today.
        assertEquals(2, ((NumberPicker) picker.findViewById(R.id.party_size_picker)).getValue());
        assertEquals("Today", ((Spinner) picker.findViewById(R.id.reservation_date_spinner)).getSelectedItem());

        ((NumberPicker) picker.findViewById(R.id.party_size_picker)).setValue(4);
        ((Spinner) picker.findViewById(R.id.reservation_date_spinner)).setSelection(1);
        ((TimePicker) picker.findViewById(R.id.reservation_time_picker)).setHour(12);
        ((TimePicker) picker.findViewById(R.id.reservation_time_picker)).setMinute(30);
        // The new search is for tomorrow, so no slot is removed for having already passed.
        picker.findViewById(R.id.find_table_button).performClick();

        // Both conditions are needed: the detail fragment comes back first and fills in the slots
        // later.
        AppTestSupport.waitFor(() -> shown() instanceof RestaurantDetailFragment && chips(shown().getView()) != null);
        detail = shown().getView();
        assertEquals("Table for 4, Tomorrow at 12:30 PM", text(detail, R.id.listContainerTitle));
        // 12:30 PM plus or minus two hours covers 10:30 AM to 2:30 PM, and Casa Verde's seatings
        // start at noon.
        assertEquals(Arrays.asList("12:00 PM", "12:30 PM", "1:00 PM", "1:30 PM", "2:00 PM", "2:30 PM"), chips(detail));
    }

    @Test
    public void bookATable() throws Exception {
        localTimeIs(10, 0);
        nav = startApp(fix(), true).get();
        View detail = openRestaurant(LUIGI);
        RecyclerView slots = detail.findViewById(R.id.listContainer);
        // The second laid-out chip is 5:30 PM, because the list starts at 5:00 PM.
        assertEquals("5:30 PM", text(slots.getChildAt(1)));
        slots.getChildAt(1).performClick();

        AppTestSupport.waitFor(() -> shown() instanceof ReservationWizardFragment);
        final Fragment wizard = shown();
        assertTrue(page(wizard) instanceof ReservationConfirmBookingFragment);
        View confirm = page(wizard).getView();
        // The confirm and complete pages both show the day in this English pattern, computed here
        // for the shifted local day.
        String today = date(0, "EEEE, MMMM dd");
        assertEquals(LUIGI, text(confirm, R.id.reservation_restaurant_name));
        assertEquals("Table for 2 guests", text(confirm, R.id.reservation_guest_count));
        assertEquals(today + " at 5:30 PM", text(confirm, R.id.reservation_date_time));

        confirm.findViewById(R.id.confirm_booking_button).performClick();
        AppTestSupport.waitFor(() -> page(wizard) instanceof ReservationCompleteBookingFragment);
        View complete = page(wizard).getView();
        assertEquals(LUIGI, text(complete, R.id.reservation_restaurant_name));
        assertEquals(today + " at 5:30 PM", text(complete, R.id.reservation_date_time));
        String upcoming = server("GET", "/api/upcoming", null, storedCookie()).toString();
        // The server keeps the booking in 24-hour form, so 5:30 PM is stored as 17:30 with an ISO
        // date.
        assertTrue(upcoming, upcoming.contains("\"size\":\"2\",\"date\":\"" + date(0, "yyyy-MM-dd") + "\",\"time\":\"17:30\""));
        complete.findViewById(R.id.done_button).performClick();
        // Done leaves the wizard and returns to the restaurant list screen.
        AppTestSupport.waitFor(() -> shown() instanceof RestaurantFragment);
    }

    @Test
    public void aSlotTakenMeanwhileIsNotBooked() throws Exception {
        localTimeIs(10, 0);
        nav = startApp(fix(), true).get();
        View detail = openRestaurant(COPPER);
        RecyclerView slots = detail.findViewById(R.id.listContainer);
        // Under the 10:00 AM search the Copper + Oak list begins at its first seating, 6:00 PM.
        assertEquals("6:00 PM", text(slots.getChildAt(0)));
        slots.getChildAt(0).performClick();
        AppTestSupport.waitFor(() -> shown() instanceof ReservationWizardFragment);
        final Fragment wizard = shown();

        // the only table at 6:00 PM goes before the user confirms
        String today = date(0, "yyyy-MM-dd");
        // The token comes straight from the server with the app's cookie, the same way the app
        // gets one before booking.
        String token = token(server("GET", "/api/res/v3?size=2&date=" + today, null, storedCookie()));
        // Books the same 18:00 table behind the app's back while the confirm page is open.
        server("POST", "/api/res/v3?type=book", "date=" + today + "&time=18:00&size=2&token=" + token, storedCookie());

        final View confirm = page(wizard).getView();
        confirm.findViewById(R.id.confirm_booking_button).performClick();
        // The button comes back enabled once the failed request has returned, which is the signal
        // to read the toast.
        AppTestSupport.waitFor(() -> confirm.findViewById(R.id.confirm_booking_button).isEnabled());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("18:00 is not free"));
        // A refused booking leaves the wizard on its confirm page.
        assertTrue(page(wizard) instanceof ReservationConfirmBookingFragment);
    }

    @Test
    public void upcomingWaitlistAndReservation() throws Exception {
        localTimeIs(10, 0);
        // The waitlist entry and the booking are made through server(...), so only the Upcoming
        // screen is driven through the UI.
        nav = startApp(fix(), true).get();
        // in line at Luigi's, and a table for 4 at Casa Verde tomorrow at 7:00 PM
        server("POST", "/api/get_in_line/v1", "size=2&token=" + token(server("GET", "/api/cas/v1?size=2", null, storedCookie())), storedCookie());
        // Date and time are sent in the server's own yyyy-MM-dd and 24-hour forms.
        String token = token(server("GET", "/api/res/v4?size=4&date=" + date(1, "yyyy-MM-dd"), null, storedCookie()));
        server("POST", "/api/res/v4?type=book", "date=" + date(1, "yyyy-MM-dd") + "&time=19:00&size=4&token=" + token, storedCookie());

        ((DrawerLayout) nav.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        ListView drawer = nav.findViewById(R.id.navigation_drawer_list);
        // The Upcoming entry is row 1 of the drawer list.
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        // Waits for both events to arrive: one pager page for the waitlist, one for the
        // reservation.
        AppTestSupport.waitFor(() -> shown() instanceof UpcomingEventFragment
                && ((ViewPager) shown().getView().findViewById(R.id.reservation_view_pager)).getAdapter().getCount() == 2);
        final ViewPager pager = shown().getView().findViewById(R.id.reservation_view_pager);
        final UpcomingEventFragment upcoming = (UpcomingEventFragment) shown();

        // the waitlist page: the restaurant, the party, call and directions (menu), View waitlist
        Fragment waitPage = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        // instantiateItem returns the page the adapter already made, so its view can be read.
        assertTrue(waitPage instanceof UpcomingWaitlistFragment);
        assertEquals(LUIGI, text(waitPage.getView(), R.id.restaurant_name_text_view));
        assertEquals("Party of 2", text(waitPage.getView(), R.id.waitlist_party_size_text_view));
        shadowOf(nav).clickMenuItem(R.id.upcoming_call_item);
        assertEquals("tel:5550100101", shadowOf(nav).getNextStartedActivity().getData().toString());
        // Coordinates in the directions URI must keep a decimal point even under a locale that
        // writes commas.
        Locale.setDefault(Locale.GERMANY); // a device that writes decimal commas
        shadowOf(nav).clickMenuItem(R.id.upcoming_get_directions_item);
        assertEquals("google.navigation:q=40.741100,-73.989700", shadowOf(nav).getNextStartedActivity().getData().toString());
        Locale.setDefault(locale);
        waitPage.getView().findViewById(R.id.view_waitlist_button).performClick();
        // View waitlist opens MainActivity instead of a screen inside this activity.
        assertEquals(MainActivity.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());

        // the reservation page: add to calendar, e-mail, cancel
        pager.setCurrentItem(1);
        // Idling lets the pager settle on page 1 before that page is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment resPage = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        assertTrue(resPage instanceof UpcomingReservationFragment);
        assertEquals(CASA, text(resPage.getView(), R.id.restaurant_name_text_view));
        assertEquals("Table for 4", text(resPage.getView(), R.id.reservation_party_size_text_view));
        assertEquals("at 7:00 PM", text(resPage.getView(), R.id.reservation_calendar_time));

        resPage.getView().findViewById(R.id.reservation_add_to_calendar_button).performClick();
        Intent calendar = shadowOf(nav).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, calendar.getData());
        assertEquals("Reservation at " + CASA, calendar.getStringExtra(CalendarContract.Events.TITLE));
        // Parsed in the shifted default zone, so the expected start is 7:00 PM local time
        // tomorrow, in epoch milliseconds.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(date(1, "yyyy-MM-dd") + " 19:00").getTime(),
                calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));

        resPage.getView().findViewById(R.id.reservation_email_button).performClick();
        Intent mail = shadowOf(nav).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Your reservation at " + CASA, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        // The mail body gives the party size, the restaurant and the English day with a 12-hour
        // time.
        assertTrue(body, body.contains("table for 4 at " + CASA) && body.contains(date(1, "EEEE, MMMM dd") + " at 7:00 PM"));
        Locale.setDefault(Locale.GERMANY);
        resPage.getView().findViewById(R.id.reservation_email_button).performClick();
        // Under the German locale the body is read as a Spanned so its directions link can be
        // checked.
        Spanned links = (Spanned) shadowOf(nav).getNextStartedActivity().getCharSequenceExtra(Intent.EXTRA_TEXT);
        // The link also keeps decimal points under the German locale.
        assertEquals("https://maps.google.com/maps?f=d&daddr=40.678200,-73.944200", links.getSpans(0, links.length(), URLSpan.class)[0].getURL());
        Locale.setDefault(locale);

        cancel(resPage, R.id.reservation_cancel);
        // Cancelling removes the reservation page, which leaves only the waitlist page.
        AppTestSupport.waitFor(() -> pager.getAdapter().getCount() == 1);
        assertEquals("Your reservation has been cancelled.", ShadowToast.getTextOfLatestToast());
        // The server's upcoming list no longer holds any reservation id.
        assertFalse(server("GET", "/api/upcoming", null, storedCookie()).toString().contains("\"res_id\""));

        // leaving the waitlist too leaves nothing: the empty view
        cancel((Fragment) pager.getAdapter().instantiateItem(pager, 0), R.id.waitlist_cancel);
        // Once nothing is upcoming, the switcher falls back to its child 0.
        final ViewSwitcher switcher = upcoming.getView().findViewById(R.id.upcoming_view_switcher);
        AppTestSupport.waitFor(() -> switcher.getDisplayedChild() == 0);
        // Inside the empty area, child 1 is the state shown when there are no events.
        assertEquals(1, ((ViewFlipper) upcoming.getView().findViewById(android.R.id.empty)).getDisplayedChild());
        assertEquals("You have left the waitlist.", ShadowToast.getTextOfLatestToast());
    }
}
