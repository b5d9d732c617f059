package com.galtalor.list.analytics.utils;

import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.zalvotor.android.common.core.analytics.AnalyticsEvent;
import com.zalvotor.android.common.core.analytics.AnalyticsManager;

/**
 *
 * This manager sits between the events to be reported to analytics and the Analytics Manager
 * This is where we make decision of whether or not to submit an event.
 * By default an event with the same name as the previous one is not reported.
 *
 */

@Singleton
public class WaitlistAnalyticsManager extends AnalyticsManager{


	/**
	 * Also recreated in trackEvent, so removeInterceptor only lasts until the next tracked event.
	 */
	private EventInterceptor interceptor = new DefaultEventInterceptor(this);
	AnalyticsEvent lastEvent;

	@Inject
	public WaitlistAnalyticsManager(final Context context) {
		super(context);
	}


	@Override
	public void trackEvent(final AnalyticsEvent analyticsEvent) {
		boolean submit = false;
		if(interceptor == null) {
			interceptor = new DefaultEventInterceptor(this);
		}

		if(analyticsEvent != null ) {

			// The first non-null event always goes through, and the interceptor only runs once
			// lastEvent exists.
			if(lastEvent == null)  {      //If this is the first time we get a submit call so we do submit
				submit = true;
			} else {
				submit = interceptor.canSubmit(analyticsEvent) ;
			}
		}

		if(submit) {
			super.trackEvent(analyticsEvent);
		}
		// This is updated even when the event was rejected or is null. A null event resets the
		// history, so the next event is submitted unchecked.
		lastEvent = analyticsEvent;
	}

	public void setInterceptor(final EventInterceptor interceptor) {
		this.interceptor = interceptor;
	}

	public void removeInterceptor() {
		interceptor = null;
	}

	/**
	 * Represents a class whose canSubmit is checked to let an
	 * event be submitted or rejected.
	 *
	 */
	public interface EventInterceptor {

		/**
		 * Returns whether or not this event can be submitted to reporting servers.
		 * @param event the event to be submitted.
		 * @return whether or not this event can be submitted.
		 */
		public boolean canSubmit(AnalyticsEvent event);
	}

	/**
	 * Default interceptor that skips an event repeating the name of the last event.
	 */
	static class DefaultEventInterceptor implements EventInterceptor {

		final WaitlistAnalyticsManager manager;
		DefaultEventInterceptor(final WaitlistAnalyticsManager manager) {
			this.manager= manager;
		}

		/**
		 * Returns true only if the event name differs from the last tracked event.
		 */
		@Override
		public boolean canSubmit(final AnalyticsEvent event) {
			// The match ignores case, so "Login" right after "login" is dropped. Only called while
			// lastEvent is non-null.
			return  !event.getEventName().equalsIgnoreCase(manager.lastEvent.getEventName());
		}
	}

}
