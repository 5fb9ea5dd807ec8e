/*
 * Wraps one private SharedPreferences file, named by the constructor argument or default_sp and
 * opened through the application context. Getters pass their defaults straight through. Setters
 * write with commit() and return whether it succeeded. delete() clears the entries and then
 * removes the backing XML file.
 */
package com.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.common.MyApplication;

/**
 * SharedPreferences的封装
 */
public class PreferenceUtil {
	
	public static final String TAG = "PreferenceUtil";

	private static final String DEFAULT_NAME = "default_sp";

	private SharedPreferences sp;
	private String spName;

	public PreferenceUtil() {
		this(DEFAULT_NAME);
	}

	public PreferenceUtil(String name) {
		spName = name;
		sp = MyApplication.getApp().getSharedPreferences(
				spName, Context.MODE_PRIVATE);
	}

	public String get(String key) {
		// Null when the key is absent.
		String value = sp.getString(key, null);
		return value;
	}

	/**
	 * As with SharedPreferences itself, a value of another type stored under the key raises
	 * ClassCastException.
	 */
	public int get(String key, int defaultValue) {
		int value = sp.getInt(key, defaultValue);
		return value;
	}

	public boolean get(String key, boolean defaultValue) {
		boolean value = sp.getBoolean(key, defaultValue);
		return value;
	}

	public long get(String key, long defaultValue) {
		long value = sp.getLong(key, defaultValue);
		return value;
	}

	public float get(String key, float defaultValue) {
		float value = sp.getFloat(key, defaultValue);
		return value;
	}

	public boolean set(String key, String value) {
		// An empty key or empty value is refused with false and nothing is written; use remove()
		// to drop a value.
		boolean succeed = (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) ? sp
				.edit().putString(key, value).commit() : false;
		return succeed;
	}

	public boolean set(String key, int value) {
		boolean succeed = sp.edit().putInt(key, value).commit();
		return succeed;
	}

	public boolean set(String key, float value) {
		boolean succeed = sp.edit().putFloat(key, value).commit();
		return succeed;
	}

	public boolean set(String key, boolean value) {
		boolean succeed = sp.edit().putBoolean(key, value).commit();
		return succeed;
	}

	public boolean set(String key, long value) {
		boolean succeed = sp.edit().putLong(key, value).commit();
		return succeed;
	}

	public boolean remove(String key) {
		boolean succeed = !TextUtils.isEmpty(key) ? sp.edit().remove(key)
				.commit() : false;
		return succeed;
	}
	
	public boolean clear() {
		boolean succeed = sp.edit().clear().commit();
		return succeed;
	}

	public boolean delete() {
		boolean succeed = clear();
		
		// Default location of SharedPreferences XML files, the shared_prefs folder next to the
		// app's files directory.
		String absPath = 
				MyApplication.getApp().getFilesDir().getParent()
				+ "/shared_prefs/";

		// The results are OR-combined, so this is true if either the clear or the file deletion
		// succeeded.
		succeed |= 
				FileUtil.delete(
				absPath + spName + ".xml");
		return succeed;
	}
}
