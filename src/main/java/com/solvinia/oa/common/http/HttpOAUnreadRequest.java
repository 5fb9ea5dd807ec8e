package com.solvinia.oa.common.http;

import android.content.Context;

import com.dornelio.ibs.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpOAUnreadRequest extends HttpClient {

	/**
	 * Sends one msgTypeList entry wrapped in a single "data" parameter. toAppType and status are
	 * not included in the body.
	 */
	public static void getUnreadCount(Context context, AsyncHttpResponseHandler responseHandler, long id, int type,
			int toAppId, int toAppType, long toAppInstanceId, int status){
		JSONObject dataJson = new JSONObject();
		JSONArray dataArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", id);
			jsonObject.put("type", type);
			jsonObject.put("toAppId", toAppId);
			jsonObject.put("toAppInstanceId", toAppInstanceId);
			dataArray.put(jsonObject);
			dataJson.put("msgTypeList", dataArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.put("data", dataJson);
		post(context, context.getResources().getString(R.string.get_oa_unread_count_url), params, responseHandler);
	}
	
	/**
	 * Unlike getUnreadCount, this sends flat query parameters by GET. The key is timeStamp with a
	 * capital S.
	 */
	public static void refreshUnreadCount(Context context, AsyncHttpResponseHandler responseHandler, long id, int type,
			int toAppId, int toAppType, long toAppInstanceId, String timestamp){
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("type", type);
		params.put("toAppId", toAppId);
		params.put("toAppInstanceId", toAppInstanceId);
		params.put("toAppType", toAppType);
		params.put("timeStamp", timestamp);
		get(context, context.getResources().getString(R.string.refresh_unread_count_url), params, responseHandler);
	}
}
