package com.galtalor.list.config;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.name.Named;
import com.zalvotor.android.common.core.net.IRequestInterceptor;
import com.zalvotor.android.common.core.net.RestClient;
import com.zalvotor.android.common.core.net.RestClientConfig;

import java.net.CookieHandler;

import retrofit.ErrorHandler;

public class WaitListModule$RestClientGuestManagerApi implements Provider<RestClient> {

	@Inject
	@Named("guest_manager_api_url")
	String guestManagerApiUrl;

	RestClientConfig config = new RestClientConfig();

	@Inject
	public WaitListModule$RestClientGuestManagerApi(IRequestInterceptor interceptor, ErrorHandler errorHandler, CookieHandler cookieHandler, @Named("test") Boolean test) {
		config.setInterceptor(interceptor);
		config.setErrorHandler(errorHandler);
		config.setCookieHandler(cookieHandler);
		config.setTest(test);
	}

	@Override
	public RestClient get() {
		// Set here rather than in the constructor because Guice injects fields after the
		// constructor runs, so guestManagerApiUrl is still null there.
		config.setApiUrl(guestManagerApiUrl);

		return new RestClient(config);
	}

}
