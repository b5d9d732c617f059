package com.galtalor.list.ui.events;

/**
 * An event indicating that a long running task was begun.
 * This will cause a longrunning indicator to be presented to the user.
 */
public class LongRunningTaskBeginEvent {

    /**
     * This is null when built through the one-argument or no-argument constructor. getEvent
     * exposes it only as Object.
     */
    private final Class event;

    private final boolean cancellable;
    private final boolean force;

    public LongRunningTaskBeginEvent(final Class event, final boolean cancellable, final boolean force) {
        this.event = event;
        this.cancellable = cancellable;
        this.force = force;
    }

    public LongRunningTaskBeginEvent(final Class eventClass, final boolean cancellable) {
        this(eventClass, cancellable, false);
    }

    public LongRunningTaskBeginEvent(final boolean cancellable) {
        this(null, cancellable);
    }

    /**
     * Defaults are no event class, cancellable true and force false. The one-argument constructor
     * with false gives null, false, false.
     */
    public LongRunningTaskBeginEvent() {
        this(null, true);
    }

    public Object getEvent() {
        return event;
    }

    /**
     * Returns true if the associated activity is cancellable.
     * @return True if the task may be cancelled by user interaction th present wait indicator.
     */
    public boolean isCancellable() {
        return cancellable;
    }

    /**
     * Returns a boolean indicating whether the task should force the present wait indicator.
     */
    public boolean isForce() {
        return force;
    }

}//end of class
