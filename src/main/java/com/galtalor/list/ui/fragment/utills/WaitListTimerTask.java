/*
 * Forwards each timer run to a callback, which clearCallBacks can detach so any later run does
 * nothing.
 */
package com.galtalor.list.ui.fragment.utills;

import java.util.TimerTask;

public class WaitListTimerTask extends TimerTask {

	/**
	 * Volatile so a clear made on another thread is seen by the Timer thread's run.
	 */
	private volatile WaitListTimerManagerSingleton.WaitListTimerCallBack callBack;
	private static final String LOG_TAG = WaitListTimerTask.class.getName();

	public WaitListTimerTask(WaitListTimerManagerSingleton.WaitListTimerCallBack callBack) {
		this.callBack = callBack;
	}

	public void clearCallBacks() {
		callBack = null;
	}

	@Override
	public void run() {
		// Read once, as the main thread may clear it meanwhile.
		WaitListTimerManagerSingleton.WaitListTimerCallBack current = callBack;
		if (current != null) {
			current.onTimerTriggered();
		}
	}

}
