/*
 * Hosts FragAnnDetail in a single container, passes it the launching intent's extras as its
 * arguments, and adds those same extras to the saved state.
 */
package com.solvinia.oa.annoucement.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActAnnDetail extends ActSolviniaFragmentBase {
	private Bundle args;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		FragAnnDetail annDetailFrag = new FragAnnDetail();
		Intent intent = getIntent();
		args = intent.getExtras();
		// The fragment reads its announcement item from these arguments; with no extras it
		// receives null.
		annDetailFrag.setArguments(args);
		// commitAllowingStateLoss lets the transaction run even if state has already been saved,
		// instead of throwing.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.id_framework, annDetailFrag)
				.commitAllowingStateLoss();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (args != null) {
			outState.putAll(args);
		}
	}
}
