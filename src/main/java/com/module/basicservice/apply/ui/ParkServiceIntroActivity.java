/*
 * Opens the URL passed in the "url" extra in a WebView. startActivity writes the extra and
 * onCreate reads it, so both must use the same key.
 */
package com.module.basicservice.apply.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.common.ui.BaseActivity;
import com.dornelio.ibs.R;

/**
 * Help page of a park service (a static web page).
 */
public class ParkServiceIntroActivity extends BaseActivity {

	public static void startActivity(String url, Context from) {
		Intent intent = new Intent(from, ParkServiceIntroActivity.class);
		intent.putExtra("url", url);
		from.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parkservice_act_intro);
		WebView webView = (WebView) findViewById(R.id.webview);
		// Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
		// to an outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
