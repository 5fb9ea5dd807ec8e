/*
 * Hosts a single TwoDCodeFragment: the activity inflates the shared fragment container layout and
 * swaps a new fragment into id_framework on every creation, with no saved-state check.
 */
package com.solvinia.chat.ui.activity;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.ui.fragment.TwoDCodeFragment;

/**
 * 2D 码
 */
public class Act2DCode extends ActSolviniaFragmentBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);

		TwoDCodeFragment fragment = new TwoDCodeFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, fragment).commit();

	}
}
