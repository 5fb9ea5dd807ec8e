/*
 * Opens a conversation in a MessageFragment using the RecentContact from the conversation extra.
 * It refuses to open when that contact is missing, or when a chat type 1 target equals the
 * logged-in user id. On recreation it looks up the existing fragment instead of adding another,
 * and the conversation is saved and restored through the instance state bundle. Back first
 * collapses the fragment's send widget bottom panel if it is showing.
 */
package com.solvinia.chat.ui.activity;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.bean.RecentContact;
import com.solvinia.chat.ui.fragment.MessageFragment;

public class ActSolviniaChat extends ActSolviniaFragmentBase {
	private boolean no_more;
	private MessageFragment messageFragment;
	private RecentContact conversation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_fragment_container);
		if (getIntent() != null) {
			conversation = (RecentContact) getIntent().getSerializableExtra("conversation");
			no_more = getIntent().getExtras().getBoolean("no_more");
		}
		if (savedInstanceState == null) {
			if (conversation == null) {
				finish();
				return;
			} else if (conversation.getChatType() == 1
					&& conversation.getTargetId() == SolviniaCookie.getInstance().getUserId()) {
				// 单聊对象是自己时不打开
				finish();
				return;
			}

			if (messageFragment == null) {
				messageFragment = new MessageFragment();
				messageFragment.setConversation(conversation);
			}
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, messageFragment).commit();
		} else {
			messageFragment = (MessageFragment) getSupportFragmentManager().findFragmentById(R.id.id_framework);
		}
	}

	@Override
	public void onBackPressed() {
		if (messageFragment != null) {
			// A bottom container taller than one pixel counts as open, so back closes it rather
			// than the screen; when messageFragment is null back does nothing.
			if (messageFragment.getMsgSendWidget().getBottomContainer().getHeight() > 1) {
				messageFragment.getMsgSendWidget().onBackPressed();
			} else {
				finish();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("conversation", conversation);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		conversation = (RecentContact) savedInstanceState.getSerializable("conversation");
	}

}
