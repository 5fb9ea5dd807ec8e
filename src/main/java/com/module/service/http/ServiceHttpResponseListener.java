/*
 * Decodes each binary reply into an OServiceFrame and routes it. Only a decodable frame with a
 * nonzero return status reaches onReturnSuccess, which gets the frame body. Every other outcome,
 * transport errors included, is reported as a failure: by default a short Toast, or, if a subclass
 * returns true from isProcessFailureInfo, a call to onReturnFailure with the message. Subclasses
 * must implement onReturnSuccess and may override the other hooks.
 */
package com.module.service.http;

import android.text.TextUtils;
import android.widget.Toast;

import com.galnetro.http.BaseHttpResponseListener;
import com.android.volley.VolleyError;
import com.common.MyApplication;
import com.google.protobuf.ByteString;
import com.pb.service.ServiceFrame.OServiceFrame;

public abstract class ServiceHttpResponseListener implements BaseHttpResponseListener {

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(byte[] responseBody) {

        // A null reply is reported with the default failure text.
        if (responseBody == null) {
            if(isProcessFailureInfo()){
                onReturnFailure("请求失败");
            }else {
                Toast.makeText(MyApplication.getApp(), "请求失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            OServiceFrame frame = ServicePBFrameUtils.decodeServicePBFrame(responseBody);
            // Null here means the bytes were not a valid frame, because decodeServicePBFrame
            // returns null on parse errors.
            if (frame == null) {
                if(isProcessFailureInfo()){
                    onReturnFailure("请求失败");
                }else {
                    Toast.makeText(MyApplication.getApp(), "请求失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                // 返回状态为 0 表示失败
                if (frame.getReturnStatus().getNumber() == 0) {
                    // The server's message is shown when present; otherwise the default text is
                    // used.
                    if (TextUtils.isEmpty(frame.getReturnMsg())) {
                        if(isProcessFailureInfo()){
                            onReturnFailure("请求失败");
                        }else {
                            Toast.makeText(MyApplication.getApp(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if(isProcessFailureInfo()){
                            onReturnFailure(frame.getReturnMsg());
                        }else {
                            Toast.makeText(MyApplication.getApp(), frame.getReturnMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    ByteString body = frame.getBody();
                    if (body == null) {
                        if(isProcessFailureInfo()){
                            onReturnFailure(frame.getReturnMsg());
                        }else {
                            Toast.makeText(MyApplication.getApp(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        onReturnSuccess(frame.getBody());
                    }
                }
            }
        }
    }

    /**
     * Does nothing by default; it is called only when isProcessFailureInfo returns true.
     */
    protected void onReturnFailure(String msg){

    }

    /**
     * Returning true switches failure reporting from a Toast to onReturnFailure.
     */
    protected boolean isProcessFailureInfo(){
        return false;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Network and HTTP errors from Volley take the same failure path as bad replies.
        if(isProcessFailureInfo()){
            onReturnFailure("请求失败");
        }else {
            Toast.makeText(MyApplication.getApp(), "请求失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFinish() {

    }

    protected abstract void onReturnSuccess(ByteString bytes);
}
