/*
 * Tests that feed server envelopes to Gson through the app's response deserializers and check
 * which ones give an object, an empty list, or an exception whose message is "Api Error". The
 * failure helpers parse a string and hand back the AuthException or CoreApiException it threw,
 * failing the test if the parse succeeds. A second test connects RequestCallback to an Otto bus,
 * sends it two HTTP errors, and checks what each one posts.
 */
package com.galtalor.list.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galtalor.list.R;
import com.galtalor.list.model.Restaurant;
import com.galtalor.list.model.User;
import com.galtalor.list.model.place.PredictionResult;
import com.galtalor.list.service.converters.MappableArrayResponseDeserializer;
import com.galtalor.list.service.converters.MappableResponseDeserializer;
import com.galtalor.list.service.converters.place.PlaceMappableResponseDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.otto.ThreadEnforcer;
import com.zalvotor.android.common.core.exception.AuthException;
import com.zalvotor.android.common.core.exception.CoreApiException;
import com.zalvotor.android.common.core.exception.CoreNetworkException;
import com.zalvotor.android.common.core.model.event.ModelUnavailbleEvent;
import com.zalvotor.android.common.core.net.RequestCallback;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** The server's envelope as the account services read it, and what a failed request posts on the bus. */
@RunWith(RobolectricTestRunner.class)
public class ResponseEnvelopeTest {

    /**
     * Only User goes through MappableResponseDeserializer here; places and lists get their own
     * Gson instances inside the test.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(User.class, new MappableResponseDeserializer<User>()).create();

    private static RuntimeException failure(String json) {
        return failure(GSON, User.class, json);
    }

    /**
     * Only these two exception types are caught and returned; any other exception escapes and
     * fails the test as an error.
     */
    private static RuntimeException failure(Gson gson, Class<?> type, String json) {
        try {
            gson.fromJson(json, type);
        } catch (AuthException | CoreApiException e) {
            return e;
        }
        // fail throws, so the return after it is only there to satisfy the compiler.
        fail("read without error: " + json);
        return null;
    }

    @Test
    public void envelopes() {
        // An OK status with null data still yields an object rather than an exception, but one
        // whose isValid is false.
        assertFalse(GSON.fromJson("{\"status\":\"OK\",\"data\":null}", User.class).isValid());
        // An ERROR status with a null message still ends in the generic "Api Error"; the code does
        // not show up in the message.
        assertEquals("Api Error", failure("{\"status\":\"ERROR\",\"message\":null,\"code\":\"530\"}").getMessage());
        assertEquals("Api Error", failure("{\"status\":null}").getMessage());
        // A bare JSON string instead of an object is rejected the same way.
        assertEquals("Api Error", failure("\"OK\"").getMessage());
        // a missing status, data or message, and an array, are read like the null ones
        assertFalse(GSON.fromJson("{\"status\":\"OK\"}", User.class).isValid());
        assertEquals("Api Error", failure("{}").getMessage());
        assertEquals("Api Error", failure("{\"status\":\"ERROR\",\"code\":\"530\"}").getMessage());
        assertEquals("Api Error", failure("[]").getMessage());
        Gson places = new GsonBuilder()
                .registerTypeAdapter(PredictionResult.class, new PlaceMappableResponseDeserializer<PredictionResult>()).create();
        // The place deserializer gives the same failure for an empty envelope and for an error
        // status with nothing else.
        assertEquals("Api Error", failure(places, PredictionResult.class, "{}").getMessage());
        assertEquals("Api Error", failure(places, PredictionResult.class, "{\"status\":\"ERROR\"}").getMessage());

        // a list with no data, or null data, is empty
        Type restaurants = new TypeToken<List<Restaurant>>() {}.getType();
        Gson lists = new GsonBuilder().registerTypeAdapter(restaurants, new MappableArrayResponseDeserializer<Restaurant>()).create();
        // An empty list rather than null, so callers can iterate it without a check.
        assertEquals(Collections.emptyList(), lists.fromJson("{\"status\":\"OK\"}", restaurants));
        assertEquals(Collections.emptyList(), lists.fromJson("{\"status\":\"OK\",\"data\":null}", restaurants));
    }

    @Test
    public void failedRequestsPostTheirKind() {
        final List<Object> posted = new ArrayList<>();
        // ThreadEnforcer.ANY lets the bus accept posts from any thread.
        Bus bus = new Bus(ThreadEnforcer.ANY);
        bus.register(new Object() {
            @Subscribe public void auth(AuthException e) { posted.add(e); }
            @Subscribe public void network(CoreNetworkException e) { posted.add(e); }
            // Records the message of any ModelUnavailbleEvent; the size check below shows neither
            // failure posted one.
            @Subscribe public void unavailable(ModelUnavailbleEvent e) { posted.add(e.getMessage()); }
        });
        RequestCallback<User> callback = RequestCallback.construct(bus);
        // The API base URL comes from the app's own string resource, so the error names the
        // profile endpoint as a real request would.
        String url = RuntimeEnvironment.getApplication().getString(R.string.guest_manager_api_url) + "/user/profile";
        // A 403 is posted as an AuthException carrying the reason phrase "Forbidden".
        callback.failure(RetrofitError.httpError(url, new Response(url, 403, "Forbidden", Collections.emptyList(), null), null, null));
        // A 500 is posted as a CoreNetworkException instead.
        callback.failure(RetrofitError.httpError(url, new Response(url, 500, "Server Error", Collections.emptyList(), null), null, null));

        // One post per failure, in the order the failures were sent.
        assertEquals(2, posted.size());
        assertEquals("Forbidden", ((AuthException) posted.get(0)).getMessage());
        assertTrue(posted.get(1) instanceof CoreNetworkException);
    }
}
