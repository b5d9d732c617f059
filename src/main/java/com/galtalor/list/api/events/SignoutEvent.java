/*
 * Empty marker event with no payload; subscribers react to its type alone.
 */
package com.galtalor.list.api.events;

public class SignoutEvent {
}
