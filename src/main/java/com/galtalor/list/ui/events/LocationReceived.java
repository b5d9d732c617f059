package com.galtalor.list.ui.events;

import android.location.Location;

/**
 * Convenience wrapper event passed with a Location parameter on the event bus upon location callback.
 */
public class LocationReceived {
    private Location location;

    /**
     * The location is stored unchecked, so getLocation may return null.
     */
    public LocationReceived(Location location){
        this.location = location;
    }

    public Location getLocation(){
        return this.location;
    }
}
