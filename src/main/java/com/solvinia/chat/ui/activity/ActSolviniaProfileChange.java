/*
 * Hosts the profile editing screen in the shared container and hands back presses to
 * ProfileChangeFragment.
 */
package com.solvinia.chat.ui.activity;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.ui.fragment.ProfileChangeFragment;

/**
 * 资料修改
 *
 */
public class ActSolviniaProfileChange extends ActSolviniaFragmentBase {
	private ProfileChangeFragment profileChangeFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		profileChangeFragment = new ProfileChangeFragment();
		
		setContentView(R.layout.common_act_fragment_container);
		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, profileChangeFragment).commit();
	}
	
	@Override
	public void onBackPressed() {
		// While the fragment exists, super.onBackPressed is not called, so whether the screen
		// closes is left to the fragment's handler.
		if(profileChangeFragment != null){
			profileChangeFragment.onBackPressed();
		} else{
			super.onBackPressed();
		}
	}
}
