/*
 * Guice module that wires the app's dependencies from a Context. It binds handler and interceptor
 * interfaces to app classes, exposes string resources as named String instances, and registers
 * singleton providers for two RestClients and the event Bus. Both RestClient providers follow the
 * same pattern: the injected constructor fills a RestClientConfig with the interceptor, error
 * handler, cookie handler and test flag, and get() later sets the API URL from a field-injected
 * named string before building the client. Guice injects fields after the constructor runs, so the
 * URL can be applied only in get().
 */
package com.galtalor.list.config;

import android.content.Context;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;
import com.facebook.Session;
import com.galtalor.list.R;
import com.galtalor.list.analytics.utils.WaitlistAnalyticsManager;
import com.galtalor.list.config.annotations.GuestManagerApi;
import com.galtalor.list.config.annotations.PlacesApi;
import com.galtalor.list.socialmedia.facebook.SessionStatusCallback;
import com.galtalor.list.utils.WaitListCookieHandler;
import com.galtalor.list.utils.WaitListExceptionHandler;
import com.galtalor.list.utils.WaitListRequestInterceptor;
import com.google.inject.Binder;
import com.google.inject.Inject;
import com.google.inject.Module;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.google.inject.name.Names;
import com.zalvotor.android.common.core.analytics.AnalyticsManager;
import com.zalvotor.android.common.core.analytics.AnalyticsProvider;
import com.zalvotor.android.common.core.analytics.AnalyticsProviderMixPanel;
import com.zalvotor.android.common.core.exception.IExceptionHandler;
import com.zalvotor.android.common.core.net.IRequestInterceptor;
import com.zalvotor.android.common.core.net.RestClient;
import com.zalvotor.android.common.core.net.RestClientConfig;

import java.net.CookieHandler;

import retrofit.ErrorHandler;

public class WaitListModule implements Module {

	/**
	 * Used only inside configure() to read string resources, so it must be non-null by the time
	 * Guice calls configure.
	 */
	private final Context context;

	@Inject
	public WaitListModule(Context context) {
		this.context = context;
	}

	/**
	 * Binds our services or setups other kinds of providers.
	 */
	@Override
	public void configure(Binder binder) {
		binder.bind(IExceptionHandler.class).to(WaitListExceptionHandler.class);
		binder.bind(IRequestInterceptor.class).to(WaitListRequestInterceptor.class);

		// The named "test" flag is fixed to false here and reaches each RestClientConfig through
		// the provider constructors.
		binder.bind(Boolean.class).annotatedWith(Names.named("test")).toInstance(false);

		binder.bind(String.class).annotatedWith(Names.named("guest_manager_api_url")).toInstance(
				context.getString(R.string.guest_manager_api_url));

		binder.bind(String.class).annotatedWith(Names.named("places_api_url")).toInstance(
				context.getString(R.string.places_api_url));

		binder.bind(String.class).annotatedWith(Names.named("google_api_key")).toInstance(context.getString(R.string.google_api_key));

		// Singleton scope means each annotation yields one shared RestClient. The two binding
		// annotations keep these otherwise identical RestClient bindings apart.
		binder.bind(RestClient.class).annotatedWith(GuestManagerApi.class).toProvider(RestClientGuestManagerApi.class).in(Singleton.class);
		binder.bind(RestClient.class).annotatedWith(PlacesApi.class).toProvider(RestClientPlacesApi.class).in(Singleton.class);

		// cookies
		binder.bind(CookieHandler.class).to(WaitListCookieHandler.class);

		// fb
		binder.bind(Session.StatusCallback.class).to(SessionStatusCallback.class);

		// bus
		binder.bind(Bus.class).toProvider(BusProvider.class).in(Singleton.class);

		binder.bind(AnalyticsManager.class).to(WaitlistAnalyticsManager.class);
		binder.bind(AnalyticsProvider.class).to(AnalyticsProviderMixPanel.class);

		binder.bind(String.class).annotatedWith(Names.named("mixpanel-api-token")).toInstance(context.getString(R.string.mixpanel_api_token));
	}

	/**
	 * Holds one Bus created with ThreadEnforcer.MAIN, so Otto rejects register and post calls made
	 * off the main thread. With the Singleton scope, the whole injector shares this single
	 * instance.
	 */
	public static class BusProvider implements Provider<Bus> {

		private final Bus bus = new Bus(ThreadEnforcer.MAIN);

		@Override
		public Bus get() {
			return bus;
		}

	}

	/**
	 * config is a field, so repeated get() calls reuse it, overwrite its URL and build a fresh
	 * RestClient each time.
	 */
	public static class RestClientGuestManagerApi implements Provider<RestClient> {

		@Inject
		@Named("guest_manager_api_url")
		String guestManagerApiUrl;

		RestClientConfig config = new RestClientConfig();

		@Inject
		public RestClientGuestManagerApi(IRequestInterceptor interceptor, ErrorHandler errorHandler, CookieHandler cookieHandler, @Named("test") Boolean test) {
			config.setInterceptor(interceptor);
			config.setErrorHandler(errorHandler);
			config.setCookieHandler(cookieHandler);
			config.setTest(test);
		}

		@Override
		public RestClient get() {
			// guestManagerApiUrl is field-injected after the constructor, which is why the URL is
			// set here and not with the other settings.
			config.setApiUrl(guestManagerApiUrl);

			return new RestClient(config);
		}

	}

	/**
	 * Same construction as RestClientGuestManagerApi, differing only in the injected
	 * places_api_url.
	 */
	public static class RestClientPlacesApi implements Provider<RestClient> {

		@Inject
		@Named("places_api_url")
		String placesApiUrl;

		RestClientConfig config = new RestClientConfig();

		@Inject
		public RestClientPlacesApi(IRequestInterceptor interceptor, ErrorHandler errorHandler, CookieHandler cookieHandler, @Named("test") Boolean test) {
			config.setInterceptor(interceptor);
			config.setErrorHandler(errorHandler);
			config.setCookieHandler(cookieHandler);
			config.setTest(test);
		}

		@Override
		public RestClient get() {
			config.setApiUrl(placesApiUrl);

			return new RestClient(config);
		}

	}
}
