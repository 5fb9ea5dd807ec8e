/*
 * Hosts a new CompanyRegisterFragment in the shared container layout. The fragment can be built
 * before setContentView because it is attached only when the transaction puts it into
 * id_framework.
 */
package com.solvinia.chat.ui.activity;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.ui.fragment.CompanyRegisterFragment;

/**
 * 企业注册
 */
public class ActSolviniaCompanyRegister extends ActSolviniaFragmentBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CompanyRegisterFragment fragment = new CompanyRegisterFragment();
		setContentView(R.layout.common_act_fragment_container);
		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, fragment).commit();
	}

}
