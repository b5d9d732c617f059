/*
 * End-to-end Robolectric tests under SignedInApp that start at LauncherActivity and follow the
 * Intent each screen starts into the next activity they build. Along the way they drive the tip
 * calculator, GCM registration, push delivery, feedback, Mixpanel analytics, more info, settings
 * and sign-out. The startApp helper is their shared entry. The idle helper drains the main looper
 * after clicks and broadcasts. The push helper fakes a GCM message. Results that arrive later,
 * such as server replies, bus events, toasts and queued rows, are polled with
 * AppTestSupport.waitFor instead of asserted straight away.
 */
package com.galtalor.list.misc;

import static com.galtalor.list.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import com.galtalor.list.AppTestSupport;
import com.galtalor.list.R;
import com.galtalor.list.SignedInApp;
import com.galtalor.list.model.Waitlist;
import com.galtalor.list.notification.utils.GCMUtils;
import com.galtalor.list.ui.activty.LauncherActivity;
import com.galtalor.list.ui.activty.MainActivity;
import com.galtalor.list.ui.activty.NavigationActivity;
import com.galtalor.list.ui.activty.SingleFragmentActivity;
import com.galtalor.list.ui.fragment.FeedbackFragment;
import com.galtalor.list.ui.fragment.MoreInfoFragment;
import com.galtalor.list.ui.fragment.ProfileFragment;
import com.galtalor.list.ui.fragment.SettingsFragment;
import com.galtalor.list.ui.fragment.TipCalculatorFragment;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.zalvotor.android.common.core.model.event.ModelAvailableEvent;
import java.io.File;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import roboguice.RoboGuice;

