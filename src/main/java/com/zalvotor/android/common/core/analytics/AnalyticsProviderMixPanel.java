/*
 * Adapts AnalyticsProvider onto the Mixpanel Android SDK through one MixpanelAPI instance obtained
 * from the injected context and named token. Events and super properties pass their AnalyticsProps
 * JSON straight to Mixpanel, while user calls go through the People profile API. Each public
 * method does nothing, or returns null, when the instance is null.
 */
package com.zalvotor.android.common.core.analytics;

import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.mixpanel.android.mpmetrics.MixpanelAPI.People;

import java.util.Date;

import org.json.JSONObject;

@Singleton
public class AnalyticsProviderMixPanel implements AnalyticsProvider {

    private MixpanelAPI mixpanel = null;

    @Inject
    public AnalyticsProviderMixPanel(Context context,
                                     @Named("mixpanel-api-token") String mixPanelToken) {
        mixpanel = MixpanelAPI.getInstance(context, mixPanelToken);
    }

    private void removeDefaultSuperProperties() {
        mixpanel.unregisterSuperProperty("manufacturer");
    }

    @Override
    public void superRegisterProperties(AnalyticsProps props, boolean once) {
        if (mixpanel == null)
            return;

        JSONObject data = props.getJSON();
        // Props with no data yet, where getJSON is null, register nothing.
        if (data != null) {
            if (once)
                mixpanel.registerSuperPropertiesOnce(data);
            else
                mixpanel.registerSuperProperties(data);
        }
    }

    @Override
    public void superClearProperties() {
        if (mixpanel != null) {
            mixpanel.clearSuperProperties();
        }
    }

    @Override
    public void superUnregisterProperty(String propName) {
        if (mixpanel != null) {
            mixpanel.unregisterSuperProperty(propName);
        }
    }

    @Override
    public void trackEvent(AnalyticsEvent event) {
        if (mixpanel == null)
            return;

        String evtName = event.getEventName();
        // Events whose name is null are dropped without calling Mixpanel.
        if (evtName != null) {
            // getJSON is null for an event with no properties, and is passed to track as is.
            mixpanel.track(evtName, event.getJSON());
            // Runs after each named event, unregistering the manufacturer super property every
            // time.
            removeDefaultSuperProperties();
        }
    }

    @Override
    public void flushData() {
        if (mixpanel != null)
            mixpanel.flush();
    }

    @Override
    public String getDistinctId() {
        return (mixpanel != null) ? mixpanel.getDistinctId() : null;
    }

    @Override
    public void userLogIn(String id, String email) {
        if (mixpanel != null) {
            // The id is applied to both event tracking and the People profile, then the profile
            // gets the email and the current time as its last login.
            mixpanel.identify(id);

            People people = mixpanel.getPeople();
            if (people != null) {
                people.identify(id);
                people.set("$email", email);
                people.set("$last_login", new Date());
            }
        }
    }

    @Override
    public void userProperty(AnalyticsProps props) {
        // Props with no data are ignored.
        if (props != null && props.getJSON() != null) {
            if (mixpanel != null) {
                mixpanel.getPeople().set(props.getJSON());
            }
        }
    }

    @Override
    public void userIncrementalProperty(String propertyName, double value) {
        if (mixpanel == null)
            return;

        People people = mixpanel.getPeople();
        if (people != null) {
            people.increment(propertyName, value);
        }
    }
}
