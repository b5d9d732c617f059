package com.galtalor.list;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import com.galtalor.list.ui.activty.LauncherActivity;
import com.galtalor.list.ui.activty.NavigationActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import stubserver.GuestManagerServer;

/** Runs the server replacement where the app's URL settings point, starts the app, and waits for the app's answers to arrive. */
public final class AppTestSupport {

    private static Context startedFor;

    /** A fresh server, seeded anew, for each test's app, so that no test sees what another did. */
    public static void startServer() throws Exception {
        startServer(RuntimeEnvironment.getApplication());
    }

    /** The same, for an app still being created; tests of one app share its server. */
    public static synchronized void startServer(Context app) throws Exception {
        if (app != startedFor) {
            // a server started in another Robolectric sandbox is an instance of another class loader's class
            Object running = System.getProperties().get(GuestManagerServer.class.getName());
            if (running != null) {
                running.getClass().getMethod("stop").invoke(running);
            }
            int port = new URL(app.getString(R.string.guest_manager_api_url)).getPort();
            System.getProperties().put(GuestManagerServer.class.getName(), GuestManagerServer.start(port));
            startedFor = app;
        }
    }

    /** A request to the server replacement as any client makes it: the session cookie and the form body when given. */
    public static HttpURLConnection request(String method, String path, String form, String cookie) throws IOException {
        String address = RuntimeEnvironment.getApplication().getString(R.string.guest_manager_api_url);
        HttpURLConnection connection = (HttpURLConnection) new URL(address + path).openConnection();
        connection.setRequestMethod(method);
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        if (form != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        return connection;
    }

    /** The server replacement's answer to a request made as any client makes it: its JSON envelope. */
    public static JsonObject server(String method, String path, String form, String cookie) throws IOException {
        try (Scanner in = new Scanner(request(method, path, form, cookie).getInputStream(), "UTF-8")) {
            return new JsonParser().parse(in.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** The page at this address, as a web view loads it. */
    public static String page(String url) throws IOException {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** The session cookie the app keeps (the injected default preferences, "Set-Cookie"). */
    public static String storedCookie() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getStringSet("Set-Cookie", null).iterator().next().split(";")[0];
    }

    /** A GPS fix near Luigi's Trattoria (40.7411, -73.9897): 0.42 mi south of it. */
    public static Location fix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.7350);
        fix.setLongitude(-73.9900);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    /**
     * Starts the signed-in app from the launcher, with location allowed and this last known fix (or none), for a user
     * who knows the drawer or not (a first start opens it); the navigation screen the launcher opens.
     */
    public static ActivityController<NavigationActivity> startApp(Location lastKnown, boolean knowsTheDrawer) {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("navigation_drawer_learned", knowsTheDrawer).commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, lastKnown);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        return Robolectric.buildActivity(NavigationActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
    }

    /** The text a TextView shows. */
    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The text of the parent's TextView with this id. */
    public static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    /** Runs the main looper (where Retrofit delivers its callbacks) until the condition holds, at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
