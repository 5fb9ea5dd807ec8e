package com.solvinia.oa.checkin.activity;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

/**
 * List of my outside sign-ins.
 */
public class ActOutsidePunchRecord extends ActSolviniaFragmentBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		// the fragment reads its extras from getActivity().getIntent()
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, new FragOutSidePunchRecord()).commit();
		}
	}
}
