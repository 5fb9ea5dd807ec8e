/*
 * Fetches one user's profile from the IM server with a protobuf request and reports the result
 * through a two-method listener. getUserinfos builds a fetch request for a single uid, wraps it in
 * the payload envelope, posts the bytes, and decodes the reply in an anonymous response listener.
 * On success the first returned profile goes to the caller and is then stored in UserCookie, where
 * other screens read it.
 */
package com.module.me.http;

import com.galnetro.http.BaseHttpClient;
import com.galnetro.http.BaseHttpResponseListener;
import com.galnetro.utils.ListUtils;
import com.android.volley.VolleyError;
import com.dornelio.ibs.R;
import com.common.MyApplication;
import com.module.UserCookie;
import com.module.me.utils.UserProtocoUtil;
import pb.im.global.Global;
import pb.userinfo.Userinfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户相关请求
 */

public class UserHttpClient extends BaseHttpClient {

    private final static String IM_LOGIN_URL = MyApplication.getApp().getResources().getString(R.string.im_address);
    
    //图片上传
    public final static String IM_FILE_URL = MyApplication.getApp().getResources().getString(R.string.im_file_address);
	/**
	 * 获取用户信息
	 *
	 * @param uid
	 * @param userInfoListener
	 */
	public static void getUserinfos(long uid, final UserInfoListener userInfoListener) {
		Userinfo.PBReqFetchUserInfos.Builder fetchUsersBuilder = Userinfo.PBReqFetchUserInfos.newBuilder();

		// The request field is a repeated list, so the single uid is wrapped in a one-element
		// list.
		List<Long> uids = new ArrayList<Long>();
		uids.add(uid);
		fetchUsersBuilder.addAllUids(uids);
		Global.Payload payload = UserProtocoUtil.getPayload(Global.PBCmd.Cmd_FetchUserInfos, fetchUsersBuilder.build());

		post(IM_LOGIN_URL, payload.toByteArray(), "application/octet-stream", new BaseHttpResponseListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(byte[] content) {
				// Every failure path reports the same message, meaning "request failed": no body,
				// no envelope, no extension data, an undecodable reply or an empty profile list.
				// Callers therefore cannot tell these cases apart.
				if (content == null) {
					userInfoListener.onUserInfoFailure("请求失败");
				} else {
					Global.Payload payload = UserProtocoUtil.parseResponseToPayload(content);
					if (payload == null){
						userInfoListener.onUserInfoFailure("请求失败");
					}else if (payload.getExtentionData() == null){
						userInfoListener.onUserInfoFailure("请求失败");
					}else {
						Userinfo.PBRespFetchUserInfos resp = UserProtocoUtil
								.parseResponseToSubObj(payload.getExtentionData(), Userinfo.PBRespFetchUserInfos.class);

						if (resp == null || ListUtils.isEmpty(resp.getUserInfosList())) {
							userInfoListener.onUserInfoFailure("请求失败");
						} else {
							// Only index 0 is read, which matches the single uid that was sent.
							Userinfo.PBUserinfo item = resp.getUserInfosList().get(0);
							// The listener runs before the cache is updated, so code inside
							// onUserInfoSuccess that reads UserCookie still sees the previous
							// profile.
							userInfoListener.onUserInfoSuccess(item);
							UserCookie.getInstance().setUserInfo(item);
						}
					}
				}
			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network and HTTP errors end in the same failure message as a bad reply.
				userInfoListener.onUserInfoFailure("请求失败");
			}
		}, MyApplication.getApp(), null);
	}

	public interface UserInfoListener {

		void onUserInfoFailure(String msg);

		void onUserInfoSuccess(Userinfo.PBUserinfo userinfo);

	}
	

}
