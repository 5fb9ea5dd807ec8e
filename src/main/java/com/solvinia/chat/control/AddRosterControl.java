/*
 * Sends an add-friend request from the current user to a target user, with remark, roster group
 * and verify text, via RosterRequestProcessor. A progress dialog stays up until the reply; on
 * success the activity finishes.
 */
package com.solvinia.chat.control;

import android.content.Intent;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.ui.control.BaseControl;
import com.solvinia.chat.processor.RosterRequestProcessor;
import com.solvinia.chat.ui.fragment.AddRosterInfoFragemt;

import pb.im.Roster;

/**添加好友
 *
 */
public class AddRosterControl extends BaseControl<AddRosterInfoFragemt>{

	/**
	 * userId is the target; the sender is always the logged-in user taken from SolviniaCookie.
	 */
	public void addRoster(final long userId, final String reMark, final String group, final String verifyMessage){
		showInteractingProgressDialog(R.string.add_friend);
		
		Roster.PBRosterRequest.Builder request = Roster.PBRosterRequest.newBuilder();
		request.setFromUserId(SolviniaCookie.getInstance().getUserId());
		request.setRosterGroupName(group);
		request.setRosterRemark(reMark);
		request.setToUserId(userId);
		request.setVerifyText(verifyMessage);
		Roster.PBReqAddRoster.Builder requestRoster = Roster.PBReqAddRoster.newBuilder();
		requestRoster.setRequest(request.build());
		
		SolviniaFactotry.getProcessorInstance(RosterRequestProcessor.class).onAddFriend(requestRoster.build(), this);
	
	}

	@Override
	protected void onReceiveSuccess(Object object) throws Exception {
		dismissInteractingProgressDialog();
		// Finishes the hosting activity with an empty result Intent once the request succeeds.
		finishActivity(new Intent());
	}
}
