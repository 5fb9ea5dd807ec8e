package com.fenvator.base.http;

/**
 * The activity-bound reply handler of com.solvinia.oa.common.http, under the merchants package.
 */
public class HttpResponseHandlerActivity<T> extends com.solvinia.oa.common.http.HttpResponseHandlerActivity<T> {
	public HttpResponseHandlerActivity(T activity) {
		super(activity);
	}
}
