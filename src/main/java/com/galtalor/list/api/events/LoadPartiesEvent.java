package com.galtalor.list.api.events;

/**
 * Marker type with no fields, so any two instances carry the same information.
 */
public class LoadPartiesEvent {
	// This is used to trigger a load of active parties now to screen
}
