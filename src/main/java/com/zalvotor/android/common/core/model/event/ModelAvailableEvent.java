package com.zalvotor.android.common.core.model.event;

/**
 * Posted when a request returns its model; the source is the request event, when one was given.
 */
public class ModelAvailableEvent<T> {

	private T data;
	private Object source;

	public ModelAvailableEvent(T data) {
		this.data = data;
	}

	public T getData() {
		return data;
	}

	public Object getSource() {
		return source;
	}

	public void setSource(Object source) {
		this.source = source;
	}

}
