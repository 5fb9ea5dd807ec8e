/*
 * Hosts the registration screen by placing a new PersonRegisterFragment in the shared container
 * layout; nothing is read from the intent or the saved state.
 */
package com.solvinia.chat.ui.activity;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.ui.fragment.PersonRegisterFragment;

public class ActSolviniaPersonRegister extends ActSolviniaFragmentBase {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final PersonRegisterFragment personRegisterFragment = new PersonRegisterFragment();
		
		setContentView(R.layout.common_act_fragment_container);
		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, personRegisterFragment).commit();
	}
}
