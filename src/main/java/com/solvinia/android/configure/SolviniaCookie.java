/*
 * Holds the signed-in user's account, profile, current park and connection details in memory and
 * copies them to SharedPreferences, so they survive a process restart. initSolviniaCookie installs
 * one instance, possibly a subclass, and runs initCookie, which loads each group of fields from
 * its preference file; getInstance throws until that has happened. Most save* methods set the
 * field and then commit the matching key, while plain set* methods such as setAutoCheckUpdateTime
 * change memory only. In this base class the account and user groups share the "info_user" file
 * and park data sits in "info_park"; subclasses can redirect them by overriding the get*SharePre
 * methods.
 */
package com.solvinia.android.configure;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SolviniaCookie {
    
    /**
     * Log Tag
     */
    protected static final String LOG_TAG = SolviniaCookie.class.getSimpleName();
    
    private long timedifference;

    /** 拉黑状态 */
    public static final int PARK_MEMBER_STATE_LAHEI = -1;
    /** 正常状态 */
    public static final int PARK_MEMBER_STATE_NORMAL = 1;
    
    /**
     * Written under "auth_pass" by both saveAuthPath and saveAuthPass. In the base class both
     * methods write to the same "info_user" file.
     */
    protected boolean authPass;
    
    /**
     * True when no "first_start" key exists, as on a fresh install, until saveFirstStart stores
     * another value.
     */
    protected boolean firstStart;
    
    /**
     * Kept in the account file under "diliver_time_server" and reset to 0 by onUserExit.
     */
    private long dilitTimeWithServer;
    
    /**
     * -1 when never saved. saveAutoCheckUpdate persists it; setAutoCheckUpdateTime does not.
     */
    protected long autoCheckUpdateTime;
    
    /** 账号信息 */
    protected String userAccount;
    protected String userPwd;
    
    /**
     * 0 when never saved. Kept in memory and under "valid_auth".
     */
    protected long validAuth;
    
    /**
     * null until it is loaded or saved. onUserExit sets it to the empty string, not null, so a
     * null check alone does not show a logged-out state.
     */
    private String TGT_TOKEN;
    
    /**
     * Loaded by readSocketInfo. clearUserInfo sets it to null, but onUserExit sets it to "".
     */
    private String access_token;
        
    /** 用户当前的小区 */
    protected long userCurrentParkId;
    protected String userCurrentParkName;
    /**
     * Read with a default of 1 and written only by saveUserCurrentPark; changeParkAction does not
     * store it.
     */
    protected long userCurrentParkType;
    /**
     * Read with a default of PARK_MEMBER_STATE_NORMAL and written only by changeParkAction, never
     * by saveUserCurrentPark.
     */
    protected int userparkStatus;
    
    public String getTGT_TOKEN() {
		return TGT_TOKEN;
	}

	private String grantUrl;

	/** 用户的个人信息 */
    protected long userId;
    protected boolean loginPass;
    protected String userName;
    protected String userAvatar;
    /**
     * This list and the two after it are rebuilt by readUserInfo through ListUtils.separate and
     * stored through ListUtils.join. The save*CorpIdList methods keep the caller's own list
     * object.
     */
    protected List<Long> corpIdList;
    protected List<Long> ibsCorpIdList;
    protected List<Long> lockedCorpIdList;
    /**
     * Held in memory only, so it reads false again in a new process.
     */
    private boolean baiduPushStarted;
    
    /**
     * 是否显示企业Tab
     * false to gone
     */
    private boolean shouldShowOfficeTab = true;
    
    
	/**
     * 长连接信息
     */
    private String websocket_url;
    
    /**
     * Set only by initSolviniaCookie, so a subclass can be installed that overrides the read* and
     * get*SharePre methods.
     */
    private static SolviniaCookie instance;
    
    /**
     * 获取时间差
     * @return
     */
    public long getTimedifference() {
        return timedifference;
    }
    
    /**
     * 初始化
     * @param cookieImpl
     */
    public static void initSolviniaCookie(SolviniaCookie cookieImpl, Context context){
        // instance is assigned before initCookie runs, so code called from an overriding
        // initCookie can already use getInstance. A second call replaces the instance and reloads
        // everything from preferences.
        instance = cookieImpl;
        instance.initCookie(context);
    }

    
    /**
     * 获取HuhooCookie的实例对象
     * @return
     */
    public static SolviniaCookie getInstance(){
        // Throws until initSolviniaCookie has run.
        if(instance == null)
            throw new IllegalStateException("Cookie instance Null");
        return instance;
    }
    
    /**
     * @param userCurrentParkId
     */
    public void setUserCurrentParkId(long userCurrentParkId) {
        // Changes memory only. changeParkAction or saveUserCurrentPark must follow for the change
        // to be stored.
        this.userCurrentParkId = userCurrentParkId;
    }


    /**
     * @param userCurrentParkName
     */
    public void setUserCurrentParkName(String userCurrentParkName) {
        this.userCurrentParkName = userCurrentParkName;
    }
    
    public void changeParkAction(){
        // Stores the in-memory id, name and status in the park file. Unlike saveUserCurrentPark it
        // includes status but not type, so a full save needs both calls, as in onUserExit.
        SharedPreferences.Editor speditor = getUserCurrentParkSharePre(ApplicationUtil.getApplicationContext()).edit();
        
        speditor.putLong("current_park_id", userCurrentParkId);
        speditor.putString("current_park_name", userCurrentParkName);
        speditor.putInt("current_park_status", userparkStatus);
        // commit writes synchronously on the calling thread. Its boolean result is ignored here
        // and in every other save method.
        speditor.commit();
    }
   
    public long getDilitTimeWithServer() {
        return dilitTimeWithServer;
    }
    
    /**
     * @param dilitTimeWithServer
     */
    public void setDilitTimeWithServer(long dilitTimeWithServer) {
        // Stored under the same "diliver_time_server" key that readAccountInfo reads back.
        this.dilitTimeWithServer = dilitTimeWithServer;
        
        SharedPreferences.Editor speditor = getAccountInfoSharePre(ApplicationUtil.getApplicationContext()).edit();
        speditor.putLong("diliver_time_server", this.dilitTimeWithServer);
        speditor.commit();
    }

    /**
     * 初始化Cookie
     * @param context
     */
    public void initCookie(Context context){
        
        LogUtil.d(LOG_TAG, "initCookie");
        
        
        // Each read method overwrites the fields it covers. Calling initCookie again therefore
        // discards memory-only changes such as setAutoCheckUpdateTime or updateUserAccount.
        readAccountInfo(getAccountInfoSharePre(context));
        readUserInfo(getUserInfoSharePre(context));
        readUserCurrentPark(getUserCurrentParkSharePre(context));
        
        // The socket details are kept in the account file, next to the account fields.
        readSocketInfo(getAccountInfoSharePre(context));
        
    }
    
    /**
     * 读取用户的帐号信息
     * @param sp
     */
    protected void readAccountInfo(SharedPreferences sp){
        // Missing keys fall back as follows: first start true, update time -1, account, password
        // and token null, auth false, valid auth and time difference 0.
        firstStart = sp.getBoolean("first_start", true);
        autoCheckUpdateTime = sp.getLong("auto_check_update_time", -1);
        userAccount = sp.getString("account", null);
        userPwd = sp.getString("password", null);
        authPass = sp.getBoolean("auth_pass", false);
        
        TGT_TOKEN = sp.getString("tgt_token", null);
        
        validAuth = sp.getLong("valid_auth", 0);
        dilitTimeWithServer = sp.getLong("diliver_time_server", 0);
    }
    
    /**
     * 读取用户的个人信息
     * @param sp
     */
    protected void readUserInfo(SharedPreferences sp){
        //用户信息
        userId = sp.getLong("user_id", 0);
        userName = sp.getString("user_name", null);
        userAvatar = sp.getString("user_avatar", null);
        loginPass = sp.getBoolean("login_pass", false);
        // Each list is created as a new ArrayList, so it is empty rather than null when its key is
        // missing or ListUtils.separate returns null.
        corpIdList = new ArrayList<Long>();
        String corps = sp.getString("corps_id_set", null);
        String[] corpsArray = ListUtils.separate(corps);
        if(corpsArray != null){
            for(String num : corpsArray){
                // Long.valueOf throws NumberFormatException for any piece that is not a decimal
                // long, and that exception ends initCookie at this point.
                corpIdList.add(Long.valueOf(num));
            }
        }
        ibsCorpIdList = new ArrayList<Long>();
        String ibsCorps = sp.getString("corps_ibs_id_set", null);
        String[] ibsCorpsArray = ListUtils.separate(ibsCorps);
        if(ibsCorpsArray != null){
            for(String num : ibsCorpsArray){
                ibsCorpIdList.add(Long.valueOf(num));
            }
        }
        
        lockedCorpIdList = new ArrayList<Long>();
        String lockcorps = sp.getString("lock_corps_id_set", null);
        String[] lockcorpsArray = ListUtils.separate(lockcorps);
        if(lockcorpsArray != null){
            for(String num : lockcorpsArray){
                lockedCorpIdList.add(Long.valueOf(num));
            }
        }
    }
    
    /**
     * This method and getUserInfoSharePre both return the "info_user" file, so in this base class
     * account and user keys share one file. Overriding either one splits them.
     */
    protected SharedPreferences getAccountInfoSharePre(Context context){
        return context.getSharedPreferences("info_user", Context.MODE_PRIVATE);
    }
    
    protected SharedPreferences getUserInfoSharePre(Context context){
        return context.getSharedPreferences("info_user", Context.MODE_PRIVATE);
    }
    
    /**
     * Park data is kept in its own "info_park" file.
     */
    protected SharedPreferences getUserCurrentParkSharePre(Context context){
        return context.getSharedPreferences("info_park", Context.MODE_PRIVATE);
    }
    
    public long getUserId(){
        return userId;
    }
    
    /**
     * @param uid
     */
    public void saveUserId(long uid){
        userId = uid;
        SharedPreferences.Editor speditor = getUserInfoSharePre(ApplicationUtil.getApplicationContext()).edit();
        speditor.putLong("user_id", userId);
        
        speditor.commit();
    }
    
    /**
     * 保存登陆时的userAccount
     */
    public void setUserAccount(String userAccount,String pwd) {

        // Both values are stored as given. A null value passed to putString removes the key, and
        // readAccountInfo then reads it back as null.
        this.userAccount = userAccount;
        this.userPwd = pwd;
        
        SharedPreferences.Editor speditor = getAccountInfoSharePre(ApplicationUtil.getApplicationContext()).edit();
        speditor.putString("account", this.userAccount);
        speditor.putString("password", this.userPwd);
        speditor.commit();
    }

    /**
     * @param userCurrentParkId
     * @param userCurrentParkName
     * @param parkType
     */
    public void saveUserCurrentPark(long userCurrentParkId, String userCurrentParkName, long parkType) {
        // Stores the id, name and type, but not the status; changeParkAction stores the status.
        this.userCurrentParkId = userCurrentParkId;
        this.userCurrentParkName = userCurrentParkName;
        this.userCurrentParkType = parkType;
        
        SharedPreferences.Editor speditor = getUserCurrentParkSharePre(ApplicationUtil.getApplicationContext()).edit();
        speditor.putLong("current_park_id", this.userCurrentParkId);
        speditor.putString("current_park_name", this.userCurrentParkName);
        speditor.putLong("current_park_type", userCurrentParkType);
        speditor.commit();
    }
    
    
    /**
     * 读取用户当前的小区
     * @param sp
     */
    public void readUserCurrentPark(SharedPreferences sp){
        // Defaults are id 0, name null, status PARK_MEMBER_STATE_NORMAL and type 1.
        userCurrentParkId = sp.getLong("current_park_id", 0);
        userCurrentParkName = sp.getString("current_park_name", null);
        userparkStatus = sp.getInt("current_park_status", PARK_MEMBER_STATE_NORMAL);
        userCurrentParkType = sp.getLong("current_park_type", 1);
    }
    
    /**
     * 保存权限
     * @param validAuth
     */
    public void saveValidAuth(long validAuth){
        this.validAuth = validAuth;
        
        SharedPreferences.Editor speditor = getAccountInfoSharePre(ApplicationUtil.getApplicationContext()).edit();
        speditor.putLong("valid_auth", validAuth);
        speditor.commit();
    }
    
    /**
     * 获取权限
     * @return
     */
    public long getValidAuth(){
        return validAuth;
    }
    
    /**
     * 保存验证状态
     * @param authPass
     */
    public void saveAuthPath(boolean authPass){
        // Writes "auth_pass" through getAccountInfoSharePre, while saveAuthPass writes the same
        // key through getUserInfoSharePre. With the base class's shared "info_user" file, both
        // writes go to one place.
        this.authPass = authPass;
        
        SharedPreferences.Editor speditor = getAccountInfoSharePre(ApplicationUtil.getApplicationContext()).edit();
        speditor.putBoolean("auth_pass", authPass);
        speditor.commit();
    }
    
    public long getUserCurrentParkId(){
        return userCurrentParkId;
    }
    
    public long getCurrentParkType(){
        return 1;
    }
    
    public String getUserCurrentParkName(){
        return userCurrentParkName;
    }

    
    public int getUserCurrentParkStatus() {
        return userparkStatus;
    }
    
    /**
     * 保存是否是第一次进入
     * @param firstStart
     */
    public void saveFirstStart(boolean firstStart){
        this.firstStart = firstStart;
        
        SharedPreferences.Editor speditor = getAccountInfoSharePre(ApplicationUtil.getApplicationContext()).edit();
        speditor.putBoolean("first_start", firstStart);
        speditor.commit();
    }
    
    /**
     * 保存自动检查更新的时间
     * @param autoCheckUpdateTime
     */
    public void saveAutoCheckUpdate(long autoCheckUpdateTime){
        this.autoCheckUpdateTime = autoCheckUpdateTime;
        
        SharedPreferences.Editor speditor = getAccountInfoSharePre(ApplicationUtil.getApplicationContext()).edit();
        speditor.putLong("auto_check_update_time", autoCheckUpdateTime);
        speditor.commit();
    }
    
    /**
     * @param userId
     */
    public void updateUserAccount(long userId){
        // Changes memory only and marks authPass true. Nothing is written, so after a restart both
        // values fall back to what is stored.
        this.userId = userId;
        authPass = true;
    }
    
    public String getUserAccount(){
        return userAccount;
    }
    
    public String getUserPwd(){
        return userPwd;
    }
    
    public boolean isAuthPass(){
        return authPass;
    }
    
    public boolean isLoginPass(){
        return loginPass;
    }
    
    /**
     * @param userName
     * @param userAvatar
     */
    public void saveUserInfo(String userName, String userAvatar){
        this.userName = userName;
        this.userAvatar = userAvatar;
        // Saving the name and avatar also marks the user as logged in, both in memory and under
        // "login_pass".
        this.loginPass = true;
        
        SharedPreferences.Editor speditor = getUserInfoSharePre(ApplicationUtil.getApplicationContext()).edit();
        speditor.putString("user_name", this.userName);
        speditor.putString("user_avatar", this.userAvatar);
        speditor.putBoolean("login_pass", true);
        speditor.commit();
    }
    
    /**
     * 保存用户的验证状态
     * @param authPass
     */
    public void saveAuthPass(boolean authPass) {
        this.authPass = authPass;
        
        SharedPreferences.Editor speditor = getUserInfoSharePre(ApplicationUtil.getApplicationContext()).edit();
        speditor.putBoolean("auth_pass", authPass);
        speditor.commit();
    }
    
    public void saveLoginPass(boolean loginPass){
        this.loginPass = loginPass;
        
        SharedPreferences.Editor speditor = getUserInfoSharePre(ApplicationUtil.getApplicationContext()).edit();
        speditor.putBoolean("login_pass", loginPass);
        speditor.commit();
    }
    
    /**
     * 保存姓名
     * @param userName
     */
    public void saveUserName(String userName){
        this.userName = userName;
        
        SharedPreferences.Editor speditor = getUserInfoSharePre(ApplicationUtil.getApplicationContext()).edit();
        speditor.putString("user_name", this.userName);
        speditor.commit();
    }
    
    /**
     * 保存头像
     * @param userAvatar
     */
    public void saveUserAvatar(String userAvatar){
        this.userAvatar = userAvatar;
        
        SharedPreferences.Editor speditor = getUserInfoSharePre(ApplicationUtil.getApplicationContext()).edit();
        speditor.putString("user_avatar", this.userAvatar);
        speditor.commit();
    }
    
    /**
     * 保存TGT
     * @param token
     */
    public void saveUserTgt(String token){
        // Sets the TGT_TOKEN field and writes the stored value.
        this.TGT_TOKEN = token;
        SharedPreferences.Editor speditor = getAccountInfoSharePre(ApplicationUtil.getApplicationContext()).edit();
        speditor.putString("tgt_token", token);
        speditor.commit();
    }
    
    
    /**
     * 清空用户相关信息
     */
    public void clearUserInfo() {
        // Removes every key in the user-info file. In the base class that is also the account
        // file, so account, password, tokens, first_start and the update time are erased from
        // storage too, while only the fields below are reset in memory.
        SharedPreferences.Editor speditor = getUserInfoSharePre(ApplicationUtil.getApplicationContext()).edit();
        speditor.clear();
        speditor.commit();
        
        this.userId = 0;
        // Name and avatar become empty strings, not null, whereas readUserInfo gives null for
        // missing keys.
        this.userName = "";
        this.userAvatar = "";
        corpIdList = new ArrayList<Long>();
        ibsCorpIdList = new ArrayList<Long>();
        lockedCorpIdList = new ArrayList<Long>();
        this.authPass = false;
        this.loginPass = false;
        this.access_token = null;
    }
    
    public String getUserName(){
        return userName;
    }
    
    public String getUserAvatar(){
        return userAvatar;
    }
    
    /**
     * @param corpIdList
     * @return
     */
    public boolean saveCorpIdList(List<Long> corpIdList){
        // Keeps the caller's list object, so later changes the caller makes to that list also show
        // in hasBindedToAnyCorp. Returns true whatever commit reports.
        this.corpIdList = corpIdList;
        
        SharedPreferences.Editor speditor = getUserInfoSharePre(ApplicationUtil.getApplicationContext()).edit();
        speditor.putString("corps_id_set", ListUtils.join(this.corpIdList));
        speditor.commit();
        
        return true;
    }
    
    
    public boolean saveIbsCorpIdList(List<Long> ibsCorpIdList){
        this.ibsCorpIdList = ibsCorpIdList;
        
        SharedPreferences.Editor speditor = getUserInfoSharePre(ApplicationUtil.getApplicationContext()).edit();
        speditor.putString("corps_ibs_id_set", ListUtils.join(this.ibsCorpIdList));
        speditor.commit();
        
        return true;
    }
    
    
    /**
     * @param corpIdList
     * @return
     */
    public boolean saveLockCorpIdList(List<Long> corpIdList){
        this.lockedCorpIdList = corpIdList;
        
        SharedPreferences.Editor speditor = getUserInfoSharePre(ApplicationUtil.getApplicationContext()).edit();
        speditor.putString("lock_corps_id_set", ListUtils.join(this.lockedCorpIdList));
        speditor.commit();
        
        return true;
    }
    
    
    public List<Long> getLockedCorpIdList(){
        // Returns a new copy, or an empty list when the field is null, so callers can change the
        // result without touching the held list.
        return this.lockedCorpIdList == null ? new ArrayList<Long>() : new ArrayList<Long>(this.lockedCorpIdList);
    }
    
    public List<Long> getCorpIdList(){
        return this.corpIdList == null ? new ArrayList<Long>() : new ArrayList<Long>(this.corpIdList);
    }
    
    public List<Long> getIbsCorpIdList(){
        return this.ibsCorpIdList == null ? new ArrayList<Long>() : new ArrayList<Long>(this.ibsCorpIdList);
    }
    
    /**
     * 判断是初次安装之后的运行
     * @return
     */
    public boolean isFirstStart() {
        return firstStart;
    }
    
    public long getAutoCheckUpdateTime() {
        return autoCheckUpdateTime;
    }

    /**
     * @param autoCheckUpdateTime
     */
    public void setAutoCheckUpdateTime(long autoCheckUpdateTime) {
        this.autoCheckUpdateTime = autoCheckUpdateTime;
    }

    /**
     * Baidu Push是否已经开启
     * @return
     */
    public boolean isBaiduPushStarted() {
        return baiduPushStarted;
    }
    
    /**
     * @param baiduPushStarted
     */
    public void setBaiduPushStarted(boolean baiduPushStarted) {
        this.baiduPushStarted = baiduPushStarted;
    }
    
    /**
     * 是否绑定了任何企业
     * @return
     */
    public boolean hasBindedToAnyCorp() {
        // True only for a non-null list holding at least one id. It checks memory, which matches
        // "corps_id_set" after initCookie.
        return (this.corpIdList != null && this.corpIdList.size() > 0);
    }
    
    /**
     * @param access_token
     */
    public void saveLoginAccessToken(String access_token){
        this.access_token = access_token;
        
        SharedPreferences.Editor speditor = getAccountInfoSharePre(ApplicationUtil.getApplicationContext()).edit();
        speditor.putString("access_token", access_token);
        speditor.commit();
    }
    
    
    public String getLoginAccessToken(){
        return this.access_token;
    }
    
    public void saveWebsocketUrl(String websocket_url){
        this.websocket_url = websocket_url;
        
        SharedPreferences.Editor speditor = getAccountInfoSharePre(ApplicationUtil.getApplicationContext()).edit();
        speditor.putString("websocket_url", this.websocket_url);
        speditor.commit();
    }
    
    /**
     * 申请长连接的地址
     * @return
     */
    public String getWebsocketUrl(){
        return this.websocket_url;
    }
    
    /**
     * 读取长连接的信息
     * @param sp
     */
    protected void readSocketInfo(SharedPreferences sp){
        access_token = sp.getString("access_token", null);
        websocket_url = sp.getString("websocket_url", null);
    }
    
    /**
     * 判断企业导航是否要显示
     * @return
     */
    public boolean isShouldShowOfficeTab() {
        // Reads a per-account file named "info_user" plus userAccount on every call and overwrites
        // the field with the result. With no account set, the concatenation gives "info_usernull".
        // A missing key reads as true, so the tab is shown by default.
        shouldShowOfficeTab = ApplicationUtil.getApplicationContext().getSharedPreferences("info_user"+userAccount, Context.MODE_PRIVATE).getBoolean("corp_state", true);
        return shouldShowOfficeTab;
    }

    /**
     * @param shouldShowOfficeTab
     */
    public void setShouldShowOfficeTab(boolean shouldShowOfficeTab) {
        this.shouldShowOfficeTab = shouldShowOfficeTab;
        // Writes to the same per-account file, so the flag belongs to whichever account is set at
        // the time of the call.
        SharedPreferences.Editor speditor = ApplicationUtil.getApplicationContext().getSharedPreferences("info_user"+userAccount, Context.MODE_PRIVATE).edit();
        speditor.putBoolean("corp_state", shouldShowOfficeTab);
        speditor.commit();
    }
    
    /**
     * 用户退出时重置并保存用户信息
     */
    public void onUserExit(){
    	// The fields are reset first because each save call below stores the current field value.
    	// Account, password, valid auth, first start and the websocket url are left as they are,
    	// both in memory and in storage.
    	this.userId = 0;
        this.userName = "";
        this.userAvatar = "";
        this.corpIdList = new ArrayList<Long>();
        this.ibsCorpIdList = new ArrayList<Long>();
        this.lockedCorpIdList = new ArrayList<Long>();
        this.authPass = false;
        this.loginPass = false;
        
        this.timedifference = 0;
        this.userCurrentParkId = 0;
        this.userCurrentParkName = "";
        this.userparkStatus = SolviniaCookie.PARK_MEMBER_STATE_NORMAL;
        // The tokens become empty strings rather than null, so they are stored as "" instead of
        // the keys being removed.
        this.TGT_TOKEN = "";
        this.access_token = "";
        this.dilitTimeWithServer = 0;
        
        this.saveUserId(userId);
        this.saveLoginAccessToken(access_token);
        this.saveUserTgt(TGT_TOKEN);
        this.saveUserName(userName);
        this.saveUserAvatar(userAvatar);
        this.saveLoginPass(loginPass);
        this.saveAuthPass(authPass);
        this.saveCorpIdList(corpIdList);
        this.saveIbsCorpIdList(ibsCorpIdList);
        this.saveLockCorpIdList(lockedCorpIdList);
        this.setDilitTimeWithServer(0);
        
        // userCurrentParkType is not reset, so the previous type is written back with the cleared
        // id and name. changeParkAction then stores the NORMAL status.
        this.saveUserCurrentPark(userCurrentParkId, userCurrentParkName, userCurrentParkType);
        this.changeParkAction();
    }
}
