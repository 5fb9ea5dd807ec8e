/*
 * Shows ApproveAttachFragment in the shared fragment container; it is placed only on the first
 * creation, and the fragment manager brings it back after a recreation.
 */
package com.solvinia.oa.cost.act;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.oa.cost.fragment.ApproveAttachFragment;

/**
 * Attachment list of a form.
 */
public class ActApproveAttach extends ActSolviniaFragmentBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		// the fragment reads its extras from getActivity().getIntent()
		if (savedInstanceState == null) {
			// replace removes any fragment already in the container before adding this one.
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, new ApproveAttachFragment()).commit();
		}
	}
}
