/*
 * Builds Retrofit service proxies from a RestClientConfig. Each api call builds a new RestAdapter
 * and a new OkHttp client, taking the error handler, interceptor, cookie handler, endpoint and
 * test flag from the config, so no adapter or HTTP client is shared between returned services.
 */
package com.zalvotor.android.common.core.net;

import com.google.inject.Inject;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import retrofit.RestAdapter;
import retrofit.converter.Converter;

/**
 * Default implementation as rest-client.
 *
 */
public class RestClient {

    private RestClientConfig config;
    
    @Inject
    public RestClient(RestClientConfig config) {
        this.config = config;
    }

    public <T> T api(Class<T> service) {
        return buildRestAdapter(null).create(service);
    }

    public <T> T api(Class<T> service, Converter converter) {

        return buildRestAdapter(converter).create(service);
    }

    private RestAdapter buildRestAdapter(Converter converter) {

        RestAdapter.Builder builder = new RestAdapter.Builder();
        // Nothing is logged, so no header, cookie or body reaches the device log.
        builder.setLogLevel(RestAdapter.LogLevel.NONE);
        builder.setErrorHandler(config.getErrorHandler());

        // A null converter keeps Retrofit's default converter.
        if (converter != null) {
            builder.setConverter(converter);
        }

        OkHttpClient httpClient = new OkHttpClient(buildHttpClient());
        builder.setClient(httpClient);
        httpClient.setRequestInterceptor(config.getInterceptor());

        // getTest returns a Boolean that is unboxed here, so it must not be null. When true, HTTP
        // calls and callbacks run on their own cached thread pools instead of Retrofit's default
        // executors.
        if (config.getTest()) {
            Executor httpThread = Executors.newCachedThreadPool();
            Executor callbackThread = Executors.newCachedThreadPool();
            builder.setExecutors(httpThread, callbackThread);
        }

        return builder.setEndpoint(config.getApiUrl()).build();
    }
    
    private com.squareup.okhttp.OkHttpClient buildHttpClient() {
        
        com.squareup.okhttp.OkHttpClient httpClient = new com.squareup.okhttp.OkHttpClient();
        
        // Without a configured cookie handler the OkHttp client is left with its default cookie
        // handling.
        if (config.getCookieHandler() != null) {
            httpClient.setCookieHandler(config.getCookieHandler());
        }
        
        return httpClient;
    }
}
