/*
 * Hosts a new PostWaveFragment in the shared container. It is created and added only when there is
 * no saved state and no fragment yet, so a recreated activity keeps the restored one.
 */
package com.solvinia.circle.ui.activity;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.circle.ui.fragment.PostWaveFragment;

public class ActSolviniaPostWave extends ActSolviniaFragmentBase {
	private PostWaveFragment circleReleaseDynamicFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		if (savedInstanceState == null && circleReleaseDynamicFragment == null) {
			circleReleaseDynamicFragment = new PostWaveFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, circleReleaseDynamicFragment).commit();
		}
	}

}
