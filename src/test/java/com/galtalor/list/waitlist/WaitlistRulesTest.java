package com.galtalor.list.waitlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.galtalor.list.model.Party;
import com.galtalor.list.model.Waitlist;
import com.galtalor.list.ui.fragment.utills.WaitListTimerManagerSingleton;
import com.galtalor.list.ui.fragment.utills.WaitListTimerManagerSingleton$WaitListTimerCallBack;
import com.galtalor.list.ui.fragment.utills.WaitlistUtills;
import com.galtalor.list.ui.model.WaitListBackgroundColor;
import com.google.gson.Gson;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** The rules the waitlist jobs rest on, on waitlists as the server's JSON gives them. */
public class WaitlistRulesTest {

    /** A waitlist with these parties ahead, first in line first; a negative size is a party already called. */
    private static Waitlist waitlist(String extra, int... sizes) {
        List<String> ahead = new ArrayList<String>();
        for (int size : sizes) {
            ahead.add("{\"size\":" + Math.abs(size) + ",\"completed\":" + (size < 0) + "}");
        }
        return new Gson().fromJson("{\"id\":\"w1\",\"ttl\":30" + extra + ",\"parties_ahead\":" + ahead + "}", Waitlist.class);
    }

    private static List<String> rows(Waitlist waitlist) {
        List<String> rows = new ArrayList<String>();
        for (Party party : WaitlistUtills.getFilterPartiesAheadList(waitlist)) {
            rows.add(party.getDescription());
        }
        return rows;
    }

    @Test
    public void partiesAheadAreCountedAndShown() {
        Waitlist line = waitlist("", -2, 3, -4, 5);
        assertEquals(2, line.getPartiesAheadCount());
        assertEquals(2, WaitlistUtills.getActivePartiesCount(line));
        assertEquals(Arrays.asList("Party of 2", "Party of 3", "Party of 4", "Party of 5", "YOU"), rows(line));
        assertEquals(Arrays.asList("Party of 2", "YOU'RE NEXT!"), rows(waitlist("", -2)));
        assertEquals(Arrays.asList("YOU'RE NEXT!"), rows(waitlist("")));
        int[] many = new int[30];
        Arrays.fill(many, 2);
        assertEquals("+20 Parties Ahead", rows(waitlist("", many)).get(0));
    }

    @Test
    public void backgroundFollowsThePlaceInLine() {
        assertEquals(WaitListBackgroundColor.GREEN, WaitlistUtills.getWaitListBackgroundColor(new Waitlist()));
        assertEquals(WaitListBackgroundColor.GREEN, WaitlistUtills.getWaitListBackgroundColor(waitlist(",\"is_table_ready\":true", 1)));
        assertEquals(WaitListBackgroundColor.YELLOW, WaitlistUtills.getWaitListBackgroundColor(waitlist("", -1, 1)));
        assertEquals(WaitListBackgroundColor.YELLOW, WaitlistUtills.getWaitListBackgroundColor(waitlist("", 1, 1, 1, 1, 1)));
        assertEquals(WaitListBackgroundColor.RED, WaitlistUtills.getWaitListBackgroundColor(waitlist("", 1, 1, 1, 1, 1, 1)));
    }

    private static Object field(Object timers, String name) throws Exception {
        Field field = WaitListTimerManagerSingleton.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(timers);
    }

    @Test
    public void pollingIntervalFollowsTheTimeToLive() throws Exception {
        WaitListTimerManagerSingleton timers = WaitListTimerManagerSingleton.getInstance();
        WaitListTimerManagerSingleton$WaitListTimerCallBack tick = () -> { };
        try {
            // the ttl counts (as seconds) only above 30000; below, the 30 s default
            timers.addWaitListChangeWatcherTimer(waitlist(""), tick);
            assertEquals(30000L, field(timers, "oldDuration"));
            Object task = field(timers, "timerTask");
            timers.addWaitListChangeWatcherTimer(waitlist(""), tick);
            assertSame(task, field(timers, "timerTask"));
            // a table ready or an ended waitlist stops polling
            timers.addWaitListChangeWatcherTimer(waitlist(",\"is_table_ready\":true"), tick);
            assertNull(field(timers, "timer"));
            timers.addWaitListChangeWatcherTimer(waitlist(",\"ttl\":45000"), tick);
            assertEquals(45000000L, field(timers, "oldDuration"));
            timers.addWaitListChangeWatcherTimer(new Waitlist(), tick);
            assertNull(field(timers, "timer"));
            assertFalse(field(timers, "timerTask") != null);
        } finally {
            timers.destroyTimer();
        }
    }
}
