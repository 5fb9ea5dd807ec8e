/*
 * Listener for simple replies. Failure toasts come from its ToastJsonRespProcessor, and it shows a
 * "request succeeded" toast once the checks pass.
 */
package com.common.http;

import android.widget.Toast;

import com.common.MyApplication;
import com.common.bean.SimpleServerResponse;

public class SimpleJsonRespListener extends JsonHttpResponseListener<SimpleServerResponse> {
	public SimpleJsonRespListener() {
		super(SimpleServerResponse.class, new ToastJsonRespProcessor<SimpleServerResponse>());
	}

	@Override
	protected void onPreProcessSuccess(SimpleServerResponse jsonObject) {
		Toast.makeText(MyApplication.getApp(), "请求成功", Toast.LENGTH_SHORT).show();
	}
}
