package com.galtalor.list.waitlist;

import static org.junit.Assert.assertEquals;

import com.galtalor.list.model.Waitlist;
import com.galtalor.list.ui.fragment.utills.WaitlistUtills;
import com.galtalor.list.ui.model.WaitListBackgroundColor;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** The rules the waitlist jobs rest on, on waitlists as the server's JSON gives them. */
public class WaitlistRulesTest {

    /** A waitlist with parties of these sizes waiting ahead. */
    private static Waitlist waitlist(String extra, int... sizes) {
        List<String> ahead = new ArrayList<String>();
        for (int size : sizes) {
            ahead.add("{\"size\":" + size + "}");
        }
        return new Gson().fromJson("{\"id\":\"w1\"" + extra + ",\"parties_ahead\":" + ahead + "}", Waitlist.class);
    }

    @Test
    public void partiesAheadAreCountedAndShown() {
        int[] many = new int[30];
        Arrays.fill(many, 2);
        assertEquals("+20 Parties Ahead", WaitlistUtills.getFilterPartiesAheadList(waitlist("", many)).get(0).getDescription());
    }

    @Test
    public void backgroundFollowsThePlaceInLine() {
        assertEquals(WaitListBackgroundColor.GREEN, WaitlistUtills.getWaitListBackgroundColor(new Waitlist()));
        assertEquals(WaitListBackgroundColor.GREEN, WaitlistUtills.getWaitListBackgroundColor(waitlist(",\"is_table_ready\":true", 1)));
        assertEquals(WaitListBackgroundColor.YELLOW, WaitlistUtills.getWaitListBackgroundColor(waitlist("", 1, 1, 1, 1, 1)));
    }
}
