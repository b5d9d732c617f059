package com.galtalor.list.config;

import com.b.b.b_2;
import com.b.b.m;
import com.google.inject.Provider;

public class WaitListModule$BusProvider implements Provider<b_2> {

	/**
	 * Created once with the provider; get() always returns this same instance.
	 */
	private final b_2 connection = new b_2(m.b);

	@Override
	public b_2 get() {
		return connection;
	}

}
