/*
 * Hosts a ContactersListFragment in the shared container layout.
 */
package com.solvinia.chat.ui.activity;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.ui.fragment.ContactersListFragment;

/**
 * Show Contact
 * Contact Fragment
 * 
 */
public class ActSolviniaContact extends ActSolviniaFragmentBase {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		// Only a fresh start adds the fragment; after recreation the FragmentManager restores the
		// existing one, so a second, freshly built fragment is not placed over it.
		if(savedInstanceState == null) {
			ContactersListFragment fragment = new ContactersListFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, fragment).commit();
		}
	}
}
