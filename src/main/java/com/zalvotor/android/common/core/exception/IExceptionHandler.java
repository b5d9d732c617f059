/*
 * Marker interface with no methods, implemented by DefaultExceptionHandler.
 */
package com.zalvotor.android.common.core.exception;

public interface IExceptionHandler {}
