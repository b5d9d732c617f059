package com.galtalor.list.waitlist;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.UUID;

/** Another guest of the server replacement, besides the app's user: the parties the tests put in line. */
final class Guest {

    private static final String SERVER = "http://127.0.0.1:8089";

    private final String cookie;
    private String venue;
    private String waitlistId;

    Guest(String phone) throws Exception {
        HttpURLConnection c = send("POST", "/user/create", "name=Other+Guest&email=other-" + UUID.randomUUID()
                + "@example.com&password=secret1&cc=1&phone=" + phone, null);
        cookie = c.getHeaderField("Set-Cookie").split(";")[0];
        c.getInputStream().close();
    }

    /** The envelope's data; fails on an error envelope. */
    JsonObject call(String method, String path, String form) throws Exception {
        HttpURLConnection c = send(method, path, form, cookie);
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            JsonObject reply = new JsonParser().parse(s.useDelimiter("\\A").next()).getAsJsonObject();
            if (!"OK".equals(reply.get("status").getAsString())) {
                throw new AssertionError(reply.toString());
            }
            return reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : new JsonObject();
        }
    }

    /** Gets in line if the venue takes the party now; false when its wait quote carries no token. */
    boolean joins(String venueId, int size) throws Exception {
        JsonObject quote = call("GET", "/api/cas/" + venueId + "?size=" + size, null);
        if (!quote.has("token")) {
            return false;
        }
        venue = venueId;
        waitlistId = call("POST", "/api/get_in_line/" + venueId, "size=" + size + "&token=" + quote.get("token").getAsString())
                .get("id").getAsString();
        return true;
    }

    void leaves() throws Exception {
        call("POST", "/waitlist/status/" + venue, "action=usercancel&res_id=" + waitlistId);
    }

    /**
     * Puts parties in the venue's line until at least this many wait there (a venue with nobody waiting takes no
     * names in the app). The venue's quote is a range of one party's turn: "15-20" is 3 waiting at 5 minutes.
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

    private static HttpURLConnection send(String method, String path, String form, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + path).openConnection();
        c.setRequestMethod(method);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        return c;
    }
}
