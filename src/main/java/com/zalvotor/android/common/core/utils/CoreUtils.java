/*
 * Static helpers that check for Play Services, produce an MD5 hex digest and an HMAC-SHA1 in
 * Base64, and build a Date. The check and hash helpers swallow their failures and report them as
 * false or null instead of throwing.
 */
package com.zalvotor.android.common.core.utils;

import android.content.Context;
import android.util.Base64;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CoreUtils {
	public static final boolean checkGooglePlayServices(Context context) {
		// -1 stays if the call throws, so any exception counts as unavailable.
		int gmsAvailable = -1;
		try {
			gmsAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		} catch (Exception e) {

		}
		return gmsAvailable == ConnectionResult.SUCCESS;
	}

	public static String getMD5(String input) {
		String ret = null;
		try {
			StringBuffer sb;
			MessageDigest md = MessageDigest.getInstance("MD5");
			// A null input is hashed as the empty string, so getMD5(null) equals getMD5("").
			md.update((input != null ? input : "")
					.getBytes(Charset.forName(Constants.AUTH_CHARSET)));
			/*
			 * Get the resulting md5 sum
			 */
			byte digest[] = md.digest();
			sb = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				// Masking with 0xFF stops sign extension, e.g. byte -1 gives "ff"; 0x0A gives "a",
				// padded to "0a", so the 16-byte digest becomes 32 hex characters.
				String hex = Integer.toHexString(0xFF & digest[i]);
				if (1 == hex.length())
					sb.append("0");
				sb.append(hex);
			}
			ret = sb.toString();
		} catch (Exception e) {
		}

		return ret;
	}

	public static String hashHMAC(String value, String key) {
		String ret = null;
		if (value == null || key == null) {
			ret = null;
		} else {
			try {
				Mac mac = Mac.getInstance("HmacSHA1");
				SecretKeySpec secret = new SecretKeySpec(key.getBytes(Charset
						.forName(Constants.AUTH_CHARSET)), mac.getAlgorithm());
				mac.init(secret);
				byte[] binvalue = mac.doFinal(value
						.getBytes(Charset
								.forName(Constants.AUTH_CHARSET)));
				// NO_WRAP keeps the output on one line; the 20-byte SHA1 MAC encodes to 28
				// characters.
				ret = Base64.encodeToString(binvalue, Base64.NO_WRAP);
			} catch (NoSuchAlgorithmException e) {
			} catch (InvalidKeyException e) {
			}
		}

		return ret;
	}

	public static Date construct(int y, int m, int d) {
		Calendar c = Calendar.getInstance();
		// The month is zero-based as in Calendar; hour, minute, second and millisecond keep the
		// current time's values.
		c.set(y, m, d);
		return c.getTime();
	}
}
