package com.galtalor.list.ui.events;

/**
 * Event to tell FindTableController the selected reservation Guest Number.
 */
public class GuestNumberSelectionEvent {
    private int guestNumber = 0;

    /**
     * Any int is accepted, with no range check. The zero initializer is always overwritten.
     */
    public GuestNumberSelectionEvent(int guestNumber){
        this.guestNumber = guestNumber;
    }

    public int getGuestNumber() {
        return guestNumber;
    }

}
