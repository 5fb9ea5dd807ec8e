package com.solvinia.oa.checkin.activity;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

/**
 * Punch records: mine, and the team's for a leader (extra _intent_key_is_leader).
 */
public class ActPunchRecord extends ActSolviniaFragmentBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		// the fragment reads its extras from getActivity().getIntent()
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, new FragPunchRecord()).commit();
		}
	}
}
