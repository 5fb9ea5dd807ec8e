package com.solvinia.oa.common.http;

import android.content.Context;

import com.dornelio.ibs.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.solvinia.android.utils.ApplicationUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;

/**
 * The shared loopj client of the OA modules; request classes extend it and call get/post.
 */
public class HttpClient {
	/** the "type" value the H5 pages use for the Android JS interface */
	public static final String HTML5_JSINTERFACE_TYPE_ANDROID = "android";

	protected static AsyncHttpClient client = new AsyncHttpClient();

	static {
		// routes through the system ProxySelector, as Android's own DefaultHttpClient does (httpclient 4.5 does not)
		((DefaultHttpClient) client.getHttpClient()).setRoutePlanner(new ProxySelectorRoutePlanner(
				client.getHttpClient().getConnectionManager().getSchemeRegistry(), null));
	}

	public static void get(Context context, String url, RequestParams params,
			ResponseHandlerInterface responseHandler) {
		client.get(context, url, params, responseHandler);
	}

	public static void post(Context context, String url, RequestParams params,
			ResponseHandlerInterface responseHandler) {
		client.post(context, url, params, responseHandler);
	}

	/**
	 * Posts the params' body; contentType is used unless the body brings its own (multipart).
	 */
	public static void post(String url, RequestParams params, String contentType,
			ResponseHandlerInterface responseHandler) {
		try {
			HttpEntity entity = params == null ? null : params.getEntity(responseHandler);
			Header own = entity == null ? null : entity.getContentType();
			client.post(null, url, entity, own != null ? own.getValue() : contentType,
					responseHandler);
		} catch (IOException e) {
			responseHandler.sendFailureMessage(0, null, null, e);
		}
	}

	/** uploads one file (form field "file") to the OA file service */
	public static void uploadFile(Context context, AsyncHttpResponseHandler responseHandler,
			String path) {
		RequestParams params = new RequestParams();
		try {
			params.put("file", new File(path));
		} catch (FileNotFoundException e) {
			responseHandler.sendFailureMessage(0, null, null, e);
			return;
		}
		client.post(context, context.getString(R.string.oa_upload_file_url), params,
				responseHandler);
	}

	/** the list of customer service accounts (JSON array of {Uid, Remark, Group}) */
	public static void getCustomerServicers(Context context,
			ResponseHandlerInterface responseHandler) {
		client.get(context, ApplicationUtil.getApplicationContext().getString(
				R.string.im_server_address) + "client/customerservice/", responseHandler);
	}

	/** the invite codes waiting for this account */
	public static void getInviteCode(Context context, String account,
			ResponseHandlerInterface responseHandler) {
		RequestParams params = new RequestParams();
		params.put("account", account);
		client.get(context, ApplicationUtil.getApplicationContext().getString(
				R.string.invite_code_url), params, responseHandler);
	}
}
