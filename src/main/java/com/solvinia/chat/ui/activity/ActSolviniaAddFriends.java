/*
 * Shows an AddFriendFragment by inflating the shared container layout and replacing the
 * id_framework content, creating and committing a new fragment each time onCreate runs, including
 * after recreation.
 */
package com.solvinia.chat.ui.activity;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.ui.fragment.AddFriendFragment;

/**
 * 添加好友 展现 Fragment
 */
public class ActSolviniaAddFriends extends ActSolviniaFragmentBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		AddFriendFragment fragment = new AddFriendFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, fragment).commit();
	}

}
