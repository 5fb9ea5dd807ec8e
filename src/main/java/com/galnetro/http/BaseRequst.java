/*
 * Makes Volley hand back the body bytes after GzipParser, with no parsing into objects. Successes
 * go through deliverResponse and errors through deliverError, and both end with onFinish on the
 * same listener.
 */
package com.galnetro.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Volley request whose reply is the raw (un-gzipped) body, handed to a BaseHttpResponseListener.
 */
public class BaseRequst extends Request<byte[]> {
	protected String mUrl;
	private BaseHttpResponseListener mListener;

	public BaseRequst(int method, String url, BaseHttpResponseListener listener) {
		// Passing the listener as Volley's error listener is what lets super.deliverError reach
		// its onErrorResponse.
		super(method, url, listener);
		this.mUrl = url;
		this.mListener = listener;
	}

	@Override
	public String getUrl() {
		return mUrl;
	}

	@Override
	protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
		// Cache headers are still taken from the reply, so Volley's cache rules apply to these
		// requests.
		return Response.success(GzipParser.parse(response.data),
				HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(byte[] response) {
		if (mListener != null) {
			// onSuccess comes before onFinish, so the success handler runs before any cleanup done
			// in onFinish.
			mListener.onSuccess(response);
			mListener.onFinish();
		}
	}

	@Override
	public void deliverError(VolleyError error) {
		// Calling super first makes onErrorResponse run before onFinish, in the same order as on
		// success.
		super.deliverError(error);
		if (mListener != null) {
			mListener.onFinish();
		}
	}
}
