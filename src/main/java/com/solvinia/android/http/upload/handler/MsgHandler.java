/*
 * Abstract message uploader: subclasses report the class they handle via getType and implement
 * uploadMsg for one message, optionally overriding the failure hook.
 */
package com.solvinia.android.http.upload.handler;

import java.util.List;

/**
 * @Function: 消息处理类，用于上传消息
 */
public abstract class MsgHandler<E> {

    public abstract Class<? extends Object> getType();

    /**
     * @Function: 上传消息
     */
    public abstract int uploadMsg(E message, List<Object> handledList) throws Exception;

    /**
     * @Function: 上传消息失败
     */

    public boolean onUploadMsgFail(E msg) {
        // The base implementation ignores the message and returns false.
        return false;
    }
}
