package com.galtalor.list.service.converters;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.zalvotor.android.common.core.exception.CoreApiException;

import java.lang.reflect.Type;

/**
 * DataDeserialzier that gets used when requesting for singular data.
 * 
 *
 */
public class MappableResponseDeserializer<T> extends ApiResponeDeserialzer<T> {
	/**
	 * Only raw Class types are handled; any other Type returns null. Missing or JSON-null data
	 * yields an instance built with the no-arg constructor.
	 */
	@Override
	public T getModel(JsonElement element, Type type, JsonDeserializationContext context) {
		T model = null;
		if (type instanceof Class<?>) {
			if (element != null && !element.isJsonNull()) {
				// Create a new object model and use the Mapper to pull in the data from
				// the JsonElement
				GsonBuilder b = constructGsonBuilder();
				// The builder carries every deserializer registered on this instance.
				Gson g = b.create();
				model = g.fromJson(element, type);
			} else {
				// create and empty model if data is null
				try {
					model = ((Class<T>) type).newInstance();
				} catch (Exception e) {
					throw new CoreApiException("Data model instantiation exception");
				}
			}
		}
		return model;
	}
}
