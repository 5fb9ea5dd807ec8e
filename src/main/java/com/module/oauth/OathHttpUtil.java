/*
 * Requests a service ticket for an access token and reports the result as a string through
 * RequestOauthInterfaceListener.
 */
package com.module.oauth;

import com.galnetro.http.BaseHttpResponseListener;
import com.android.volley.VolleyError;
import com.dornelio.ibs.R;
import com.common.MyApplication;

public class OathHttpUtil {

    /**
     * Resolved once at class load from resources; the access token is appended to it for each
     * request.
     */
    private static String BASE_URL = MyApplication.getApp().getResources().getString(R.string.cost_oauth_user_corps_url);

    public static void sendRequest(String access_token, String serviceUrl, final RequestOauthInterfaceListener listener) {

        String req_ticket_url = BASE_URL+access_token;

        // Unlike OParkAuthLoginActivity, no loading dialog is shown, and onStart and onFinish do
        // nothing.
        IBSMainHttpRequest.requestServicesTickets(req_ticket_url, serviceUrl, new BaseHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(byte[] response) {
                // A null body is reported through responseError.
                if (response != null) {
                    // The body is decoded with the platform default charset.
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
