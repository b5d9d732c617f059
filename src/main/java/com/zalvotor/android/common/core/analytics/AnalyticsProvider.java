/*
 * Backend contract AnalyticsManager calls into: registering, clearing and unregistering super
 * properties (the once flag selects register-once), tracking events, flushing, reporting a
 * distinct id, logging a user in, and setting or incrementing user properties.
 */
package com.zalvotor.android.common.core.analytics;

public interface AnalyticsProvider {
    public abstract void superRegisterProperties(AnalyticsProps props, boolean once);

    public abstract void superClearProperties();

    public abstract void superUnregisterProperty(String propName);

    public abstract void trackEvent(AnalyticsEvent event);

    public abstract String getDistinctId();

    public abstract void flushData();

    public abstract void userLogIn(String id, String email);

    public abstract void userProperty(AnalyticsProps props);

    public abstract void userIncrementalProperty(String propertyName,
                                                 double value);
}
