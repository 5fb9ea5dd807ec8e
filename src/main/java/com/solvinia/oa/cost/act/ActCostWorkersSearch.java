/*
 * Shows a CostWorkerSearchFragment on its own screen: onCreate sets the shared container layout,
 * then swaps a new fragment into R.id.id_framework with commitAllowingStateLoss, so the commit
 * goes ahead even after state was saved.
 */
package com.solvinia.oa.cost.act;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.oa.cost.fragment.CostWorkerSearchFragment;

/**
 * 搜索相关类
 */
public class ActCostWorkersSearch extends ActSolviniaFragmentBase{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		CostWorkerSearchFragment workerSearchFragment = new CostWorkerSearchFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, workerSearchFragment).commitAllowingStateLoss();
	} 
}
