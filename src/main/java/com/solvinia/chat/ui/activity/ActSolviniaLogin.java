/*
 * Entry screen for login: when the cookie already reports a passed login it goes straight to the
 * main activity, otherwise it shows LoginFragment and forwards activity results to it.
 */
package com.solvinia.chat.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.ActSolviniaMain;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.ui.fragment.LoginFragment;

/**
 * 登录
 * 
 */
public class ActSolviniaLogin extends ActSolviniaFragmentBase {
	private LoginFragment loginFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (SolviniaCookie.getInstance().isLoginPass()) {
			// 如果登陆成功，进入主界面
			jumpToActMain();
			// Returning here skips the layout and fragment, so loginFragment stays null on this
			// path.
			return;
		}
		setContentView(R.layout.common_act_fragment_container);
		loginFragment = new LoginFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, loginFragment).commit();
	}
	
	public void jumpToActMain() {
		Intent intent = new Intent(this, ActSolviniaMain.class);
		startActivity(intent);
		// Finishing removes the login screen so that back does not return to it.
		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (loginFragment != null) {
			loginFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
