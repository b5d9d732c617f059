package com.galtalor.list.ui.events;

/**
 * Event locks the UI while waiting for a location request to come back.
 */
public class LocationWait {
}
