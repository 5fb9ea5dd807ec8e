/*
 * Thin wrapper on BaseHttpClient that posts a service URL to a ticket endpoint.
 */
package com.module.oauth;

import com.galnetro.http.BaseHttpClient;
import com.galnetro.http.BaseHttpResponseListener;
import com.galnetro.http.RequestParam;
import com.dornelio.ibs.R;
import com.common.MyApplication;

public class IBSMainHttpRequest extends BaseHttpClient {

    /**
     * Read once when the class loads, so the application instance must already exist.
     */
    public static String CORPS_BASE_URL = MyApplication.getApp().getString(R.string.syn_corps_base_url);

    /**
     * 请求服务票据
     *
     * @param getTicketUrl
     * @param serviceUrl
     * @param responseHandler
     */
    public static void requestServicesTickets(final String getTicketUrl, final String serviceUrl, final BaseHttpResponseListener responseHandler) {
        final RequestParam param = new RequestParam();
        // The ticket is requested for serviceUrl, sent as the "service" form field.
        param.put("service", serviceUrl);
        post(getTicketUrl, param, responseHandler, MyApplication.getApp(), null);
    }
}
