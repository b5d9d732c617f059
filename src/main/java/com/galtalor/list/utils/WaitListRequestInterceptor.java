package com.galtalor.list.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.zalvotor.android.common.core.net.IRequestInterceptor;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Names the app, its version and the device in the User-Agent header of every request.
 */
public class WaitListRequestInterceptor implements IRequestInterceptor {

	private final String userAgent;

	@Inject
	public WaitListRequestInterceptor(Context context) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// the version is then given as "N/A"
		}
		userAgent = CommonUtils.getUserAgentString(context, packageInfo);
	}

	@Override
	public void intercept(HttpUriRequest req) {
		req.setHeader("User-Agent", userAgent);
	}
}
