/*
 * Request callbacks for start, raw-byte success and finish, plus Volley's inherited error
 * callback.
 */
package com.galnetro.http;

import com.android.volley.Response;

public interface BaseHttpResponseListener extends Response.ErrorListener {
	/**
	 * 开始请求
	 */
	public void onStart();

	/**
	 * 请求成功回调
	 */
	public void onSuccess(byte[] response);

	/**
	 * 请求结束
	 */
	public void onFinish();
}
