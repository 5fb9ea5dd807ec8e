/*
 * Turns raw HTTP bytes into an object of the given class and sends it to a success or failure
 * hook. In between, an optional pre-processor may veto the object. Parse failure, network error
 * and pre-processor rejection all end in onPreProcessFailure. The object is passed only when the
 * pre-processor rejected it.
 */
package com.common.http;

import android.util.Log;

import com.galnetro.http.BaseHttpResponseListener;
import com.galnetro.utils.JsonUtils;
import com.android.volley.VolleyError;

public abstract class JsonHttpResponseListener<T> implements BaseHttpResponseListener {
	private Class<T> resultType;
	private JsonRespPreProcessor<T> preProcessor;

	public JsonHttpResponseListener(Class<T> resultType) {
		this.resultType = resultType;
	}

	public JsonHttpResponseListener(Class<T> resultType, JsonRespPreProcessor<T> responsePreProcessor) {
		this.resultType = resultType;
		preProcessor = responsePreProcessor;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onSuccess(byte[] response) {
		// Null bytes trigger neither hook, so subclasses get no callback in that case.
		if (response != null) {
			// Decoded with the platform default charset.
			String jsonString = new String(response);
			Log.i("HttpClient", jsonString);
			T jsonObject = JsonUtils.toObject(jsonString, resultType);
			// A parse that yields null is reported as failure with no object.
			if (jsonObject == null)
				onPreProcessFailure(null);
			else {
				// With no pre-processor, every parsed object counts as success.
				if (preProcessor == null)
					onPreProcessSuccess(jsonObject);
				else if (preProcessor.preProcess(jsonObject))
					onPreProcessSuccess(jsonObject);
				else
					onPreProcessFailure(jsonObject);
			}
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Volley errors carry no body, so the failure hook receives null.
		onPreProcessFailure(null);
	}

	public void setPreProcessor(JsonRespPreProcessor<T> preProcessor) {
		this.preProcessor = preProcessor;
	}

	protected abstract void onPreProcessSuccess(T jsonObject);

	protected void onPreProcessFailure(T jsonObject) {
	}
}
