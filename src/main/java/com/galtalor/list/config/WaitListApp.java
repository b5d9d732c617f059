package com.galtalor.list.config;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.squareup.otto.Bus;
import com.galtalor.list.service.PlaceService;
import com.galtalor.list.service.RestaurantService;
import com.galtalor.list.service.UserService;
import com.galtalor.list.service.WaitListService;
import com.galtalor.list.ui.controllers.StateManager;
import com.google.inject.Inject;
import com.google.inject.Module;
import com.zalvotor.android.common.core.ui.AbstractBaseApplication;

import java.util.Collections;
import java.util.List;

public class WaitListApp extends AbstractBaseApplication {

	@Inject
	private Bus bus;

	@Inject
	private UserService userservice;

	@Inject
	private RestaurantService restaurantservice;

	@Inject
	private WaitListService waitListService;

	@Inject
	private PlaceService placeService;

	@Inject
	private StateManager manager;


	/**
	 * On creation, we want to run any thing that needs to happen before our activities/fragments
	 * start to get their data.
	 *
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// initServices dereferences bus, so bus must already be non-null here or this throws
		// NullPointerException.
		initServices();
	}

	/**
	 *  Other stuff we add into our bus must be registered here.
	 */
	private void initServices() {
		bus.register(userservice);
		bus.register(restaurantservice);
		bus.register(waitListService);
		bus.register(placeService);
		bus.register(handler);
		bus.register(manager);
		// The application object itself is passed last, after every service and the manager.
		bus.register(this);
	}

	@Override
	protected List<? extends Module> getCustomModules() {
		// Supplies one module, built with the application context rather than an activity context.
		return Collections.singletonList(
				new WaitListModule(getApplicationContext())
		);
	}

	/**
	 * Sets up multidex before the base context is attached.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		// Runs before super.attachBaseContext and receives the same base context.
		MultiDex.install(base);
		super.attachBaseContext(base);
	}
}
