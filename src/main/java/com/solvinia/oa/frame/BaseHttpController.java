/*
 * Gives a controller of a BaseHttpFragment helpers that send GET and POST requests through one
 * static AsyncHttpClient, and routes each request's lifecycle to four abstract hooks. doGet and
 * doPost each create a fresh BaseHttpResponseHandler holding the url, requestCode and
 * responseType, so the hooks can tell which request a callback belongs to. The handler forwards
 * onStart, onSuccess, onFailure and onFinish to the matching hook of the enclosing controller.
 */
package com.solvinia.oa.frame;

import android.util.Log;

import com.solvinia.android.ui.control.BaseControl;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public abstract class BaseHttpController<T extends BaseHttpFragment> extends
		BaseControl<T> {

	/**
	 * Static, so every controller subclass and instance shares this single client.
	 */
	protected static AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * Http请求成功
	 * 
	 * @param url
	 * @param requestCode
	 * @param response
	 */
	public abstract void onRequestSuccess(String url, int requestCode,
			byte[] response, Class<?> responseType);

	/**
	 * 开始Http请求
	 * 
	 * @param requestCode
	 */
	public abstract void onRequestStart(String url, int requestCode);

	/**
	 * Http请求失败
	 * 
	 * @param requestCode
	 */
	public abstract void onRequestFailure(String url, int requestCode);

	/**
	 * Http请求完成
	 * 
	 * @param requestCode
	 */
	public abstract void onRequestFinish(String url, int requestCode);

	protected void doGet(String url, RequestParams params, int requestCode,
			Class<?> responseType) {
		client.get(this.getAttachedActivity(), url, params,
				new BaseHttpResponseHandler(url, requestCode, responseType));

		Log.i("HttpClient", "DO_GET:" + url + "?" + params);
	}

	protected void doPost(String url, RequestParams params, int requestCode,
			Class<?> responseType) {
		client.post(this.getAttachedActivity(), url, params,
				new BaseHttpResponseHandler(url, requestCode, responseType));

		Log.i("HttpClient", "DO_POST:" + url);
	}

	public class BaseHttpResponseHandler extends AsyncHttpResponseHandler {
		private Class<?> responseType;
		private int requestCode;
		private String url;

		public BaseHttpResponseHandler(String url, int requestCode,
				Class<?> responseType) {
			this.requestCode = requestCode;
			this.responseType = responseType;
			this.url = url;
		}

		@Override
		public void onStart() {
			super.onStart();

			BaseHttpController.this.onRequestStart(url, requestCode);
		}

		@Override
		public void onFinish() {
			super.onFinish();

			BaseHttpController.this.onRequestFinish(url, requestCode);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] response) {
			// A null body is only logged; onRequestSuccess still receives the null array.
			if (response == null) {
				Log.i("HttpClient", "null response body");
			} else {
				Log.i("HttpClient", new String(response));
			}

			BaseHttpController.this.onRequestSuccess(url, requestCode,
					response, responseType);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] errorResponse, Throwable e) {
			// The status code, error body and exception are dropped; the hook gets only url and
			// requestCode.
			BaseHttpController.this.onRequestFailure(url, requestCode);
		}

	}

}
