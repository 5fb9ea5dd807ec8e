/*
 * Wraps a BaseHttpResponseListener for the charge protocol. The response bytes are parsed into the
 * protobuf class given to the constructor, its CommonResp is read, and only a result of 1 reaches
 * onReturnSuccess. Every other outcome goes through notifyError: null bytes, a parse failure, a
 * result other than 1, or a network error. notifyError then either shows a toast or, when a
 * subclass overrides isProcessFailureInfo to return true, calls onReturnFailure.
 */
package com.module.charge.http;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.galnetro.http.BaseHttpResponseListener;
import com.android.volley.VolleyError;
import com.common.MyApplication;
import com.pb.oparkcharge.OparkIBSChargeStub;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 充值协议HttpClientListener封装，增加统一结果处理
 * 判断result，并将正确的内容回调出来。
 *
 * @param <T>
 */
public abstract class ChargeHttpResponseListener<T> implements BaseHttpResponseListener {
	/**
	 * The response message class must declare a static parseFrom(byte[]) and an instance
	 * getCommonResp(), or every response is reported as a parse failure.
	 */
	private Class<?> clazz;

	public <T> ChargeHttpResponseListener(Class<T> clazz) {
		this.clazz = clazz;
	}

	@SuppressWarnings("unchecked")
	private T parseResponseObj(byte[] responseBody) {
		Method method;
		Object obj = null;
		try {
			// Reflection is used because the message type is known only at runtime. Any failure
			// here or in invoke is printed, and the method returns null.
			method = clazz.getMethod("parseFrom", byte[].class);

			try {
				// parseFrom is static, hence the null receiver; malformed bytes surface here as an
				// InvocationTargetException.
				obj = method.invoke(null, responseBody);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return (T) obj;
	}

	private OparkIBSChargeStub.CommonResp parseCommonResp(Object obj) {
		Method method = null;
		OparkIBSChargeStub.CommonResp commonResp = null;
		try {
			method = obj.getClass().getMethod("getCommonResp");
			commonResp = (OparkIBSChargeStub.CommonResp) method.invoke(obj);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return commonResp;
	}

	@Override
	public void onSuccess(byte[] responseBody) {
		if (responseBody == null) {
			notifyError("请求失败");
			return;
		}
		Log.i("httpclient", new String(responseBody));
		T obj = parseResponseObj(responseBody);
		if (obj == null) {
			notifyError("解析失败");
			return;
		}
		OparkIBSChargeStub.CommonResp response = parseCommonResp(obj);
		if (response == null) {
			notifyError("解析失败");
			return;
		}
		// A result of 1 means success. For any other value the server's message is passed on, and
		// the default text replaces it when it is empty.
		if (response.getResult() == 1) {
			onReturnSuccess(obj);
		} else {
			notifyError(response.getMessage());
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// A Volley error may carry no message; in that case notifyError substitutes the default
		// text.
		notifyError(error.getMessage());
	}

	public void notifyError(String message) {
		if (TextUtils.isEmpty(message)) {
			message = "请求失败";
		}
		if (isProcessFailureInfo()) {
			onReturnFailure(message);
		} else {
			// The toast uses the application context, so it does not depend on a live activity.
			Toast.makeText(MyApplication.getApp(), message, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onFinish() {

	}

	/**
	 * 是否处理错误信息，值为true时，将处理onReturnFailure，默认为false
	 *
	 * @return 是否处理返回失败信息
	 */
	protected boolean isProcessFailureInfo() {
		return false;
	}

	/**
	 * 服务器返回成功时回调
	 *
	 * @param response
	 */
	protected abstract void onReturnSuccess(T response);

	/**
	 * 服务器返回失败时回调
	 *
	 * @param message
	 */
	protected void onReturnFailure(String message) {

	}
}
