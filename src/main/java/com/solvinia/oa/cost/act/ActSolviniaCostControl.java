/*
 * Hosts the budget-control screen by placing a new CostControlFragment into R.id.id_framework of
 * the shared container layout, using plain commit(), which throws IllegalStateException if it runs
 * after the activity state is saved.
 */
package com.solvinia.oa.cost.act;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.oa.cost.fragment.CostControlFragment;

/**
 * 预算控制
 */
public class ActSolviniaCostControl extends ActSolviniaFragmentBase{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		CostControlFragment fragment = new CostControlFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, fragment).commit();
	} 
}
