package com.galtalor.list.config;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;
import com.google.inject.Provider;

public class WaitListModule$BusProvider implements Provider<Bus> {

	/**
	 * Created once with the provider; get() always returns this same instance.
	 */
	private final Bus connection = new Bus(ThreadEnforcer.MAIN);

	@Override
	public Bus get() {
		return connection;
	}

}
