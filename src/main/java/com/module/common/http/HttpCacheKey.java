/*
 * Builds cache key strings from a fixed prefix and the app's version resource, so a new version
 * string produces new keys and entries stored under the old ones are not read.
 */
package com.module.common.http;

import com.dornelio.ibs.R;
import com.common.MyApplication;

public class HttpCacheKey {

	public static String version = MyApplication.getApp().getResources().getString(R.string.version);
	public static String PREIX = "http_cache_key_";
	public static String SUFFIX = "_" + version;

	public static final String USER_INFO = PREIX + "user_info" + SUFFIX;
}
