/*
 * Turns a raw byte response into a typed protobuf message and passes it to subclass hooks.
 * onSuccess decodes the bytes into a store frame and requires status code_200. It then calls
 * parseFrom on the message class given to the constructor, by reflection, and reads that message's
 * error code and message. Only an error code of "1" reaches onReturnSuccess. Other outcomes go to
 * onReturnFailure when a subclass returns true from isProcessFailureInfo, or else show a short
 * toast.
 */
package com.module.mall.http;

import android.text.TextUtils;
import android.widget.Toast;

import com.galnetro.http.BaseHttpResponseListener;
import com.android.volley.VolleyError;
import com.common.MyApplication;
import com.google.protobuf.ByteString;
import com.pb.oshop.OStoreFrame;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class SuperMallHttpResponseListener implements
		BaseHttpResponseListener {

	/**
	 * Message class whose static parseFrom(ByteString), getErrorCode and getErrorMessage are
	 * looked up by reflection. A class lacking parseFrom or getErrorCode makes every response end
	 * in the failure path.
	 */
	private Class<?> clazz;

	public <T> SuperMallHttpResponseListener(Class<T> clazz) {
		this.clazz = clazz;
	}

	// Calls the static parseFrom(ByteString) of the response message class
	private Object parseResponseToSubObj(ByteString description) {
		// Any reflection failure is printed and swallowed, so the caller gets null instead of an
		// exception.
		Method method;
		Object ret = null;
		try {
			method = clazz.getMethod("parseFrom", ByteString.class);
			try {
				ret = method.invoke(null, description);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onSuccess(byte[] responseBody) {
		if (responseBody == null) {
			if (isProcessFailureInfo()) {
				onReturnFailure("请求失败");
			} else {
				Toast.makeText(MyApplication.getApp(), "请求失败",
						Toast.LENGTH_SHORT).show();
			}
			return;
		}
		OStoreFrame.StoreFrame frame = MallPBFrameUtils.decodeMallPBFrame(responseBody);
		if (frame == null) {
			if (isProcessFailureInfo()) {
				onReturnFailure("请求失败");
			} else {
				Toast.makeText(MyApplication.getApp(), "请求失败",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			if (frame.getResponseStatus() != OStoreFrame.StoreFrame.Status.code_200) {
				if (isProcessFailureInfo()) {
					onReturnFailure("请求失败");
				} else {
					Toast.makeText(MyApplication.getApp(), "请求失败",
							Toast.LENGTH_SHORT).show();
				}
				return;
			}
			Object obj = parseResponseToSubObj(frame.getBody());
			if (obj == null) {
				if (isProcessFailureInfo()) {
					onReturnFailure("请求失败");
				} else {
					Toast.makeText(MyApplication.getApp(), "请求失败",
							Toast.LENGTH_SHORT).show();
				}
				return;
			}

			// If either getter is missing or throws, code keeps its empty default. That is not
			// "1", so the response goes down the failure branch.
			String code = "";
			String msg = "";
			Method method;
			try {
				method = obj.getClass().getMethod("getErrorCode");
				code = (String) method.invoke(obj);

				method = obj.getClass().getMethod("getErrorMessage");
				msg = (String) method.invoke(obj);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

			// A code other than "1" always shows a toast, using the server message when it is
			// non-empty. This branch does not consult isProcessFailureInfo, so onReturnFailure is
			// not called here.
			if ("1".equals(code)) {
				onReturnSuccess(parseResponseToSubObj(frame.getBody()));
			} else {
				if (TextUtils.isEmpty(msg)) {
					Toast.makeText(MyApplication.getApp(), "请求失败",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MyApplication.getApp(), msg,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	protected abstract void onReturnSuccess(Object subObj);

	protected void onReturnFailure(String msg) {

	}

	/**
	 * Subclasses return true to receive every other failure through onReturnFailure instead of the
	 * default toast.
	 */
	protected boolean isProcessFailureInfo() {
		return false;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (isProcessFailureInfo()) {
			onReturnFailure("请求失败");
		} else {
			Toast.makeText(MyApplication.getApp(), "请求失败", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onFinish() {

	}
}
