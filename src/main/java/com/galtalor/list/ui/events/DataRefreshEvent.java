package com.galtalor.list.ui.events;

/**
 * Event to tell any active observers on the bus that they should
 * refresh their UI data.
 */
public class DataRefreshEvent {
}
