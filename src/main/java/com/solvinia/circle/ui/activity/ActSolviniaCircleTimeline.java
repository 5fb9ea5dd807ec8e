/*
 * Hosts the circle timeline, built by CircleTimeLineFragment.newInstance, in the shared container.
 * The fragment is added only when there is no saved state, so recreation keeps the restored
 * fragment instead of stacking a second one.
 */
package com.solvinia.circle.ui.activity;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.circle.ui.fragment.CircleTimeLineFragment;

public class ActSolviniaCircleTimeline extends ActSolviniaFragmentBase {
	private CircleTimeLineFragment circleMainFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		if (savedInstanceState == null) {
			if (circleMainFragment == null) {
				circleMainFragment = CircleTimeLineFragment.newInstance();
			}
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, circleMainFragment).commit();
		}
	}

}
