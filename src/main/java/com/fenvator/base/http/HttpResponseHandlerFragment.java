package com.fenvator.base.http;

/**
 * The fragment-bound reply handler of com.solvinia.oa.common.http, under the merchants package.
 */
public class HttpResponseHandlerFragment<T> extends com.solvinia.oa.common.http.HttpResponseHandlerFragment<T> {
	public HttpResponseHandlerFragment(T fragment) {
		super(fragment);
	}
}
