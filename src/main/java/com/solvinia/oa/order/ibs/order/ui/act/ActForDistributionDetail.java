/*
 * Hosts ForDistributionDetailFragment inside the id_framework view of the act_ibs_main layout.
 */
package com.solvinia.oa.order.ibs.order.ui.act;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.oa.order.ibs.order.ui.frag.ForDistributionDetailFragment;

/**
 * Detail of an order to deliver. The fragment reads this activity's intent extras.
 */
public class ActForDistributionDetail extends ActSolviniaFragmentBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_ibs_main);
		// Added only on a fresh start, because a recreated activity gets its fragment back from
		// the fragment manager.
		if (savedInstanceState == null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.id_framework, new ForDistributionDetailFragment());
			// Commits even after the activity state is saved; in that case the add may be lost on
			// restore instead of throwing.
			ft.commitAllowingStateLoss();
		}
	}
}
