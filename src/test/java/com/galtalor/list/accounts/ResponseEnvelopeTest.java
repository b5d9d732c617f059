package com.galtalor.list.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galtalor.list.model.SimpleResponse;
import com.galtalor.list.model.User;
import com.galtalor.list.service.converters.MappableResponseDeserializer;
import com.galtalor.list.service.converters.SimpleResponseDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.otto.ThreadEnforcer;
import com.zalvotor.android.common.core.exception.AuthException;
import com.zalvotor.android.common.core.exception.CoreApiException;
import com.zalvotor.android.common.core.exception.CoreNetworkException;
import com.zalvotor.android.common.core.model.event.ModelUnavailbleEvent;
import com.zalvotor.android.common.core.net.RequestCallback;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** The server's envelope as the account services read it, and what a failed request posts on the bus. */
public class ResponseEnvelopeTest {

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(User.class, new MappableResponseDeserializer<User>())
            .registerTypeAdapter(SimpleResponse.class, new SimpleResponseDeserializer()).create();

    private static RuntimeException failure(String json, Class<?> type) {
        try {
            GSON.fromJson(json, type);
        } catch (AuthException | CoreApiException e) {
            return e;
        }
        fail("read without error: " + json);
        return null;
    }

    @Test
    public void envelopes() {
        assertTrue(GSON.fromJson("{\"status\":\"OK\",\"data\":{\"id\":\"u1\",\"name\":\"Ann\"}}", User.class).isValid());
        assertFalse(GSON.fromJson("{\"status\":\"OK\",\"data\":null}", User.class).isValid());
        assertTrue(GSON.fromJson("{\"status\":\"OK\",\"data\":null}", SimpleResponse.class) != null);

        RuntimeException refused = failure("{\"status\":\"ERROR\",\"message\":\"Invalid e-mail or password\"}", User.class);
        assertEquals(CoreApiException.class, refused.getClass());
        assertEquals("Invalid e-mail or password", refused.getMessage());
        RuntimeException expired = failure("{\"status\":\"ERROR\",\"message\":\"Please sign in again\",\"code\":\"530\"}", SimpleResponse.class);
        assertEquals(AuthException.class, expired.getClass());
        assertEquals("Please sign in again", expired.getMessage());
        assertEquals(AuthException.class, failure("{\"status\":\"error\",\"message\":\"Again\",\"code\":530}", User.class).getClass());
        assertEquals("Api Error", failure("{\"status\":\"ERROR\",\"message\":null,\"code\":\"530\"}", User.class).getMessage());
        assertEquals("Api Error", failure("{\"status\":null}", User.class).getMessage());
        assertEquals("Api Error", failure("\"OK\"", User.class).getMessage());
    }

    @Test
    public void failedRequestsPostTheirKind() {
        final List<Object> posted = new ArrayList<>();
        Bus bus = new Bus(ThreadEnforcer.ANY);
        bus.register(new Object() {
            @Subscribe public void auth(AuthException e) { posted.add(e); }
            @Subscribe public void network(CoreNetworkException e) { posted.add(e); }
            @Subscribe public void unavailable(ModelUnavailbleEvent e) { posted.add(e.getMessage()); }
        });
        RequestCallback<User> callback = RequestCallback.construct(bus);
        String url = "http://127.0.0.1:8089/user/profile";
        callback.failure(RetrofitError.unexpectedError(url, new AuthException("Please sign in again")));
        callback.failure(RetrofitError.unexpectedError(url, new CoreApiException("Invalid e-mail or password")));
        callback.failure(RetrofitError.httpError(url, new Response(url, 403, "Forbidden", Collections.emptyList(), null), null, null));
        callback.failure(RetrofitError.httpError(url, new Response(url, 500, "Server Error", Collections.emptyList(), null), null, null));
        callback.failure(RetrofitError.networkError(url, new IOException("unreachable")));

        assertEquals(5, posted.size());
        assertEquals("Please sign in again", ((AuthException) posted.get(0)).getMessage());
        assertEquals("Invalid e-mail or password", posted.get(1));
        assertEquals("Forbidden", ((AuthException) posted.get(2)).getMessage());
        assertTrue(posted.get(3) instanceof CoreNetworkException);
        assertTrue(posted.get(4) instanceof CoreNetworkException);
    }
}
