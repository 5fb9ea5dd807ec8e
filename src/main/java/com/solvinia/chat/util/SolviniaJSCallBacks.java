/*
 * Contract for a bridge object registered on a WebView under JSINFTERFACE_NAME; onSubmitReturn and
 * jumpToPersonDynamic carry @JavascriptInterface, while onJSCallbacks reports a CODE_ constant, a
 * message, a JSCallBackType and data.
 */
package com.solvinia.chat.util;

import android.webkit.JavascriptInterface;

public interface SolviniaJSCallBacks {
	public static final String JSINFTERFACE_NAME = "SolviniaJSCallBacks";
	
	public static final int CODE_SUCESS = 1;
    public static final int CODE_FAILURE = 0;	
	
	public void onJSCallbacks(int code,String message, int type, String data);
	
	public class JSCallBackType {
		public static final int NONE = 0;
		public static final int MESSAGE = 1;
	}
	
	@JavascriptInterface
	@Deprecated
	public void onSubmitReturn(int code, String message, String data);
	
	@JavascriptInterface
	public void jumpToPersonDynamic();
}
