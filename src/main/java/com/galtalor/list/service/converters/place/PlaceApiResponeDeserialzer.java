package com.galtalor.list.service.converters.place;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvotor.android.common.core.exception.AuthException;
import com.zalvotor.android.common.core.exception.CoreApiException;

import java.lang.reflect.Type;

/**
 * Generic data converter of API responses. Checks the status and hands the whole
 * response object to the subclass.
 * 
 *
 */
public abstract class PlaceApiResponeDeserialzer<T> implements JsonDeserializer<T> {
	public static final String NO_AUTH_CODE = "530";

	/**
	 * Status and error rules match ApiResponeDeserialzer. On success, though, the whole parent
	 * object, status included, goes to getModel instead of its "data" member.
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
				// If request was ok, pass the parent object on to the subclass.
				if ("ERROR".equalsIgnoreCase(status)) {
					JsonElement messageElement = parent.get("message");
					if (messageElement == null || messageElement.isJsonNull()) {
						throw new CoreApiException("Api Error");
					} else {
						JsonElement authCodeElement = parent.get("code");
						// AuthException is thrown only when a message is present and "code" equals
						// "530", compared as a case-insensitive string.
						if (authCodeElement != null && NO_AUTH_CODE.equalsIgnoreCase(authCodeElement.getAsString())) {
							throw new AuthException(messageElement.getAsString());
						} else {
							throw new CoreApiException(messageElement.getAsString());
						}
					}
				} else {
					dataModel = getModel(parent, type, context);
					return dataModel;
				}
			}
		}
		// Null, JSON-null, primitive and array input, and a missing or JSON-null status, all end here.
		throw new CoreApiException("Api Error");
	}

	/**
	 * Subclass use this method to get the actual model view,
	 * 
	 */
	public abstract T getModel(JsonElement element, Type type, JsonDeserializationContext context);

}
