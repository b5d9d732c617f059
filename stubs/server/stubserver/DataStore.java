// Stand-in for the app's own "guest manager" server (and for Google Places autocomplete): the
// in-memory data, seeded from stubs/data/restaurants.json, and the rules behind each route.
package stubserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * How the waitlist moves (deterministic, no clock): each GET /user/waitlist by a party's own user
 * calls the first party still waiting ahead of it to its table (that party counts as completed,
 * and if it is another user's, that user's table is ready). When no party waits ahead, the poll
 * makes the caller's own table ready. So a party that joins behind 3 waiting parties is told
 * 2, 1, 0 ahead on its first three polls and gets its table on the fourth. A ready party stays in
 * line until it cancels or joins another line. Parties invited by phone see the same entry with
 * party_master false, and their polls do not move the line.
 */
final class DataStore {

    /** A refused request: the server answers the error envelope with this message (and code). */
    static final class Failure extends RuntimeException {
        final String code;

        Failure(String message, String code) {
            super(message);
            this.code = code;
        }
    }

    /** A venue as the seed file has it (keys in snake case). */
    static final class Venue {
        String id, name, priceRange, phone;
        String[] categories, resHours;
        Location location;
        boolean open, waitlist, reservations;
        int casMaxSize, resMaxSize, minutesPerParty, maxLine, tablesPerSlot;
        int[] waiting;
        List<String> menu;
        transient List<Entry> line;
    }

    static final class Location {
        double lat, lng;
        String addressLong;
    }

    static final class User {
        String id, fbUid, name, email, password, phone, cc, birthday, prefs, pushToken;
        int pushDeviceType, waitlistCount;
        final List<Venue> recents = new ArrayList<>();
    }

    /** A party in a venue's line; user is null for the walk-in parties of the seed. */
    static final class Entry {
        final String id;
        final Venue venue;
        final User user;
        final int size;
        boolean ready;
        final Set<String> invited = new LinkedHashSet<>();

        Entry(String id, Venue venue, User user, int size) {
            this.id = id;
            this.venue = venue;
            this.user = user;
            this.size = size;
        }
    }

    private record Booking(String id, String waitlistId, Venue venue, User user, int size, LocalDate date, LocalTime time) {
    }

    /** What a wait quote (date null) or a time-slot look-up was given for; its token must come back with the same. */
    private record Quote(User user, Venue venue, int size, LocalDate date) {
    }

    static final int POLL_SECONDS = 30;
    private static final int SLOT_MINUTES = 30;

    /** Base URL of this server, for the menu pages. */
    String base = "";
    private final Map<String, Venue> venues = new LinkedHashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, Quote> tokens = new HashMap<>();
    private final List<Booking> bookings = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> suggestions = new ArrayList<>();
    final List<String> passwordResets = new ArrayList<>();
    private int lastId;

    DataStore(Path seed) throws IOException {
        try (Reader in = Files.newBufferedReader(seed)) {
            Venue[] list = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                    .fromJson(in, Venue[].class);
            for (Venue v : list) {
                v.line = new ArrayList<>();
                for (int size : v.waiting) {
                    v.line.add(new Entry(nextId("w"), v, null, size));
                }
                venues.put(v.id, v);
            }
        }
    }

    static Failure fail(String message) {
        return new Failure(message, null);
    }

