package com.galtalor.list;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.net.BindException;
import java.util.concurrent.Callable;
import stubserver.GuestManagerServer;

/** Runs the server replacement where the app's URL settings point, and waits for the app's answers to arrive. */
public final class AppTestSupport {

    private static GuestManagerServer server;

    private AppTestSupport() {
    }

    /** Starts the server once for all tests (a server left by an earlier sandbox keeps serving the same port). */
    public static synchronized void startServer() throws Exception {
        if (server == null) {
            try {
                server = GuestManagerServer.start(8089);
            } catch (BindException alreadyRunning) {
                // started by a test class that ran in another Robolectric sandbox
            }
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
