/*
 * Wraps a protobuf payload and a command in a frame stamped with the current user id, serializes
 * it to bytes and posts it through the shared async client inherited from HttpClient. Each method
 * targets one of two endpoints read from string resources, and the caller's handler receives the
 * reply.
 */
package com.solvinia.oa.cost.http;

import android.content.Context;

import com.dornelio.ibs.R;
import com.google.protobuf.AbstractMessage;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.boji.park.common.ProtobufUtils;
import com.solvinia.oa.common.http.HttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Phpframe;

import org.apache.http.entity.ByteArrayEntity;

/**
 * 发送二进制消息
 *
 */
public class ProtocoHttpUtil extends HttpClient {
    /**
     * Both URLs are resolved once, when the class loads, so the application context must already
     * be set before this class is first touched.
     */
    private final static String BASE_URL = ApplicationUtil.getApplicationContext().getResources().getString(R.string.cost_base_url);
    private final static String MERCHANTS_BASE_URL = ApplicationUtil.getApplicationContext().getResources().getString(R.string.merchant_base_url);
    /**
     * 发送消息
     */
    public static void send(Phpframe.PBPHPFrame.Cmd cmd, AbstractMessage field, Context context, AsyncHttpResponseHandler responseHandler) {
        // The frame carries the logged-in user's id, taken from the cookie singleton, and a fixed
        // 0L third field.
        Phpframe.PBPHPFrame frame = ProtobufUtils.getPBPHPFrame(cmd, SolviniaCookie.getInstance().getUserId(), 0L, field);
        ByteArrayEntity entity = new ByteArrayEntity(frame.toByteArray());
        LogUtil.i("HttpClient", frame.toString());
        client.post(context, BASE_URL, entity, "application/octet-stream", responseHandler);
    }
    /**
     * Same steps as send; only the target URL differs.
     */
    public static void merchantsSend(Phpframe.PBPHPFrame.Cmd cmd, AbstractMessage field, Context context, AsyncHttpResponseHandler responseHandler) {
        Phpframe.PBPHPFrame frame = ProtobufUtils.getPBPHPFrame(cmd, SolviniaCookie.getInstance().getUserId(), 0L, field);
        ByteArrayEntity entity = new ByteArrayEntity(frame.toByteArray());
        LogUtil.i("HttpClient", frame.toString());
        client.post(context, MERCHANTS_BASE_URL, entity, "application/octet-stream", responseHandler);
    }
}
