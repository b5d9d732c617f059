package com.galtalor.list.service.converters;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvotor.android.common.core.exception.AuthException;
import com.zalvotor.android.common.core.exception.CoreApiException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Generic data converter of API responses. Checks the status and looks in the parent
 * data bucket for the actual response data returned.
 * 
 *
 */
public abstract class ApiResponeDeserialzer<T> implements JsonDeserializer<T> {
	public static final String NO_AUTH_CODE = "530";
	protected Map<Class<?>, JsonDeserializer> map = new HashMap<Class<?>, JsonDeserializer>();

	/**
	 * Every path either returns what getModel gives or throws. A null, JSON null, primitive or array
	 * element, or a missing or JSON-null status, ends in the generic CoreApiException at the bottom.
	 */
	@Override
	public final T deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
		T dataModel = null;
		if (element != null && element.isJsonObject()) {
			// if array don't do
			JsonObject parent = (JsonObject) element;
			// Figure out if this was a valid request or not.
			JsonElement statusElement = parent.get("status");
			if (statusElement != null && !statusElement.isJsonNull()) {
				String status = statusElement.getAsString();
				// If request was ok, try to grab the actual data from the
				// parent wrapper.
				if ("ERROR".equalsIgnoreCase(status)) {
					JsonElement messageElement = parent.get("message");
					if (messageElement == null || messageElement.isJsonNull()) {
						throw new CoreApiException("Api Error");
					} else {
						JsonElement authCodeElement = parent.get("code");
						// The code is compared as a case-insensitive string, so a numeric 530 in
						// the JSON also matches. AuthException is thrown only when a message is
						// present and the code matches.
						if (authCodeElement != null && NO_AUTH_CODE.equalsIgnoreCase(authCodeElement.getAsString())) {
							throw new AuthException(messageElement.getAsString());
						} else {
							throw new CoreApiException(messageElement.getAsString());
						}
					}
				} else {
					// Any status other than ERROR (case-insensitive) counts as success. Only the
					// "data" member, not the wrapper, is handed to getModel.
					JsonElement dataElement = parent.get("data");
					dataModel = getModel(dataElement, type, context);
					return dataModel;
				}
			}
		}
		throw new CoreApiException("Api Error");
	}

	/**
	 * Subclass use this method to get the actual model view,
	 * 
	 */
	public abstract T getModel(JsonElement element, Type type, JsonDeserializationContext context);

	/**
	 * Entries are keyed by exact class. Adding the same class again replaces the earlier
	 * deserializer.
	 */
	public void addCustomDeserializer(Class<?> clazz, JsonDeserializer deserializer) {
		map.put(clazz, deserializer);
	}

	/**
	 * A fresh builder is built on every call, so deserializers added after construction still take
	 * effect.
	 */
	protected GsonBuilder constructGsonBuilder() {
		GsonBuilder b = new GsonBuilder();
		for (Class<?> clazz : map.keySet()) {
			b.registerTypeAdapter(clazz, map.get(clazz));
		}
		return b;
	}
}
