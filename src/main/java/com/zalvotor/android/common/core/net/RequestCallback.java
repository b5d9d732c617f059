/*
 * Retrofit callback that posts each outcome on an Otto bus instead of returning it. Success posts
 * a ModelAvailableEvent; failure picks, in a fixed order, an AuthException, a CoreNetworkException
 * or a ModelUnavailbleEvent. Only the two model events carry the source object passed to
 * construct.
 */
package com.zalvotor.android.common.core.net;

import com.squareup.otto.Bus;
import com.zalvotor.android.common.core.exception.AuthException;
import com.zalvotor.android.common.core.exception.CoreApiException;
import com.zalvotor.android.common.core.exception.CoreNetworkException;
import com.zalvotor.android.common.core.model.event.ModelAvailableEvent;
import com.zalvotor.android.common.core.model.event.ModelUnavailbleEvent;

import java.net.HttpURLConnection;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Generic adapter for callbacks to convert retrofit callbacks into
 * ModelAvailableEvent/ModelUnavailbleEvent or error events, which are then
 * posted on the event bus.
 * 
 * @param <T>
 *            the return type
 */
public class RequestCallback<T> implements Callback<T> {

	private Bus bus;
	private Object source;

	/**
	 * Private so instances come from construct; the one-argument form leaves source null.
	 */
	private RequestCallback(Bus bus, Object source) {
		this.bus = bus;
		this.source = source;
	}

	@Override
	public void success(T model, Response response) {

		ModelAvailableEvent<T> event = new ModelAvailableEvent<T>(model);
		event.setSource(source);
		bus.post(event);
	}

	@Override
	public void failure(RetrofitError retroFitError) {

		Response response = retroFitError.getResponse();

		// Network errors are checked first, so they give a CoreNetworkException even when a
		// response is present.
		if (RetrofitError.Kind.NETWORK.equals(retroFitError.getKind())) {

			bus.post(new CoreNetworkException(
					"Could not execute request.Please try again.",
					retroFitError.getCause()));

		} else if (response != null) {

			int statusCode = response.getStatus();

			// Example: status 401 or 403 posts an AuthException carrying the HTTP reason phrase.
			if ((HttpURLConnection.HTTP_UNAUTHORIZED == statusCode) || (HttpURLConnection.HTTP_FORBIDDEN == statusCode)) {
				bus.post(new AuthException(response.getReason()));

			} else if (HttpURLConnection.HTTP_OK == statusCode) {
				ModelUnavailbleEvent event = new ModelUnavailbleEvent(
						retroFitError.getMessage(), new CoreApiException(
								retroFitError.getMessage(), retroFitError));

				event.setSource(source);

				bus.post(event);

			} else {
				// Any other status, such as 500, posts a generic CoreNetworkException with no
				// cause, so the status code is not passed on.
				bus.post(new CoreNetworkException(
						"Could not execute request.Please try again.",
						null));
			}

		} else if (retroFitError.getCause() instanceof AuthException) {
			// With no response, an AuthException cause is posted again as a new AuthException with
			// the same message.
			bus.post(new AuthException(retroFitError.getCause().getMessage()));
		} else {
			String message = null;
			CoreApiException apiException = null;
			// A CoreApiException cause is passed on unchanged with its own message; any other
			// cause is wrapped in a new CoreApiException with the RetrofitError message.
			if (retroFitError.getCause() instanceof CoreApiException) {
				apiException = (CoreApiException) retroFitError.getCause();
				message = retroFitError.getCause().getMessage();
			} else {

				apiException = new CoreApiException(
						retroFitError.getMessage(), retroFitError);
				message = retroFitError.getMessage();
			}

			ModelUnavailbleEvent event = new ModelUnavailbleEvent(message,
					apiException);

			event.setSource(source);

			bus.post(event);
		}
	}

	public static <T> RequestCallback<T> construct(Bus bus) {
		return new RequestCallback<T>(bus, null);
	}

	public static <T> RequestCallback<T> construct(Bus bus, Object source) {

		return new RequestCallback<T>(bus, source);
	}
}
