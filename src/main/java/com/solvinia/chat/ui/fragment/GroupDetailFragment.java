/*
 * Shows a group's name and a grid of its members, with actions to rename the group, clear its
 * history and quit or delete it. The data is pushed in from outside. setGroup and updateGroup set
 * the group, setGroupMemberList fills the grid and the member id list, and setPermission sets the
 * quit button label and the name row's clickability. Button clicks are passed to
 * GroupDetailControl. Tapping the user-id-0 cell opens a picker seeded with the current positive
 * ids, and tapping a member opens that person's detail. A long press by an admin or owner enters
 * remove mode, where taps delete members.
 */
package com.solvinia.chat.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.ActSolviniaMain;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.ui.BaseGridFragment;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.android.view.ExpandableHeightGridView;
import com.solvinia.chat.bean.GroupInfo;
import com.solvinia.chat.bean.GroupMember;
import com.solvinia.chat.bean.RequestCodeConstant;
import com.solvinia.chat.bean.UserInfo;
import com.solvinia.chat.control.GroupDetailControl;
import com.solvinia.chat.ui.activity.ActSolviniaPersonDetail;
import com.solvinia.chat.ui.activity.ActSolviniaPickWorker;
import com.solvinia.chat.ui.adapter.GroupMemberAdapter;

import java.util.ArrayList;
import java.util.List;

import pb.im.Group;

