/*
 * Hosts the company registration web page, whose address comes from a string resource, and lets
 * the page's JavaScript call into this fragment through the pickPersonManager interface. The page
 * can show an error toast through reportError. It can also call success with the new account name
 * and password, which are returned as user_account and user_pwd extras before the hosting activity
 * finishes with RESULT_OK.
 */
package com.solvinia.chat.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;

public class CompanyRegisterFragment extends BaseFragment {

	private WebView wvCorpRegister;
	
	@Override
	protected int getInflateLayout() {
		return R.layout.chat_fragment_company_register;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void setUpView(View view) {

		setBackButton(view.findViewById(R.id.id_back));
		((TextView)view.findViewById(R.id.id_title)).setText(R.string.company_register_btn_text);
		
		wvCorpRegister = (WebView)view.findViewById(R.id.wv_corp_register);
		
		wvCorpRegister.getSettings().setDefaultTextEncodingName("UTF-8");
		// The WebView is set not to save passwords or form data.
		wvCorpRegister.getSettings().setSavePassword(false);
		wvCorpRegister.getSettings().setSaveFormData(false);
		wvCorpRegister.getSettings().setJavaScriptEnabled(true);
		// Registers this fragment under pickPersonManager; the methods annotated
		// @JavascriptInterface are the ones the page can call.
		wvCorpRegister.addJavascriptInterface(this,"pickPersonManager");
		wvCorpRegister.loadUrl(getResources().getString(R.string.company_register_url));
		
		
	}
	
	@JavascriptInterface
	public void reportError(String error){
		showShortToast(error);
	}
	
	@JavascriptInterface
	public void success(String username,String password){
		showShortToast("注册成功");
		Intent data = new Intent();
		data.putExtra("user_account", username);
		data.putExtra("user_pwd", password);
		getActivity().setResult(Activity.RESULT_OK, data);
		getActivity().finish();
	}
}
