/*
 * Fetches code lists from the SaaS store endpoint. Each public method builds a
 * CMDFetchCodeListRequest that carries only a type id and hands it to send. send wraps the bytes
 * in a SaasFrame with the command, the local IP and the Android device tag, then posts it as
 * octet-stream to BASE_URL. The two methods differ only in the type id they send.
 */
package com.module.mall.http;

import com.galnetro.http.BaseHttpClient;
import com.galnetro.http.BaseHttpResponseListener;
import com.dornelio.ibs.R;
import com.common.MyApplication;
import com.common.utils.NetworkUtils;
import com.google.protobuf.ByteString;
import com.pb.saas.SaasBody;
import com.pb.saas.SaasStub;

public class GetExpressCorpClient extends BaseHttpClient {

    /**
     * Read from a string resource when the class is first initialized, so MyApplication.getApp()
     * must already return the running application at that point.
     */
    public static final String BASE_URL = MyApplication.getApp().getString(R.string.open_saas_store);

    /**
     * The frame is built the same way as MallPBFrameUtils.encodeMallPBFrame, but with SaasStub
     * types and this class's URL.
     */
    private static void send(ByteString req, SaasStub.SaasFrame.Cmd cmd, BaseHttpResponseListener responseListener) {
        SaasStub.SaasFrame frame = SaasStub.SaasFrame.newBuilder()
                .setBody(req)
                .setCmd(cmd)
                .setIp(NetworkUtils.getLocalIpAddress())
                .setDevice(SaasStub.SaasFrame.PackageDevice.MOBILE_ANDROID)
                .build();
        post(BASE_URL,
                frame.toByteArray(),
                "application/octet-stream",
                responseListener,
                MyApplication.getApp(),
                null);
    }

    /**
     * 获取物流公司
     * "6039"
     * @param responseListener
     */
    public static void requestForCorpList(BaseHttpResponseListener responseListener) {

        SaasBody.CMDFetchCodeListRequest req = SaasBody.CMDFetchCodeListRequest.newBuilder()
                .setTypeId("6039")
                .build();

        // Both lists use cmd_fetch_code_list, and the server tells them apart only by the type id.
        send(req.toByteString(), SaasStub.SaasFrame.Cmd.cmd_fetch_code_list, responseListener);
    }

    /**
     * "6067"
     * 银行列表
     */
    public static void requestForBankList(BaseHttpResponseListener responseListener) {

        SaasBody.CMDFetchCodeListRequest req = SaasBody.CMDFetchCodeListRequest.newBuilder()
                .setTypeId("6067")
                .build();

        send(req.toByteString(), SaasStub.SaasFrame.Cmd.cmd_fetch_code_list, responseListener);
    }
}
