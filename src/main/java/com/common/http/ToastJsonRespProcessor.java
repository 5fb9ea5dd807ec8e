/*
 * Pre-processor that rejects a response and shows a toast in three cases, checked in this order:
 * null response, non-success status, or null data. For a failed status it shows the server's
 * detail text when present, otherwise a generic "request failed".
 */
package com.common.http;

import android.text.TextUtils;
import android.widget.Toast;

import com.common.MyApplication;
import com.common.bean.BaseServerResponse;

public class ToastJsonRespProcessor<T extends BaseServerResponse<?>> implements JsonRespPreProcessor<T> {
	@Override
	public boolean preProcess(T response) {
		boolean result = true;
		if (response == null) {
			Toast.makeText(MyApplication.getApp(), "请求失败", Toast.LENGTH_SHORT).show();
			result = false;
		} else if (!response.isSuccess()) {
			// getDetail never returns null, so isEmpty only has to catch the empty string.
			if (TextUtils.isEmpty(response.getDetail())) {
				Toast.makeText(MyApplication.getApp(), "请求失败", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(MyApplication.getApp(), response.getDetail(), Toast.LENGTH_SHORT).show();
			}
			result = false;
		} else if (response.getData() == null) {
			Toast.makeText(MyApplication.getApp(), "请求失败", Toast.LENGTH_SHORT).show();
			result = false;
		}
		return result;
	}
}
