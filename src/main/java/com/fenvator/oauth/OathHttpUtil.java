/*
 * Builds the ticket URL from a string resource plus the access token and passes it, with the
 * service URL, to IBSMainHttpRequest. The reply reaches an anonymous BaseHttpResponseListener,
 * which turns it into one of the two RequestOauthInterfaceListener callbacks.
 */
package com.fenvator.oauth;

import android.content.Context;

import com.android.volley.VolleyError;
import com.dornelio.ibs.R;
import com.galnetro.http.BaseHttpResponseListener;
import com.module.oauth.IBSMainHttpRequest;

/**
 * Fetches a service ticket for an access token (cost_oauth_user_corps_url + token) and hands the
 * raw body text to the listener.
 */
public class OathHttpUtil {

	public void sendRequest(Context context, String accessToken, String serviceUrl,
			final RequestOauthInterfaceListener listener) {
		// The token is appended as is, with no URL encoding.
		String ticketUrl = context.getResources().getString(R.string.cost_oauth_user_corps_url) + accessToken;
		IBSMainHttpRequest.requestServicesTickets(ticketUrl, serviceUrl, new BaseHttpResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(byte[] response) {
				// A reply with a null body counts as an error, so the caller does not have to
				// check for null text.
				if (response != null) {
					// Decoded with the platform default charset, which is UTF-8 on Android.
					listener.responseSuccess(new String(response));
				} else {
					listener.responseError();
				}
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				listener.responseError();
			}
		});
	}
}
