/*
 * Stores and reads each account's avatar URL in the app's private shared preferences file
 * BOJI_PARK_SP_NAME, keyed directly by the account key, so a read returns the last URL saved for
 * that key.
 */
package com.solvinia.chat.util;

import android.content.Context;
import android.content.SharedPreferences;

public class HistoryUserCacheUtils {

	/**
	 * 历史人物，头像缓存机制，根据accountKey， 保存头像信息
	 * 
	 * @param acccountKey
	 * @param avatarUrl
	 * @param context
	 */
	public static void saveUsersAvatarHistory(String acccountKey,
			String avatarUrl, Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				ShareprefrenceKey.BOJI_PARK_SP_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(acccountKey, avatarUrl);
		editor.commit();

	}

	public static String getUsersAvatarHistory(String acccountKey,
			Context context) {

		SharedPreferences sp = context.getSharedPreferences(
				ShareprefrenceKey.BOJI_PARK_SP_NAME, Context.MODE_PRIVATE);
		// Returns an empty string, not null, when no avatar was saved for the key.
		return sp.getString(acccountKey, "");
	}

}
