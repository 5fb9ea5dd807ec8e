/*
 * Parses response bytes into the message class given to the constructor and checks its CommonResp
 * before calling onReturnSuccess. Both steps use reflection: the static parseFrom(byte[]) of that
 * class and getCommonResp() on the parsed object, so any class used here needs both methods.
 */
package com.module.basicservice.apply.http;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.galnetro.http.BaseHttpResponseListener;
import com.android.volley.VolleyError;
import com.common.MyApplication;
import com.pb.parkservice.ParkServiceStub.CommonResp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 此类用于进行统一的结果判断（CommonResp）,子类通过泛型设置收到的byte[]转对应的Bean
 * 在调用子类的成功回调之前会进行统一的数据错误判断，如果出错，会提示错误（Toast）给用户，而不会
 * 回调成功方法。使用此类，只需要实现自己的成功回调方法即可，同时也提供onReturnFailure错误回调方法给子类，
 * 在错误回调后，不会进行Toast提示。通过isProcessFailureInfo() 来控制是否回调失败
 * 
 * @param <T> 响应对应的protobuf消息类型
 */
public abstract class SuperParkServiceHttpResponseListener<T> implements BaseHttpResponseListener {

	private Class<?> clazz;

	public <T> SuperParkServiceHttpResponseListener(Class<T> clazz) {
		this.clazz = clazz;
	}

	/**
	 * Every reflection failure is only printed and returns null, and onSuccess reports that null
	 * as a parse failure. A parseFrom exception arrives wrapped in InvocationTargetException.
	 */
	private T parseResponseObj(byte[] reponseData) {
		T ret = null;
		Method method;
		try {
			method = clazz.getMethod("parseFrom", byte[].class);
			try {
				ret = (T) method.invoke(null, reponseData);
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

	/**
	 * Follows the same contract: a missing getCommonResp method or a failing call gives null.
	 */
	private CommonResp parseCommonResp(T obj) {
		Method method;
		try {
			method = obj.getClass().getMethod("getCommonResp");
			CommonResp commonResp = null;
			try {
				commonResp = (CommonResp) method.invoke(obj);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			return commonResp;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return null;
	}

	protected abstract void onReturnSuccess(T t);

	@Override
	public void onStart() {

	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onSuccess(byte[] response) {
		if (null == response) {
			notifyError("请求失败");
		} else {
			// Logs the bytes decoded with the platform default charset.
			Log.i("httpclient", new String(response));
			T obj = parseResponseObj(response);
			if (obj == null) {
				notifyError("解析失败");
			} else {
				CommonResp commonResp = parseCommonResp(obj);
				if (commonResp == null) {
					notifyError("解析失败");
				} else if (commonResp.getResult() != 1) {
					notifyError(commonResp.getMessage());
				} else if (commonResp.getResult() == 1) {
					onReturnSuccess(obj);
				} else {
					notifyError(commonResp.getMessage());
				}
			}
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Volley network and HTTP errors land here; getMessage may be null, and notifyError then
		// uses the default text.
		notifyError(error.getMessage());
	}

	private void notifyError(String errorMsg) {
		String tErrMsg = "";
		if (TextUtils.isEmpty(errorMsg)) {
			tErrMsg = "请求失败";
		} else {
			tErrMsg = errorMsg;
		}
		// Overriding isProcessFailureInfo to return true sends the message to onReturnFailure
		// instead of showing a toast.
		if (isProcessFailureInfo()) {
			onReturnFailure(tErrMsg);
		} else {
			Toast.makeText(MyApplication.getApp(), tErrMsg, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 返回失败信息，不提示用户，由子类处理
	 */
	protected void onReturnFailure(String errorMsg) {

	}

	/**
	 * 是否处理失败信息
	 */
	protected boolean isProcessFailureInfo() {
		return false;
	}

}
