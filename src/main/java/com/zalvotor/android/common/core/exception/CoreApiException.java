/*
 * CoreException subtype taking a message alone or with a cause; getMessage returns the superclass
 * message unchanged.
 */
package com.zalvotor.android.common.core.exception;

public class CoreApiException extends CoreException {
    public CoreApiException(String detailMessage) {
        super(detailMessage);
    }

    public CoreApiException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
