package com.solvinia.oa.checkin.activity;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

/**
 * Punch by a scanned place code (extras _place_name, _scan_msg, _place_id, _place_list).
 */
public class ActScancodePunch extends ActSolviniaFragmentBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		// the fragment reads its extras from getActivity().getIntent()
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, new FragScanCodePunch()).commit();
		}
	}
}
