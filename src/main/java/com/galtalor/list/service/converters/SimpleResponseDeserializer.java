package com.galtalor.list.service.converters;

import com.galtalor.list.model.SimpleResponse;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * DataDeserialzier for responses that only carry a status and no data model.
 * 
 *
 */
public class SimpleResponseDeserializer extends ApiResponeDeserialzer<SimpleResponse> {

	/**
	 * The data element is ignored. Any non-error response yields a SimpleResponse built with a
	 * fixed empty-string argument.
	 */
	@Override
	public SimpleResponse getModel(JsonElement element, Type type, JsonDeserializationContext context) {
		return new SimpleResponse("");
	}

}
