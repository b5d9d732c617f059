package com.galtalor.list.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;

import com.galtalor.list.R;
import com.galtalor.list.model.Restaurant;
import com.galtalor.list.model.RestaurantLocation;

import java.util.Locale;

/**
 * Utility class to generate an email for the reservation
 *
 */
public final class EmailUtil {

	// Util class hence there is no need to initialize
	private EmailUtil() {

	}

	/**
	 * Create and return a mail intent to be used to send the confirmation email
	 * for the reservation request
	 * 
	 * @return Intent to send confirmation email
	 */
	public static Intent getSendReservationEmailIntent(
			Restaurant selectedRestaurant, String reservationName,
			String bookingDateTime, String partySizePlusShareUrl,
			Context activity) {

		// selectedRestaurant and activity must be non-null. The body is built as HTML and
		// converted once with Html.fromHtml, so EXTRA_TEXT carries styled text with working links.
		String restaurantAddress = null;
		String restaurantUrl = null;

		RestaurantLocation location = selectedRestaurant.getLocation();
		// Coordinates take priority over the address, the same order startDirectionsForRestaurant
		// uses. The %f conversion writes each coordinate with six decimals and a decimal point.
		if (selectedRestaurant.isLocationValid()) {
			restaurantUrl = String.format(Locale.US,
					"https://maps.google.com/maps?f=d&daddr=%f,%f",
					location.getLatitude(), location.getLongitude());
		} else if (selectedRestaurant.isAddressValid()) {
			restaurantUrl = String.format(
					"https://maps.google.com/maps?f=d&daddr=%s",
					Uri.encode(location.getAddressLong()));
		}

		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setData(Uri.parse("mailto:"));
		emailIntent.setType("text/html");

		emailIntent.putExtra(
				android.content.Intent.EXTRA_SUBJECT,
				activity.getString(R.string.reservation_email_subject,
						selectedRestaurant.getName()));

		String emailBodyStr = activity.getString(R.string.reservation_email_greeting);

		String emailConfirmationMessage = activity.getString(
				R.string.reservation_email_confirmation_message,
				reservationName, selectedRestaurant.getName());

		String generalMessage = activity
				.getString(R.string.general_message_payment_info);

		String reservationDetails = activity
				.getString(R.string.reservation_label_date_party_size,
						bookingDateTime, partySizePlusShareUrl);

		String addressHeading = activity
				.getString(R.string.reservation_label_address);

		restaurantAddress = selectedRestaurant.formatAddress();

		// Wraps the maps URL built above in an anchor labelled with the directions text; with
		// neither coordinates nor an address there is no link.
		String locationUrl = restaurantUrl == null ? "" : "<a href =\"" + restaurantUrl + "\">"
				+ activity.getString(R.string.reservation_directions_link)
				+ "</a>";

		String moreOptionsMessage = activity
				.getString(R.string.reservation_email_more_options_message);

		String webLinkForMoreOptions = activity.getString(R.string.reservation_email_web_link);

		String reservationConfirmationMessageLink = activity
				.getString(R.string.reservation_email_reservation_conformation_message_link);

		// Links to webLinkForMoreOptions, not to the maps URL.
		String locationDirectionLink = " <a href =\"" + webLinkForMoreOptions
				+ "\">" + reservationConfirmationMessageLink
				+ "</a>";

		// Body order: greeting, confirmation, payment note, date and party size, address heading,
		// address, directions link, then the more-options text followed by its link.
		emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(emailBodyStr
				+ "<br>" + emailConfirmationMessage + "<br><br>"
				+ generalMessage + "<br>" + reservationDetails + "<br><br>"
				+ addressHeading + "<br>" + restaurantAddress + "<br>"
				+ locationUrl + "<br><br>"
				+ moreOptionsMessage + locationDirectionLink));
		return emailIntent;
	}
}
