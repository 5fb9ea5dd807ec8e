/*
 * Opens an AddMemberToCreateGroupFragment for the UserInfo passed in the user_info extra, handing
 * it to the fragment before the transaction commits.
 */
package com.solvinia.chat.ui.activity;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.bean.UserInfo;
import com.solvinia.chat.ui.fragment.AddMemberToCreateGroupFragment;

/**
 * 查看被添加的好友
 */
public class ActSolviniaAddMemberToCreateGroup extends ActSolviniaFragmentBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the user_info extra there is nothing to show, so the activity finishes before
		// any layout is set.
		if (getIntent() != null && getIntent().hasExtra("user_info")) {
			UserInfo userInfo = (UserInfo) getIntent().getSerializableExtra("user_info");
			AddMemberToCreateGroupFragment fragment = new AddMemberToCreateGroupFragment();
			fragment.setUserInfo(userInfo);

			setContentView(R.layout.common_act_fragment_container);
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, fragment).commit();
		} else {
			finish();
			return;
		}

	}

}
