package com.galtalor.list.ui.events;

import com.galtalor.list.model.UpcomingReservation;

/**
 * Event to tell the CancelReservationController that the cancel reservation button was clicked.
 * This is to signal that the user is sure they want to delete/cancel the par after being asked "Are you sure"?
 */
public class CancelReservationEvent {

    /**
     * The reservation is stored as passed, unchecked, and cannot be replaced after construction.
     */
    private UpcomingReservation upcomingReservation;

    public CancelReservationEvent(UpcomingReservation upcomingReservation){
        this.upcomingReservation = upcomingReservation;
    }


    public UpcomingReservation getUpcomingReservation() {
        return upcomingReservation;
    }
}
