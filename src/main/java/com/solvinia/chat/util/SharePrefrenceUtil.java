/*
 * Stores and reads string, int, boolean and long values in one private preferences file named by
 * SP_NAME, through a lazily created singleton. getInstance must run before any other method,
 * because every reader and writer goes through the static context it stores. For a missing key,
 * readers return a fixed default: null for strings, -1 for ints, false for booleans and 0 for
 * longs. A stored value equal to that default therefore looks the same as no value.
 */
package com.solvinia.chat.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvinia.android.utils.ApplicationUtil;

/**
 * Singleton over the single preferences file "solviniaShare". Every write calls commit(), which
 * blocks until the value reaches disk, so avoid calling these setters in tight loops on the UI
 * thread.
 */
public class SharePrefrenceUtil {
	private static SharePrefrenceUtil instace;
	private static Context mcontext;
	public static final String ORDER_PARK_NAME = "_order_park_name";
	public static final String ORDER_PARK_ID = "_order_park_id";
	private String SP_NAME = "solviniaShare";

	private SharePrefrenceUtil() {
	}

	/**
	 * Each call overwrites the shared context even when the singleton already exists, so the most
	 * recent caller's context serves all later reads and writes. A null argument falls back to
	 * ApplicationUtil's context.
	 */
	public static SharePrefrenceUtil getInstance(Context context) {
		mcontext = context;
		if (instace == null) {
			instace = new SharePrefrenceUtil();
		}
		if (mcontext == null) {
			mcontext = ApplicationUtil.getApplicationContext();
		}
		return instace;
	}

	public void saveInfoToSD(String key, String info) {
		SharedPreferences read = mcontext.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		read.edit().putString(key, info).commit();
	}

	public void saveVersionToSD(String key, int version) {
		SharedPreferences read = mcontext.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		read.edit().putInt(key, version).commit();
	}

	public void removeInfoToSD(String key) {
		SharedPreferences read = mcontext.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		read.edit().remove(key).commit();
	}

	public void saveInforToSD(String key, boolean version) {
		SharedPreferences read = mcontext.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		read.edit().putBoolean(key, version).commit();
	}

	public String getInfoFromSD(String key) {
		// Readers go through getApplicationContext while most writers use the stored context
		// directly. Both open the same file name and mode, so they see the same data.
		SharedPreferences read = mcontext.getApplicationContext()
				.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		return read.getString(key, null);
	}

	public int getVersionFromSD(String key) {
		SharedPreferences read = mcontext.getApplicationContext()
				.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		return read.getInt(key, -1);
	}

	public boolean getSpecialMobileFromSD(String key) {
		SharedPreferences read = mcontext.getApplicationContext()
				.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		return read.getBoolean(key, false);
	}

	public void saveTimeToSD(String key, long time) {
		SharedPreferences read = mcontext.getApplicationContext()
				.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		read.edit().putLong(key, time).commit();
	}

	public long getTimeFromSD(String key) {
		SharedPreferences read = mcontext.getApplicationContext()
				.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		return read.getLong(key, 0);
	}

	/**
	 * Writes two entries: the name under key, and the second value under key followed by the id.
	 * For example, key "org" with id "7" stores it under "org7". Each put is committed separately,
	 * so the two entries are not written as one change.
	 */
	public void saveInforToSD(String key, String organgeName, String apiKey,
			String organgId) {
		SharedPreferences read = mcontext.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		read.edit().putString(key, organgeName).commit();
		read.edit().putString(key + organgId, apiKey).commit();
	}

	/**
	 * Same pattern as above: the long and the string go out in two separate commits, time first.
	 */
	public void saveTimeAndDataToSD(String key, long timeLong, String key2,
			String data) {
		SharedPreferences read = mcontext.getApplicationContext()
				.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		read.edit().putLong(key, timeLong).commit();
		read.edit().putString(key2, data).commit();
	}

	public void saveBooleanToSD(String key, boolean info) {
		SharedPreferences read = mcontext.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		read.edit().putBoolean(key, info).commit();
	}

	public boolean getBooleanFromSD(String key) {
		SharedPreferences read = mcontext.getApplicationContext()
				.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		return read.getBoolean(key, false);
	}

	public void saveLastEventIdToSD(String key, long eventId) {
		SharedPreferences read = mcontext.getApplicationContext()
				.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		read.edit().putLong(key, eventId).commit();
	}

	public long getEventIdFromSD(String key) {
		SharedPreferences sp = mcontext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		return sp.getLong(key, 0);
	}

}
