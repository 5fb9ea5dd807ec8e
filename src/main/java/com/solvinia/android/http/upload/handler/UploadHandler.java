/*
 * Abstract uploader: subclasses report the class they handle and upload one object, returning its
 * result or throwing.
 */
package com.solvinia.android.http.upload.handler;

/**
 * @Function: 上传文件Handler，实现文件的上传操作
 */
public abstract class UploadHandler<E> {

    public abstract Class<? extends Object> getType();

    public abstract Object upload(E object) throws Exception;
}
