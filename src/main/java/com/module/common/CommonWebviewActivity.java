/*
 * Loads the "url" extra in a JavaScript-enabled WebView, under a title bar showing the "title"
 * extra. Back navigation steps through the page's history first and closes the screen only when no
 * history is left.
 */
package com.module.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.common.ui.BaseActivity;
import com.dornelio.ibs.R;

/**
 * Shows a web page with a title bar; img is the page's cover image, kept for sharing.
 */
public class CommonWebviewActivity extends BaseActivity {

	public static void startActivity(String url, String title, String img, Context from) {
		Intent intent = new Intent(from, CommonWebviewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("img", img);
		from.startActivity(intent);
	}

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_webview);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title-bar button goes through onBackPressed, so it shares the same
				// web-history handling as the system back key.
				onBackPressed();
			}
		});
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onBackPressed() {
		// webView is assigned only in onCreate, hence the null check.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
