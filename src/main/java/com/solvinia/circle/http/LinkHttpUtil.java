/*
 * Asks a link parsing service for the title, link and picture URL of a shared link; its result
 * feeds sendLinkWave in CircleHttpClinet.
 */
package com.solvinia.circle.http;

import android.content.Context;

import com.solvinia.oa.common.http.HttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class LinkHttpUtil extends HttpClient {
    /**
     * 获取分享链接的信息,标题,连接,图片地址
     * @param linkUrl 分享的链接
     * @param context 上下文
     * @param responseHandler 异步回调函数
     */
    public static void getLinkAddrInfor ( String linkUrl, Context context, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        // The only query parameter is "link", sent through the inherited GET helper.
        params.put("link", linkUrl);
        get(context, "http://utils.linkparser.example/parselink", params, responseHandler);
    }
}
