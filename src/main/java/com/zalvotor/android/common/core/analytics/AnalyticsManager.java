/*
 * Forwards analytics calls to one injected AnalyticsProvider, and skips each call when no provider
 * was injected. trackEvent drops null and invalid events, applies the event's exclusions, and
 * stamps the minutes since the last reported event before handing it on.
 */
package com.zalvotor.android.common.core.analytics;

import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.List;

@Singleton
public class AnalyticsManager {
    /**
     * Wall-clock time of the last reported event; 0 means none yet, so the first event gets no
     * Time Since property.
     */
    private long mLastTimestamp = 0;

    private String mCustomerEmail = null;

    @Inject
    private AnalyticsProvider currentProvider;

    @Inject
    public AnalyticsManager(Context context) {
    }

    private void log(String fmt, Object... args) {
        String.format(fmt, args);
    }

    public void superRegisterProperties(AnalyticsProps props) {
        if (currentProvider != null)
            currentProvider.superRegisterProperties(props, false);
    }

    public void superRegisterPropertiesOnce(AnalyticsProps props) {
        if (currentProvider != null)
            currentProvider.superRegisterProperties(props, true);
    }

    public void superClearProperties() {
        if (currentProvider != null)
            currentProvider.superClearProperties();
    }

    public void superUnregisterProperty(String property) {
        if (currentProvider != null)
            currentProvider.superUnregisterProperty(property);
    }

    public void trackEvent(AnalyticsEvent event) {
        if (currentProvider != null && event != null && event.isValid()) {
            log("Reporting event %s", event.getEventName());
            // Exclusions run before Time Since is added, so onBeforeSubmit cannot strip it.
            event.finalizeData();

            long currentTime = System.currentTimeMillis();
            if (mLastTimestamp > 0) {
                // Example: a 90,000 ms gap gives 90000 / 60000 = 1.5 minutes.
                long diff = currentTime - mLastTimestamp;
                // minutes since the previous event, one decimal place
                event.add("Time Since", (1.0 * diff) / (1000 * 60), true, 1);
            }

            // Only events that pass the filter move the timestamp; null or invalid ones leave it
            // untouched.
            mLastTimestamp = currentTime;

            currentProvider.trackEvent(event);
        }
    }

    /**
     * Each element goes through trackEvent, so null or invalid entries are skipped one by one; a
     * null list does nothing.
     */
    public <T extends AnalyticsEvent> void trackEventList(List<T> events) {
        if (events != null) {
            for (T evt : events)
                trackEvent(evt);
        }
    }

    public void flushData() {
        if (currentProvider != null)
            currentProvider.flushData();
    }

    public void userLogIn(String id, String email) {
        if (currentProvider != null)
            currentProvider.userLogIn(id, email);
    }

    public void trackUserProperty(AnalyticsProps props) {
        if (props != null && currentProvider != null)
            currentProvider.userProperty(props);
    }

    public void trackUserIncrementalProperty(String key, double value) {
        if (currentProvider != null)
            currentProvider.userIncrementalProperty(key, value);
    }
}
