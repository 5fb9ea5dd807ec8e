/*
 * Runs the OAuth authorize page in a WebView with JavaScript enabled and returns the token the
 * page reports as this activity's result. The page is loaded with the client id and
 * response_type=token. A bridge object relays the page's calls to three listeners, two of which
 * end in returnToken. returnToken finishes with RESULT_OK and an "access_token" extra, or with
 * RESULT_CANCELED when the token is null or empty.
 */
package com.module.oauth;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.common.ui.BaseActivity;
import com.dornelio.ibs.R;
import com.module.oauth.bean.Oauth2AuthorizeRes;
import com.solvinia.common.util.JsonUtil;

/**
 * OAuth authorize page in a web view. The page reports through the JS bridge: getCode(token) or
 * authoRized({"status":"1","cas_tgt":token}); the token goes back as the "access_token" extra.
 */
public class OParkAuthWebviewActivity extends BaseActivity {

	private WebView webView;

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId());
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps the page's navigation inside this view instead of handing
		// links to a browser.
		webView.setWebViewClient(new WebViewClient());
		Oauth2AuthorizeJSCallBack callBack = new Oauth2AuthorizeJSCallBack();
		callBack.setTokenListener(new Oauth2AuthorizeJSCallBack.GetTokenListener() {
			@Override
			public void getCode(String response) {
				returnToken(response);
			}
		});
		callBack.setAuthorizedListener(new Oauth2AuthorizeJSCallBack.AuthorizedListener() {
			@Override
			public void onAuthorizedResult(String response) {
				Oauth2AuthorizeRes res = JsonUtil.toObject(response, Oauth2AuthorizeRes.class);
				// A reply such as {"status":"0"}, or JSON that cannot be parsed, gives null here,
				// so the caller receives RESULT_CANCELED.
				returnToken(res != null && "1".equals(res.getStatus()) ? res.getCas_tgt() : null);
			}
		});
		callBack.setLoginListener(new Oauth2AuthorizeJSCallBack.LoginResultListener() {
			@Override
			public void onLoginResult(String response) {
				// the page goes on to the authorize step by itself
			}
		});
		webView.addJavascriptInterface(callBack, "Oauth2Authorize");
		webView.loadUrl(getString(R.string.oauth_web_base_url) + "?client_id=" + OauthConstant.CLIENT_ID
				+ "&response_type=token");
	}

	// ActOparkWebAuthorize shows the same page in its own layout
	protected int layoutId() {
		return R.layout.auth_act_web_auth;
	}

	private void returnToken(final String token) {
		// Bridge callbacks arrive on a WebView background thread, so setting the result and
		// finishing are posted to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(token)) {
					setResult(RESULT_CANCELED);
				} else {
					Intent data = new Intent();
					data.putExtra("access_token", token);
					setResult(RESULT_OK, data);
				}
				finish();
			}
		});
	}
}
