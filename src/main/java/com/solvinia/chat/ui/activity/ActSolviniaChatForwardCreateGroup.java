/*
 * Shows a CreateGroupToForwardFragment in the shared container, passing it the choice mode set in
 * the constructor before committing the transaction.
 */
package com.solvinia.chat.ui.activity;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.ui.fragment.CreateGroupToForwardFragment;

/**
 * 选择转发的聊天对象 通过这里创建聊天
 */
public class ActSolviniaChatForwardCreateGroup extends ActSolviniaFragmentBase {
	private int choiceMode;

	public ActSolviniaChatForwardCreateGroup() {
		// Always 2 here; nothing in this class changes it, so every fragment it creates gets mode
		// 2.
		choiceMode = 2;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		CreateGroupToForwardFragment startfragment = new CreateGroupToForwardFragment();
		startfragment.setChoiceMode(choiceMode);
		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, startfragment).commit();
	}
}
