package com.galtalor.list.api.events;

/**
 * Event for when the app needs to load the profile
 */
public class LoadProfileEvent {
}
