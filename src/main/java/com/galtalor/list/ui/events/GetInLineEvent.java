package com.galtalor.list.ui.events;

import com.galtalor.list.model.Restaurant;

/**
 * Event to indicate AvailableReservationsController that the "Get In Line" button was clicked
 * so tthe next screen should be loaded to enter into the waitlist.
 */
public class GetInLineEvent {
    /**
     * Set once at construction with no setter. A null restaurant is accepted.
     */
    private Restaurant restaurant;

    public GetInLineEvent(Restaurant restaurant){
        this.restaurant = restaurant;
    }

    public Restaurant getRestaurant() {
        return restaurant;
    }

}
