/*
 * Unchecked CoreException subtype carrying only a detail message, no cause.
 */
package com.zalvotor.android.common.core.exception;

public class AuthException extends CoreException {
    public AuthException(String detailMessage) {
        super(detailMessage);
    }
}
