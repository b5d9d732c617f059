/*
 * Lazily creates one process-wide manager that keeps one Timer and at most one WaitListTimerTask
 * firing its callback every 30 seconds, the first time after 30 seconds. Adding a repeater first
 * detaches and cancels the previous task, so one callback is active at a time. destroyTimer
 * cancels the task and the Timer; the next add builds a new Timer.
 */
package com.galtalor.list.ui.fragment.utills;

import java.util.Timer;

// used for a custom 30 sec repeater

public final class RepeaterTimerManagerSingleton {

	/**
	 * Milliseconds, used as both the initial delay and the period.
	 */
	private static final long DEFAULT_DURATION = 30000;
	private static final String LOG_TAG = WaitListTimerTask.class.getName();
	private static RepeaterTimerManagerSingleton timerManager = null;
	private Timer timer;
	private WaitListTimerTask timerTask;

	private RepeaterTimerManagerSingleton() {

	}

	public static RepeaterTimerManagerSingleton getInstance() {
		if (timerManager == null) {
			timerManager = new RepeaterTimerManagerSingleton();
		}
		return timerManager;
	}

	public final void addRepeaterTimer(WaitListTimerManagerSingleton.WaitListTimerCallBack waitListTimerCallBack) {
		if (waitListTimerCallBack != null) {
			// if timerTask exists clear all interface references
			if (timerTask != null) {
				// Detaching the callback before cancelling means the old task calls nothing even
				// if its run is already queued.
				clearActiveTimerTask();
			}

			timerTask = new WaitListTimerTask(waitListTimerCallBack);
			if (timer == null) {
				timer = new Timer();
			}
			// A null callback is ignored and leaves any current task running.
			timer.scheduleAtFixedRate(timerTask, DEFAULT_DURATION, DEFAULT_DURATION);
		}
	}

	private void invalidateTimer() {
		// release timer
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
		// A cancelled Timer cannot schedule again, so dropping it lets addRepeaterTimer create a
		// fresh one.
		timer = null;
	}

	public final void clearActiveTimerTask() {

		if (timerTask != null) {
			timerTask.clearCallBacks();
			timerTask.cancel();
			timerTask = null;
		}
	}

	public final void destroyTimer() {
		clearActiveTimerTask();
		invalidateTimer();
	}
}
