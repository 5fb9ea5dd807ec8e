package com.solvinia.oa.approve.activity;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

/**
 * Search of my approvals (to-do / done), opened from the approval main screen or a portrait in
 * the list; hosts ApproveSearchFragmentNew the way ActSolviniaApplySearch hosts ApplySearchFragment.
 */
public class ActSolviniaApproveSearch extends ActSolviniaFragmentBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);

		ApproveSearchFragmentNew searchFragment = new ApproveSearchFragmentNew();

		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, searchFragment).commit();
	}

}
