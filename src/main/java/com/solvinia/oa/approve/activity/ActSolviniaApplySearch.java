/*
 * Hosts the approval search screen by placing a new ApplySearchFragment into the shared fragment
 * container layout.
 */
package com.solvinia.oa.approve.activity;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

/**
 * 审批的搜索页面
 * 
 * 
 */

public class ActSolviniaApplySearch extends ActSolviniaFragmentBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);

		ApplySearchFragment searchFragment = new ApplySearchFragment();

		// Calling replace keeps the container holding only this fragment.
		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, searchFragment).commit();
	}

}
