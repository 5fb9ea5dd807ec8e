/*
 * Shows ParkJoinCorpFragment in the shared fragment-container layout.
 */
package com.solvinia.boji.park.mine;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

/**
 * Hosts ParkJoinCorpFragment.
 */
public class ActParkJoinCorp extends ActSolviniaFragmentBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		// A restored activity already gets its fragment back from the fragment manager, so the
		// replace runs only when there is no saved state to keep.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, new ParkJoinCorpFragment()).commit();
		}
	}

}
