package com.galtalor.list.service.converters;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.zalvotor.android.common.core.exception.CoreApiException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * DataDeserialzier that gets used when requesting for arrays of data.
 * 
 *
 */
public class MappableArrayResponseDeserializer<T> extends ApiResponeDeserialzer<List<T>> {
	/**
	 * A null type returns null. Data that is not a JSON array, including missing or JSON-null data,
	 * becomes a new empty list of the given type.
	 */
	@Override
	public List<T> getModel(JsonElement element, Type type, JsonDeserializationContext context) {
		Type listType = type;
		List<T> data = null;

		if (listType != null) {
			// Import response data to new GSON builder model and return populated
			// list of data models
			if (element != null && element.isJsonArray()) {
				// Deserializers registered through addCustomDeserializer apply to the list's
				// elements here.
				GsonBuilder b = constructGsonBuilder();
				Gson g = b.create();
				data = g.fromJson(element, listType);
			} else {
				data = newCollectionOfType(listType);
			}
		}

		return data;
	}

	protected List<T> newCollectionOfType(Type listType) {
		List<T> list;
		// create and empty model if data is null
		try {
			// A List class must be concrete with a no-arg constructor, or this is rethrown as
			// CoreApiException. A parameterized type such as List<Restaurant> gets an ArrayList.
			list = listType instanceof Class<?> ? ((Class<List<T>>) listType).newInstance() : new ArrayList<T>();
		} catch (Exception e) {
			throw new CoreApiException("Data model instantiation exception");
		}
		return list;
	}
}
