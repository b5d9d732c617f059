/*
 * Checks WaitlistUtills and WaitListTimerManagerSingleton on Waitlist objects that Gson parses
 * from JSON strings built in the test. The waitlist helper turns party sizes into the
 * parties_ahead array and puts any extra fields after the id. The polling test runs in real time
 * for about 35 seconds and stops the shared singleton's timers in a finally block.
 */
package com.galtalor.list.waitlist;

import static org.junit.Assert.assertEquals;

import com.galtalor.list.model.Waitlist;
import com.galtalor.list.ui.fragment.utills.WaitListTimerManagerSingleton;
import com.galtalor.list.ui.fragment.utills.WaitlistUtills;
import com.galtalor.list.ui.model.WaitListBackgroundColor;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;

/** The rules the waitlist jobs rest on, on waitlists as the server's JSON gives them. */
public class WaitlistRulesTest {

    /** A waitlist with parties of these sizes waiting ahead. */
    private static Waitlist waitlist(String extra, int... sizes) {
        List<String> ahead = new ArrayList<String>();
        for (int size : sizes) {
            ahead.add("{\"size\":" + size + "}");
        }
        // ArrayList's toString supplies the brackets and the comma separators, so sizes 2 and 3
        // give "parties_ahead":[{"size":2}, {"size":3}]; extra must begin with a comma.
        return new Gson().fromJson("{\"id\":\"w1\"" + extra + ",\"parties_ahead\":" + ahead + "}", Waitlist.class);
    }

    @Test
    public void partiesAheadAreCountedAndShown() {
        int[] many = new int[30];
        Arrays.fill(many, 2);
        // Thirty parties ahead are expected to read as +20, the cap on the shown count.
        assertEquals("+20 Parties Ahead", WaitlistUtills.getFilterPartiesAheadList(waitlist("", many)).get(0).getDescription());
        // A waitlist with no parties_ahead field at all must count as zero rather than fail.
        assertEquals(0, WaitlistUtills.getActivePartiesCount(new Gson().fromJson("{\"id\":\"w1\"}", Waitlist.class)));
    }

    @Test
    public void backgroundFollowsThePlaceInLine() {
        assertEquals(WaitListBackgroundColor.GREEN, WaitlistUtills.getWaitListBackgroundColor(new Waitlist()));
        assertEquals(WaitListBackgroundColor.GREEN, WaitlistUtills.getWaitListBackgroundColor(waitlist(",\"is_table_ready\":true", 1)));
        assertEquals(WaitListBackgroundColor.YELLOW, WaitlistUtills.getWaitListBackgroundColor(waitlist("", 1, 1, 1, 1, 1)));
    }

    @Test
    public void pollingFollowsTheTimeToLiveInSecondsAndKeepsItsSchedule() throws Exception {
        // a ttl of 35 s polls every 35 s, not at the 30 s default; watching again at the same interval keeps the first task
        Waitlist list = waitlist(",\"ttl\":35");
        AtomicInteger first = new AtomicInteger();
        AtomicInteger second = new AtomicInteger();
        WaitListTimerManagerSingleton timers = WaitListTimerManagerSingleton.getInstance();
        long start = System.currentTimeMillis();
        timers.addWaitListChangeWatcherTimer(list, first::incrementAndGet);
        timers.addWaitListChangeWatcherTimer(list, second::incrementAndGet);
        try {
            // Sleeps until 32.5 s after start, which is past a 30 s default tick but before the 35
            // s one, so neither watcher may have run yet.
            Thread.sleep(32500 - (System.currentTimeMillis() - start));
            assertEquals(0, first.get() + second.get());
            while (first.get() == 0 && System.currentTimeMillis() - start < 40000) {
                Thread.sleep(50);
            }
            assertEquals(1, first.get());
            // Only the first watcher fires, because the second registration added no task of its
            // own.
            assertEquals(0, second.get());
        } finally {
            timers.destroyTimer();
        }
    }
}
