package com.galtalor.list.ui.events;

import com.galtalor.list.model.Reservation;

/**
 * Event to tell the reservation wizard that a table was booked, so it shows the complete booking
 * page for the reservation.
 */
public class EnterCompleteBookingEvent {
    private Reservation reservation;

    public EnterCompleteBookingEvent(Reservation reservation){
        this.reservation = reservation;
    }

    public Reservation getReservation() {
        return reservation;
    }
}
