// Stand-in for Google Play services' LocationRequest: not the real library.
package com.google.android.gms.location;

public final class LocationRequest {

    /** The interval create() starts with in Play services: one hour. */
    private final long interval = 60 * 60 * 1000;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public long getInterval() {
        return interval;
    }
}
