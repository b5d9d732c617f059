package com.galtalor.list.utils;

import android.content.Intent;
import android.net.Uri;

/**
 * Utility class to call a phone number.
 *
 */
public final class PhoneUtil {

	// Util class hence there is no need to initialize
	private PhoneUtil() {

	}

	/**
	 * @return Intent that opens the dialer with the given number, ready to call
	 */
	public static Intent getPhoneCallIntent(String phone) {
		return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
	}
}
