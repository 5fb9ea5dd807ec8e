/*
 * Builds the member strip for a new group chat and, once workers are picked, asks GroupProcessor
 * to create the group. On activity creation it shows the chat partner, the current user and a
 * trailing "add" placeholder. It also seeds the selection with both users' worker records. When
 * the worker picker returns, the picked workers are inserted before the placeholder and appended
 * to the selection, and creation starts. A create-group reply opens the new group chat and closes
 * this screen; an error shows a toast.
 */
package com.solvinia.chat.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.ui.control.BaseLoaderControl;
import com.solvinia.chat.bean.GroupMember;
import com.solvinia.chat.bean.RecentContact;
import com.solvinia.chat.bean.RequestCodeConstant;
import com.solvinia.chat.bean.UserInfo;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.db.DBHelper;
import com.solvinia.chat.processor.GroupProcessor;
import com.solvinia.chat.proto.ChatProtocoUtil;
import com.solvinia.chat.ui.activity.ActSolviniaChat;
import com.solvinia.chat.ui.fragment.AddMemberToCreateGroupFragment;
import com.solvinia.chat.util.AndroidUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pb.im.Group;
import pb.im.global.Global;

/**
 * 创建群聊列表
 */
public class AddMemberToCreateGroupControl extends BaseLoaderControl<AddMemberToCreateGroupFragment> {

	/**
	 * Display order is partner, current user, picked workers, then the placeholder, which must
	 * stay last because picked members are inserted at size() - 1.
	 */
	private List<GroupMember> groupMemberList = new ArrayList<GroupMember>();
	/**
	 * Selection sent to createGroup; its first two entries come from initWorkerList.
	 */
	private List<WorkerInfo> selectedWorkerList = new ArrayList<WorkerInfo>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 显示群成员 列表
		
