/*
 * Drives the restaurant screens through the whole app under Robolectric, on a tall screen so
 * several list rows are laid out at once. Most tests start the app with a location fix, shut the
 * drawer that opens on first start, then find rows by the name they show and tap them. content,
 * tab and list find the current screen and the Nearby list, positionOf waits for a row to appear,
 * and tap opens its detail. Screens launched as SingleFragmentActivity are rebuilt from the
 * recorded intent by startedWith. The suggestion test counts answers posted on the app's event bus
 * through SuggestionAnswers.
 */
package com.galtalor.list.restaurants;

import static com.galtalor.list.AppTestSupport.fix;
import static com.galtalor.list.AppTestSupport.startApp;
import static com.galtalor.list.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewFlipper;
import com.galtalor.list.AppTestSupport;
import com.galtalor.list.R;
import com.galtalor.list.SignedInApp;
import com.galtalor.list.api.events.ProvideSuggestionEvent;
import com.galtalor.list.model.place.Prediction;
import com.galtalor.list.ui.activty.NavigationActivity;
import com.galtalor.list.ui.activty.SingleFragmentActivity;
import com.galtalor.list.ui.fragment.GetInLineWizardFragment;
import com.galtalor.list.ui.fragment.NearbyRestaurantsFragment;
import com.galtalor.list.ui.fragment.RecentRestaurantsFragment;
import com.galtalor.list.ui.fragment.RestaurantDetailFragment;
import com.galtalor.list.ui.fragment.RestaurantFragment;
import com.galtalor.list.ui.fragment.SimpleMapViewFragment;
import com.galtalor.list.ui.fragment.SimpleWebViewFragment;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.zalvotor.android.common.core.model.event.ModelAvailableEvent;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;
import roboguice.RoboGuice;

