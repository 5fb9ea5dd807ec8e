/*
 * Shows a group's detail screen for a GroupInfo passed in the intent under "group", and closes at
 * once if that extra is absent. The member list is saved as JSON when state is saved and handed
 * back to the fragment on recreation. Going back returns the group name to the caller.
 */
package com.solvinia.chat.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.android.utils.JsonUtil;
import com.solvinia.chat.bean.GroupInfo;
import com.solvinia.chat.ui.fragment.GroupDetailFragment;

public class ActSolviniaGroupDetail extends ActSolviniaFragmentBase {
	private GroupDetailFragment groupDetail;
	private String currentMember;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		if (getIntent() != null && getIntent().hasExtra("group")) {
			final GroupInfo groupInfo = (GroupInfo) getIntent().getSerializableExtra("group");
			if (groupDetail == null) {
				groupDetail = new GroupDetailFragment();
			}
			groupDetail.setGroup(groupInfo);

			// Only set when the activity is recreated; the string is the JSON written in
			// onSaveInstanceState under the same key.
			if (savedInstanceState != null) {
				currentMember = savedInstanceState.getString("currentMembers", null);
				if (currentMember != null) {
					groupDetail.setCurrentMember(currentMember);
				}
			}
		} else {
			this.finish();
			return;
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, groupDetail).commit();
	}

	@Override
	public void onBackPressed() {
		if (groupDetail != null) {
			// A true result means the fragment handled back itself, so no result is set and the
			// activity stays open.
			if (groupDetail.onBackPressed()) {
				return;
			}

			if (groupDetail.getGroup() != null) {
				// 回传群组名称
				Intent intent = new Intent();
				intent.putExtra("group_name", groupDetail.getGroup().getName());
				setResult(Activity.RESULT_OK, intent);
			}
		}

		super.onBackPressed();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("currentMembers", JsonUtil.toString(groupDetail.groupDetailControl.currentMemberList));
	}

}
