/*
 * Builds the two join-company endpoints from the join_corp_base_url string resource and sends both
 * as GET requests through HttpClient, with user data taken from SolviniaCookie.
 */
package com.solvinia.oa.corp;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.oa.common.http.HttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 加入企业网络请求
 * 
 */
public class JoinCorpHttpRequest extends HttpClient {
	/**
	 * Resolved once at class load, so the application context must already exist. The list URL
	 * ends with "username=", and the current account is appended per call.
	 */
	private static final String JOINCORP_lIST_URL = ApplicationUtil.getApplicationContext().getString(
			R.string.join_corp_base_url)
			+ "fetchNotActiveWorkers?username=";
	private static final String JOINCORP_URL = ApplicationUtil.getApplicationContext().getString(
			R.string.join_corp_base_url)
			+ "batchActive";

	public static void getMyWaitingJoinCorpsRequest(AsyncHttpResponseHandler responseHandler) {
		get(ApplicationUtil.getApplicationContext(), JOINCORP_lIST_URL + SolviniaCookie.getInstance().getUserAccount(),
				null, responseHandler);
	}

	public static void joinCorp(long wids, AsyncHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.add("uid", String.valueOf(SolviniaCookie.getInstance().getUserId()));
		// One worker id is sent under the wids key, alongside the current user id.
		params.add("wids", String.valueOf(wids));
		get(ApplicationUtil.getApplicationContext(), JOINCORP_URL, params, responseHandler);
	}
}
