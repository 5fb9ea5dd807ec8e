/*
 * Keeps login, authorization and store data in one named preference store through static save and
 * get pairs. Every method goes through the single shared preferenceUtil opened on SP_NAME, each
 * pair sharing one key constant, so a value saved by one caller is what any other caller reads.
 * Save methods pass on PreferenceUtil's boolean result unchanged. The store and user info are
 * saved and read as plain strings, so any structure inside them is up to the callers.
 */
package com.module.common.utils;

import com.common.utils.PreferenceUtil;

/**
 * Function:preference列表</br>
 */
public class SharePreferenceManager {
    /**preference名*/
    public static final String SP_NAME = "park_manager";

    /**
     * Created once when the class loads; because the field is public and not final, reassigning it
     * sends every later save and get to a different store.
     */
    public static PreferenceUtil preferenceUtil = new PreferenceUtil(SP_NAME);
    
    /**用户ID*/
    public static final String USER_ID = "user_id";
    /**access token*/
    public static final String AUTH_ACCESS_TOKEN = "auth_access_token";
    /**是否授权成功*/
    public static final String IS_AUTHED = "is_authed";
    /**店铺信息*/
    public static final String SERVICE_STORE_INFO = "service_store_info";
    /**店铺信息*/
    public static final String STORE_INFO = "store_info";
    /**grant url*/
    public static final String GRANT_URL = "grant_url";

    /**
     * 保存用户id
     *
     * @param uid
     * @return
     */
    public static boolean saveUserId(long uid) {
        // The id is stored as a long under USER_ID; getUserId must read it with the matching long
        // type.
        return preferenceUtil.set(USER_ID, uid);
    }

    /**
     * 获取用户id
     *
     * @return
     */
    public static long getUserId() {
        // The cast picks the long overload with 0 as its default, matching the type saveUserId
        // writes.
        return preferenceUtil.get(USER_ID, (long) 0);
    }
    
    /**
     * 保存access_token
     * @param auth_access_token
     * @return
     */
    public static boolean saveAuthAccessToken(String auth_access_token) {
        return preferenceUtil.set(AUTH_ACCESS_TOKEN, auth_access_token);
    }
    
    /**
     * 获取access_token
     * @return
     */
    public static String getAuthAccessToken() {
        // Uses the one-argument get, so what an absent token returns is decided by PreferenceUtil,
        // not here.
        return preferenceUtil.get(AUTH_ACCESS_TOKEN);
    }

    /**
     * 保存店铺信息
     *
     * @param serviceStoreInfo
     * @return
     */
    public static boolean saveServiceStoreInfo(String serviceStoreInfo) {
        return preferenceUtil.set(SERVICE_STORE_INFO, serviceStoreInfo);
    }

    /**
     * 获取店铺信息
     *
     * @return
     */
    public static String getServiceStoreInfo() {
        // Shares its key string with CacheFileManger.SERVICE_STORE_INFO.
        return preferenceUtil.get(SERVICE_STORE_INFO);
    }
    
    /**
     * 保存登陆人员（综管/业务/业管）的信息
     * @param storeInfo
     * @return
     */
    public static boolean saveStoreInfo(String storeInfo) {
        return preferenceUtil.set(STORE_INFO, storeInfo);
    }
    
    /**
     * 获取登陆人员（综管/业务/业管）的信息
     * @return
     */
    public static String getStoreInfo() {
        return preferenceUtil.get(STORE_INFO);
    }
    
    /**
     * 保存grant url
     * @param granturl
     * @return
     */
    public static boolean saveGrantUrl(String granturl) {
        return preferenceUtil.set(GRANT_URL, granturl);
    }

    /**
     * 获取grant url
     * @return
     */
    public static String getGrantUrl() {
        return preferenceUtil.get(GRANT_URL);
    }
    
    /**
     * 记录是否授权成功了
     * @param isAuthed
     * @return
     */
    public static boolean setIsAuthed(boolean isAuthed){
        // Stored as a boolean; isAuthed reads it with false as the default.
        return preferenceUtil.set(IS_AUTHED, isAuthed);
    }

    /**
     * 是否授权成功
     * @return
     */
    public static boolean isAuthed(){
        return preferenceUtil.get(IS_AUTHED, false);
    }
    
    /**
     * 当前所选的商区code
     */
    public static final String MALL_MARKET_CATEGORY = "mall_market_category";
}
