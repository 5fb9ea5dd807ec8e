/*
 * Hosts a new FindBackPswFragment in the shared container layout, replacing the id_framework
 * content on each onCreate; the fragment is built first and attached only when the transaction
 * commits.
 */
package com.solvinia.chat.ui.activity;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.ui.fragment.FindBackPswFragment;

/**
 * 找回密码
 */
public class ActSolviniaFindBackPsw extends ActSolviniaFragmentBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FindBackPswFragment fragment = new FindBackPswFragment();

		setContentView(R.layout.common_act_fragment_container);
		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, fragment).commit();
	}

}
