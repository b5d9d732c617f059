// Stand-in for the Facebook Android SDK 3.x Session: not the real library. Facebook sign-in is not
// rebuilt: opening a session gives the access token of the device's Facebook account ("fb-" + a
// random id, made once per install and kept in the stand-in's own preferences, so the same person
// signs in again), which the server replacement accepts, and tells the callbacks, on the main
// thread, that it is OPENED.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static final class OpenRequest {
        private StatusCallback callback;

        /** The activity would host the login screen, which the stand-in does without. */
        public OpenRequest(Activity activity) {
        }

        public OpenRequest setCallback(StatusCallback statusCallback) {
            callback = statusCallback;
            return this;
        }

        /** Nothing is read from Facebook, so no permission is asked for. */
        public OpenRequest setPermissions(List<String> permissions) {
            return this;
        }
    }

    private static final String APPLICATION_ID_PROPERTY = "com.facebook.sdk.ApplicationId";
    private static final String SAVE_SESSION_KEY = "com.facebook.sdk.Session.saveSessionKey";

    private static Session activeSession;

    private final Context context;
    private final List<StatusCallback> callbacks = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SessionState state = SessionState.CREATED;
    private String accessToken;

    public Session(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /** No login screen is needed for a local token, so allowLoginUI changes nothing. */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, List<String> permissions,
            StatusCallback callback) {
        Session session = new Session(activity);
        setActiveSession(session);
        session.openForRead(new OpenRequest(activity).setCallback(callback).setPermissions(permissions));
        return session;
    }

    public static void saveSession(Session session, Bundle bundle) {
        Bundle saved = new Bundle();
        saved.putSerializable("state", session.state);
        saved.putString("token", session.accessToken);
        bundle.putBundle(SAVE_SESSION_KEY, saved);
    }

    public final void openForRead(OpenRequest openRequest) {
        addCallback(openRequest.callback);
        SharedPreferences account = context.getSharedPreferences("com.facebook.stand-in", Context.MODE_PRIVATE);
        if (!account.contains("token")) {
            account.edit().putString("token", "fb-" + UUID.randomUUID()).commit();
        }
        accessToken = account.getString("token", null);
        postStateChange(SessionState.OPENED);
    }

    public final void closeAndClearTokenInformation() {
        accessToken = null;
        postStateChange(SessionState.CLOSED);
    }

    /** The session opens in place, without a login activity, so no result is awaited. */
    public final void onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
    }

    public final void addCallback(StatusCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public final void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    public final SessionState getState() {
        return state;
    }

    public final boolean isOpened() {
        return state.isOpened();
    }

    public final boolean isClosed() {
        return state.isClosed();
    }

    public final String getAccessToken() {
        return accessToken;
    }

    /** The app id from the manifest's meta-data, as the SDK reads it. */
    public final String getApplicationId() {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData.getString(APPLICATION_ID_PROPERTY) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private void postStateChange(final SessionState newState) {
        state = newState;
        for (final StatusCallback callback : new ArrayList<>(callbacks)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.call(Session.this, newState, null);
                }
            });
        }
    }
}