    private String nextId(String prefix) {
        return prefix + ++lastId;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int number(String text, String what) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NullPointerException | NumberFormatException e) {
            throw fail("Please give a valid " + what);
        }
    }

    private static LocalDate date(String text, DateTimeFormatter form) {
        try {
            return LocalDate.parse(text, form);
        } catch (NullPointerException | DateTimeParseException e) {
            throw fail("Please choose a valid date");
        }
    }

    // ---- sessions and accounts

    String signIn(User u) {
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, u);
        return session;
    }

    void signOut(String session) {
        sessions.remove(session);
    }

    User user(String session) {
        User u = session == null ? null : sessions.get(session);
        if (u == null) {
            throw new Failure("Please sign in again", "530");
        }
        return u;
    }

    User create(String name, String email, String password, String phone, String cc, String birthday) {
        if (blank(password)) {
            throw fail("Please enter a password");
        }
        return register(name, email, phone, cc, birthday, null, password);
    }

    private User register(String name, String email, String phone, String cc, String birthday, String fbUid, String password) {
        if (blank(name)) {
            throw fail("Please enter your name");
        }
        checkEmail(email, null);
        User u = new User();
        u.id = nextId("u");
        u.name = name.trim();
        u.email = email.trim();
        u.password = password;
        u.phone = phone;
        // sign-up sends the code as shown ("+1"); it is kept as the digits the profile sends and shows after a "+"
        u.cc = cc == null ? null : cc.replace("+", "");
        // sign-up sends the birthday as MM/dd/yyyy; it is kept in the yyyy-MM-dd form the profile sends and reads
        u.birthday = blank(birthday) ? null : date(birthday, DateTimeFormatter.ofPattern("MM/dd/yyyy")).toString();
        u.fbUid = fbUid;
        users.add(u);
        return u;
    }

    private void checkEmail(String email, User self) {
        if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw fail("Please enter a valid e-mail address");
        }
        for (User other : users) {
            if (other != self && other.email.equalsIgnoreCase(email.trim())) {
                throw fail("An account with this e-mail address already exists");
            }
        }
    }

    User login(String email, String password) {
        for (User u : users) {
            if (email != null && u.email.equalsIgnoreCase(email.trim()) && u.password != null && u.password.equals(password)) {
                return u;
            }
        }
        throw fail("Invalid e-mail or password");
    }

    /** The Facebook stand-in hands out tokens starting "fb-"; the same token always stands for the same Facebook user. */
    static String facebookUserId(String token) {
        if (token == null || !token.startsWith("fb-")) {
            throw fail("Facebook sign-in failed, please try again");
        }
        // The id is the fixed offset plus the token's hash code read as unsigned, so it depends
        // only on the token text and two different tokens can map to one id. A real Facebook user
        // id is assigned by Facebook, not computed from a token.
        return Long.toString(100000000000L + (token.hashCode() & 0xffffffffL));
    }

    /** The user signed up with this token's Facebook account, or null. */
    User facebookUser(String token) {
        String fbUid = facebookUserId(token);
        for (User u : users) {
            if (fbUid.equals(u.fbUid)) {
                return u;
            }
        }
        return null;
    }

    /** The answer to a Facebook sign-in by someone without an account: the app opens Facebook sign-up. */
    static JsonObject profileRequest(String token) {
        return Web.obj("create_profile_request", true, "user_profile", Web.obj("fb_uid", facebookUserId(token), "token", token));
    }

    User facebookSignUp(String action, String name, String email, String phone, String cc, String birthday, String fbUid, String token) {
        if (!"sign_up".equals(action)) {
            throw fail("Unknown action " + action);
        }
        if (!facebookUserId(token).equals(fbUid)) {
            throw fail("The Facebook token does not match this Facebook account");
        }
        if (facebookUser(token) != null) {
            throw fail("This Facebook account already has an account here; please sign in");
        }
        return register(name, email, phone, cc, birthday, fbUid, null);
    }

    static JsonObject userJson(User u, boolean isNew) {
        return Web.obj("id", u.id, "fb_uid", u.fbUid, "isNew", isNew, "name", u.name, "email", u.email,
                "birthday", u.birthday, "phone", u.phone, "country_code", u.cc, "food_prefs", u.prefs,
                "alltime_waitlist_count", String.valueOf(u.waitlistCount));
    }

    /** Fields left out keep their value. */
    void updateProfile(User u, String name, String email, String phone, String cc, String birthday, String prefs) {
        if (name != null && blank(name)) {
            throw fail("Please enter your name");
        }
        if (email != null) {
            checkEmail(email, u);
            u.email = email.trim();
        }
        u.name = name != null ? name.trim() : u.name;
        u.phone = phone != null ? phone : u.phone;
        u.cc = cc != null ? cc : u.cc;
        u.birthday = birthday != null ? birthday : u.birthday;
        u.prefs = prefs != null ? prefs : u.prefs;
    }

    static JsonObject history(User u) {
        return Web.obj("alltime_waitlist_count", u.waitlistCount);
    }

    /** True when an account uses this address; the request is kept. */
    boolean forgotPassword(String email) {
        for (User u : users) {
            if (email != null && u.email.equalsIgnoreCase(email.trim())) {
                passwordResets.add(u.email);
                return true;
            }
        }
        return false;
    }

    // ---- restaurants

    Venue venue(String id) {
        Venue v = venues.get(id);
        if (v == null) {
            throw fail("Unknown restaurant");
        }
        return v;
    }

    /** "lat,lng" or null when empty. */
    private static double[] latLng(String ll) {
        if (blank(ll)) {
            return null;
        }
        String[] parts = ll.split(",");
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (RuntimeException e) {
            throw fail("Invalid location " + ll);
        }
    }

    /** Great-circle distance in miles, to two decimals. */
    private static double miles(double[] from, Venue v) {
        double dLat = Math.toRadians(v.location.lat - from[0]);
        double dLng = Math.toRadians(v.location.lng - from[1]);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(from[0])) * Math.cos(Math.toRadians(v.location.lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(3958.8 * 2 * Math.asin(Math.sqrt(a)) * 100) / 100.0;
    }

    private static int waiting(Venue v) {
        int n = 0;
        for (Entry e : v.line) {
            n += e.ready ? 0 : 1;
        }
        return n;
    }

    /** Minutes: "0" with nobody waiting, else a range of one party's turn, e.g. 3 waiting at 5 min each gives "15-20". */
    private static String quote(Venue v) {
        int n = waiting(v);
        return n == 0 ? "0" : n * v.minutesPerParty + "-" + (n + 1) * v.minutesPerParty;
    }

    String menuUrl(Venue v) {
        return v.menu == null || v.menu.isEmpty() ? null : base + "/menu/" + v.id;
    }

    /** cas: 0 = takes no names, -2 = line full, -1 = nobody waiting, else the wait in minutes. */
    JsonObject venueJson(Venue v, double[] from) {
        int n = waiting(v);
        int cas = !v.waitlist ? 0 : n >= v.maxLine ? -2 : n == 0 ? -1 : n * v.minutesPerParty;
        return Web.obj("id", v.id, "name", v.name, "categories", v.categories, "price_range", v.priceRange,
                "menu_url", menuUrl(v), "has_menu", menuUrl(v) != null, "phone", v.phone,
                "res_max_size", v.reservations ? v.resMaxSize : 0, "cas_max_size", v.casMaxSize, "quoted_time", quote(v),
                "location", Web.obj("lat", v.location.lat, "lng", v.location.lng, "address_long", v.location.addressLong,
                        "distance", from == null ? null : miles(from, v)),
                "status", Web.obj("open", v.open ? 1 : 0, "cas", cas, "res", v.reservations ? 1 : 0));
    }

    JsonObject venueJson(String id) {
        return venueJson(venue(id), null);
    }

    private JsonArray venuesJson(List<Venue> list, double[] from) {
        JsonArray out = new JsonArray();
        for (Venue v : list) {
            out.add(venueJson(v, from));
        }
        return out;
    }

    /** All venues, nearest first when ll is given. */
    JsonArray nearby(String ll) {
        double[] from = latLng(ll);
        List<Venue> list = new ArrayList<>(venues.values());
        if (from != null) {
            list.sort(Comparator.comparingDouble(v -> miles(from, v)));
        }
        return venuesJson(list, from);
    }

    /** The venues the user was in line at or booked, latest first. */
    JsonArray recents(User u, String ll) {
        return venuesJson(u.recents, latLng(ll));
    }

    private static void visited(User u, Venue v) {
        u.recents.remove(v);
        u.recents.add(0, v);
    }

    // ---- waitlist

    JsonObject waitTime(User u, String venueId, int size) {
        Venue v = venue(venueId);
        if (size < 1) {
            throw fail("Please choose how many guests");
        }
        String message = !v.open ? v.name + " is closed now"
                : !v.waitlist ? v.name + " does not take names for its waitlist"
                : size > v.casMaxSize ? v.name + " does not take parties of " + size + " on its waitlist"
                : waiting(v) >= v.maxLine ? v.name + " is too busy to take more names right now" : null;
        if (message != null) {
            return Web.obj("message", message);
        }
        String token = nextId("cas-");
        tokens.put(token, new Quote(u, v, size, null));
        return Web.obj("token", token, "quoted_time", quote(v));
    }

    private Entry entryOf(User u) {
        for (Venue v : venues.values()) {
            for (Entry e : v.line) {
                if (e.user == u) {
                    return e;
                }
            }
        }
        return null;
    }

    private static String lastDigits(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("\\D", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    JsonObject getInLine(User u, String venueId, String token, int size) {
        Venue v = venue(venueId);
        Quote q = tokens.get(token);
        if (q == null || q.user != u || q.venue != v || q.size != size || q.date != null) {
            throw fail("This wait quote does not match; please check the wait again");
        }
        Entry mine = entryOf(u);
        if (mine != null && !mine.ready) {
            throw fail("You are already in line at " + mine.venue.name);
        }
        if (mine != null) {
            // a party whose table was ready counts as seated once it joins another line
            mine.venue.line.remove(mine);
        }
        tokens.remove(token);
        String quoted = quote(v);
        Entry e = new Entry(nextId("w"), v, u, size);
        v.line.add(e);
        u.waitlistCount++;
        visited(u, v);
        return Web.obj("id", e.id, "quoted_time", quoted, "message", "You're in line at " + v.name, "party_size", size);
    }

    /** The caller's own entry, or the one it was invited to by phone; {} when in no line. */
    JsonObject waitlist(User u) {
        Entry e = entryOf(u);
        boolean master = e != null;
        String phone = lastDigits(u.phone);
        for (Venue v : venues.values()) {
            for (Entry other : v.line) {
                if (e == null && !phone.isEmpty() && other.invited.contains(phone)) {
                    e = other;
                }
            }
        }
        if (e == null) {
            return new JsonObject();
        }
        List<Entry> ahead = e.venue.line.subList(0, e.venue.line.indexOf(e));
        if (master && !e.ready) {
            Entry next = ahead.stream().filter(a -> !a.ready).findFirst().orElse(e);
            next.ready = true;
        }
        JsonArray parties = new JsonArray();
        int waitingAhead = 0;
        for (Entry a : ahead) {
            parties.add(Web.obj("size", a.size, "completed", a.ready, "active", !a.ready));
            waitingAhead += a.ready ? 0 : 1;
        }
        return Web.obj("id", e.id, "ttl", POLL_SECONDS, "is_table_ready", e.ready, "curr_pos", waitingAhead + 1,
                "party_size", e.size, "party_master", master,
                "message", e.ready ? "Your table at " + e.venue.name + " is ready. Please see the host." : null,
                "venue", Web.obj("id", e.venue.id, "name", e.venue.name, "url", menuUrl(e.venue)),
                "parties_ahead", parties);
    }

    void invite(User u, String venueId, String phones) {
        Venue v = venue(venueId);
        Entry e = entryOf(u);
        if (e == null || e.venue != v) {
            throw fail("You are not in line at " + v.name);
        }
        if (blank(phones)) {
            throw fail("Please choose whom to invite");
        }
        List<String> numbers = new ArrayList<>();
        for (String phone : phones.split(",")) {
            if (lastDigits(phone).length() < 7) {
                throw fail(phone.trim() + " is not a phone number");
            }
            numbers.add(lastDigits(phone));
        }
        e.invited.addAll(numbers);
    }

    /** Cancels the caller's place in line or a reservation (by its waitlist_id). */
    void cancel(User u, String venueId, String waitlistId) {
        Venue v = venue(venueId);
        Entry e = entryOf(u);
        if (e != null && e.venue == v && e.id.equals(waitlistId)) {
            v.line.remove(e);
            return;
        }
        if (!bookings.removeIf(b -> b.user == u && b.venue == v && b.waitlistId.equals(waitlistId))) {
            throw fail("Nothing to cancel under " + waitlistId + " at " + v.name);
        }
    }

    void waitlistAction(User u, String venueId, String waitlistId, String action) {
        Venue v = venue(venueId);
        if (!"usercancel".equals(action)) {
            throw fail("Unknown action " + action);
        }
        Entry e = entryOf(u);
        if (e == null || e.venue != v || !e.id.equals(waitlistId)) {
            throw fail("You are not in line under " + waitlistId + " at " + v.name);
        }
        v.line.remove(e);
    }

    // ---- reservations

    private static void checkBooking(Venue v, int size, LocalDate date) {
        if (!v.reservations) {
            throw fail(v.name + " does not take reservations");
        }
        if (size < 1 || size > v.resMaxSize) {
            throw fail(v.name + " takes reservations for 1 to " + v.resMaxSize + " guests");
        }
        if (date.isBefore(LocalDate.now())) {
            throw fail("Please choose a date from today on");
        }
    }

    /** Every SLOT_MINUTES from the first to the last seating time, while fewer than tables_per_slot are booked and it is still ahead. */
    private List<String> freeSlots(Venue v, LocalDate date) {
        List<String> slots = new ArrayList<>();
        int last = LocalTime.parse(v.resHours[1]).toSecondOfDay() / 60;
        for (int m = LocalTime.parse(v.resHours[0]).toSecondOfDay() / 60; m <= last; m += SLOT_MINUTES) {
            LocalTime t = LocalTime.ofSecondOfDay(m * 60L);
            long taken = bookings.stream().filter(b -> b.venue == v && b.date.equals(date) && b.time.equals(t)).count();
            if (taken < v.tablesPerSlot && LocalDateTime.of(date, t).isAfter(LocalDateTime.now())) {
                slots.add(t.toString());
            }
        }
        return slots;
    }

    JsonObject timeSlots(User u, String venueId, String size, String date) {
        Venue v = venue(venueId);
        Quote q = new Quote(u, v, number(size, "party size"), date(date, DateTimeFormatter.ISO_LOCAL_DATE));
        checkBooking(v, q.size, q.date);
        String token = nextId("rs-");
        tokens.put(token, q);
        return Web.obj("token", token, "timeslots_avail", freeSlots(v, q.date));
    }

    JsonObject book(User u, String venueId, String dateText, String time, String sizeText, String token) {
        Venue v = venue(venueId);
        LocalDate date = date(dateText, DateTimeFormatter.ISO_LOCAL_DATE);
        int size = number(sizeText, "party size");
        Quote q = tokens.get(token);
        if (q == null || q.user != u || q.venue != v || q.size != size || !date.equals(q.date)) {
            throw fail("This booking does not match the times you looked up; please look them up again");
        }
        checkBooking(v, size, date);
        if (time == null || !freeSlots(v, date).contains(time)) {
            throw fail(time + " is not free at " + v.name + " on " + date);
        }
        tokens.remove(token);
        Booking b = new Booking(nextId("r"), nextId("w"), v, u, size, date, LocalTime.parse(time));
        bookings.add(b);
        visited(u, v);
        return Web.obj("res_id", b.id, "waitlist_id", b.waitlistId, "size", String.valueOf(size), "date", date.toString(),
                "time", time, "message", "Your table for " + size + " at " + v.name + " is booked for " + date + " at " + time);
    }

    /** The caller's place in line and its reservations still ahead, soonest first. */
    JsonObject upcoming(User u) {
        JsonArray waits = new JsonArray();
        Entry e = entryOf(u);
        if (e != null) {
            waits.add(Web.obj("id", e.id, "party_size", e.size, "venue", venueJson(e.venue, null)));
        }
        JsonArray reservations = new JsonArray();
        bookings.stream()
                .filter(b -> b.user == u && !LocalDateTime.of(b.date, b.time).isBefore(LocalDateTime.now()))
                .sorted(Comparator.comparing((Booking b) -> b.date).thenComparing(b -> b.time))
                .forEach(b -> reservations.add(Web.obj("res_id", b.id, "waitlist_id", b.waitlistId, "size", String.valueOf(b.size),
                        "date", b.date.toString(), "time", b.time.toString(), "venue", venueJson(b.venue, null))));
        return Web.obj("waitlist", waits, "reservations", reservations);
    }

    // ---- feedback, suggestions, push

    void feedback(User u, String venueId, String rating, List<String> improvements, String comments) {
        Venue v = venue(venueId);
        int stars = number(rating, "rating");
        if (stars < 1 || stars > 5) {
            throw fail("Please rate from 1 to 5 stars");
        }
        feedback.add(Web.obj("user", u.id, "venue", v.id, "rating", stars, "improvements", improvements, "comments", comments));
    }

    void suggestion(User u, String placeId, String name, String description) {
        if (blank(placeId) || blank(name)) {
            throw fail("Please choose a place to suggest");
        }
        suggestions.add(Web.obj("user", u.id, "place_id", placeId, "name", name, "description", description));
    }

    void subscribePush(User u, String token, String deviceType) {
        if (token == null) {
            throw fail("Missing push token");
        }
        u.pushDeviceType = number(deviceType, "device type");
        u.pushToken = token;
    }

    // ---- Google Places autocomplete stand-in

    JsonObject autocomplete(String input, String key) {
        // Google's service answers REQUEST_DENIED for a missing key, as here, but this stub takes
        // any non-blank key, while Google also denies a key it does not recognize.
        if (blank(key)) {
            return Web.obj("status", "REQUEST_DENIED", "error_message", "This request needs an API key.", "predictions", List.of());
        }
        if (blank(input)) {
            return Web.obj("status", "INVALID_REQUEST", "predictions", List.of());
        }
        // Predictions come only from the seeded venues whose name contains the trimmed input,
        // ignoring case, and each carries only description and place_id. Google's predictions also
        // carry fields such as terms, types and matched_substrings, and its matching is not
        // limited to a name.
        JsonArray predictions = new JsonArray();
        for (Venue v : venues.values()) {
            if (v.name.toLowerCase(Locale.ROOT).contains(input.trim().toLowerCase(Locale.ROOT))) {
                predictions.add(Web.obj("description", v.name + ", " + v.location.addressLong, "place_id", v.id));
            }
        }
        return Web.obj("status", predictions.size() == 0 ? "ZERO_RESULTS" : "OK", "predictions", predictions);
    }
}
