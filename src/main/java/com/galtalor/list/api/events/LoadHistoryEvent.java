/*
 * Empty marker event; its type alone is the signal, with no payload.
 */
package com.galtalor.list.api.events;

public class LoadHistoryEvent {
}
