/*
 * Turns raw HTTP replies for protobuf commands into either a decoded frame body or a single
 * failure path. onSuccess treats a null body, bytes that do not parse as a frame, and any status
 * other than code_200 all the same way, and onErrorResponse covers transport errors. Subclasses
 * implement onReturnSuccess. By returning true from isProcessFailureInfo they receive failures
 * through onReturnFailure instead of the default short toast.
 */
package com.module.common.withdrawcash.http;

import android.widget.Toast;

import com.galnetro.http.BaseHttpResponseListener;
import com.android.volley.VolleyError;
import com.common.MyApplication;
import com.google.protobuf.ByteString;
import com.pb.saas.SaasStub;

public abstract class WithDrawHttpResponseListener implements BaseHttpResponseListener {

    @Override
    public void onSuccess(byte[] responseBody) {
        if (responseBody == null) {
            if (isProcessFailureInfo()) {
                onReturnFailure("请求失败");
            } else {
                Toast.makeText(MyApplication.getApp(), "请求失败", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // decodeSaasPBFrame returns null for bytes that do not parse, instead of throwing, which
        // is why the null branch below exists.
        SaasStub.SaasFrame frame = WithdrawPBFrameUtils.decodeSaasPBFrame(responseBody);
        if (frame != null) {
            if (frame.getResponseStatus() != SaasStub.SaasFrame.Status.code_200) {
                if (isProcessFailureInfo()) {
                    onReturnFailure("请求失败");
                } else {
                    Toast.makeText(MyApplication.getApp(), "请求失败", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // Only the frame body bytes are handed on, so the subclass still has to parse them
            // into its expected response type and check that response's own error code.
            onReturnSuccess(frame.getBody());
        } else {

            if (isProcessFailureInfo()) {
                onReturnFailure("请求失败");
            } else {
                Toast.makeText(MyApplication.getApp(), "请求失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    protected abstract void onReturnSuccess(ByteString body);

    /**
     * 业务错误
     */
    protected void onReturnFailure(String msg) {

    }

    /**
     * 当业务错误，是否需要处理报错信息
     *
     * @return true，自行处理
     * false，工具会进行处理
     */
    protected boolean isProcessFailureInfo() {
        return false;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (isProcessFailureInfo()) {
            onReturnFailure("请求失败");
        }else {
            Toast.makeText(MyApplication.getApp(), "请求失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }
}
