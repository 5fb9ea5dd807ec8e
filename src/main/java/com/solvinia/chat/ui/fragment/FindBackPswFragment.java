/*
 * Shows a password-recovery web page, loaded from a string resource, in a WebView with JavaScript
 * enabled. The fragment itself is exposed to that page's script as "pickPersonManager". The page
 * calls reportError to show a toast, or calls success to return an account and password to the
 * caller with RESULT_OK and close the activity.
 */
package com.solvinia.chat.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;

public class FindBackPswFragment extends BaseFragment {

	private WebView wvFindBackPwd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.chat_fragment_find_back_psw;
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected void setUpView(View view) {
		setBackButton(view.findViewById(R.id.id_back));

		TextView titleTextView = (TextView) view.findViewById(R.id.id_title);
		titleTextView.setText(R.string.forget_psw_title);

		wvFindBackPwd = (WebView) view.findViewById(R.id.wv_forget_pwd);
		wvFindBackPwd.getSettings().setDefaultTextEncodingName("UTF-8");
		// The WebView is told not to store passwords or form data typed into the page.
		wvFindBackPwd.getSettings().setSavePassword(false);
		wvFindBackPwd.getSettings().setSaveFormData(false);
		wvFindBackPwd.getSettings().setJavaScriptEnabled(true);
		wvFindBackPwd.loadUrl(getResources().getString(R.string.find_psw_url));
		// Only the methods marked @JavascriptInterface below can be called from the page's script.
		wvFindBackPwd.addJavascriptInterface(FindBackPswFragment.this, "pickPersonManager");
	}

	@JavascriptInterface
	public void reportError(String content) {
		Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
	}

	@JavascriptInterface
	public void success(String account, String pswString) {
		// The caller reads the results from the "user_account" and "user_pwd" extras.
		Intent data = new Intent();
		data.putExtra("user_account", account);
		data.putExtra("user_pwd", pswString);
		getActivity().setResult(Activity.RESULT_OK, data);
		getActivity().finish();
	}

}