public class GroupDetailFragment extends BaseGridFragment<GroupMemberAdapter> implements View.OnClickListener {
	private View vGroupName, vClearChatHistory;
	private TextView tvTitle;
	private Button btnQuitDelete;
	private TextView tvGroupName;
	private boolean isAdminOrOwner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		groupDetailControl = new GroupDetailControl();
		setControl(groupDetailControl);
		// Reads the member string back under "currentMembers"; onSaveInstanceState here writes
		// nothing itself and passes the bundle to the control.
		if (savedInstanceState != null) {
			str_currentMember = savedInstanceState.getString("currentMembers", null);
		}
	}

	@Override
	protected void setUpView(View view) {
		super.setUpView(view);
		View back = view.findViewById(R.id.id_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().onBackPressed();
			}
		});
		tvTitle = (TextView) view.findViewById(R.id.id_title);
		tvTitle.setText(R.string.group_chat);
		vGroupName = view.findViewById(R.id.id_name_area);
		tvGroupName = (TextView) view.findViewById(R.id.id_name);
		vClearChatHistory = view.findViewById(R.id.id_clear_msg_history);
		btnQuitDelete = (Button) view.findViewById(R.id.id_delete);
		// Stays hidden until setPermission gives it a label and shows it.
		btnQuitDelete.setVisibility(View.GONE);

		vGroupName.setOnClickListener(this);
		vClearChatHistory.setOnClickListener(this);
		btnQuitDelete.setOnClickListener(this);
		// The group must be set before this runs for the corp check and the name to apply;
		// otherwise the title stays group_chat. A later setPermission(true) makes the name row
		// clickable again even for corp groups.
		if (group != null) {
			if (group.getType() == Group.PBGroup.Type.Type_Corp) {
				vGroupName.setClickable(false);
			}
		}
		setGroupName();
	}

	@Override
	protected void configAdapterView(ExpandableHeightGridView adapterView) {
		super.configAdapterView(adapterView);
		adapterView.setExpanded(true);
		adapterView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GroupMember gm = getAdapter().getItem(position);
				if (gm != null) {
					// In remove mode a tap on your own entry does nothing, a tap on the user-id-0
					// cell leaves remove mode, and a tap on any other member deletes that member
					// and refreshes the grid.
					if (getAdapter().isRemoveMode()) {
						if (gm.getPbGroupMember().getUserId() != SolviniaCookie.getInstance().getUserId()) {
							if (gm.getPbGroupMember().getUserId() != 0) {
								groupDetailControl.deleteGroupMember(gm);
								if (getAdapter() != null) {
									getAdapter().notifyDataSetChanged();
								}
							} else {
								onBackPressed();
							}
						}
					} else {

						// The user-id-0 cell opens the worker picker. Example: members 3 and 7
						// plus the 0 cell give worker_id_list [3, 7], so existing members can be
						// excluded or marked.
						if (gm.getPbGroupMember().getUserId() == 0) {
							Intent intent = new Intent(getActivity(), ActSolviniaPickWorker.class);
							intent.putExtra("choice_mode", 2);
							intent.putExtra("intent_type", 1);
							ArrayList<Long> uidList = new ArrayList<Long>();
							for (int i = 0; i < getAdapter().getCount(); i++) {
								if (getAdapter().getItem(i) != null) {
									if (getAdapter().getItem(i).getPbGroupMember() != null) {
										if (getAdapter().getItem(i).getPbGroupMember().getUserId() > 0) {
											uidList.add(getAdapter().getItem(i).getPbGroupMember().getUserId());
										}
									}
								}

							}
							intent.putExtra("worker_id_list", uidList);
							LogUtil.v("TW", "uidList:" + uidList.size());
							startActivityForResult(intent, RequestCodeConstant.REQUEST_WORKER_LIST);
						} else {
							UserInfo userInfo = new UserInfo();
							userInfo.setUserId(gm.getPbGroupMember().getUserId());
							userInfo.setAvatar(gm.getAvatar());
							// Uses the member's nickname when it is non-empty, and otherwise the
							// member name.
							userInfo.setUserName(TextUtils.isEmpty(gm.getPbGroupMember().getNickName()) ? gm.getMemberName() : gm.getPbGroupMember()
									.getNickName());
							Intent intent = new Intent(getActivity(), ActSolviniaPersonDetail.class);
							intent.putExtra("user_info", userInfo);
							startActivity(intent);
						}

					}
				}
			}
		});

		adapterView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// 长按进入删除Item模式
				if (isAdminOrOwner && getAdapter() != null) {
					getAdapter().setRemoveMode(true);
					getAdapter().notifyDataSetChanged();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Stays null until setGroup or updateGroup gives a non-null group.
	 */
	private Group.PBGroup group;
	public GroupDetailControl groupDetailControl;
	private GroupMemberAdapter groupMemberAdapter;
	private List<Long> memIdsList;

	@Override
	protected GroupMemberAdapter initAdapter(ExpandableHeightGridView adapterView) {

		if (groupMemberAdapter == null) {
			groupMemberAdapter = new GroupMemberAdapter(getActivity());
		}
		return groupMemberAdapter;
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.chat_frag_group_detail;
	}

	@Override
	protected int getAdapterViewId() {
		return R.id.id_group_member;
	}

	/**
	 * 初始化群成员列表
	 */
	public void initMemberUidList(List<GroupMember> groupMemberList) {
		// Replaced with a new list on each call and holds only ids above 0, so the 0 cell is left
		// out; it is null before the first setGroupMemberList.
		memIdsList = new ArrayList<Long>();
		for (GroupMember item : groupMemberList) {
			if (item.getPbGroupMember().getUserId() > 0) {
				memIdsList.add(item.getPbGroupMember().getUserId());
			}
		}
	}

	public List<Long> getMemIdsList() {
		return memIdsList;
	}

	public void setGroupMemberList(List<GroupMember> groupMemberList) {
		setListToArrayAdapter(groupMemberList, groupMemberAdapter);
		// 初始化群成员列表
		initMemberUidList(groupMemberList);
	}

	public void setGroup(GroupInfo group) {
		// A null wrapper or null inner group leaves the previous value. Unlike updateGroup, this
		// does not refresh the name views.
		if (group != null && group.getGroup() != null)
			this.group = group.getGroup();
	}

	public Group.PBGroup getGroup() {
		return this.group;
	}

	/**
	 * Touches views, so it must be called after setUpView has found them; otherwise the view
	 * fields are still null.
	 */
	public void setPermission(boolean isAdminOrOwner) {
		this.isAdminOrOwner = isAdminOrOwner;
		if (isAdminOrOwner) {
			btnQuitDelete.setText(R.string.delete_and_quit);
			vGroupName.setClickable(true);
		} else {
			btnQuitDelete.setText(R.string.quit);
			vGroupName.setClickable(false);
		}
		btnQuitDelete.setVisibility(View.VISIBLE);
	}

	/**
	 * @功能描述：结束群聊，退出当前界面
	 */
	public void quitGruop() {
		Intent intent = new Intent(getActivity(), ActSolviniaMain.class);
		// With FLAG_ACTIVITY_CLEAR_TOP, an ActSolviniaMain already in the task is brought forward and
		// the activities above it are finished.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * 设置群名称
	 */
	private void setGroupName() {
		if (group != null) {
			tvTitle.setText(group.getName());
			tvGroupName.setText(group.getName());
		}
	}

	/**
	 * @功能描述：更新群信息并刷新群名称
	 */
	public void updateGroup(Group.PBGroup group) {
		if (group != null) {
			this.group = group;
			setGroupName();
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.id_name_area) {
			groupDetailControl.onChangeGroupName();
		} else if (view.getId() == R.id.id_clear_msg_history) {
			groupDetailControl.clearMsgHistory();
		} else if (view.getId() == R.id.id_delete) {
			groupDetailControl.onDeleteOrQuit(isAdminOrOwner);
		}
	}

	/**
	 * 
	 * @功能描述：退出删除模式
	 * @返回值：boolean true:退出删除模式，false:未处于删除模式
	 */
	public boolean onBackPressed() {
		// Returns true when it consumed Back by leaving remove mode; false tells the caller to
		// handle Back normally.
		if (getAdapter() != null && getAdapter().isRemoveMode()) {
			getAdapter().setRemoveMode(false);
			getAdapter().notifyDataSetChanged();
			return true;
		}
		return false;
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saving state is passed to the control with the same bundle.
		groupDetailControl.onSaveInstanceState(outState);

	}

	/**
	 * Set by setCurrentMember or restored in onCreate from the saved bundle.
	 */
	private String str_currentMember;

	public void setCurrentMember(String str_currentMember) {
		this.str_currentMember = str_currentMember;
	}

}
