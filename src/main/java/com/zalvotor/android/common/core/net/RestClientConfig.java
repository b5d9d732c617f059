package com.zalvotor.android.common.core.net;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.net.CookieHandler;

import retrofit.ErrorHandler;

/**
 * Filled by Guice field injection, which needs bindings for every field, including the named
 * "api-url" and "test" values. Setters can override them, but only adapters built afterwards see
 * the change, since RestClient reads this on each build.
 */
public class RestClientConfig {

    /**
     * May be null, in which case the clients skip interception. IRequestInterceptor.NONE has the
     * same effect.
     */
    @Inject
    private IRequestInterceptor interceptor;
    @Inject
    private ErrorHandler errorHandler;
    @Inject
    @Named("api-url")
    private String apiUrl;
    @Inject 
    private CookieHandler cookieHandler;
    /**
     * Must not be null, because RestClient unboxes it when building each adapter.
     */
    @Inject
    @Named("test")
    private Boolean test;
    
    /**
     * @return the interceptor
     */
    public IRequestInterceptor getInterceptor() {
        return interceptor;
    }
    /**
     * @param interceptor the interceptor to set
     */
    public void setInterceptor(IRequestInterceptor interceptor) {
        this.interceptor = interceptor;
    }
    /**
     * @return the errorHandler
     */
    public ErrorHandler getErrorHandler() {
        return errorHandler;
    }
    /**
     * @param errorHandler the errorHandler to set
     */
    public void setErrorHandler(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }
    /**
     * @return the apiUrl
     */
    public String getApiUrl() {
        return apiUrl;
    }
    /**
     * @param apiUrl the apiUrl to set
     */
    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }
    /**
     * @return the cookieHandler
     */
    public CookieHandler getCookieHandler() {
        return cookieHandler;
    }
    /**
     * @param cookieHandler the cookieHandler to set
     */
    public void setCookieHandler(CookieHandler cookieHandler) {
        this.cookieHandler = cookieHandler;
    }
    /**
     * @return the test
     */
    public Boolean getTest() {
        return test;
    }
    /**
     * @param test the test to set
     */
    public void setTest(Boolean test) {
        this.test = test;
    }
    
    
    
}
