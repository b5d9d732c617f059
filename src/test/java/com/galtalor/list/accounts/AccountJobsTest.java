/*
 * Drives each account task end to end through the real activities. The launcher is built and its
 * buttons clicked, the next started activity is opened from its intent, and results are awaited by
 * running the main looper until the server replacement's answers arrive. Outcomes are checked on
 * screen and also by asking the server directly with the session cookie the app stored. Tests
 * configured with SignedInApp begin with an account and a stored cookie; the others create
 * accounts as they go.
 */
package com.galtalor.list.accounts;

import static com.galtalor.list.AppTestSupport.server;
import static com.galtalor.list.AppTestSupport.storedCookie;
import static com.galtalor.list.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.facebook.Session;
import com.galtalor.list.AppTestSupport;
import com.galtalor.list.R;
import com.galtalor.list.SignedInApp;
import com.galtalor.list.ui.activty.LauncherActivity;
import com.galtalor.list.ui.activty.NavigationActivity;
import com.galtalor.list.ui.activty.SignInActivity;
import com.galtalor.list.ui.activty.SignUpActivity;
import com.galtalor.list.ui.activty.SingleFragmentActivity;
import com.galtalor.list.ui.controllers.StateManager;
import com.galtalor.list.ui.fragment.OnboardingFragment;
import com.galtalor.list.ui.fragment.ProgressFragment;
import com.galtalor.list.ui.fragment.UnAuthenticatedFragment;
import com.google.gson.JsonObject;
import com.leaspet.internationalnumberpicker.ui.PhoneNumberEditText;
import com.squareup.otto.Bus;
import com.zalvotor.android.common.core.net.RequestCallback;
import java.io.IOException;
import java.util.UUID;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import retrofit.RetrofitError;
import roboguice.RoboGuice;

