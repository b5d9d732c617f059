package com.galtalor.list.ui.fragment.utills;

import com.galtalor.list.model.Waitlist;

import java.util.Timer;

/**
 * Keeps one repeating task that polls for wait list changes. Its interval follows the wait list's
 * time-to-live.
 */
public final class WaitListTimerManagerSingleton {

	private static final long SEC_IN_MILLI_SEC = 1000;
	private static final long DEFAULT_DURATION = 30000;
	private static final String LOG_TAG = WaitListTimerTask.class.getName();
	private static WaitListTimerManagerSingleton timerManager = null;
	private Timer timer;
	private WaitListTimerTask timerTask;
	private long oldDuration = 0;

	private WaitListTimerManagerSingleton() {

	}

	public static WaitListTimerManagerSingleton getInstance() {
		if (timerManager == null) {
			timerManager = new WaitListTimerManagerSingleton();
		}
		return timerManager;
	}

	/**
	 * A null, invalid or table-ready wait list stops everything. Otherwise the task is rescheduled
	 * only when the interval changes.
	 */
	public final void addWaitListChangeWatcherTimer(Waitlist waitlist, WaitListTimerCallBack waitListTimerCallBack) {
		long interval = DEFAULT_DURATION;
		if (waitlist != null && waitlist.isValid() && !waitlist.getTableReady()) {
			Long timeToLive = waitlist.getTimeToLive();
			if (timeToLive != null && timeToLive * SEC_IN_MILLI_SEC > DEFAULT_DURATION) {
				// timeToLive is in seconds and is used only when longer than DEFAULT_DURATION.
				// Otherwise the 30000 ms default is used; so is it for a missing ttl
				// (Long.MAX_VALUE), whose product overflows to a negative number.
				interval = timeToLive * SEC_IN_MILLI_SEC;
			}
			// if the time interval is same as the previous interval according
			// to server response
			// not needed to initiate the timer again
			if (oldDuration != interval) {
				// if timerTask exists clear all interface references
				if (timerTask != null) {
					clearActiveTimerTask();
				}
				oldDuration = interval;

				timerTask = new WaitListTimerTask(waitListTimerCallBack);
				if (timer == null) {
					timer = new Timer();
				}
				timer.scheduleAtFixedRate(timerTask, interval, interval);
			}
		} else {
			destroyTimer();
		}
	}

	private void invalidateTimer() {
		// release timer
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
		timer = null;
	}

	public final void clearActiveTimerTask() {
		// Resetting this forces the next add to schedule again, even at the same interval.
		oldDuration = 0;
		if (timerTask != null) {
			timerTask.clearCallBacks();
			timerTask.cancel();
			timerTask = null;
		}
	}

	// call this if you wants to clear everything
	public final void destroyTimer() {
		clearActiveTimerTask();
		invalidateTimer();
	}

	/**
	 * Callers must switch threads to touch views, because the callback runs on the Timer's background
	 * thread.
	 */
	public interface WaitListTimerCallBack {

		public void onTimerTriggered();
	}
}
