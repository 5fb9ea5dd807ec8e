/*
 * Parses replies as OrderDisposeResp and makes notifyError abstract, so each subclass handles
 * errors itself instead of the default toast.
 */
package com.module.basicservice.http;

import com.pb.parkservice.ParkServiceStub;

/**
 * 不需要解析指定文件的http返回监听器基类
 */
public abstract class BasicServiceSimpleResponseListener extends BasicServiceHttpResponseListener<ParkServiceStub.OrderDisposeResp> {

    public <T> BasicServiceSimpleResponseListener() {
        super(ParkServiceStub.OrderDisposeResp.class);
    }

    @Override
    public abstract void notifyError(String msg);
}
