package com.galtalor.list.ui.fragment.utills;

/**
 * Callers must switch threads to touch views, because the callback runs on the Timer's background
 * thread.
 */
public interface WaitListTimerManagerSingleton$WaitListTimerCallBack {
	
	public void onTimerTriggered();
}
