package com.zalvotor.android.common.core.ui;

import com.squareup.otto.Bus;
import com.google.inject.Inject;

/**
 * Base of the app's activities: the activity is on the bus while it is resumed, so its
 * subscribers receive events.
 */
public abstract class AbstractBaseActivity extends RoboActionBarActivity {
	@Inject
	public Bus bus;

	@Override
	protected void onResume() {
		super.onResume();
		bus.register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		bus.unregister(this);
	}
}
