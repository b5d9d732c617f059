package com.galtalor.list.waitlist;

import static org.junit.Assert.assertEquals;

import com.galtalor.list.AppTestSupport;
import com.google.gson.JsonObject;
import java.util.UUID;

/** Another guest of the server replacement: the parties the tests put in line. */
final class Guest {

    private final String cookie;
    private String venue;
    private String waitlistId;

    Guest(String phone) throws Exception {
        cookie = AppTestSupport.request("POST", "/user/create", "name=Other&password=secret1&cc=1&phone=" + phone + "&email="
                + UUID.randomUUID() + "@example.com", null).getHeaderField("Set-Cookie").split(";")[0];
    }

    /** The answer's data; fails on an error answer. */
    JsonObject call(String method, String path, String form) throws Exception {
        JsonObject reply = AppTestSupport.server(method, path, form, cookie);
        assertEquals(reply.toString(), "OK", reply.get("status").getAsString());
        return reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : new JsonObject();
    }

    /** Gets in line if the venue takes the party now; false when its wait quote carries no token. */
    boolean joins(String venueId, int size) throws Exception {
        JsonObject quote = call("GET", "/api/cas/" + venueId + "?size=" + size, null);
        venue = venueId;
        waitlistId = !quote.has("token") ? null : call("POST", "/api/get_in_line/" + venueId, "size=" + size + "&token="
                + quote.get("token").getAsString()).get("id").getAsString();
        return waitlistId != null;
    }

    void leaves() throws Exception {
        call("POST", "/waitlist/status/" + venue, "action=usercancel&res_id=" + waitlistId);
    }

    /**
     * Puts parties in line until at least this many wait (the app takes no names where nobody waits). The venue's
     * quote is a range of one party's turn: "15-20" is 3 waiting at 5 minutes each.
     */
    static void partiesWaitAt(String venueId, int count) throws Exception {
        Guest guest;
        String[] quote;
        do {
            guest = new Guest("5550009999");
            quote = (guest.call("GET", "/api/venue/" + venueId, null).get("quoted_time").getAsString() + "-1").split("-");
        } while (Integer.parseInt(quote[0]) / Math.max(1, Integer.parseInt(quote[1]) - Integer.parseInt(quote[0])) < count
                && guest.joins(venueId, 2));
    }
}