/** The account jobs, each from the app's start against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Set by startLauncher and backToLauncher and replaced each time navigation returns to a new
     * launcher. openFromLauncher and launcherScreen read it, so one of the setters must run first.
     */
    private ActivityController<LauncherActivity> launcher;

    /**
     * Starts a fresh server before building the launcher, so every test beginning here gets its
     * own seeded state.
     */
    private LauncherActivity startLauncher() throws Exception {
        AppTestSupport.startServer();
        launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        return launcher.get();
    }

    /** Starts the activity the launcher asked for, the launcher going to the background meanwhile. */
    private <T extends Activity> T openFromLauncher(Class<T> type) {
        // Taking the intent removes it from the shadow's queue, so a second call sees the next
        // one. The assert fails early when the launcher opened a different screen.
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Pausing mirrors a device, where the launcher leaves the foreground before the next
        // activity is created; a later launcher.resume brings it back.
        launcher.pause();
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Fragment transactions the launcher commits are applied only when queued main-looper work
     * runs. Without the idle, the previous fragment could still be found.
     */
    private Fragment launcherScreen() {
        shadowOf(Looper.getMainLooper()).idle();
        return launcher.get().getSupportFragmentManager().findFragmentById(R.id.activty_launcher_parent);
    }

    /**
     * Like openFromLauncher, but from any activity and without pausing it; the started intent must
     * name NavigationActivity.
     */
    private NavigationActivity openNavigation(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(NavigationActivity.class, next).setup().get();
    }

    /**
     * Clicks every drawer row whose item text equals the given string resource, so a title that
     * matches no row clicks nothing. The looper is idled afterwards so the click's fragment change
     * or sign-out takes effect.
     */
    private static void drawer(NavigationActivity navigation, int title) {
        ListView items = navigation.findViewById(R.id.navigation_drawer_list);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (navigation.getString(title).equals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null when the field shows no error. Otherwise the text is trimmed so surrounding
     * whitespace can't break the equality checks.
     */
    private static String error(TextView field) {
        return field.getError() == null ? null : field.getError().toString().trim();
    }

    /**
     * setText fires the field's text watchers, just as typing does, but sends no key events.
     */
    private static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    /**
     * Clicking the field opens a DatePickerDialog, which after idling is the latest dialog. Months
     * are zero-based as in DatePicker, so 6 means July and 2 means March; that is why the profile
     * test expects 1985-03-02.
     */
    private static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The same preferences storedCookie reads; tests use them to check that the cookie set is gone
     * after sign-out.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Creates the account on the server directly, not through the app, so sign-in starts from the
     * known password secret1. A random address keeps accounts apart on the shared server.
     */
    private static String newAccount() throws Exception {
        AppTestSupport.startServer();
        String email = "ann-" + UUID.randomUUID() + "@example.com";
        server("POST", "/user/create", "name=Ann+Lee&email=" + email + "&password=secret1&phone=5550001111&cc=1", null);
        return email;
    }

    /**
     * The forgot-password button must stay hidden until a sign-in fails. waitFor runs the looper
     * until the server's rejection makes the button visible, and the returned screen is still open
     * for a retry.
     */
    private SignInActivity signInWithWrongPassword(String email) throws Exception {
        startLauncher().findViewById(R.id.signInEmail).performClick();
        final SignInActivity signIn = openFromLauncher(SignInActivity.class);
        assertEquals(View.GONE, signIn.findViewById(R.id.forgot_pwd_btn).getVisibility());
        type(signIn, R.id.email_edt_txt, email);
        type(signIn, R.id.pwd_edt_txt, "wrong-password");
        signIn.findViewById(R.id.sign_in_btn).performClick();
        AppTestSupport.waitFor(() -> signIn.findViewById(R.id.forgot_pwd_btn).getVisibility() == View.VISIBLE);
        return signIn;
    }

    /**
     * With a stored session and onboarding already seen, as under SignedInApp, the launcher goes
     * straight on to NavigationActivity.
     */
    private NavigationActivity startSignedIn() throws Exception {
        return openNavigation(startLauncher());
    }

    private LauncherActivity signOut(NavigationActivity navigation) throws Exception {
        drawer(navigation, R.string.navigation_item_sign_out);
        return backToLauncher(navigation);
    }

    /** Navigation finishes and opens the launcher, which starts anew. */
    private LauncherActivity backToLauncher(final NavigationActivity navigation) throws Exception {
        // Navigation finishes only after sign-out completes, so its finishing state is polled
        // rather than checked once.
        AppTestSupport.waitFor(navigation::isFinishing);
        Intent next = shadowOf(navigation).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        // Replacing the field makes launcherScreen and later clicks act on the new launcher, not
        // the paused one.
        launcher = Robolectric.buildActivity(LauncherActivity.class, next).setup();
        return launcher.get();
    }

    @Test
    public void signUpByEmail() throws Exception {
        startLauncher().findViewById(R.id.signUp).performClick();
        final SignUpActivity signUp = openFromLauncher(SignUpActivity.class);
        PhoneNumberEditText phone = signUp.findViewById(R.id.phone_edt_txt);
        type(signUp, R.id.signup_email_edt_txt, "ann@example");
        type(signUp, R.id.signup_pwd_edt_txt, "12345");
        // One click runs every field's validator at once. An empty name, an address with no domain
        // suffix, no phone and a five-character password each produce their own message.
        signUp.findViewById(R.id.sign_up_btn).performClick();
        assertEquals("Your name is required.", error(signUp.findViewById(R.id.name_edt_txt)));
        assertEquals("Please enter a valid email address.", error(signUp.findViewById(R.id.signup_email_edt_txt)));
        assertEquals("Your phone number is required.", error(phone.getPhoneNumberEditText()));
        assertEquals("Password must have at least 6 characters.", error(signUp.findViewById(R.id.signup_pwd_edt_txt)));

        String email = "ann-" + UUID.randomUUID() + "@example.com";
        type(signUp, R.id.name_edt_txt, "Ann Lee");
        type(signUp, R.id.signup_email_edt_txt, email);
        // The number and the country code go in separately, and the server later holds digits
        // only: 5551234567 with code 1.
        phone.setPhoneNumber("(555) 123-4567", "1");
        type(signUp, R.id.signup_pwd_edt_txt, "secret1");
        pickDate(signUp.findViewById(R.id.birthday_edit), 1990, 6, 4);
        signUp.findViewById(R.id.sign_up_btn).performClick();
        // A successful sign-up finishes the screen, and the cookie stored after that must be a
        // session cookie.
        AppTestSupport.waitFor(signUp::isFinishing);
        assertTrue(storedCookie().startsWith("session="));

        // Resuming the launcher makes it choose a screen again. A new account hasn't seen
        // onboarding, so onboarding shows.
        launcher.resume();
        assertTrue(launcherScreen() instanceof OnboardingFragment);
        launcher.get().findViewById(R.id.skip_onboarding_button).performClick();
        NavigationActivity navigation = openNavigation(launcher.get());
        // Logs in on the server directly to read what was saved; the data object of the answer is
        // the account.
        JsonObject account = server("POST", "/user/login", "email=" + email + "&password=secret1", null).getAsJsonObject("data");
        assertEquals("Ann Lee", account.get("name").getAsString());
        assertEquals("5551234567", account.get("phone").getAsString());
        assertEquals("1", account.get("country_code").getAsString());
        drawer(navigation, R.string.navigation_item_profile);
        // The profile must show the same birthday text the sign-up field displayed, so the check
        // holds for any date format. waitFor covers the time the profile takes to load.
        final String birthday = text(signUp.findViewById(R.id.birthday_edit));
        final TextView shown = navigation.findViewById(R.id.birthday_edit);
        AppTestSupport.waitFor(() -> birthday.equals(shown.getText().toString()));
    }

    @Test
    public void signInByEmail() throws Exception {
        final SignInActivity signIn = signInWithWrongPassword(newAccount());
        // The toast carries the server's rejection text, and the sign-in screen stays open.
        assertEquals("Invalid e-mail or password", ShadowToast.getTextOfLatestToast());
        assertFalse(signIn.isFinishing());

        type(signIn, R.id.pwd_edt_txt, "secret1");
        signIn.findViewById(R.id.sign_in_btn).performClick();
        AppTestSupport.waitFor(signIn::isFinishing);
        launcher.resume();
        assertTrue(launcherScreen() instanceof OnboardingFragment);
        // neither the password nor the session cookie reaches the device log
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Any log line containing the password or the cookie header name fails the test, and
            // the assertion message quotes that line.
            assertFalse(item.msg, item.msg.contains("secret1") || item.msg.contains("Set-Cookie"));
        }
    }

    @Test
    public void facebookSignUpThenSignInAgain() throws Exception {
        Session.setActiveSession(null); // a session left by an earlier test belongs to another app instance
        startLauncher().findViewById(R.id.signInFacebook).performClick();
        // The Facebook login completes asynchronously, so the test waits until the launcher has
        // started another screen. That screen must be sign-up, and the launcher must not be left
        // on its progress fragment.
        AppTestSupport.waitFor(() -> shadowOf(launcher.get()).peekNextStartedActivity() != null);
        assertFalse(launcherScreen() instanceof ProgressFragment);
        final SignUpActivity signUp = openFromLauncher(SignUpActivity.class);
        // No password is asked for here. The server account instead gets a non-empty fb_uid.
        assertEquals(View.GONE, signUp.findViewById(R.id.signup_pwd_edt_txt).getVisibility());
        String email = "fb-" + UUID.randomUUID() + "@example.com";
        type(signUp, R.id.name_edt_txt, "Bea Fox");
        type(signUp, R.id.signup_email_edt_txt, email);
        ((PhoneNumberEditText) signUp.findViewById(R.id.phone_edt_txt)).setPhoneNumber("5552223333", "1");
        signUp.findViewById(R.id.sign_up_btn).performClick();
        AppTestSupport.waitFor(signUp::isFinishing);
        JsonObject account = server("GET", "/user/profile", null, storedCookie()).getAsJsonObject("data");
        assertEquals(email, account.get("email").getAsString());
        assertFalse(account.get("fb_uid").getAsString().isEmpty());

        launcher.resume();
        assertTrue(launcherScreen() instanceof OnboardingFragment);
        launcher.get().findViewById(R.id.skip_onboarding_button).performClick();
        // After sign-out, a second Facebook login of the same user goes straight in. The launcher
        // finishes instead of opening sign-up, and the new cookie belongs to the same account.
        signOut(openNavigation(launcher.get())).findViewById(R.id.signInFacebook).performClick();
        AppTestSupport.waitFor(() -> launcher.get().isFinishing());
        openNavigation(launcher.get());
        assertEquals(email, server("GET", "/user/profile", null, storedCookie()).getAsJsonObject("data").get("email").getAsString());
    }

    @Test
    public void forgotPasswordOpensTheServersPage() throws Exception {
        SignInActivity signIn = signInWithWrongPassword(newAccount());
        signIn.findViewById(R.id.forgot_pwd_btn).performClick();
        Intent next = shadowOf(signIn).getNextStartedActivity();
        // The button starts a SingleFragmentActivity whose web view loads the configured URL. The
        // page is then fetched directly to check its content.
        WebView page = Robolectric.buildActivity(SingleFragmentActivity.class, next).setup().get().findViewById(R.id.web_view);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals(signIn.getString(R.string.forget_password_url), url);
        assertTrue(AppTestSupport.page(url).contains("Forgot your password?"));
    }

    @Test
    @Config(application = SignedInApp.class)
    public void onboardingOnceAfterSignInAndFromTheDrawer() throws Exception {
        // Clearing the onboarding preferences undoes what SignedInApp set, so this signed-in user
        // sees onboarding once.
        RuntimeEnvironment.getApplication().getSharedPreferences("ON_BOARDING_PREFERENCE", 0).edit().clear().commit();
        startLauncher();
        assertTrue(launcherScreen() instanceof OnboardingFragment);
        ViewPager steps = launcher.get().findViewById(R.id.viewPager);
        Button skip = launcher.get().findViewById(R.id.skip_onboarding_button);
        assertEquals(4, steps.getAdapter().getCount());
        assertEquals(View.VISIBLE, launcher.get().findViewById(R.id.reservation_indicator).getVisibility());
        // There are four pages. The button reads Skip on pages 0 to 2 and Got it on page 3.
        for (int page = 0; page < 4; page++) {
            steps.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page < 3 ? "Skip" : "Got it", skip.getText().toString());
        }
        skip.performClick();
        openNavigation(launcher.get());

        NavigationActivity navigation = startSignedIn(); // the next start goes straight on
        drawer(navigation, R.string.how_it_works);
        assertTrue(navigation.getSupportFragmentManager().findFragmentById(R.id.fragment_container_navigation) instanceof OnboardingFragment);
        // Onboarding opened from the drawer keeps its skip button INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, navigation.findViewById(R.id.skip_onboarding_button).getVisibility());
    }

    @Test
    @Config(application = SignedInApp.class)
    public void profileViewAndEdit() throws Exception {
        final NavigationActivity navigation = startSignedIn();
        drawer(navigation, R.string.navigation_item_profile);
        final EditText name = navigation.findViewById(R.id.name_edit);
        // The profile loads from the server, so the name field is polled until it shows
        // SignedInApp's name.
        AppTestSupport.waitFor(() -> "Ann Guest".equals(name.getText().toString()));
        PhoneNumberEditText phone = navigation.findViewById(R.id.phone_number_edit);
        assertEquals(SignedInApp.email, text(navigation.findViewById(R.id.email_edit)));
        assertEquals("+1", phone.getCountryCode());
        // Save stays hidden until a field is changed.
        assertFalse(shadowOf(navigation).getOptionsMenu().findItem(R.id.action_save).isVisible());

        name.setText("");
        type(navigation, R.id.email_edit, "");
        phone.getPhoneNumberEditText().setText("");
        assertTrue(shadowOf(navigation).getOptionsMenu().findItem(R.id.action_save).isVisible());
        // Saving with blank fields fails validation on the device, and each field gets its own
        // required message.
        shadowOf(navigation).clickMenuItem(R.id.action_save);
        assertEquals("Your name is required.", error(name));
        assertEquals("Your email address is required.", error(navigation.findViewById(R.id.email_edit)));
        assertEquals("Your phone number is required.", error(phone.getPhoneNumberEditText()));

        name.setText("Ann Smith");
        type(navigation, R.id.email_edit, SignedInApp.email);
        // A number with country code 44 is saved on the server as digits 2071234567 with code 44.
        phone.setPhoneNumber("207-123-4567", "44");
        pickDate(navigation.findViewById(R.id.birthday_edit), 1985, 2, 2);
        type(navigation, R.id.preferences_edit, "vegan");
        shadowOf(navigation).clickMenuItem(R.id.action_save);
        // The save answer arrives asynchronously, so the test waits for any toast before checking
        // its text.
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Your profile has been updated.", ShadowToast.getTextOfLatestToast());
        // After a successful save the button is hidden again.
        assertFalse(shadowOf(navigation).getOptionsMenu().findItem(R.id.action_save).isVisible());
        JsonObject account = server("GET", "/user/profile", null, storedCookie()).getAsJsonObject("data");
        assertEquals("Ann Smith", account.get("name").getAsString());
        assertEquals("2071234567", account.get("phone").getAsString());
        assertEquals("44", account.get("country_code").getAsString());
        assertEquals("1985-03-02", account.get("birthday").getAsString());
        assertEquals("vegan", account.get("food_prefs").getAsString());
    }

    @Test
    @Config(application = SignedInApp.class)
    public void signOutFromTheDrawer() throws Exception {
        NavigationActivity navigation = startSignedIn();
        // The cookie is kept from before sign-out so the test can show the server ended that
        // session too: a profile request with it answers code 530.
        String cookie = storedCookie();
        signOut(navigation);
        assertNull(prefs().getStringSet("Set-Cookie", null));
        assertTrue(launcherScreen() instanceof UnAuthenticatedFragment);
        assertEquals("530", server("GET", "/user/profile", null, cookie).get("code").getAsString());
    }

    @Test
    @Config(application = SignedInApp.class)
    public void storedSessionIsUsedUntilTheServerEndsIt() throws Exception {
        // Navigation is built here without the helper so that its controller can be paused and
        // resumed later.
        ActivityController<NavigationActivity> navigation = Robolectric.buildActivity(NavigationActivity.class,
                shadowOf(startLauncher()).getNextStartedActivity()).setup();
        final StateManager manager = RoboGuice.getInjector(navigation.get()).getInstance(StateManager.class);
        // Reaching NOT_ON_WAITLIST shows the app's requests with the stored session were answered
        // before the server is made to end it.
        AppTestSupport.waitFor(() -> manager.getCurrentState() == StateManager.State.NOT_ON_WAITLIST);

        // Logging out on the server directly ends the session while the app still holds the
        // cookie.
        server("GET", "/user/logout", null, storedCookie());
        // Pause and resume make navigation request again. The rejection leads to a toast with the
        // server's message and to sign-out, which clears the cookie and opens the launcher.
        navigation.pause().resume();
        backToLauncher(navigation.get());
        assertEquals("Please sign in again", ShadowToast.getTextOfLatestToast());
        assertTrue(launcherScreen() instanceof UnAuthenticatedFragment);
        assertNull(prefs().getStringSet("Set-Cookie", null));

        Bus bus = RoboGuice.getInjector(navigation.get()).getInstance(Bus.class);
        // A Retrofit network error passed to a callback on the same bus reaches the
        // CoreNetworkException handler, whose toast text never varies.
        RequestCallback.construct(bus).failure(RetrofitError.networkError(
                RuntimeEnvironment.getApplication().getString(R.string.guest_manager_api_url), new IOException("unreachable")));
        assertEquals("Network error occurred.Please try again", ShadowToast.getTextOfLatestToast());
    }
}
