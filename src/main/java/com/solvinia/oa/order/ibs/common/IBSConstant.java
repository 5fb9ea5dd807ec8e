/*
 * Holds the string keys under which the app stores and reads values such as the UTC time stamp and
 * the user, park and account records, plus a device-info version number. The nested SharePreKey
 * interface gathers the finer keys for client credentials, the access token, the first-start flag
 * and the current user's login and park fields, so every reader and writer of one value must use
 * the same constant.
 */
package com.solvinia.oa.order.ibs.common;

/**
 * IBS常量类
 *
 */
public class IBSConstant {
	
	/**UtcTime暂存的键值*/
	public static final String PREFS_TIME_STAMP = "_time_stamp";
	
	/**个人信息暂存的键值*/
	public static final String PREFS_USER_INFO = "info_user";	
	
	public static final String PREFS_USER_PARK = "info_park";
	
	public static final String PREFS_ACCOUNT_INFO = "account_info";
	

	
	
	public static final int DEVICE_INFO_VER = 1;//用户设备信息的label
	
	/**
	 * Interface fields are implicitly public, static and final, so these keys are read as
	 * IBSConstant.SharePreKey.KEY_... without any instance.
	 */
	public interface SharePreKey{
		public static final String KEY_CLIENT_ID = "client_id";
		public static final String KEY_CLIENT_SECRET = "client_secret";
		public static final String KEY_ACCESS_TOKEN = "access_token";
		public static final String KEY_FIST_START ="first_start";
		
		
		public static final String KEY_USER_ID = "user_id";
		public static final String KEY_USER_ACCOUNT = "account";
		public static final String KEY_USER_PASSWORD = "password";
		public static final String KEY_USER_AVATAR = "user_avatar";
		public static final String KEY_USER_NAME = "user_name";
		public static final String KEY_USER_IS_LOGIN_PASS = "is_login_pass";
		public static final String KEY_USER_CURRENT_PARKID = "current_park_id";
		public static final String KEY_USER_CURRENT_PARKNAME = "current_park_name";
		public static final String KEY_TIME_STAMP = "key_time_stamp";
		public static final String KEY_CORPS_SET = "corps_id_set";
		public static final String KEY_USER_CURRENT_PARKSTATUS = "current_park_status";
	}
	
}
