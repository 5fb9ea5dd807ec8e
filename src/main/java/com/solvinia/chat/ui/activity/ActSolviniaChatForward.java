/*
 * Chooses a forward target by showing a ForwardConversationFragment or a
 * CreateGroupToForwardFragment in the shared container, based on the SOURCE_TYPE value in the type
 * extra. The ids string, and for home forwarding the optional localUrl, go to the conversation
 * fragment when it is first built. ids is kept in the instance state so a recreated activity can
 * show the conversation list again.
 */
package com.solvinia.chat.ui.activity;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.ui.fragment.CreateGroupToForwardFragment;
import com.solvinia.chat.ui.fragment.ForwardConversationFragment;

/**
 * 选择转发的聊天对象 Fragment
 */
public class ActSolviniaChatForward extends ActSolviniaFragmentBase {
	/**
	 * Points at the most recently created instance; it is set in onCreate and never cleared in
	 * this class.
	 */
	public static ActSolviniaChatForward instance = null;

	public enum SOURCE_TYPE {
		FORWORD_HOME, CREATE_NEW_CHAT
	}

	private ForwardConversationFragment conversationfragment;
	private CreateGroupToForwardFragment creatgroupfragment;

	private String ids = null;
	private String localUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.common_act_fragment_container);

		if ((getIntent().getExtras().get("type")) == SOURCE_TYPE.FORWORD_HOME) {
			if(getIntent().hasExtra("localUrl")){
				localUrl=getIntent().getExtras().getString("localUrl");
			}
			ids = getIntent().getStringExtra("ids");
			showConversationfragment();
		} else if (savedInstanceState != null && (getIntent().getExtras().get("type")) != SOURCE_TYPE.CREATE_NEW_CHAT) {
			ids = savedInstanceState.getString("ids");
			showConversationfragment();
		} else if ((getIntent().getExtras().get("type")) == SOURCE_TYPE.CREATE_NEW_CHAT) {
			showCreatgroupfragment();
		}
	}

	public void showConversationfragment() {
		if (conversationfragment == null) {
			conversationfragment = new ForwardConversationFragment(ids);
			conversationfragment.setLocalUrl(localUrl);
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, conversationfragment).commit();
	}

	public void showCreatgroupfragment() {
		if (creatgroupfragment == null) {
			creatgroupfragment = new CreateGroupToForwardFragment();
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, creatgroupfragment).commit();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (ids != null)
			outState.putString("ids", ids);
	}
}
