/*
 * Turns a raw protobuf response body into a typed message and decides whether the request
 * succeeded. onSuccess parses the bytes by calling the static parseFrom of the class given to the
 * constructor. It then reads the shared CommonResp through getCommonResp and calls onReturnSuccess
 * only when its result is 1. Every other outcome, Volley errors included, goes through
 * notifyError, which shows a toast by default or calls onReturnFailure when a subclass makes
 * isProcessFailureInfo return true.
 */
package com.module.basicservice.http;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.galnetro.http.BaseHttpResponseListener;
import com.android.volley.VolleyError;
import com.common.MyApplication;
import com.pb.parkservice.ParkServiceStub;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class BasicServiceHttpResponseListener<T> implements BaseHttpResponseListener {
    /**
     * Message class whose static parseFrom(byte[]) builds the response; it must be the class T
     * stands for, because the cast in parseResponseObj is unchecked.
     */
    private Class<?> clazz;

    public <T> BasicServiceHttpResponseListener(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    /**
     * Returns null when the class has no parseFrom or the reflective call throws; onSuccess
     * reports that as a parse failure.
     */
    private T parseResponseObj(byte[] bytes) {
        T obj = null;
        try {
            Method method = clazz.getMethod("parseFrom", byte[].class);
            try {
                obj = (T) method.invoke(null, bytes);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return obj;
    }


    /**
     * Returns null when the message has no getCommonResp method or the call fails, which onSuccess
     * also treats as a parse failure.
     */
    private ParkServiceStub.CommonResp parseCommonResp(T obj) {
        ParkServiceStub.CommonResp commonResp = null;
        try {
            Method method = obj.getClass().getMethod("getCommonResp");
            commonResp = (ParkServiceStub.CommonResp) method.invoke(obj);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return commonResp;
    }
    protected abstract void onReturnSuccess(T obj);

    @Override
    public void onSuccess(byte[] responseBody) {
        if (responseBody == null) {
            notifyError("请求失败");
        } else {
            Log.i("httpclient", new String(responseBody));
            T obj = parseResponseObj(responseBody);
            if (obj == null) {
                notifyError("解析失败");
            } else {
                ParkServiceStub.CommonResp commonResp = parseCommonResp(obj);
                if (commonResp == null) {
                    notifyError("解析失败");
                } else {
                    // Only a result of 1 counts as success; any other value shows the server's
                    // message, or the generic request-failed text if that message is empty.
                    if (commonResp.getResult() == 1) {
                        onReturnSuccess(obj);
                    } else {
                        notifyError(commonResp.getMessage());
                    }
                }
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        notifyError(error.getMessage());
    }

    public void notifyError(String error) {
        if (TextUtils.isEmpty(error)) {
            error = "请求失败";
        }
        if (isProcessFailureInfo()) {
            onReturnFailure(error);
        } else {
            Toast.makeText(MyApplication.getApp(), error, Toast.LENGTH_SHORT).show();
        }
    }

    protected boolean isProcessFailureInfo() {
        return false;
    }

    protected void onReturnFailure(String error) {
        //如果不需要知道失败返回信息，或者这个Activity没有处理无网络情况下的ui，就不需要
    }
}
