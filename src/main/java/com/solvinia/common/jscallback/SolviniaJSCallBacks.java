/*
 * Declares what a WebView page can call in Java through a JavaScript bridge, plus integer codes
 * for result status and callback type.
 */
package com.solvinia.common.jscallback;

import android.webkit.JavascriptInterface;

public interface SolviniaJSCallBacks{
    
    public class JSCallBackType {
    	public static final int MESSAGE= 0x01;
    	
    	public static final int NONE = 0x00;
    }
    
    public final static String JSINFTERFACE_NAME = "SolviniaJSCallBacks";

    public void onJSCallbacks(int code, String message, final int type, final String data);
    
    @JavascriptInterface
    @Deprecated
    public void onSubmitReturn(final int code, final String message ,final String data);
    
    
    
    
    @JavascriptInterface
    public void jumpToPersonDynamic();
    
    int CODE_SUCESS = 0x01;
    
    /**
     * 错误信息，因错误导致的不成功
     */
    int CODE_FAILURE = 0x00;
    
}