		 UserInfo userInfo = getFragment().getUserInfo();
		 // With no partner nothing is shown or seeded, and picker results then drop every item.
		 if(userInfo != null){
			 GroupMember groupMember = new GroupMember();
			 Group.PBGroupMember.Builder buidler = Group.PBGroupMember.newBuilder();
			 buidler.setUserId(userInfo.getUserId());
			 buidler.setNickName(userInfo.getUserName());
			 groupMember.setPbGroupMember(buidler.build());
			 groupMember.setAvatar(userInfo.getAvatar());
			 groupMember.setMemberName(userInfo.getUserName());
			 groupMemberList.add(groupMember);
			 
			 GroupMember groupMember1 = new GroupMember();
			 Group.PBGroupMember.Builder buidler1 = Group.PBGroupMember.newBuilder();
			 buidler1.setUserId(SolviniaCookie.getInstance().getUserId());
			// If no worker row exists for the current user, only the user id is set and the entry
			// has no name or avatar.
			WorkerInfo info = DBHelper.getWorkerInfoByUid(SolviniaCookie.getInstance().getUserId());
			if(info !=null){
				String name = info.getUserName();
				// Nickname prefers the worker's name over the user name, while memberName keeps
				// the user name.
				if(!TextUtils.isEmpty(info.getWorker().getName())){
					name = info.getWorker().getName();
				}
				buidler1.setNickName(name);
				groupMember1.setMemberName(info.getUserName());
				groupMember1.setAvatar(info.getAvatar());
			}
			groupMember1.setPbGroupMember(buidler1.build());
			 groupMemberList.add(groupMember1);
			 
			 // 显示加号
			 GroupMember addFlag = new GroupMember();
			 Group.PBGroupMember.Builder flagBuidler = Group.PBGroupMember.newBuilder();
			 // User id 0 marks the "add" entry rather than a real member.
			 flagBuidler.setUserId(0);
			 addFlag.setPbGroupMember(flagBuidler.build());
			 groupMemberList.add(addFlag);
			 getFragment().setGroupMemberList(groupMemberList);
			 
			// 把自己和 要对话的 人 加到 对话列表中去
			 initWorkerList(userInfo);
		 }
	}

	/**
	 * Seeds the selection with the partner's and the current user's worker records, so it holds
	 * two entries before any pick; both are DB lookups and are added even if null.
	 */
	private void initWorkerList(UserInfo userInfo) {
		// UID > 0 只有自己的头像 加加号
		if (userInfo != null && userInfo.getUserId() > 0 ) {
			
			WorkerInfo it = DBHelper.getWorkerInfoByUid(userInfo.getUserId());
			WorkerInfo workerInfo = DBHelper.getWorkerInfoByUid(SolviniaCookie.getInstance().getUserId());
			
			selectedWorkerList.add(it);
			selectedWorkerList.add(workerInfo);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result for request code 100 is handled.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == RequestCodeConstant.REQUEST_WORKER_LIST) {
				if (data != null) {
					List<WorkerInfo> list = (List<WorkerInfo>) data.getSerializableExtra("worker_info_list");
					if (list != null) {
						
						 UserInfo userInfo = getFragment().getUserInfo();
						
						// 删除同一人
						Iterator<WorkerInfo> iterator = list.iterator();
						while(iterator.hasNext()){
							WorkerInfo item = iterator.next();
							if(item != null){
								if(userInfo == null || item.getWorker() == null 
										|| userInfo.getUserId() == item.getWorker().getUserId()){
									iterator.remove();
									continue;
								}
								GroupMember groupMember = new GroupMember();
								Group.PBGroupMember.Builder buidler = Group.PBGroupMember.newBuilder();
								buidler.setUserId(item.getWorker().getUserId());
								buidler.setNickName(item.getWorker().getName());
								groupMember.setPbGroupMember(buidler.build());
								groupMember.setAvatar(item.getAvatar());
								groupMember.setMemberName(item.getUserName());
								// Insert before the placeholder: [partner, self, plus] has size 3,
								// so the new member goes to index 2, giving [partner, self, new,
								// plus].
								groupMemberList.add(groupMemberList.size() -1, groupMember);
							}
						}
						
						 getFragment().setGroupMemberList(groupMemberList);
						
						selectedWorkerList.addAll(list);
						// Greater than 2 means at least one pick beyond the two seeded entries;
						// picking one worker gives 3 and starts creation, while an empty pick
						// gives 2 and does nothing.
						if (selectedWorkerList.size() > 2) {
							createGroup();
						}
						
					}
				}
			}
		}
	}

	/**
	 * 创建群聊
	 */
	private void createGroup() {
		// The processor reports back through this control's onReceiveSuccess and onReceiveError,
		// which dismiss the dialog shown next.
		SolviniaFactotry.getProcessorInstance(GroupProcessor.class).createGroup(selectedWorkerList, this);
		showInteractingProgressDialog("正在创建");
	}

	@Override
	protected void onReceiveSuccess(Object object) throws Exception {
		dismissInteractingProgressDialog();
		if (object instanceof Global.Payload) {
			Global.Payload payload = (Global.Payload) object;
			// Only a create-group command reply is acted on; any other payload just dismisses the
			// dialog.
			if (payload != null && payload.getExtentionData() != null && payload.getHead().getCmd() == Global.PBCmd.Cmd_CreateGroup_VALUE) {
				Group.PBRespCreateGroup response = ChatProtocoUtil.parseResponseToSubObj(payload.getExtentionData(),
						Group.PBRespCreateGroup.class);
				if (response.getGroup() != null) {
					RecentContact conversation = new RecentContact();
					conversation.setChatType(2);
					conversation.setTargetId(response.getGroup().getId());
					conversation.setTargetName(response.getGroup().getName());
					
					// Opens the new group's conversation and finishes this activity, so going back
					// skips the member picker.
					Intent intent = new Intent(getContext(),ActSolviniaChat.class);
					intent.putExtra("conversation", conversation);
					getContext().startActivity(intent);
					getAttachedActivity().finish();
				}
			}
		}
	}

	@Override
	protected void onReceiveError(int bizCode) {
		// The selection is kept, so a retry resends the same workers.
		dismissInteractingProgressDialog();
		AndroidUtil.showShortToast("创建群聊失败！请重试");
	}
}
