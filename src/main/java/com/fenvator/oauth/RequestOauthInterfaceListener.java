/*
 * Callback that getUserInfo passes to OathHttpUtil, which reports either a failure or the response
 * text.
 */
package com.fenvator.oauth;

public interface RequestOauthInterfaceListener {
	public void responseError();
	public void responseSuccess(String content);
}
