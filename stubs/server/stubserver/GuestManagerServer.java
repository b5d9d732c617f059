// Stand-in for the app's own "guest manager" REST server, for Google Places autocomplete, for the
// Google Static Maps image and for Mixpanel's endpoints: one small HTTP server on 127.0.0.1 that
// works on its own in-memory data (see DataStore).
package stubserver;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves every request from one HttpServer context on the loopback address, trying the routes in
 * the order they were registered. The first route whose regex matches the whole path, and whose
 * method matches (a null method takes any method), handles the request. For session routes the
 * user is first looked up from the session cookie. A handler's JsonElement is wrapped in a
 * {"status":"OK","data":…} envelope, while a Reply is sent as it is. A DataStore.Failure still
 * answers 200, with status ERROR, its message and its code. No matching route gives 404, and any
 * other RuntimeException gives 500.
 */
public final class GuestManagerServer {

    /** A request: path groups, query and form fields together, and the signed-in user. */
    private static final class Req {
        final HttpExchange ex;
        final Matcher path;
        final Map<String, List<String>> params;
        DataStore.User user;

        Req(HttpExchange ex, Matcher path) throws IOException {
            this.ex = ex;
            this.path = path;
            params = Web.parse(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                Web.parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            }
        }

        String get(String key) {
            List<String> values = params.get(key);
            return values == null ? null : values.get(0);
        }

        List<String> all(String key) {
            return params.getOrDefault(key, List.of());
        }

        String id() {
            return path.group(1);
        }
    }

