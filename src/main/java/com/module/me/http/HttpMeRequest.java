/*
 * Builds and sends the profile-area requests: a form POST that changes a password, a GET for the
 * app version record, and a binary POST that pushes a protobuf profile update. The endpoint URLs
 * are read from string resources through the application object when the class is first loaded, so
 * that object must exist before any method here runs. Each call hands the caller's listener
 * straight to the inherited get or post, and results come back only through that listener.
 */
package com.module.me.http;

import android.content.Context;

import com.galnetro.http.BaseHttpResponseListener;
import com.galnetro.http.RequestParam;
import com.dornelio.ibs.R;
import com.common.MyApplication;
import com.common.http.HttpClient;
import com.module.me.utils.UserProtocoUtil;
import pb.im.global.Global;
import pb.userinfo.Userinfo;

public class HttpMeRequest extends HttpClient {
   private final static String IM_LOGIN_URL = MyApplication.getApp().getResources().getString(R.string.im_address);
   
   //app升级
   private final static String APP_UPDATE_URL = MyApplication.getApp().getResources().getString(R.string.im_server_address)+"client/version/";
   
   //图片上传
   private final static String UPLOAD_AVATAR_URL = MyApplication.getApp().getResources().getString(R.string.upload_avatar_url);
   
   //修改密码
   private final static String PARK_MODIFY_PWD_BASE_URL = MyApplication.getApp().getResources().getString(R.string.change_pwd_base_url);
   /**
    * The reset path is appended directly to the resource base, so the base string has to end with
    * a slash for the URL to be well formed.
    */
   private final static String PARK_MODIFY_PWD_URL = PARK_MODIFY_PWD_BASE_URL + "passport/json/reset"; //停车 - 修改密码
   
   /**修改密码*/
   public static void requestModifyPwd(String userAccount, String oldPwd, String newPassword, 
         int type, BaseHttpResponseListener responseListener) {
      RequestParam params  = new RequestParam();
      params.put("username", userAccount);   
      params.put("oldPassword", oldPwd);
      params.put("newPassword", newPassword);
      // The integer type is sent as its decimal text, so the 0 passed by the password screen goes
      // out as "0".
      params.put("type", String.valueOf(type));   
      post(PARK_MODIFY_PWD_URL, params, responseListener, MyApplication.getApp(), null);
      
   }
   
   public static void requestUpdateApp(Context context, BaseHttpResponseListener responseListener) {
      
      RequestParam params  = new RequestParam();
      params.put("system", "android");
      params.put("app", "parkmanage");
      
      get(APP_UPDATE_URL, params, responseListener, MyApplication.getApp(), null);
   }
   
	/**
	 * 更改用户信息
	 *
	 * @param userinfo
	 * @param responseListener
	 */
	public static void changeUserInfoRequest(Userinfo.PBUserinfo.Builder userinfo,
	                                         BaseHttpResponseListener responseListener) {

		// The caller's builder is embedded as the user-info field, so the whole profile it holds
		// is sent, not just the fields that changed.
		Userinfo.PBReqSetUserInfo req =
				Userinfo.PBReqSetUserInfo
						.newBuilder()
						.setUserInfo(userinfo)
						.build();
		// The request is wrapped in the shared payload envelope tagged with the set-user-info
		// command, and its serialized bytes form the octet-stream body.
		Global.Payload payload = UserProtocoUtil.getPayload(Global.PBCmd.Cmd_SetUserInfo, req);
		post(IM_LOGIN_URL, payload.toByteArray(), "application/octet-stream",
				responseListener, MyApplication.getApp(), null);
	}
}
