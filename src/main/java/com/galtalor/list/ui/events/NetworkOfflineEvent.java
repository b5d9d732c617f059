package com.galtalor.list.ui.events;

/**
 * Carries no data; receivers act on the event type alone.
 */
public class NetworkOfflineEvent {

    public NetworkOfflineEvent() {
        super();
    }

}//end of class
