/*
 * Shows the app version, hosts the park picker fragment and offers log out. Logging out clears the
 * user through UserCookie and starts the login screen as the only activity of a new task.
 */
package com.fenvator.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.ui.BaseActivity;
import com.dornelio.ibs.R;
import com.fenvator.frag.MerchantsChangeParkFragment;
import com.fenvator.oauth.ActMerchantsLogin;
import com.module.UserCookie;

/**
 * Merchants settings: the version, the park to work in, and log out.
 */
public class ActMerchantsSetting extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fenvator_frag_merchants_setting);
		((TextView) findViewById(R.id.id_title)).setText("设置");
		String version = "";
		try {
			// Reads the versionName of this package. If the lookup throws, the version label stays
			// empty.
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.version)).setText(version);
		findViewById(R.id.id_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Adds the picker only on a fresh start, because the fragment manager restores it after
		// recreation.
		if (savedInstanceState == null) {
			// the park picker, which closes this screen with "_is_park_change" as the main screen reads
			getSupportFragmentManager().beginTransaction().add(R.id.container, new MerchantsChangeParkFragment()).commit();
		}
		findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserCookie.getInstance().logout();
				Intent intent = new Intent(ActMerchantsSetting.this, ActMerchantsLogin.class);
				// CLEAR_TASK together with NEW_TASK removes every activity of the task, so Back on
				// the login screen cannot return to the merchants screens.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
		});
	}
}
