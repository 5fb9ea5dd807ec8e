/*
 * Hosts a PostLinkWaveFragment in the shared fragment container layout. It adds the fragment only
 * when there is no saved state, so a recreated activity keeps the fragment the fragment manager
 * restores.
 */
package com.solvinia.circle.ui.activity;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.circle.ui.fragment.PostLinkWaveFragment;

public class ActSolviniaCirclePostLink extends ActSolviniaFragmentBase {
	private PostLinkWaveFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		if (savedInstanceState == null) {
			if (fragment == null) {
				fragment = new PostLinkWaveFragment();
			}
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, fragment).commit();
		}
	}

}
