package com.galtalor.list.ui.events;

/**
 * Carries no data; receivers act on the event type alone.
 */
public class NetworkOnlineEvent {

    public NetworkOnlineEvent() {
        super();
    }

}//end of class
