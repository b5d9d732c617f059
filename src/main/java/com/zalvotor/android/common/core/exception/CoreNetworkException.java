/*
 * CoreException subtype whose only constructor takes both a message and a cause.
 */
package com.zalvotor.android.common.core.exception;

public class CoreNetworkException extends CoreException {

    public CoreNetworkException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