/** Tip calculator, push registration and delivery, feedback, analytics, settings and more info, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApp.class)
public class MiscJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The launcher starts navigation for a returning user and finishes. */
    private ActivityController<NavigationActivity> startApp() {
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        // The launcher is taken down before the next activity is built, so only one of them stays
        // running.
        launcher.pause().stop().destroy();
        // Built from the Intent the launcher started, so any extras it set reach
        // NavigationActivity.
        return Robolectric.buildActivity(NavigationActivity.class, next).setup();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as fragment transactions and broadcast
        // delivery; without it, an assertion after a click could still see the old state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(View screen, int... keys) {
        for (int key : keys) {
            // Each id is looked up under the given root and clicked, in argument order.
            screen.findViewById(key).performClick();
        }
    }

    private void push(String type, String restId, String restName, String message) {
        // Uses GCM's receive action so the app's push receiver takes the broadcast; absent values
        // are put as null extras.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("type", type)
                .putExtra("restId", restId).putExtra("restName", restName).putExtra("message", message));
        idle();
    }

    private static Fragment shown(SingleFragmentActivity activity) {
        // Returns the fragment in the single container, or null if none has been added yet.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_single_fragment);
    }

    @Test
    public void tipCalculatorFromTheDrawer() throws Exception {
        NavigationActivity navigation = startApp().get();
        // Position 2 in the drawer is the tip calculator, as the next assertion checks.
        shadowOf((ListView) navigation.findViewById(R.id.navigation_drawer_list)).performItemClick(2);
        idle();
        assertTrue(navigation.getSupportFragmentManager().findFragmentById(R.id.fragment_container_navigation)
                instanceof TipCalculatorFragment);
        View screen = navigation.getWindow().getDecorView();
        // one point, at most two decimals; 18 % and a split of 3 are preselected
        press(screen, R.id.keyPadOneButton, R.id.keyPadTwoButton, R.id.keyPadPeriodButton, R.id.keyPadThreeButton,
                R.id.keyPadPeriodButton, R.id.keyPadFourButton, R.id.keyPadFiveButton);
        assertEquals("Version 0.1", text(screen, R.id.version_number_textview));
        assertEquals("$12.34", text(screen, R.id.billAmount));
        // Tip and total are per person: 18 % of 12.34 is about 2.22, and 2.22 / 3 is 0.74; (12.34
        // + 2.22) / 3 is about 4.85.
        assertEquals("$0.74", text(screen, R.id.tipAmount));
        assertEquals("$4.85", text(screen, R.id.total));
        ((RadioButton) screen.findViewById(R.id.tip30PercentRadioButton)).setChecked(true);
        // A short click removes only the last digit: 12.34 becomes 12.3. At 30 % the tip is 3.69,
        // and 3.69 / 3 is 1.23; 15.99 / 3 is 5.33.
        press(screen, R.id.keyPadClearButton);
        assertEquals("$12.3", text(screen, R.id.billAmount));
        assertEquals("$1.23", text(screen, R.id.tipAmount));
        assertEquals("$5.33", text(screen, R.id.total));
        // A long click clears the whole amount; the bill is then shown with no decimals, the total
        // with two.
        screen.findViewById(R.id.keyPadClearButton).performLongClick();
        assertEquals("$0", text(screen, R.id.billAmount));
        assertEquals("$0.00", text(screen, R.id.total));
    }

    @Test
    public void pushRegistrationAfterSignIn() throws Exception {
        startApp();
        // Registration finishes after start-up, so the test polls until the app marks the token as
        // updated.
        AppTestSupport.waitFor(() -> GCMUtils.getTokenUpdatedStatus(app));
        String id = GoogleCloudMessaging.getInstance(app).register(app.getString(R.string.sender_id));
        // The stored id is read from the injected SharedPreferences under PROPERTY_REG_ID and must
        // equal the id just registered.
        assertEquals(id, RoboGuice.getInjector(app).getInstance(SharedPreferences.class)
                .getString("PROPERTY_REG_ID", null));
    }

    /**
     * Otto matches events by class, and the generic parameter is erased, so every
     * ModelAvailableEvent reaches this method; the instanceof makes sure only Waitlist data is
     * counted.
     */
    public static class WaitlistLoads {
        int count;

        @Subscribe
        public void onLoaded(ModelAvailableEvent<Waitlist> event) {
            count += event.getData() instanceof Waitlist ? 1 : 0;
        }
    }

    @Test
    public void tableReadyAndOnWaitlistPushesReloadTheWaitlist() throws Exception {
        startApp();
        // Start-up work runs before the counter is registered, so the counts below come from the
        // pushes.
        idle();
        WaitlistLoads loads = new WaitlistLoads();
        RoboGuice.getInjector(app).getInstance(Bus.class).register(loads);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // No restaurant id. The notification takes the restaurant name as its title and the
        // message as its text, and it opens MainActivity.
        push("TableReady", null, "Luigi's Trattoria", "Your table is ready");
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Luigi's Trattoria", shadowOf(shown).getContentTitle().toString());
        assertEquals("Your table is ready", shadowOf(shown).getContentText().toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        // The same push also makes the app reload the waitlist, seen as one ModelAvailableEvent
        // with Waitlist data.
        AppTestSupport.waitFor(() -> loads.count == 1);

        // Cleared so the size check after the next push counts only what that push shows.
        notifications.cancelAll();
        push("OnWaitlist", null, null, null);
        AppTestSupport.waitFor(() -> loads.count == 2);
        // OnWaitlist reloads the waitlist but shows no notification.
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void feedbackFromItsPush() throws Exception {
        startApp();
        push("Feedback", "v1", "Luigi's Trattoria", "How was your visit?");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        // Built from the Intent saved in the notification's PendingIntent, as tapping the
        // notification would do.
        SingleFragmentActivity activity = Robolectric.buildActivity(SingleFragmentActivity.class,
                shadowOf(shown.contentIntent).getSavedIntent()).setup().get();
        assertTrue(shown(activity) instanceof FeedbackFragment);
        assertEquals("Luigi's Trattoria", text(activity.getWindow().getDecorView(), R.id.restaurant_title));
        View submit = activity.findViewById(R.id.submit_feedback);
        View improvements = activity.findViewById(R.id.ratings_container);
        // Submit stays disabled until a rating is set.
        assertFalse(submit.isEnabled());

        RatingBar rating = activity.findViewById(R.id.rating_bar);
        rating.setRating(4);
        // The improvement choices stay hidden at a rating of 4 and appear at 2, which also enables
        // submit.
        assertEquals(View.GONE, improvements.getVisibility());
        rating.setRating(2);
        assertEquals(View.VISIBLE, improvements.getVisibility());
        assertTrue(submit.isEnabled());
        ((CheckBox) activity.findViewById(R.id.hierarchy)).setChecked(true);
        ((EditText) activity.findViewById(R.id.comments)).setText("Slow service");
        submit.performClick();
        // The thanks toast appears once the submission has gone through, and the screen then
        // finishes.
        AppTestSupport.waitFor(() -> activity.getString(R.string.feedback_thanks_string).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void analyticsFromTheTipButtonGoThroughMixpanelToTheServerReplacement() throws Exception {
        // Navigation is only paused and stopped, not destroyed, before MainActivity is built
        // directly.
        startApp().pause().stop();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.activity_main_item_tip_calc).performClick();
        main.pause().stop();
        ActivityController<SingleFragmentActivity> tip = Robolectric.buildActivity(SingleFragmentActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        assertTrue(shown(tip.get()) instanceof TipCalculatorFragment);
        // Mixpanel's local event queue, read through the queued helper.
        File db = app.getDatabasePath("mixpanel");
        AppTestSupport.waitFor(() -> queued(db).contains("\"Tip Calculator\""));
        // The first queued row, whichever event it is, must carry the app's Mixpanel token among
        // its properties.
        JSONObject properties = new JSONObject(queued(db).split("\n")[0]).getJSONObject("properties");
        assertEquals(app.getString(R.string.mixpanel_api_token), properties.getString("token"));

        press(tip.get().getWindow().getDecorView(), R.id.keyPadFiveButton);
        // Pausing after a key press queues the "Use Tip Calculator" event.
        tip.pause();
        AppTestSupport.waitFor(() -> queued(db).contains("\"Use Tip Calculator\""));
        // closing the screen flushes; Mixpanel empties its queue only once the server has answered
        tip.stop().destroy();
        AppTestSupport.waitFor(() -> queued(db).isEmpty());
    }

    /**
     * Returns the data of every queued event, oldest first, one per line. The result is "" while
     * the file or its events table does not exist yet; SQLiteException is a RuntimeException, so
     * the catch covers a missing table. Both the cursor and the database are closed on each call.
     */
    private static String queued(File db) {
        if (!db.exists()) {
            return "";
        }
        StringBuilder rows = new StringBuilder();
        try (SQLiteDatabase database = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = database.rawQuery("SELECT data FROM events ORDER BY _id", null)) {
            while (cursor.moveToNext()) {
                rows.append(cursor.getString(0)).append('\n');
            }
        } catch (RuntimeException noTableYet) {
            return "";
        }
        return rows.toString();
    }

    @Test
    public void settingsAndMoreInfo() throws Exception {
        ActivityController<NavigationActivity> navController = startApp();
        NavigationActivity navigation = navController.get();
        // More info, from the waitlist screen of a user on no waitlist
        navigation.findViewById(R.id.wait_list_action_view).performClick();
        navController.pause();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(navigation).getNextStartedActivity()).setup();
        // The more-info button exists only after the not-on-waitlist screen has loaded, so the
        // test polls until it is found.
        AppTestSupport.waitFor(() -> main.get().findViewById(R.id.not_on_wait_list_more_info_button) != null);
        main.get().findViewById(R.id.not_on_wait_list_more_info_button).performClick();
        main.pause().stop();
        SingleFragmentActivity more = Robolectric.buildActivity(SingleFragmentActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        assertTrue(shown(more) instanceof MoreInfoFragment);
        String url = shadowOf((WebView) more.findViewById(R.id.web_view_more_info)).getLastLoadedUrl();
        assertEquals(app.getString(R.string.more_info_child_url), url);
        // The loaded URL is fetched through the support helper to show that it serves the expected
        // page.
        assertTrue(AppTestSupport.page(url).contains("get in line from your phone"));
        assertEquals(app.getString(R.string.more_info_title), more.getTitle().toString());

        // Settings, the drawer's last entry
        navController.resume();
        ListView drawer = navigation.findViewById(R.id.navigation_drawer_list);
        // The last position, whatever the list's length, is Settings.
        shadowOf(drawer).performItemClick(drawer.getCount() - 1);
        idle();
        navController.pause().stop();
        ActivityController<SingleFragmentActivity> screen = Robolectric.buildActivity(SingleFragmentActivity.class,
                shadowOf(navigation).getNextStartedActivity()).setup();
        SingleFragmentActivity first = screen.get();
        assertTrue(shown(first) instanceof SettingsFragment);
        ListView items = first.findViewById(R.id.settings_list);
        // Item 1 starts an Intent whose data is the store link. Item 0 then swaps the profile into
        // the same activity.
        shadowOf(items).performItemClick(1);
        Intent rate = shadowOf(first).getNextStartedActivity();
        assertEquals(app.getString(R.string.settings_market_link), rate.getDataString());
        shadowOf(items).performItemClick(0);
        // Waits until the profile fragment is shown and the name field has been filled from the
        // loaded profile.
        AppTestSupport.waitFor(() -> shown(first) instanceof ProfileFragment
                && !text(first.findViewById(R.id.name_edit)).isEmpty());

        // once the screen has turned, the loaded profile is saved, and the next edit can be saved again
        SingleFragmentActivity settings = screen.recreate().get();
        ((EditText) settings.findViewById(R.id.name_edit)).setText("Ann Turned");
        // After a successful save, the save action hides until the next edit.
        shadowOf(settings).clickMenuItem(R.id.action_save);
        AppTestSupport.waitFor(() -> "Your profile has been updated.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shadowOf(settings).getOptionsMenu().findItem(R.id.action_save).isVisible());
        ((EditText) settings.findViewById(R.id.preferences_edit)).setText("vegan");
        assertTrue(shadowOf(settings).getOptionsMenu().findItem(R.id.action_save).isVisible());
        // Reads the profile back with the stored cookie to confirm that the edited name reached
        // the server.
        assertEquals("Ann Turned", AppTestSupport.server("GET", "/user/profile", null, AppTestSupport.storedCookie())
                .getAsJsonObject("data").get("name").getAsString());
        settings.onBackPressed();
        idle();
        // Back returns to SettingsFragment, so the profile was opened on the back stack.
        assertTrue(shown(settings) instanceof SettingsFragment);

        settings.findViewById(R.id.sign_out_btn).performClick();
        AppTestSupport.waitFor(settings::isFinishing);
        // Signing out finishes the screen and removes the cookie set stored under "Set-Cookie" in
        // the default preferences.
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getStringSet("Set-Cookie", null));
    }
}
