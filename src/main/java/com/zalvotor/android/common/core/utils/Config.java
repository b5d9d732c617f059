/*
 * Singleton map of configuration values, read through getConfig, which returns null for a missing
 * key or for a value that is not a String.
 */
package com.zalvotor.android.common.core.utils;

import com.google.inject.Singleton;

import java.util.HashMap;
import java.util.Map;

@Singleton
public class Config {
	public Map<String, Object> configValues = new HashMap<String, Object>();

	public static final String GCM_CLIENT_ID = "GCM-ID";

	public Config() {
		configValues.put(GCM_CLIENT_ID, "YOUR_GCM_SENDER_ID");
	}

	public String getConfig(String key) {
		String ret = null;
		Object val = configValues.get(key);
		if (val instanceof String) {
			ret = (String) val;
		}
		return ret;
	}
}
