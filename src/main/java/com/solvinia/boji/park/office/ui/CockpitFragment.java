/*
 * Shows one web page in a pull-to-refresh WebView, built from a base URL given at creation plus
 * the current company id, the current wid and an MD5 signature over those two values. The page
 * loads when the view is created and again on every pull. Progress updates from the chrome client
 * drive both the progress bar and the end of the refresh gesture. Links tapped inside the page are
 * not followed in place; each opens a YuanQuActivity instead.
 */
package com.solvinia.boji.park.office.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.galnetro.utils.MD5Utils;
import com.dornelio.ibs.R;
import com.common.ui.BaseFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.solvinia.common.global.GOA;

import java.security.NoSuchAlgorithmException;

public class CockpitFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener {
	private PullToRefreshWebView webView;
	private ProgressBar progressBar;
	private String url;

	/**
	 * The url goes both into the arguments and the field; when the system recreates the fragment
	 * without calling this factory, onCreateView reads it back from the arguments.
	 */
	public static CockpitFragment newInstance(String url) {
		CockpitFragment frag = new CockpitFragment();
		Bundle args = new Bundle();
		args.putString("url", url);
		frag.setArguments(args);
		frag.url = url;
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (url == null && getArguments() != null) {
			url = getArguments().getString("url");
		}
		View view = inflater.inflate(R.layout.frag_office_cockpit, null);
		webView = (PullToRefreshWebView) view.findViewById(R.id.webView);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		// The chrome client reports load progress; the web client intercepts navigation.
		webView.getRefreshableView().setWebChromeClient(new MyChromeClient());
		webView.getRefreshableView().setWebViewClient(new MyWebViewClient());

		WebSettings webSettings = webView.getRefreshableView().getSettings();
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setJavaScriptEnabled(true);

		webView.setOnRefreshListener(this);

		webSettings.setSupportZoom(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);

		show();
		return view;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		show();
	}

	/**
	 * Reads GOA.curCorp and GOA.curWid at each call, so a pull after switching company signs and
	 * loads with the new ids; GOA.curCorp must be non-null here.
	 */
	private void show() {
		// 签名: MD5(cid与wid参数串 + 签名密钥)
		String sign = "cid=" + GOA.curCorp.getCorp().getId() + "&wid=" + GOA.curWid + "SIGN_SALT_PLACEHOLDER";
		// If MD5 is unavailable the exception is only printed and sign keeps the unhashed
		// parameter string, which is then appended as is.
		try {
			sign = MD5Utils.getMD5String(sign);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// The query repeats exactly the cid and wid pair that was signed, so the two strings must
		// stay identical in order and format for the signature to match.
		String weburl = this.url + "?cid=" + GOA.curCorp.getCorp().getId() + "&wid=" + GOA.curWid + "&sign=" + sign;
		webView.getRefreshableView().loadUrl(weburl);
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView from loading the link itself, so every navigation
			// inside the page opens a new YuanQuActivity.
			YuanQuActivity.startActivity(url, CockpitFragment.this.getActivity());
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	private class MyChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			progressBar.setProgress(newProgress);
			if (newProgress > 80) { // 当进度大于80就当成加载完毕
				webView.onRefreshComplete();
			}
			// The bar hides only at exactly 100 and reappears for any lower value, so a reload
			// shows it again; the visibility checks skip redundant updates.
			if (newProgress == 100) {
				if (progressBar.getVisibility() == View.VISIBLE)
					progressBar.setVisibility(View.GONE);
			} else {
				if (progressBar.getVisibility() == View.GONE)
					progressBar.setVisibility(View.VISIBLE);
			}
		}
	}
}
