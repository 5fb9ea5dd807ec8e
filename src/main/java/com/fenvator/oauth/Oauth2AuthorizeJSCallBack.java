/*
 * Exposes an object to WebView JavaScript. Each of its three @JavascriptInterface methods passes
 * the string it receives to the listener set through the matching setter.
 */
package com.fenvator.oauth;

import android.webkit.JavascriptInterface;

/***
 * 
 * <br>
 * 类描述: 用于js回调的对象. <br>
 * 功能详细描述:回调的对象onLoginResult JS会调用loginResult(data),如果想获得授权结果，需要setListener
 */
public class Oauth2AuthorizeJSCallBack {
	private LoginResultListener loginListener;
	private AuthorizedListener authorizedListener;
	private GetTokenListener tokenListener;

	/**
	 * If a script calls a method before that listener is set, the call throws
	 * NullPointerException, because none of the fields is null-checked.
	 */
	@JavascriptInterface
	public void loginResult(String response) {
		loginListener.onLoginResult(response);
	}

	@JavascriptInterface
	public void authoRized(String response) {
		authorizedListener.onAuthorizedResult(response);
	}

	@JavascriptInterface
	public void getCode(String response) {
		tokenListener.getCode(response);
	}

	public void setLoginListener(LoginResultListener loginListener) {
		this.loginListener = loginListener;
	}

	public void setAuthorizedListener(AuthorizedListener authorizedListener) {
		this.authorizedListener = authorizedListener;

	}

	public void setTokenListener(GetTokenListener tokenListener) {
		this.tokenListener = tokenListener;
	}

	public static interface GetTokenListener {
		public void getCode(String response);
	}

	public static interface AuthorizedListener {
		public void onAuthorizedResult(String response);
	}

	public static interface LoginResultListener {
		public void onLoginResult(String response);
	}

}
