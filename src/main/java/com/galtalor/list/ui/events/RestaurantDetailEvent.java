package com.galtalor.list.ui.events;

import com.galtalor.list.model.Restaurant;

/**
 * Event to indicate the AvailableReservationController that it should open
 * the RestaurantsDetailController class so that a specific reservation can be made
 * (unlike GetInLineEvent which proceeds to the wait list).
 */
public class RestaurantDetailEvent {
    /**
     * Same payload as GetInLineEvent. Only the event type tells receivers which screen to open.
     */
    private Restaurant restaurant;

    public RestaurantDetailEvent(Restaurant restaurant){
        this.restaurant = restaurant;
    }

    public Restaurant getRestaurant() {
        return restaurant;
    }

}
