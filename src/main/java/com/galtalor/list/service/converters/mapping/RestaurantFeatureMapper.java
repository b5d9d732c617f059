package com.galtalor.list.service.converters.mapping;

import com.galtalor.list.model.RestaurantFeature;
import com.galtalor.list.model.RestaurantStatus;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

/**
 * Maps the response "data" into a restaurant feature.
 */
public class RestaurantFeatureMapper implements JsonDeserializer<RestaurantFeature> {

	/**
	 * Only cas values -2, -1 and 0 have their own handling; any other cas value maps to OPEN.
	 * OPEN_STATUS and RESERVATION_ENABLED_STATUS share the value 1 but are compared against
	 * different fields.
	 */
	private static final int WAIT_UNAVAILABLE_STATUS = -2; 
	private static final int WAIT_DISABLED_STATUS = 0; 
	private static final int NO_WAIT_STATUS = -1;
	private static final int OPEN_STATUS = 1;
	private static final int RESERVATION_ENABLED_STATUS = 1; 

	@Override
	public RestaurantFeature deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
		int openStatus;
		int casStatus;
		int reservation;
		// Throws IllegalStateException if the data is not a JSON object.
		JsonObject object = element.getAsJsonObject();
		JsonElement openElement = object.get("open");
		JsonElement casElement = object.get("cas");
		JsonElement resElement = object.get("res");
		RestaurantFeature feature = new RestaurantFeature();
		// check to see if open status is correct
		if (isValueNotNullAndPrimitive(openElement)) {
			openStatus = openElement.getAsInt();
			// "cas" is read only when open equals 1. Any other open value, such as 0 or 2, gives
			// CLOSED.
			if (isOpen(openStatus)) {
				// if it is open, figure out the wait time; a missing one counts as wait disabled
				casStatus = isValueNotNullAndPrimitive(casElement) ? casElement.getAsInt() : WAIT_DISABLED_STATUS;
				// For example, cas 0 gives OPEN, -2 gives TOO_BUSY, -1 gives NO_WAIT, and 15 gives
				// OPEN.
				if (!isWaitDisabled(casStatus)) {
					if (isWaitUnAvailable(casStatus)) {
						// when wait time is -2 we are too busy
						feature.setRestaurantStatus(RestaurantStatus.TOO_BUSY);
					} else if (isNoWait(casStatus)) {
						// when the wait status is -1 we have no wait.
						feature.setRestaurantStatus(RestaurantStatus.NO_WAIT);
					} else {
						feature.setRestaurantStatus(RestaurantStatus.OPEN);
					}
				} else {
					// when wait status is 0 wait is disabled, so use regular open
					feature.setRestaurantStatus(RestaurantStatus.OPEN);
				}
			} else {
				feature.setRestaurantStatus(RestaurantStatus.CLOSED);
			}
		}
		// Reservation is handled independently of open status. Only exactly 1 enables it, and a
		// missing value leaves the default.
		if (isValueNotNullAndPrimitive(resElement)) {
			reservation = resElement.getAsInt();
			feature.setReservationEnabled(isReservationEnabled(reservation));
		}
		return feature;
	}

	/**
	 * A true result still lets getAsInt throw NumberFormatException on a non-numeric string.
	 */
	private boolean isValueNotNullAndPrimitive(JsonElement value) {
		if (value == null || value.isJsonNull() || !value.isJsonPrimitive()) {
			return false;
		}
		return true;
	}

	private boolean isOpen(int status) {
		return status == OPEN_STATUS;
	}

	private boolean isNoWait(int status) {
		return status == NO_WAIT_STATUS;
	}

	private boolean isWaitDisabled(int status) {
		return status == WAIT_DISABLED_STATUS;
	}

	private boolean isWaitUnAvailable(int status) {
		return status == WAIT_UNAVAILABLE_STATUS;
	}

	private boolean isReservationEnabled(int status) {
		return status == RESERVATION_ENABLED_STATUS;
	}

}
