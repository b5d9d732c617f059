/*
 * Names the five restaurant states, each with the display label that getLabel returns.
 */
package com.galtalor.list.model;

public enum RestaurantStatus {
    OPEN("Open"),
    CLOSED("Closed"),
    WAIT("Wait"),
    NO_WAIT("No Wait"),
    TOO_BUSY("Too Busy");

    private String label;

    RestaurantStatus(final String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }
}
