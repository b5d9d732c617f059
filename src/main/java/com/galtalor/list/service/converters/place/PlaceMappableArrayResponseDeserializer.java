/*
 * Builds a list model for a raw Class type: JSON null becomes a new instance made with the class's
 * no-arg constructor, a JSON array is read by a plain Gson, and any other element or a non-Class
 * type returns null.
 */
package com.galtalor.list.service.converters.place;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.zalvotor.android.common.core.exception.CoreApiException;

import java.lang.reflect.Type;
import java.util.List;

/**
 * DataDeserialzier that gets used when requesting for arrays of data.
 * 
 *
 */
public class PlaceMappableArrayResponseDeserializer<T> extends PlaceApiResponeDeserialzer<List<T>> {
	@Override
	public List<T> getModel(JsonElement element, Type type, JsonDeserializationContext context) {
		Type listType = type;
		List<T> data = null;

		if (listType instanceof Class<?>) {
			if (element.isJsonNull()) {
				try {
					// A List interface or a class without a no-arg constructor fails here and is
					// rethrown as CoreApiException.
					data = ((Class<List<T>>) listType).newInstance();
				} catch (Exception e) {
					throw new CoreApiException("Data model instantiation exception");
				}
			} else if (element.isJsonArray()) {
				// T is erased in this TypeToken, so Gson fills the list with its default objects,
				// such as maps for JSON objects.
				Type collectionType = new TypeToken<List<T>>() {
				}.getType();
				data = new Gson().fromJson(element, collectionType);
			}
		}
		return data;
	}

}
