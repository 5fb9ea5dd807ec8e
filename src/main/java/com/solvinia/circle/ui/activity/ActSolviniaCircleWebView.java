/*
 * Opens a URL in a CircleCommonWebViewFragment, passing the intent's "URL", "TITLE" and "PIC"
 * extras, the fixed label "详情" and a share flag. The fragment is added only on a fresh start.
 */
package com.solvinia.circle.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.circle.ui.fragment.CircleCommonWebViewFragment;

public class ActSolviniaCircleWebView extends ActSolviniaFragmentBase {
	private CircleCommonWebViewFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		}
		String url = intent.getStringExtra("URL");
		String pic = intent.getStringExtra("PIC");
		String title = intent.getStringExtra("TITLE");
		// Defaults to true, and the extra's value is read only when the intent carries it, so an
		// absent "NEED_SHOW_SHARE" still shows sharing.
		boolean needShowShare=true;
		if(intent.hasExtra("NEED_SHOW_SHARE")){
			needShowShare = intent.getBooleanExtra("NEED_SHOW_SHARE",true);
		}
		if (url == null) {
			finish();
		}
		if (savedInstanceState == null) {
			if (fragment == null) {
				fragment = CircleCommonWebViewFragment.newInstance(url,title,pic,"详情",needShowShare);
			}
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, fragment).commit();
		}
	}

}
