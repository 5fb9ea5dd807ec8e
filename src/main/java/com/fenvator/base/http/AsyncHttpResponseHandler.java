package com.fenvator.base.http;

/**
 * The loopj reply handler under the merchants package; every OA handler is one too.
 */
public abstract class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
}
