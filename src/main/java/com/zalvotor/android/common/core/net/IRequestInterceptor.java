package com.zalvotor.android.common.core.net;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Intercepts prior to making request.
 * 
 * 
 */
public interface IRequestInterceptor {

	/**
	 * Intercept the given request
	 * 
	 * @param req
	 *            the request.
	 */
	void intercept(HttpUriRequest req);

	/** No op request interceptor. */
	IRequestInterceptor NONE = new IRequestInterceptor() {

		// Does nothing. Bind this where an interceptor is required but no request changes are
		// wanted; the clients also accept null.
		@Override
		public void intercept(HttpUriRequest req) {
		}
	};
}
