/*
 * Shows the members of the Corp.PBCorp passed in the corp extra inside a
 * CorpMembersTabContainerFragment, using its own layout with a back button and title.
 */
package com.solvinia.chat.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.ui.fragment.CorpMembersTabContainerFragment;

import pb_corp.Corp;

public class ActSolviniaCorpMembers extends ActSolviniaFragmentBase {
	private TextView tvTitle = null;
	private Corp.PBCorp corp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without the corp extra the activity finishes before setting any layout.
		if (getIntent() == null || !getIntent().hasExtra("corp")) {
			finish();
			return;
		}
		setContentView(R.layout.chat_frag_corp_members);
		setBackButton(findViewById(R.id.id_back));
		tvTitle = (TextView) findViewById(R.id.id_title);
		tvTitle.setText(R.string.corp);
		corp = (Corp.PBCorp) getIntent().getSerializableExtra("corp");
		CorpMembersTabContainerFragment corpMembersFragment = new CorpMembersTabContainerFragment();
		corpMembersFragment.setCorp(corp);
		getSupportFragmentManager().beginTransaction().replace(R.id.container, corpMembersFragment).commit();
		// The title starts as the generic corp string and is replaced by the corp's name only when
		// that name is non-empty.
		if (!TextUtils.isEmpty(corp.getName())) {
			tvTitle.setText(corp.getName());
		}
	}

}
