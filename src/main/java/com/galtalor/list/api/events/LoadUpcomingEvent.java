package com.galtalor.list.api.events;

/**
 * Event for when the app needs to load the service to get upcoming reservations
 */
public class LoadUpcomingEvent {
}
