/*
 * Holds the names of stored preference files, the keys used inside them and a device info version
 * number. Every field is a compile-time constant, so the class carries no state and does no work
 * of its own.
 */
package com.fenvator.constant;

public class IBSConstant {

	public static final String PREFS_USER_INFO = "info_user";
	public static final String PREFS_USER_PARK = "info_park";
	public static final String PREFS_TIME_STAMP = "_time_stamp";

	public static final String PREFS_ACCOUNT_INFO = "account_info";

	public static final int DEVICE_INFO_VER = 1;

	/**
	 * Fields in a nested interface are implicitly public static final, so the modifiers written on
	 * each line change nothing. The keys are grouped here by what they label: user, client, auth
	 * and current selection.
	 */
	public interface SharePreKey {
		// 用户信息
		public static final String KEY_USER_ACCOUNT = "account";
		public static final String KEY_USER_PASSWORD = "password";
		public static final String KEY_USER_ID = "user_id";
		public static final String KEY_USER_NAME = "user_name";
		public static final String KEY_USER_AVATAR = "user_avatar";
		public static final String KEY_CORPS_SET = "corps_id_set";
		public static final String KEY_IBS_CORPS_SET = "corps_ibs_corps_set";

		public static final String KEY_TIME_STAMP = "key_time_stamp";

		/*** client info **/
		public final static String KEY_CLIENT_ID = "client_id";
		public final static String KEY_CLIENT_SECRET = "client_secret";
		public final static String KEY_ACCESS_TOKEN = "access_token";
		public final static String KEY_FIST_START = "first_start";

		public static final String KEY_VALID_AUTH = "valid_auth";

		/**
		 * These four keys name the current company and park selection: corp id, park id, park type
		 * and park name.
		 */
		public static final String KEY_CURRENT_CORP_ID = "current_corp_id";
		public static final String KEY_CURRENT_PARK_ID = "current_park_id";
		public static final String KEY_CURRENT_PARK_TYPE = "current_park_type";
		public static final String KEY_CURRENT_PARK_NAME = "current_park_name";
	}
}
