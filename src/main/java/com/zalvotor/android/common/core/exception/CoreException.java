/*
 * Unchecked base for the other exceptions here; extending RuntimeException means callers need not
 * declare or catch them.
 */
package com.zalvotor.android.common.core.exception;

public class CoreException extends RuntimeException {
    public CoreException(String detailMessage) {
        super(detailMessage);
    }

    public CoreException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
