package com.galtalor.list.ui.events;

/**
 * An event indicating that a long running task was finished.
 * This will cause any long running wait indicator to be dismissed.
 * This explicitly does not reference a reusable event to ensure that we do not
 * unintentionally end other running tasks with a common event.
 */
public class LongRunningTaskFinishEvent {

}
