package com.solvinia.oa.annoucement.activity;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

/**
 * Hosts FragAnnList, the company's announcements; started from the office grid with the extras
 * cid and wid.
 */
public class ActAnnList extends ActSolviniaFragmentBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		FragAnnList annListFrag = new FragAnnList();
		annListFrag.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.id_framework, annListFrag)
				.commitAllowingStateLoss();
	}
}
