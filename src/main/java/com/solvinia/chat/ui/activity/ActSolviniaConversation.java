/*
 * Hosts a new ConversationFragment in the shared fragment container; with no savedInstanceState
 * check, each onCreate builds another fragment and replaces the id_framework content.
 */
package com.solvinia.chat.ui.activity;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.ui.fragment.ConversationFragment;

/**
 * 转发 编辑 button 对话列表界面
 * 
 */
public class ActSolviniaConversation extends ActSolviniaFragmentBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);

		ConversationFragment fragment = new ConversationFragment();

		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, fragment).commit();
	}
}
