/*
 * Hosts one IbsMainFragment in the id_framework container and reuses the fragment the manager
 * already holds, such as after the activity is recreated, instead of adding a second one. Every
 * activity result, whatever its codes, first makes that fragment reload its pending and finished
 * lists, and then goes to the base class.
 */
package com.solvinia.oa.order.ibs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActIbsMain extends ActSolviniaFragmentBase {

	private FragmentManager fragmentManager;
	private IbsMainFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_ibs_main);
		if (fragmentManager == null) {
			fragmentManager = getSupportFragmentManager();
		}
		initView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (fragment != null) {
			fragment.refreshForDistributionList();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void initView() {
		fragment = (IbsMainFragment) fragmentManager.findFragmentById(R.id.id_framework);
		if (fragment != null) {
			return;
		}
		FragmentTransaction ft = fragmentManager.beginTransaction();
		fragment = new IbsMainFragment();
		ft.add(R.id.id_framework, fragment);
		// The add still goes through if the activity state was already saved, but it is then not
		// part of that saved state.
		ft.commitAllowingStateLoss();
	}
}
