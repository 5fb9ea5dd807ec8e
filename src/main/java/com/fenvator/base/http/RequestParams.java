package com.fenvator.base.http;

/**
 * The loopj request parameters under the merchants package.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
