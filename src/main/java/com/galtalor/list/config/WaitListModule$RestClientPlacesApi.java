package com.galtalor.list.config;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.name.Named;
import com.zalvotor.android.common.core.net.IRequestInterceptor;
import com.zalvotor.android.common.core.net.RestClient;
import com.zalvotor.android.common.core.net.RestClientConfig;

import java.net.CookieHandler;

import retrofit.ErrorHandler;

public class WaitListModule$RestClientPlacesApi implements Provider<RestClient> {

	@Inject
	@Named("places_api_url")
	String placesApiUrl;

	RestClientConfig config = new RestClientConfig();

	@Inject
	public WaitListModule$RestClientPlacesApi(IRequestInterceptor interceptor, ErrorHandler errorHandler, CookieHandler cookieHandler, @Named("test") Boolean test) {
		config.setInterceptor(interceptor);
		config.setErrorHandler(errorHandler);
		config.setCookieHandler(cookieHandler);
		config.setTest(test);
	}

	@Override
	public RestClient get() {
		// Field injection happens after construction, so placesApiUrl can only be read here. Each
		// call updates the same config object.
		config.setApiUrl(placesApiUrl);

		return new RestClient(config);
	}

}
