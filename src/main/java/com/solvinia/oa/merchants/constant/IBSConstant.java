/*
 * Holds constant keys shared by the merchants code: preference file and entry names at the top
 * level, and the nested SharePreKey set of preference keys for the user, the current park and
 * corporation, client credentials, first start, timestamp and access token. It declares
 * compile-time constants only and has no behaviour.
 */
package com.solvinia.oa.merchants.constant;

public class IBSConstant {

	public static final int DEVICE_INFO_VER = 0x01;
	public static final String PREFS_TIME_STAMP = "_time_stamp";
	public static final String PREFS_USER_INFO = "info_user";
	public static final String PREFS_USER_PARK = "info_park";
	public static final String PREFS_ACCOUNT_INFO = "account_info";//用户账号缓存
	
	/**
	 * 保存在shareprefrence中的key
	 */
	public interface SharePreKey {
		/** 用户ID */
		String KEY_USER_ID = "user_id";
		/** 用户名 */
		String KEY_USER_NAME = "user_name";
		/** 用户账号*/
		String KEY_USER_ACCOUNT = "account";
		/** 用户密码 */
		String KEY_USER_PASSWORD = "password";
		/** 用户头像 */
		String KEY_USER_AVATAR = "user_avatar";
		/** 园区ID*/
		String KEY_CURRENT_PARK_ID = "current_park_id";
		/** 园区名*/
		String KEY_CURRENT_PARK_NAME = "current_park_name";
		/** 园区类型*/
		String KEY_CURRENT_PARK_TYPE = "current_park_type";
		/** 公司列表*/
		String KEY_IBS_CORPS_SET = "corps_ibs_corps_set";
		/** 公司ID列表*/
		String KEY_CORPS_SET = "corps_id_set";
		/** 当前公司*/
		String KEY_CURRENT_CORP_ID = "current_corp_id";
		/** 客户端ID*/
		String KEY_CLIENT_ID = "client_id";
		/** 客户端Secret*/
		String KEY_CLIENT_SECRET = "client_secret";
		/** 是否第一次启动应用*/
		String KEY_FIST_START = "first_start";
		/** 时间戳 */
		String KEY_TIME_STAMP = "key_time_stamp";
		/** access token */
		String KEY_ACCESS_TOKEN = "access_token";
		/** valid auth*/
		String KEY_VALID_AUTH = "valid_auth";
		
	}

}
