/*
 * Static front end that sends every request through one shared Volley queue. Each send method
 * builds its request and creates the queue from the given context if none exists yet. It then
 * turns response caching off, attaches the optional tag, calls the listener's onStart, enqueues
 * the request and logs it. The tag set here is what cancelAll later matches to drop pending
 * requests.
 */
package com.galnetro.http;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class BaseHttpClient {
	private static RequestQueue queue;
	public static final String PB_CONTENT_TYPE = "application/x-protobuf";

	/**
	 * Builds the shared queue from the context of whichever send call first finds it null;
	 * contexts passed in later calls are not used for it.
	 */
	private static synchronized void init(Context context) {
		queue = Volley.newRequestQueue(context);
		queue.start();
	}

	/**
	 * get
	 * 
	 * @param url
	 * @param baseParams
	 * @param callBack
	 * @param context
	 */
	public static void get(String url, RequestParam baseParams,
			BaseHttpResponseListener callBack, Context context, Object tag) {
		// For GET, FastRequest moves the parameters into the URL query string instead of the body.
		FastRequest request = new FastRequest(Request.Method.GET, url,
				baseParams, callBack);
		if (queue == null) {
			init(context);
		}
		request.setShouldCache(false);
		if (tag != null) {
			request.setTag(tag);
		}
		// onStart runs on the caller's thread before the request is enqueued.
		callBack.onStart();
		queue.add(request);
		// The log line appends the parameters through their toString after a "?".
		Log.i("HttpClient", url + "?"+ baseParams);
	}

	/**
	 * post
	 * 
	 * @param url
	 * @param baseParams
	 * @param callBack
	 */
	public static void post(String url, RequestParam baseParams,
			BaseHttpResponseListener callBack, Context context, Object tag) {
		FastRequest request = new FastRequest(Request.Method.POST, url,
				baseParams, callBack);
		if (queue == null) {
			init(context);
		}
		request.setShouldCache(false);
		if (tag != null) {
			request.setTag(tag);
		}
		callBack.onStart();
		queue.add(request);
		Log.i("HttpClient", url + "?"+ baseParams);
	}

	/**
	 * Same flow as the other post. The content type is handed to FastRequest, where it applies
	 * only when the parameters are not multipart. Only the URL is logged.
	 */
	public static void post(String url, RequestParam params, String contentType,
							BaseHttpResponseListener callBack, Context context, Object tag) {
		FastRequest request = new FastRequest(Request.Method.POST, url,
				params, contentType, callBack);
		if (queue == null) {
			init(context);
		}
		request.setShouldCache(false);
		if (tag != null) {
			request.setTag(tag);
		}
		callBack.onStart();
		queue.add(request);
		Log.i("HttpClient", url);
	}

	/**
	 * 普通bytePost 方法
	 * 
	 * @param url
	 *            url
	 * @param bytes
	 *            字节数组
	 * @param contentType
	 *            内容类型
	 * @param callBack
	 * @param context
	 * @param tag
	 */
	public static void post(String url, byte[] bytes, String contentType,
			BaseHttpResponseListener callBack, Context context, Object tag) {
		BytePostRequest request = new BytePostRequest(bytes, contentType, url,
				callBack);
		if (queue == null) {
			init(context);
		}
		request.setShouldCache(false);
		if (tag != null) {
			request.setTag(tag);
		}
		callBack.onStart();
		queue.add(request);
		// The body is logged as text decoded with the platform default charset, and not logged
		// when null.
		if (bytes != null) {
			Log.i("HttpClient", url + "-----" + new String(bytes));
		}
	}

	/**
	 * protobuf的post
	 * 
	 * @param url
	 *            url
	 * @param bytes
	 *            字节数组
	 * @param callBack
	 * @param context
	 * @param tag
	 */
	public static void postProtobuffer(String url, byte[] bytes,
			BaseHttpResponseListener callBack, Context context, Object tag) {
		BytePostRequest request = new BytePostRequest(bytes, PB_CONTENT_TYPE,
				url, callBack);
		if (queue == null) {
			init(context);
		}
		request.setShouldCache(false);
		if (tag != null) {
			request.setTag(tag);
		}
		// Asks the server to answer in protobuf, matching the protobuf body being sent.
		request.addHeader("Accept", PB_CONTENT_TYPE);
		callBack.onStart();
		queue.add(request);
		if (bytes != null) {
			Log.i("HttpClient", url + "-----" + new String(bytes));
		}
	}

	/**
	 * Does nothing when the queue was never created or no tag is given, since requests only ever
	 * receive non-null tags.
	 */
	public static void cancelAll(Object tag) {
		if (queue != null && tag != null) {
			queue.cancelAll(tag);
		}
	}

}
