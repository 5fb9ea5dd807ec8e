/*
 * Shows the notice list by placing a new NoticeFragment in the shared container layout; it reads
 * nothing from the intent and closes only when there is no intent.
 */
package com.solvinia.chat.ui.activity;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.ui.fragment.NoticeFragment;

public class ActSolviniaNotice extends ActSolviniaFragmentBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			final NoticeFragment noticeFragment = new NoticeFragment();

			setContentView(R.layout.common_act_fragment_container);
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, noticeFragment).commit();
		} else {
			this.finish();
			return;
		}
	}

}
