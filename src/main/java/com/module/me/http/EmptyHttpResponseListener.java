package com.module.me.http;

import com.android.volley.VolleyError;
import com.galnetro.http.BaseHttpResponseListener;

/**
 * Listener for requests whose reply is not needed (fire and forget).
 */
public class EmptyHttpResponseListener implements BaseHttpResponseListener {

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(byte[] response) {
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
