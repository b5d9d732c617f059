package com.galtalor.list;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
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
