/*
 * Hosts an EditLinkWaveFragment in the shared fragment container layout. It adds the fragment only
 * on a fresh start, so after recreation the fragment manager's restored fragment is kept and no
 * duplicate is added.
 */
package com.solvinia.circle.ui.activity;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.circle.ui.fragment.EditLinkWaveFragment;

public class ActSolviniaCircleEditLink extends ActSolviniaFragmentBase {
	private EditLinkWaveFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		if (savedInstanceState == null) {
			if (fragment == null) {
				fragment = new EditLinkWaveFragment();
			}
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, fragment).commit();
		}
	}

}
