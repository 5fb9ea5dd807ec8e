/*
 * Bridge object for a WebView: page JavaScript can call its three @JavascriptInterface methods,
 * and each forwards the string it receives to the listener set for it. A listener must be set
 * before the page calls the matching method, because the field is used without a null check.
 * WebView runs these calls on its own background thread, not the UI thread.
 */
package com.module.oauth;

import android.webkit.JavascriptInterface;

public class Oauth2AuthorizeJSCallBack {

    private LoginResultListener loginListener;

    private AuthorizedListener authorizedListener;

    private GetTokenListener tokenListener;

    @JavascriptInterface
    public void loginResult(String response){
        loginListener.onLoginResult(response);
    }

    @JavascriptInterface
    public void authoRized(String response){
        authorizedListener.onAuthorizedResult(response);
    }

    @JavascriptInterface
    public void getCode(String response){
        tokenListener.getCode(response);
    }

    public void setLoginListener(LoginResultListener loginListener){
        this.loginListener = loginListener;
    }

    public void setAuthorizedListener(AuthorizedListener authorizedListener){
        this.authorizedListener = authorizedListener;
    }

    public void setTokenListener(GetTokenListener tokenListener){
        this.tokenListener = tokenListener;
    }

    public interface LoginResultListener{
        void onLoginResult(String response);
    }

    public interface AuthorizedListener{
        void onAuthorizedResult(String response);
    }

    public interface GetTokenListener{
        void getCode(String response);
    }

}
