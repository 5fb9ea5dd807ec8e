package com.solvinia.oa.common.http;

import com.fenvator.base.http.AsyncHttpResponseHandler;
import com.solvinia.android.utils.LogUtil;

import org.apache.http.Header;

/**
 * Base reply handler (a loopj one, also usable where the merchants code asks for its
 * AsyncHttpResponseHandler): subclasses override what they need and call super; failures are logged.
 */
public class HttpResponseHandler extends AsyncHttpResponseHandler {
	private static final String TAG = "HttpResponseHandler";

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		LogUtil.v(TAG, "success " + statusCode);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		LogUtil.e(TAG, "failure " + statusCode + " " + error);
	}
}
