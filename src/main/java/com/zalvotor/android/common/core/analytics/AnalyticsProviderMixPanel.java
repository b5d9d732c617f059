package com.zalvotor.android.common.core.analytics;

import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.mixpanel.android.mpmetrics.af;
import com.mixpanel.android.mpmetrics.ak;

import java.util.Date;

import org.json.JSONObject;

/**
 * Mixpanel-backed provider; every method returns quietly when the client instance is null.
 */
@Singleton
public class AnalyticsProviderMixPanel implements AnalyticsProvider {

    private af mixpanel = null;

    @Inject
    public AnalyticsProviderMixPanel(Context context,
                                     @Named("mixpanel-api-token") String mixPanelToken) {
        mixpanel = af.a(context, mixPanelToken);
    }

    /**
     * Runs after every event that has a name; unnamed events are neither sent nor followed by this
     * call.
     */
    private void removeDefaultSuperProperties() {
        mixpanel.b("manufacturer");
    }

    @Override
    public void superRegisterProperties(AnalyticsProps props, boolean once) {
        if (mixpanel == null)
            return;

        // Props holding no values have null JSON and register nothing.
        JSONObject data = props.getJSON();
        if (data != null) {
            // once picks between the two registration calls.
            if (once)
                mixpanel.b(data);
            else
                mixpanel.a(data);
        }
    }

    @Override
    public void superClearProperties() {
        if (mixpanel != null) {
            mixpanel.c();
        }
    }

    @Override
    public void superUnregisterProperty(String propName) {
        if (mixpanel != null) {
            mixpanel.b(propName);
        }
    }

    @Override
    public void trackEvent(AnalyticsEvent event) {
        if (mixpanel == null)
            return;

        String evtName = event.getEventName();
        if (evtName != null) {
            mixpanel.a(evtName, event.getJSON());
            removeDefaultSuperProperties();
        }
    }

    @Override
    public void flushData() {
        if (mixpanel != null)
            mixpanel.a();
    }

    @Override
    public String getDistinctId() {
        return (mixpanel != null) ? mixpanel.b() : null;
    }

    @Override
    public void userLogIn(String id, String email) {
        // The same id goes to the client and to the people object; email and login time are set
        // only when a people object is returned.
        if (mixpanel != null) {
            mixpanel.a(id);

            ak people = mixpanel.d();
            if (people != null) {
                people.a(id);
                people.a("$email", email);
                people.a("$last_login", new Date());
            }
        }
    }

    @Override
    public void userProperty(AnalyticsProps props) {
        // Props holding no values have null JSON and are skipped.
        if (props != null && props.getJSON() != null) {
            if (mixpanel != null) {
                mixpanel.d().a(props.getJSON());
            }
        }
    }

    @Override
    public void userIncrementalProperty(String propertyName, double value) {
        if (mixpanel == null)
            return;

        // Nothing is sent when no people object is returned.
        ak people = mixpanel.d();
        if (people != null) {
            people.a(propertyName, value);
        }
    }
}
