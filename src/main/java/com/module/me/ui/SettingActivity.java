/*
 * Shows the app's version name and handles three buttons. Back closes the screen and change
 * password opens ChangePasswordActivity. Log out removes the Baidu push tags, stops push, clears
 * the user session and restarts at the login screen.
 */
package com.module.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.common.ui.BaseActivity;
import com.dornelio.ibs.R;
import com.module.LoginActivity;
import com.module.UserCookie;
import com.module.common.push.BaiduPushReceiver;

/**
 * Settings of the park-manager shell: change password, version, log out.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_act_setting);
		// Stays empty when the package info lookup fails, so the version label is then blank.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.version)).setText(version);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.change_password).setOnClickListener(this);
		findViewById(R.id.logout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			finish();
		} else if (id == R.id.change_password) {
			startActivity(ChangePasswordActivity.class);
		} else if (id == R.id.logout) {
			// same clean-up as after a password change
			PushManager.delTags(this, BaiduPushReceiver.tags);
			BaiduPushReceiver.tags.clear();
			PushManager.stopWork(this);
			UserCookie.getInstance().logout();
			Intent intent = new Intent(this, LoginActivity.class);
			// Clearing the task means Back from the login screen cannot return to any screen of
			// the logged-out user.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
		}
	}
}
