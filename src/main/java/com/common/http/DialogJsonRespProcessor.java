/*
 * Pre-processor that stops a response only when it is null, showing a "request failed" dialog with
 * no cancel button. It passes any non-null response, whatever its status.
 */
package com.common.http;

import android.content.Context;

import com.common.bean.BaseServerResponse;
import com.common.ui.dialog.NormalDialog;

public class DialogJsonRespProcessor<T extends BaseServerResponse<?>> implements JsonRespPreProcessor<T> {
	private NormalDialog dialog;

	public DialogJsonRespProcessor(Context context) {
		dialog = new NormalDialog(context);
	}

	@Override
	public boolean preProcess(T response) {
		boolean result = true;
		if (response == null) {
			dialog.setMessage("请求失败");
			dialog.hideCancelButton();
			dialog.show();
			result = false;
		}
		return result;
	}
}
