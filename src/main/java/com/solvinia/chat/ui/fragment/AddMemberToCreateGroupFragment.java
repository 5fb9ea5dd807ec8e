/*
 * Shows the members chosen for a new group chat in a grid and routes taps on its cells. A control
 * object is created in onCreate and registered with the base fragment. Code outside the fragment
 * fills the grid through setGroupMemberList and can supply a user through setUserInfo. A cell
 * whose member has user id 0 opens the worker picker for a result, passing the supplied user's id;
 * any other cell opens that member's person-detail screen.
 */
package com.solvinia.chat.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseGridFragment;
import com.solvinia.android.view.ExpandableHeightGridView;
import com.solvinia.chat.bean.GroupMember;
import com.solvinia.chat.bean.RequestCodeConstant;
import com.solvinia.chat.bean.UserInfo;
import com.solvinia.chat.control.AddMemberToCreateGroupControl;
import com.solvinia.chat.ui.activity.ActSolviniaPersonDetail;
import com.solvinia.chat.ui.activity.ActSolviniaPickWorker;
import com.solvinia.chat.ui.adapter.GroupMemberAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddMemberToCreateGroupFragment extends BaseGridFragment<GroupMemberAdapter> {

	private AddMemberToCreateGroupControl groupCreateControl;
	private GroupMemberAdapter groupMemberAdapter;
	private UserInfo userInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The control is created and attached in onCreate, before setUpView and the adapter setup
		// run.
		groupCreateControl = new AddMemberToCreateGroupControl();
		setControl(groupCreateControl);
	}

	@Override
	protected void setUpView(View view) {
		super.setUpView(view);
		setBackButton(view.findViewById(R.id.id_back));
		((TextView)view.findViewById(R.id.id_title)).setText(R.string.start_group_chat);
	}
	
	@Override
	protected void configAdapterView(ExpandableHeightGridView adapterView) {
		super.configAdapterView(adapterView);
		adapterView.setExpanded(true);
		adapterView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				GroupMember member = getAdapter().getItem(index);
				// getItem can return null for the index; such taps are ignored.
				if(member != null)
				{
					// A member with user id 0 is treated as the entry that adds people, so it
					// opens the picker instead of a profile.
					if(member.getPbGroupMember().getUserId() == 0)
					{
						Intent i = new Intent(getActivity(), ActSolviniaPickWorker.class);
						i.putExtra("choice_mode", 2);
						i.putExtra("intent_type", 1);
						// When a user was supplied, its id is sent as a one-element
						// worker_id_list, e.g. user 42 gives [42]; without one the extra is left
						// out.
						if(userInfo != null)
						{
							ArrayList<Long> uidList = new ArrayList<Long>();
							uidList.add(userInfo.getUserId());
							i.putExtra("worker_id_list", uidList);
						}
						// The picked workers come back under request code REQUEST_WORKER_LIST to
						// this fragment's onActivityResult path.
						startActivityForResult(i, RequestCodeConstant.REQUEST_WORKER_LIST);
					}
					else{
						UserInfo sender = new UserInfo();
						sender.setUserId(member.getPbGroupMember().getUserId());
						sender.setAvatar(member.getAvatar());
						// The member's nickname is preferred; an empty nickname falls back to the
						// member name.
						sender.setUserName(TextUtils.isEmpty(member.getPbGroupMember().getNickName())?member.getMemberName():member.getPbGroupMember().getNickName());
						Intent intent = new Intent(getActivity(), ActSolviniaPersonDetail.class);
						intent.putExtra("user_info", sender);
						// Along with the user, handle_roster_req is set to true for the detail
						// activity.
						intent.putExtra("handle_roster_req", true);
						startActivity(intent);			
					}
				}
			}
			
		});
	}
	
	@Override
	protected int getInflateLayout() {
		return  R.layout.chat_frag_group_create;
	}

	@Override
	protected int getAdapterViewId() {
		return R.id.id_group_member;
	}

	@Override
	protected GroupMemberAdapter initAdapter(ExpandableHeightGridView adapterView) {
		
		// The adapter is created once and reused, so repeated initAdapter calls return the same
		// instance that setGroupMemberList fills.
		if(groupMemberAdapter == null)
		{
			groupMemberAdapter = new GroupMemberAdapter(getActivity());
		}
		
		return groupMemberAdapter;
	}
	
	public void setGroupMemberList(List<GroupMember> groupMemberList) {
		// Uses the adapter field directly, so initAdapter must have run first; before that the
		// field is null.
		setListToArrayAdapter(groupMemberList, groupMemberAdapter);
	}	
	
	public void setUserInfo(UserInfo userInfo)
	{
		this.userInfo = userInfo;
	}
	
	public UserInfo getUserInfo()
	{
		return userInfo;
	}
}
