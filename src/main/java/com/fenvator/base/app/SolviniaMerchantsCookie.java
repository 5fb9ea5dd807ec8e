/*
 * Stores the merchants session in a private preferences file through a lazily made singleton. Each
 * getter reads the file again, and each setter writes one key with commit, which writes
 * synchronously on the calling thread. Keys that were never saved read as 0 or "".
 */
package com.fenvator.base.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvinia.android.utils.ListUtils;

import java.util.List;

/**
 * What the merchants screens keep between runs: the signed-in user, access token, the chosen
 * company and park, and whether the user may create customers. Kept in the "info_merchants"
 * preferences.
 */
public class SolviniaMerchantsCookie {
	private static final String PREFS = "info_merchants";
	/**
	 * Created on the first getInstance call. It holds no values itself; every value lives in the
	 * preferences.
	 */
	private static SolviniaMerchantsCookie instance;

	public static synchronized SolviniaMerchantsCookie getInstance() {
		if (instance == null) {
			instance = new SolviniaMerchantsCookie();
		}
		return instance;
	}

	/**
	 * Fetched on each call from the application context, so the object keeps no Context.
	 */
	private SharedPreferences sp() {
		return ApplicationUtil.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public void saveUserId(long uid) {
		sp().edit().putLong("user_id", uid).commit();
	}

	public long getUserId() {
		return sp().getLong("user_id", 0);
	}

	public void saveAccessToken(String token) {
		sp().edit().putString("access_token", token).commit();
	}

	public String getAccessToken() {
		return sp().getString("access_token", "");
	}

	public void saveIbsCorpIdList(List<Long> ids) {
		// Stored as one string joined by ListUtils.join; getIbsCorpId returns that string, not a
		// list.
		sp().edit().putString("ibs_corp_ids", ListUtils.join(ids)).commit();
	}

	/** the IBS company ids, comma-separated */
	public String getIbsCorpId() {
		return sp().getString("ibs_corp_ids", "");
	}

	public void saveCurrentCorpId(long cid) {
		sp().edit().putLong("current_corp_id", cid).commit();
	}

	public long getCurrentCorpId() {
		return sp().getLong("current_corp_id", 0);
	}

	public void saveCurrentParkId(long parkId) {
		sp().edit().putLong("current_park_id", parkId).commit();
	}

	/**
	 * Reads "current_park_id", the same key that saveCurrentParkId writes.
	 */
	public long getParkId() {
		return sp().getLong("current_park_id", 0);
	}

	public void saveCurrentParkType(long parkType) {
		sp().edit().putLong("current_park_type", parkType).commit();
	}

	public long getCurrentParkType() {
		return sp().getLong("current_park_type", 0);
	}

	public void saveCurrentParkName(String name) {
		sp().edit().putString("current_park_name", name).commit();
	}

	public String getCurrentParkName() {
		return sp().getString("current_park_name", "");
	}

	/** 1 when the user may create customers, 0 when not */
	public void saveValidAuth(long validAuth) {
		sp().edit().putLong("valid_auth", validAuth).commit();
	}

	public long getValidAuth() {
		// Also 0 when never saved, so a missing value reads as no right to create customers.
		return sp().getLong("valid_auth", 0);
	}
}
