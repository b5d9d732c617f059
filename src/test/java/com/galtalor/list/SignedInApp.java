package com.galtalor.list;

import android.preference.PreferenceManager;
import com.galtalor.list.config.WaitListApp;
import com.galtalor.list.utils.CommonUtils;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.HashSet;
import java.util.UUID;

/**
 * WaitListApp as it starts for a returning user: an account made on the server replacement, its session cookie
 * stored where the app keeps it (the injected default preferences, "Set-Cookie"), and onboarding already seen.
 * Use with {@code @Config(application = SignedInApp.class)}.
 */
public class SignedInApp extends WaitListApp {

    public static String email;

    @Override
    public void onCreate() {
        try {
            AppTestSupport.startServer(this);
            email = "guest-" + UUID.randomUUID() + "@example.com";
            HttpURLConnection connection = AppTestSupport.request("POST", "/user/create",
                    "name=Ann+Guest&email=" + email + "&password=secret1&phone=5551234567&cc=1", null);
            String cookie = connection.getHeaderField("Set-Cookie");
            connection.getInputStream().close();
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putStringSet("Set-Cookie", new HashSet<String>(Collections.singleton(cookie))).commit();
            CommonUtils.setOnboardingDisplayStatusTrue(this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        super.onCreate();
    }
}
