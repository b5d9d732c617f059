/*
 * Wraps a single result object, fixed in the constructor and returned as is by getData.
 */
package com.galtalor.list.model;

/**
 * Simple representation of result
 */
public class SimpleResponse<T> {

    private Object data;

    public SimpleResponse(final Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
