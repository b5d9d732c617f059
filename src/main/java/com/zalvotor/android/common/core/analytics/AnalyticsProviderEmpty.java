/*
 * No-op AnalyticsProvider: every method ignores its arguments and getDistinctId returns null.
 * Bound as the provider, it leaves AnalyticsManager running as usual, still computing Time Since,
 * while nothing is sent anywhere.
 */
package com.zalvotor.android.common.core.analytics;

public class AnalyticsProviderEmpty implements AnalyticsProvider {

    @Override
    public void superRegisterProperties(AnalyticsProps props, boolean once) {
    }

    @Override
    public void superClearProperties() {
    }

    @Override
    public void superUnregisterProperty(String propName) {
    }

    @Override
    public void trackEvent(AnalyticsEvent event) {
    }

    @Override
    public String getDistinctId() {
        return null;
    }

    @Override
    public void flushData() {
    }

    @Override
    public void userLogIn(String id, String email) {
    }

    @Override
    public void userProperty(AnalyticsProps props) {
    }

    @Override
    public void userIncrementalProperty(String propertyName, double value) {
    }
}
