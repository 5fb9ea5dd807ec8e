/*
 * Registers and unregisters this device's push channel id with the server through HTTP GET
 * requests that carry the current user's id. Each request's listener checks the JSON reply. A
 * missing body, a result other than "1", or a network error sends the same request again through
 * retryBind or retryUnbind. Both kinds of retry share one static counter that the shown code only
 * increments, so at most five retries are sent per process across all bind and unbind calls
 * combined.
 */
package com.module.common.push;

import com.galnetro.http.BaseHttpClient;
import com.galnetro.http.RequestParam;
import com.android.volley.VolleyError;
import com.dornelio.ibs.R;
import com.common.MyApplication;
import com.common.http.JsonHttpResponseListener;
import com.module.UserCookie;

import java.io.Serializable;

/**
 * 推送，需要跟服务器端进行绑定
 */
public class PushBindChannelHttpClient extends BaseHttpClient {
	public static final String APP_KEY = "_park_manager";//定义为常量
	public static final String DEVICE = "android";
	/**
	 * Both URLs are read from string resources when the class is first loaded, so
	 * MyApplication.getApp() must already return the application by then.
	 */
	public static final String BIND_CHANNEL_URL = MyApplication.getApp().getString(R.string.bind_channel_url);
	public static final String UNBIND_CHANNEL_URL = MyApplication.getApp().getString(R.string.unbind_channel_url);
	
	/**
	 * Shared by bind and unbind retries. With the counter at 0, failures raise it through 1..5,
	 * and the sixth failure sends nothing more.
	 */
	private static int retryCount = 0;

	/**
	 * 绑定channelId
	 * @param channelId
	 */
	public static void bindChannel(final String channelId){
		RequestParam params = new RequestParam();
		params.put("channelId", channelId);
		params.put("appKey", APP_KEY);
		// The user id is read on every call, so a retry sends whatever id is current at retry
		// time, not the id from the first attempt.
		params.put("uid", String.valueOf(UserCookie.getInstance().getUserId()));
		params.put("device", DEVICE);
		get(BIND_CHANNEL_URL, params, new JsonHttpResponseListener<BindResult>(BindResult.class) {
			@Override
			protected void onPreProcessSuccess(BindResult jsonObject) {
				// Putting the constant first keeps the compare null-safe when result is absent
				// from the reply.
				if(jsonObject == null || !"1".equals(jsonObject.result)){
					retryBind(channelId);
				}
			}
			@Override
			public void onErrorResponse(VolleyError error) {
				// The base listener handles the error before the retry is queued.
				super.onErrorResponse(error);
				retryBind(channelId);
			}
		}, MyApplication.getApp(), null);
	}

	private static void retryBind(String channelId) {
		if(retryCount < 5){
			retryCount++;
			bindChannel(channelId);
		}
	}
	
	private static void retryUnbind(String channelId) {
		if(retryCount < 5){
			retryCount++;
			unbindChannel(channelId);
		}
	}

	/**
	 * 解绑channelId
	 * @param channelId
	 */
	public static void unbindChannel(final String channelId){
		RequestParam params = new RequestParam();
		params.put("channelId", channelId);
		params.put("uid", String.valueOf(UserCookie.getInstance().getUserId()));
		get(UNBIND_CHANNEL_URL, params, new JsonHttpResponseListener<BindResult>(BindResult.class) {
			@Override
			protected void onPreProcessSuccess(BindResult jsonObject) {
				if(jsonObject == null || !"1".equals(jsonObject.result)){
					retryUnbind(channelId);
				}
			}
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				retryUnbind(channelId);
			}
		}, MyApplication.getApp(), null);
	}

	
	@SuppressWarnings("unused")
	private class BindResult implements Serializable{
		String message;
		int pager;
		String result;
		String ajaxRedirectUrl;
		Object extendObject;
	}
}
