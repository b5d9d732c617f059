/*
 * Installs the RoboGuice injector when the application starts, then pulls the Config singleton and
 * the exception handler out of it for later use. The injector is built from RoboGuice's default
 * module plus CoreModule, with the subclass's modules from getCustomModules layered over
 * CoreModule. initGoogleCloudMessaging reads the sender id from config, so it can only run after
 * onCreate has filled that field.
 */
package com.zalvotor.android.common.core.ui;

import android.app.Application;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.google.inject.util.Modules;
import com.zalvotor.android.common.core.exception.IExceptionHandler;
import com.zalvotor.android.common.core.utils.Config;

import java.io.IOException;
import java.util.List;

import roboguice.RoboGuice;

public abstract class AbstractBaseApplication extends Application {
	Config config;
	protected IExceptionHandler handler;

	@Override
	public void onCreate() {
		super.onCreate();

		// Must run before getBaseApplicationInjector below, so that the lookups use the injector
		// built from these modules.
		bootstrapDependencyInjection();
		Injector injector = RoboGuice.getBaseApplicationInjector(this);
		config = injector.getInstance(Config.class);
		handler = injector.getInstance(IExceptionHandler.class);
	}

	private void bootstrapDependencyInjection() {
		Module baseModule = new CoreModule();
		// Any binding in the custom modules replaces CoreModule's binding for the same key; an
		// empty list leaves CoreModule unchanged.
		Module customModule = Modules.override(baseModule).with(
				getCustomModules());

		RoboGuice.setBaseApplicationInjector(this,
				RoboGuice.DEFAULT_STAGE,
				RoboGuice.newDefaultRoboModule(this), customModule);
	}

	public void initGoogleCloudMessaging() throws IOException {
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
		// config is null until onCreate has run.
		gcm.register(config.getConfig(Config.GCM_CLIENT_ID));
	}

	public void initGoogleLocationServices() {
	}

	protected abstract List<? extends Module> getCustomModules();
}
