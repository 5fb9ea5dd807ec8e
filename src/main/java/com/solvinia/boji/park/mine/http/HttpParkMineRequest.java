/*
 * Builds the HTTP requests for the mine pages: version checks, password change and company
 * creation. All are sent through HttpClient's get and post helpers with a handler supplied by the
 * caller. Base URLs are read from string resources when the class first loads, so the application
 * context must already exist at that point. Company creation signs its fields with an MD5 of a
 * fixed-order string.
 */
package com.solvinia.boji.park.mine.http;

import android.content.Context;

import com.dornelio.ibs.R;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.EncryptUtil;
import com.solvinia.oa.common.http.HttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.security.NoSuchAlgorithmException;

/**
 * 与Mine相关的Http请求
 */
public class HttpParkMineRequest extends HttpClient {

    private static final String APP_UPDATE_URL = ApplicationUtil.getApplicationContext().getResources()
            .getString(R.string.im_server_address) + "client/version/";

    /** 修改密码 */
    private static final String PARK_MODIFY_PWD_BASE_URL = ApplicationUtil.getApplicationContext().getResources()
            .getString(R.string.change_pwd_base_url);

    /** 创建公司 */
    private static final String PARK_CREATE_CORP_BASE_URL = ApplicationUtil.getApplicationContext().getResources()
            .getString(R.string.create_corp_base_url);

    private static final String PARK_MODIFY_PWD_URL = PARK_MODIFY_PWD_BASE_URL + "passport/json/reset";

    private static final String PARK_CREATE_CORP_URL = PARK_CREATE_CORP_BASE_URL + "index.php/interface/createCorp";

    /**
     * Both version queries call the same URL and differ only in the app parameter.
     */
    public static void requestUpdateApp(Context context, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.add("system", "android"); // 平台
        params.add("app", "huhooibs"); // 应用名
        get(context, APP_UPDATE_URL, params, handler);
    }

    public static void requestBoJiOparDownUrl(Context context, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.add("system", "android"); // 平台
        params.add("app", "bjpark"); // 应用名
        get(context, APP_UPDATE_URL, params, handler);
    }

    /**
     * Sends both passwords as form fields in a POST, with type converted to its decimal string.
     */
    public static void requestModifyPwd(String userAccount, String oldPwd, String newPwd, int type, Context context,
            AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.add("username", userAccount);
        params.add("oldPassword", oldPwd);
        params.add("newPassword", newPwd);
        params.add("type", String.valueOf(type));
        post(context, PARK_MODIFY_PWD_URL, params, handler);
    }

    private static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";

    /**
     * Fields are in alphabetical order and match the request parameter names. timeStamp and uid
     * are formatted with %d, and SIGN_KEY follows the uid value directly, with no separator.
     */
    private static final String sign_formate_create_corp = "contactMobile=%s"
    // 联系人手机
            + "&contactName=%s"
            // 联系人姓名
            + "&corpName=%s"
            // 公司名称
            + "&realName=%s"
            // 用户姓名
            + "&timeStamp=%d"
            // 时间戳（秒）
            + "&uid=%d"
            // 用户ID
            + SIGN_KEY;

    public static void requestCreateCorp(long uid, String realName, String contactName, String contactMobile,
            String corpName, Context context, AsyncHttpResponseHandler handler) {

        // Gives seconds, not milliseconds: currentTimeMillis 1234567 yields 1234. The same value
        // goes into both the signed string and the timeStamp parameter.
        long time = System.currentTimeMillis() / 1000;

        // Example: contactMobile "m", contactName "c", corpName "x", realName "r", time 1234 and
        // uid 42 give "contactMobile=m&contactName=c&corpName=x&realName=r&timeStamp=1234&uid=42"
        // followed by SIGN_KEY. Only the MD5 of this string is sent.
        String sign = String.format(sign_formate_create_corp, contactMobile, contactName, corpName, realName,
                time, uid);
        try {
            // If MD5 is unavailable, the exception is swallowed and no request is sent, so the
            // handler never gets a callback.
            String enSign = EncryptUtil.getStringMd5(sign);
            RequestParams params = new RequestParams();
            params.add("uid", String.valueOf(uid)); // 用户ＩＤ
            params.add("corpName", corpName); // 公司名称
            params.add("realName", realName); // 用户姓名
            params.add("contactName", contactName); // 联系人姓名
            params.add("contactMobile", contactMobile); // 联系人手机
            params.add("timeStamp", String.valueOf(time)); // 时间戳，单位为秒
            params.add("sign", enSign); // 验证字段：md5(sign_formate)

            get(context, PARK_CREATE_CORP_URL, params, handler);
        } catch (NoSuchAlgorithmException e) {
            // DONOTHING
        }
    }

}
