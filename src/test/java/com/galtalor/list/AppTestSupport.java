package com.galtalor.list;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import org.robolectric.RuntimeEnvironment;
import stubserver.GuestManagerServer;

/** Runs the server replacement where the app's URL settings point, and waits for the app's answers to arrive. */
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
            System.getProperties().put(GuestManagerServer.class.getName(), GuestManagerServer.start(8089));
            startedFor = app;
        }
    }

    /** A request to the server replacement as any client makes it: the session cookie and the form body when given. */
    public static HttpURLConnection request(String method, String path, String form, String cookie) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8089" + path).openConnection();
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