/** Restaurant lists, detail, map, menu, rate app and suggestions, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class, qualifiers = "h1200dp")
public class RestaurantJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private NavigationActivity navigation;

    /** The drawer opens by itself at the first start; the user swipes it shut (Robolectric draws no animation frames). */
    private void closeDrawer() {
        DrawerLayout drawer = navigation.findViewById(R.id.drawer_layout);
        // Failing here shows that the drawer did not open on its own at first start.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // false closes the drawer at once, without animation.
        drawer.closeDrawer(GravityCompat.START, false);
    }

    private Fragment content() {
        return navigation.getSupportFragmentManager().findFragmentById(R.id.fragment_container_navigation);
    }

    /** The view of the list tab of this class. */
    private View tab(Class<? extends Fragment> type) {
        // The list tabs are child fragments of the content fragment; the first one of the given
        // class is used.
        for (Fragment f : content().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        // A missing tab fails the test instead of returning null.
        throw new AssertionError("no tab " + type);
    }

    private ListView list() {
        return tab(NearbyRestaurantsFragment.class).findViewById(R.id.restaurant_list);
    }

    /** The position of the Nearby list's row showing this name, once it is there. */
    private int positionOf(String name) throws Exception {
        // The index is that of the laid-out child, not the adapter position; it stays -1 until a
        // matching row exists.
        int[] position = {-1};
        AppTestSupport.waitFor(() -> {
            for (int i = 0; i < list().getChildCount(); i++) {
                // contentEquals compares the shown text whatever CharSequence type it comes back
                // as.
                if (name.contentEquals(text(list().getChildAt(i), R.id.restaurant_name))) {
                    position[0] = i;
                    return true;
                }
            }
            return false;
        });
        return position[0];
    }

    private View rowOf(String name) throws Exception {
        return list().getChildAt(positionOf(name));
    }

    /** Taps the row showing this name and waits for its detail. */
    private View tap(String name) throws Exception {
        // The child index from positionOf is passed as the position to click.
        shadowOf(list()).performItemClick(positionOf(name));
        AppTestSupport.waitFor(() -> content() instanceof RestaurantDetailFragment);
        return content().getView();
    }

    /** Starts the app with a fix and taps the restaurant's row. */
    private View openDetail(String name) throws Exception {
        // The fix comes with the start, so the Nearby list can load without waiting for a
        // location.
        navigation = startApp(fix(), false).get();
        closeDrawer();
        return tap(name);
    }

    /** The fragment SingleFragmentActivity was asked to show, hosted as the app starts it. */
    private SingleFragmentActivity startedWith(Class<? extends Fragment> fragment) {
        // Reads the last activity launched from the application, then checks it was asked for this
        // fragment class.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(fragment.getName(), intent.getStringExtra(SingleFragmentActivity.CONTAINING_FRAGMENT_NAME));
        // setup runs the activity through create, start and resume, so the fragment's view exists.
        return Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
    }

    @Test
    public void listsWaitForALocationThenShowNearestFirstAndRecents() throws Exception {
        // Started with no fix, so the Nearby tab must wait for a location.
        navigation = startApp(null, false).get();
        closeDrawer();
        ViewPager pager = content().getView().findViewById(R.id.view_pager);
        assertEquals(RestaurantFragment.NEARBY_VIEW_INDEX, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idle();
        ViewFlipper flipper = tab(NearbyRestaurantsFragment.class).findViewById(R.id.restaurant_list_flipper);
        // Idling first makes sure the flipper is still on the progress bar for a good reason and
        // not because nothing has run yet.
        assertEquals(0, flipper.getDisplayedChild()); // the progress bar, until a fix comes

        // Delivering the fix through the location service is what lets the Nearby list load.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix());
        View row = rowOf("Luigi's Trattoria");
        // The nearest restaurant is the first row.
        assertEquals(row, list().getChildAt(0));
        assertEquals("Italian,Pizza", text(row, R.id.restaurant_cuisine));
        assertEquals("12 Harbor Street, Port Alder, NY, USA", text(row, R.id.restaurant_address));
        assertEquals("0.4mi", text(row, R.id.restaurant_distance));
        // A wait range in minutes, such as 10 - 20m; the numbers are not fixed.
        assertTrue(text(row, R.id.restaurant_status).matches("\\d+ - \\d+m"));
        assertTrue(row.findViewById(R.id.restaurant_action).isEnabled());
        assertEquals("No Wait", text(rowOf("Golden Lotus"), R.id.restaurant_status));
        // INVISIBLE, not GONE, so the row keeps its layout while the action is hidden.
        assertEquals(View.INVISIBLE, rowOf("Casa Verde").findViewById(R.id.restaurant_action).getVisibility());

        // The sliding tab strip wraps its tab views in one inner ViewGroup, which is why the first
        // child is taken.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) content().getView().findViewById(R.id.sliding_tabs)).getChildAt(0);
        assertEquals("Recent", text(tabs.getChildAt(0)));
        tabs.getChildAt(0).performClick();
        assertEquals(RestaurantFragment.RECENT_VIEW_INDEX, pager.getCurrentItem());
        View recent = tab(RecentRestaurantsFragment.class); // a new account has been nowhere yet
        AppTestSupport.waitFor(() -> app.getString(R.string.recent_restaurant_empty_message)
                .equals(text(recent, R.id.restaurant_list_message)));

        // Tab 1 leads back to Nearby, where the row's own action opens the get-in-line wizard.
        tabs.getChildAt(1).performClick();
        rowOf("Luigi's Trattoria").findViewById(R.id.restaurant_action).performClick();
        AppTestSupport.waitFor(() -> content() instanceof GetInLineWizardFragment);
    }

    @Test
    public void detailShowsStatusButtonMapCallAndReservations() throws Exception {
        navigation = startApp(fix(), false).get();
        closeDrawer();
        // name, status text, Get in line (visibility, enabled), reservation section visibility
        Object[][] venues = {
                {"Luigi's Trattoria", "\\d+ - \\d+m wait", View.VISIBLE, true, View.VISIBLE},
                {"Golden Lotus", "No wait", View.VISIBLE, false, View.GONE},
                {"Copper + Oak Grill", "Too busy", View.VISIBLE, false, View.VISIBLE},
                {"Casa Verde", "Closed", View.GONE, true, View.VISIBLE}};
        // Each row is a table entry: name, status pattern, get-in-line visibility and enabled
        // state, then the reservation section's visibility.
        for (Object[] venue : venues) {
            View detail = tap((String) venue[0]);
            // The status is polled until it matches, since it is filled in after the detail opens.
            AppTestSupport.waitFor(() -> text(detail, R.id.statusLabel).matches((String) venue[1]));
            assertEquals(venue[2], detail.findViewById(R.id.getInLineButton).getVisibility());
            assertEquals(venue[3], detail.findViewById(R.id.getInLineButton).isEnabled());
            assertEquals(venue[4], detail.findViewById(R.id.bookTableContainer).getVisibility());
            // An identity check on the first entry, so the map and call checks run only once, for
            // Luigi's.
            if (venue == venues[0]) {
                ImageView map = detail.findViewById(R.id.staticMapView);
                AppTestSupport.waitFor(() -> { // Picasso hands its results over in batches, 200 ms apart
                    // Each poll moves the clock 200 ms, enough for the next handed-over batch.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                    return map.getDrawable() != null;
                });
                detail.findViewById(R.id.restaurantCall).performClick();
                Intent dial = shadowOf(navigation).getNextStartedActivity();
                assertEquals(Intent.ACTION_DIAL, dial.getAction());
                assertEquals("tel:5550100101", dial.getDataString());
            }
            // Up goes back to the list before the next entry is tapped.
            shadowOf(navigation).clickMenuItem(android.R.id.home); // Up
            AppTestSupport.waitFor(() -> content() instanceof RestaurantFragment);
        }
    }

    @Test
    public void mapTapShowsTheMarker() throws Exception {
        openDetail("Luigi's Trattoria").findViewById(R.id.staticMapView).performClick();
        SingleFragmentActivity map = startedWith(SimpleMapViewFragment.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The map screen's first child shows the marker text: name, address and coordinates to
        // five decimals.
        String shown = text(((ViewGroup) map.findViewById(R.id.mapView)).getChildAt(0));
        assertTrue(shown, shown.startsWith("Luigi's Trattoria\n12 Harbor Street, Port Alder, NY, USA\n40.74110, -73.98970"));
    }

    @Test
    public void menuOpensItsPageOrSaysThereIsNone() throws Exception {
        openDetail("Luigi's Trattoria").findViewById(R.id.menu_button).performClick();
        SingleFragmentActivity menu = startedWith(SimpleWebViewFragment.class);
        WebView page = menu.findViewById(R.id.moreInfoWebview);
        // The menu page's URL is the API base URL resource followed by /menu/v1.
        assertEquals(app.getString(R.string.guest_manager_api_url) + "/menu/v1", shadowOf(page).getLastLoadedUrl());

        // Back leaves the detail screen, so the next tap starts from the Nearby list.
        navigation.onBackPressed();
        tap("Copper + Oak Grill").findViewById(R.id.menu_button).performClick();
        // A restaurant without a menu shows a toast and opens nothing.
        assertEquals(app.getString(R.string.not_implemented), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateAppOpensTheStore() throws Exception {
        // The drawer is left open here, because it is what the test uses.
        navigation = startApp(null, false).get();
        ListView drawer = navigation.findViewById(R.id.navigation_drawer_list);
        assertEquals(app.getString(R.string.navigation_item_rate_app), drawer.getItemAtPosition(5));
        shadowOf(drawer).performItemClick(5);
        Intent store = shadowOf(navigation).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the app's package id.
        assertEquals("market://details?id=com.galtalor.list", store.getDataString());
    }

    /** Counts the answers to suggestions: the app's own at once, then the server's. */
    public static class SuggestionAnswers {
        /**
         * Package-private so the test can read it directly after waiting.
         */
        int count;

        @Subscribe
        public void onAnswer(ModelAvailableEvent<Boolean> event) {
            // Only answers that came from a suggestion and report true are counted; every other
            // ModelAvailableEvent adds 0.
            count += event.getSource() instanceof ProvideSuggestionEvent && Boolean.TRUE.equals(event.getData()) ? 1 : 0;
        }
    }

    @Test
    public void typingANameListsPlacesAndPickingOneSuggestsIt() throws Exception {
        navigation = startApp(fix(), false).get();
        closeDrawer();
        SuggestionAnswers answers = new SuggestionAnswers();
        // Registered on the same bus instance the app's injector hands out, so it sees the app's
        // own posts.
        RoboGuice.getInjector(app).getInstance(Bus.class).register(answers);
        AutoCompleteTextView field = tab(NearbyRestaurantsFragment.class).findViewById(R.id.restaurant_suggestion);
        assertEquals(app.getString(R.string.restaurant_suggestion_hint), field.getHint().toString());
        field.requestFocus();
        field.setText("lotus");
        // The adapter fills only after the typed text has been looked up.
        AppTestSupport.waitFor(() -> field.getAdapter().getCount() > 0);
        // Robolectric never makes the app's window visible, so the list does not drop down by itself
        field.showDropDown();
        ListView places = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // Both dropdown rows must be laid out before the first one is read.
        AppTestSupport.waitFor(() -> places.getChildCount() == 2);
        assertEquals("88 Lantern Row,Port Alder", text(places.getChildAt(0), android.R.id.text2));
        // Tapping the first row's title picks Golden Lotus as the suggestion.
        places.getChildAt(0).findViewById(android.R.id.text1).performClick();

        assertEquals("Thanks for suggesting Golden Lotus", ShadowToast.getTextOfLatestToast());
        // Picking a place clears the field.
        assertEquals("", field.getText().toString());
        // The count rises in two steps, so the test waits for the second one.
        AppTestSupport.waitFor(() -> answers.count == 2);

        // a name with a plus sign is looked up as typed
        field.setText("copper + oak");
        // The first prediction must be the full name, so the typed "+" reached the lookup as a
        // plus sign.
        AppTestSupport.waitFor(() -> field.getAdapter().getCount() > 0
                && "Copper + Oak Grill".equals(((Prediction) field.getAdapter().getItem(0)).getPlaceName()));
    }
}
