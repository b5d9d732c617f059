/*
 * Default bindings for the core injector, covering a shared event bus, exception and request
 * handling, cookies, analytics and a false "test" flag. An application replaces any of them
 * through its custom modules, which AbstractBaseApplication layers over this module with
 * Modules.override.
 */
package com.zalvotor.android.common.core.ui;

import com.squareup.otto.Bus;
import com.google.inject.Binder;
import com.google.inject.Module;
import com.google.inject.Singleton;
import com.google.inject.name.Names;
import com.zalvotor.android.common.core.analytics.AnalyticsProvider;
import com.zalvotor.android.common.core.analytics.AnalyticsProviderEmpty;
import com.zalvotor.android.common.core.exception.DefaultExceptionHandler;
import com.zalvotor.android.common.core.exception.IExceptionHandler;
import com.zalvotor.android.common.core.net.IRequestInterceptor;

import java.net.CookieHandler;
import java.net.CookieManager;

import retrofit.ErrorHandler;

public class CoreModule implements Module {

	@Override
	public void configure(Binder binder) {
		// One shared Bus instance per injector, so every class injecting it gets the same object.
		binder.bind(Bus.class).in(Singleton.class);
		binder.bind(IExceptionHandler.class).to(DefaultExceptionHandler.class);
		// Binds to the runtime class of the NONE constant, so the injector creates its own
		// instance of that class rather than handing out NONE itself.
		binder.bind(IRequestInterceptor.class).to(
				IRequestInterceptor.NONE.getClass());

		// Same pattern as above: the injector constructs the class of ErrorHandler.DEFAULT.
		binder.bind(ErrorHandler.class).to(ErrorHandler.DEFAULT.getClass());

		// Anything injecting @Named("test") Boolean gets false unless an override module rebinds
		// it.
		binder.bind(Boolean.class).annotatedWith(Names.named("test"))
				.toInstance(false);

		binder.bind(CookieHandler.class).to(CookieManager.class);
		binder.bind(AnalyticsProvider.class).to(AnalyticsProviderEmpty.class);
	}
}