    /** A reply other than the JSON envelope. */
    private record Reply(String type, byte[] body) {
        Reply(String type, String body) {
            this(type, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    private interface Handler {
        /** Returns the envelope's data (a JsonElement) or a Reply. */
        Object handle(Req r) throws IOException;
    }

    private record Route(String method, Pattern path, boolean session, Handler handler) {
    }

    private final HttpServer server;
    private final DataStore store;
    private final List<Route> routes = new ArrayList<>();

    private GuestManagerServer(int port, Path data) throws IOException {
        store = new DataStore(data);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::dispatch);
        store.base = "http://127.0.0.1:" + server.getAddress().getPort();

        // accounts; sign-in routes need no session
        route("POST", "/user/login", false, r -> {
            if ("facebook".equalsIgnoreCase(r.ex.getRequestHeaders().getFirst("Mechanism"))) {
                DataStore.User u = store.facebookUser(r.get("token"));
                return u == null ? DataStore.profileRequest(r.get("token")) : signIn(r, u, false);
            }
            return signIn(r, store.login(r.get("email"), r.get("password")), false);
        });
        route("POST", "/user/create", false, r -> signIn(r, store.create(r.get("name"), r.get("email"), r.get("password"),
                r.get("phone"), r.get("cc"), r.get("birthday")), true));
        route("POST", "/user/signup", false, r -> signIn(r, store.facebookSignUp(r.get("action"), r.get("name"), r.get("email"),
                r.get("phone"), r.get("cc"), r.get("birthday"), r.get("fb_uid"), r.get("token")), true));
        route("GET", "/user/logout", true, r -> {
            store.signOut(session(r.ex));
            r.ex.getResponseHeaders().add("Set-Cookie", "session=; Path=/; Max-Age=0");
            return JsonNull.INSTANCE;
        });
        route("GET", "/user/profile", true, r -> DataStore.userJson(r.user, false));
        route("POST", "/user/profile", true, r -> {
            store.updateProfile(r.user, r.get("name"), r.get("email"), r.get("phone"), r.get("cc"), r.get("birthday"), r.get("prefs"));
            return Web.json(true);
        });
        route("GET", "/user/history", true, r -> DataStore.history(r.user));

        // restaurants and reservations
        route("GET", "/api/nearby", true, r -> store.nearby(r.get("ll")));
        route("GET", "/api/recents", true, r -> store.recents(r.user, r.get("ll")));
        route("GET", "/api/venue/([^/]+)", true, r -> store.venueJson(r.id()));
        route("GET", "/api/res/([^/]+)", true, r -> store.timeSlots(r.user, r.id(), r.get("size"), r.get("date")));
        route("POST", "/api/res/([^/]+)", true, r -> {
            if (!"book".equals(r.get("type"))) {
                throw DataStore.fail("Unknown reservation request");
            }
            return store.book(r.user, r.id(), r.get("date"), r.get("time"), r.get("size"), r.get("token"));
        });
        route("GET", "/api/upcoming", true, r -> store.upcoming(r.user));

        // waitlist
        route("GET", "/api/cas/([^/]+)", true, r -> store.waitTime(r.user, r.id(), number(r.get("size"))));
        route("POST", "/api/get_in_line/([^/]+)", true, r -> store.getInLine(r.user, r.id(), r.get("token"), number(r.get("size"))));
        route("POST", "/api/cancel/([^/]+)", true, r -> {
            store.cancel(r.user, r.id(), r.get("waitlist_id"));
            return Web.json(true);
        });
        route("GET", "/user/waitlist", true, r -> store.waitlist(r.user));
        route("POST", "/waitlist/invite/([^/]+)", true, r -> {
            store.invite(r.user, r.id(), r.get("phones"));
            return Web.json(true);
        });
        route("POST", "/waitlist/status/([^/]+)", true, r -> {
            store.waitlistAction(r.user, r.id(), r.get("res_id"), r.get("action"));
            return Web.json(true);
        });

        // feedback, suggestion, push
        route("POST", "/api/feedback/([^/]+)", true, r -> {
            store.feedback(r.user, r.id(), r.get("rating"), r.all("improvements"), r.get("comments"));
            return Web.json(true);
        });
        route("POST", "/api/suggestion", true, r -> {
            store.suggestion(r.user, r.get("place_id"), r.get("name"), r.get("description"));
            return Web.json(true);
        });
        route("POST", "/api/subscribe_push", true, r -> {
            store.subscribePush(r.user, r.get("token"), r.get("deviceType"));
            return Web.json(true);
        });

        // Google Places autocomplete and Static Maps
        route("GET", "/maps/api/place/autocomplete/json", false,
                r -> new Reply("application/json; charset=utf-8", store.autocomplete(r.get("input"), r.get("key")).toString()));
        // Google Static Maps draws a map for the centre, zoom and markers it is asked for. This
        // stub ignores all of them and always returns a flat PNG of one colour. Its size comes
        // from "size" (for example "400x200"). Each side is clamped to 1..640, and a side that is
        // not a number becomes 320. A missing size, or one without exactly two parts, gives
        // 320x160.
        route("GET", "/maps/api/staticmap", false, r -> {
            String[] size = r.get("size") == null ? new String[0] : r.get("size").split("x");
            int w = size.length == 2 ? clamp(size[0]) : 320;
            int h = size.length == 2 ? clamp(size[1]) : 160;
            return new Reply("image/png", Web.png(w, h, new Color(0xE5, 0xE3, 0xDF)));
        });

        // pages the app opens in web views
        route("GET", "/forgot_password", false, r -> new Reply("text/html; charset=utf-8", Web.page("Forgot your password?",
                "<form method=\"post\" action=\"/forgot_password\"><p>Enter the e-mail address of your account.</p>"
                        + "<input type=\"email\" name=\"email\" required> <button type=\"submit\">Reset password</button></form>")));
        route("POST", "/forgot_password", false, r -> new Reply("text/html; charset=utf-8", Web.page("Forgot your password?",
                store.forgotPassword(r.get("email"))
                        ? "<p>We will send password reset instructions to " + Web.esc(r.get("email")) + ".</p>"
                        : "<p>No account uses " + Web.esc(r.get("email")) + ".</p><p><a href=\"/forgot_password\">Try again</a></p>")));
        route("GET", "/more_info", false, r -> new Reply("text/html; charset=utf-8", Web.page("How it works",
                "<p>Pick a restaurant, choose your party size and get in line from your phone.</p>"
                        + "<p>We show how many parties are ahead of you and tell you when your table is ready.</p>"
                        + "<p>Where a restaurant takes reservations, you can also book a table for a later date.</p>")));
        route("GET", "/menu/([^/]+)", false, r -> {
            DataStore.Venue v = store.venue(r.id());
            StringBuilder items = new StringBuilder("<ul>");
            for (String item : v.menu) {
                items.append("<li>").append(Web.esc(item)).append("</li>");
            }
            return new Reply("text/html; charset=utf-8", Web.page(v.name, items + "</ul>"));
        });

        // Mixpanel, so analytics go nowhere else
        route(null, "/(track|engage)/?", false, r -> new Reply("text/plain", "1"));
        route(null, "/decide/?", false, r -> new Reply("application/json", "{}"));
    }

    public static GuestManagerServer start(int port) throws IOException {
        return start(port, Path.of("stubs/data/restaurants.json"));
    }

    public static GuestManagerServer start(int port, Path data) throws IOException {
        GuestManagerServer s = new GuestManagerServer(port, data);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    /** Arguments: [port [data file]]; blocks until killed. */
    public static void main(String[] args) throws Exception {
        GuestManagerServer s = args.length > 1 ? start(Integer.parseInt(args[0]), Path.of(args[1]))
                : start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Guest manager stand-in on " + s.store.base);
        Thread.currentThread().join();
    }

    private void route(String method, String path, boolean session, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path), session, handler));
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NullPointerException | NumberFormatException e) {
            throw DataStore.fail("Please choose how many guests");
        }
    }

    private static int clamp(String pixels) {
        try {
            return Math.max(1, Math.min(640, Integer.parseInt(pixels.trim())));
        } catch (NumberFormatException e) {
            return 320;
        }
    }

    /** The session id from the Cookie header(s), or null. */
    private static String session(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String cookie : header.split("[;,]")) {
                String c = cookie.trim();
                if (c.startsWith("session=") && c.length() > "session=".length()) {
                    return c.substring("session=".length());
                }
            }
        }
        return null;
    }

    /** Starts a session for the user and answers the user. */
    private JsonObject signIn(Req r, DataStore.User u, boolean isNew) {
        r.ex.getResponseHeaders().add("Set-Cookie", "session=" + store.signIn(u) + "; Path=/");
        return DataStore.userJson(u, isNew);
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            for (Route route : routes) {
                Matcher m = route.path.matcher(path);
                if (!m.matches() || (route.method != null && !route.method.equals(ex.getRequestMethod()))) {
                    continue;
                }
                Object out;
                try {
                    Req r = new Req(ex, m);
                    if (route.session) {
                        r.user = store.user(session(ex));
                    }
                    Object data = route.handler.handle(r);
                    out = data instanceof Reply ? data : Web.obj("status", "OK", "data", data);
                } catch (DataStore.Failure f) {
                    out = Web.obj("status", "ERROR", "message", f.getMessage(), "code", f.code);
                }
                Reply reply = out instanceof Reply ? (Reply) out : new Reply("application/json; charset=utf-8", out.toString());
                send(ex, 200, reply);
                return;
            }
            send(ex, 404, new Reply("text/plain", "Not found: " + ex.getRequestMethod() + " " + path));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, new Reply("text/plain", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, Reply reply) throws IOException {
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(status, reply.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body());
        }
    }
}
