/*
 * Retrofit client over OkHttp that lets an IRequestInterceptor add headers before each call. For
 * POST, GET, PUT and DELETE, execute builds an Apache request only as a header carrier, copies the
 * Retrofit headers onto it, runs the interceptor, then rebuilds a Retrofit Request from the
 * resulting headers with the original method, URL and body and hands it to OkClient. Other methods
 * bypass the interceptor.
 */
package com.zalvotor.android.common.core.net;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;

import retrofit.client.Header;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;

/**
 * OkHttp client that lets an interceptor decorate each request.
 * 
 */
public class OkHttpClient extends OkClient {

	/**
	 * Null means no decoration; onPreRequest then does nothing.
	 */
	private IRequestInterceptor requestInterceptor;

	public OkHttpClient(com.squareup.okhttp.OkHttpClient client) {
		super(client);
	}

	/**
	 * @param requestInterceptor
	 *            the requestInterceptor to set
	 */
	public void setRequestInterceptor(IRequestInterceptor requestInterceptor) {
		this.requestInterceptor = requestInterceptor;
	}

	/**
	 * @param req
	 *            the request
	 */
	private void onPreRequest(HttpUriRequest req) {
		if (requestInterceptor != null) {
			requestInterceptor.intercept(req);
		}
	}

	@Override
	public Response execute(Request request) throws IOException {

		HttpUriRequest httpRequest = null;
		// The match ignores case; a method such as PATCH or HEAD leaves httpRequest null and takes
		// the else branch.
		if (request.getMethod().equalsIgnoreCase("POST")) {

			httpRequest = new HttpPost(request.getUrl());

		} else if (request.getMethod().equalsIgnoreCase("GET")) {

			httpRequest = new HttpGet(request.getUrl());

		} else if (request.getMethod().equalsIgnoreCase("PUT")) {

			httpRequest = new HttpPut(request.getUrl());

		} else if (request.getMethod().equalsIgnoreCase("DELETE")) {

			httpRequest = new HttpDelete(request.getUrl());

		}
		if (httpRequest != null) {

			for (retrofit.client.Header header : request.getHeaders()) {

				httpRequest.addHeader(header.getName(), header.getValue());
			}
			// allow decorating request -- add on the given headers....
			onPreRequest(httpRequest);

			// Only headers come back from the carrier, so interceptor changes to the URI or entity
			// are not sent. For example, a POST with Content-Type and an interceptor adding
			// Authorization goes out with both.
			org.apache.http.Header[] httpHeaders = httpRequest.getAllHeaders();
			List<retrofit.client.Header> headers = new ArrayList<retrofit.client.Header>();
			for (org.apache.http.Header h : httpHeaders) {

				// Case-sensitive exact match: only a header spelled "Content-Length" is left out.
				if (!h.getName().equals("Content-Length"))
					headers.add(new retrofit.client.Header(h.getName(), h
							.getValue()));
			}

			// The URL is sent as Retrofit encoded it, so an encoded "&" or "+" stays part of its value.
			return super.execute(new Request(request.getMethod(), request.getUrl(), headers, request
					.getBody()));

		} else {
			return super.execute(request);
		}
	}

}
