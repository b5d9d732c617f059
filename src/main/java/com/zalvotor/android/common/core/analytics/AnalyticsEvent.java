/*
 * Named analytics event built on AnalyticsProps; it starts valid, and markInvalid(true) makes
 * AnalyticsManager.trackEvent drop it.
 */
package com.zalvotor.android.common.core.analytics;

public abstract class AnalyticsEvent extends AnalyticsProps {

    private String mEventname;

    private boolean mIsValid = true;

    protected AnalyticsEvent(String eventName) {
        mEventname = eventName;
    }

    public final String getEventName() {
        return mEventname;
    }

    /**
     * Passing false restores validity.
     */
    protected void markInvalid(boolean invalid) {
        mIsValid = !invalid;
    }

    public boolean isValid() {
        return mIsValid;
    }
}
