/*
 * Charset name used when CoreUtils hashes strings.
 */
package com.zalvotor.android.common.core.utils;

public interface Constants {
	String AUTH_CHARSET = "UTF-8";
}
