package com.galtalor.list.ui.events;

/**
 * Event to tell FindTableController the selected reservation time slot.
 */
public class ReservationTimeSlotSelectionEvent {
    private String reservationTimeSlot;

    /**
     * The slot string is stored as passed, without parsing or checks. Null is allowed.
     */
    public ReservationTimeSlotSelectionEvent(String reservationTimeSlot){
        this.reservationTimeSlot = reservationTimeSlot;
    }

    public String getReservationTimeSlot() {
        return reservationTimeSlot;
    }
}
