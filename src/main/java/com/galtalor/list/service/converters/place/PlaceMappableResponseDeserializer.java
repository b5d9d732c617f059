package com.galtalor.list.service.converters.place;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.zalvotor.android.common.core.exception.CoreApiException;

import java.lang.reflect.Type;

/**
 * DataDeserialzier that gets used when requesting for singular data.
 * 
 *
 */
public class PlaceMappableResponseDeserializer<T> extends PlaceApiResponeDeserialzer<T> {
	/**
	 * The element is the full response object, so the model class maps its top-level fields. JSON
	 * null yields a no-arg instance.
	 */
	@Override
	public T getModel(JsonElement element, Type type, JsonDeserializationContext context) {
		T model = null;
		if (type instanceof Class<?>) {
			Gson gson = new Gson();
			// The adapter comes from a plain Gson with default adapters only. It is looked up even
			// when the element is JSON null and the adapter goes unused.
			TypeAdapter adapter = gson.getAdapter((Class<?>) type);
			if (!element.isJsonNull()) {
				// Create a new object model and use the Mapper to pull in the data from
				// the JsonElement

				model = (T) adapter.fromJsonTree(element);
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
