/*
 * Bridges JavaScript on a web page to the app: the annotated methods (onSubmit, get, pickPerson,
 * reportError) are callable from the page and forward each call to a listener the app registers
 * through the setters, or show a toast for reportError. Each forwarding method reads its listener
 * field at call time, so a listener set after the page loads still receives later calls, and a
 * null listener means the call is only logged or dropped.
 */
package com.solvinia.oa.approve.util;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * 供网页调用的js接口
 * 1. 上传文件
 * 2. 提交按钮的回调
 * 3. 选人
 * 4. 显示错误提示
 */

public class JSCallBack {

	WebView mWebView;

	Context mContext;

	OnSubmitSuccessListener onSubmitSuccessListener;

	OnUploadFileListener onUploadFileListener;

	OnPickPersonListener onPickPersonListener;

	public interface OnSubmitSuccessListener {
		public void submitSuccess(int formId);
	}

	public interface OnUploadFileListener {
		public void onUploadFile();
	}

	public interface OnPickPersonListener {
		public void onPick(String[] users, String csallback);

		public void onMultiPick(String[] users, String csallback);
	}

	public JSCallBack(WebView webView, Context context) {

		mWebView = webView;

		mContext = context;

	}

	@JavascriptInterface
	public void onSubmit(String templateId) {
		if (null != onSubmitSuccessListener) {
			// The page's string is parsed as a decimal int, e.g. "42" gives 42; a non-numeric
			// value throws NumberFormatException before the listener runs.
			onSubmitSuccessListener.submitSuccess(Integer.parseInt(templateId));
			Log.i("JSInterface", "onSubmitSuccessListener called");
		} else {
			Log.i("JSInterface", "onSubmitSuccessListener not exist!");
		}
	}

	@JavascriptInterface
	public void get() {
		if (null != onUploadFileListener) {
			onUploadFileListener.onUploadFile();
			Log.i("JSInterface", "onUploadFileListener called");
		} else {
			Log.i("JSInterface", "onUploadFileListener not exist!");
		}
	}

	@JavascriptInterface
	public void pickPerson(String[] users, String singleOrMulti) {
		// 根据参数调用单选("1")或多选("2")

		if (singleOrMulti.equals("1")) {

			if (null != onPickPersonListener) {
				onPickPersonListener.onPick(users, singleOrMulti);
			} else {
				Log.i("JSInterface", "onPickPersonListener not exist!");
			}

		} else if (singleOrMulti.equals("2")) {

			// With no listener this branch is silent, unlike the single-pick branch, which logs.
			if (null != onPickPersonListener) {
				onPickPersonListener.onMultiPick(users, singleOrMulti);
			}
		}

	}

	@JavascriptInterface
	public void reportError(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Passing null unregisters the listener, since each call checks the field afresh.
	 */
	public void setOnPickPersonListener(
			OnPickPersonListener onPickPersonListener) {
		this.onPickPersonListener = onPickPersonListener;
	}

	public void setOnSubmitSuccessListener(
			OnSubmitSuccessListener onSubmitSuccessListener) {
		this.onSubmitSuccessListener = onSubmitSuccessListener;
	}

	public void setOnUploadFile(OnUploadFileListener onUploadFile) {
		this.onUploadFileListener = onUploadFile;
	}
}
