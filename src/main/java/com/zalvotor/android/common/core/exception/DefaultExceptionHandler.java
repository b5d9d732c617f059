/*
 * Otto bus subscriber: when a CoreNetworkException is posted to a bus it is registered on, it
 * shows a short network-error toast using the injected Context.
 */
package com.zalvotor.android.common.core.exception;

import android.content.Context;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;

@Singleton
public final class DefaultExceptionHandler implements IExceptionHandler {

    @Inject protected Context context;

    @Subscribe
    public final void handle(CoreNetworkException cannotReachApi) {
        Toast.makeText(context, "Network error occurred.Please try again", Toast.LENGTH_SHORT).show();
    }
}
