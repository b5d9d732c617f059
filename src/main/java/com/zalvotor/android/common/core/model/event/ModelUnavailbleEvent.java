/*
 * Event carrying why a model could not be delivered: an optional message, error code and
 * CoreApiException cause. Each shorter constructor chains to the three-argument one with null for
 * what it omits. The source is never set by a constructor, only afterwards through setSource.
 */
package com.zalvotor.android.common.core.model.event;

import com.zalvotor.android.common.core.exception.CoreApiException;

public class ModelUnavailbleEvent {

	private String errorCode;
	private String message;
	private CoreApiException rootCause;
	private Object source;

	public ModelUnavailbleEvent(String message) {
		this(message, null, null);
	}

	public ModelUnavailbleEvent(CoreApiException rootCause) {
		this(null, null, rootCause);
	}

	public ModelUnavailbleEvent(String message, String errorCode) {
		this(message, errorCode, null);
	}

	public ModelUnavailbleEvent(String message, CoreApiException rootCause) {
		this(message, null, rootCause);
	}

	public ModelUnavailbleEvent(String message, String errorCode,
			CoreApiException rootCause) {
		this.message = message;
		this.errorCode = errorCode;
		this.rootCause = rootCause;
	}

	public CoreApiException getRootCause() {
		return rootCause;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getMessage() {
		return message;
	}

	public void setSource(Object source) {
		this.source = source;
	}

}
