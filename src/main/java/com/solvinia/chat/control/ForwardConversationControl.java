/*
 * Backs the forward screen. A cursor loader reads conversations newest-first and passes them to
 * the fragment. createGroup turns two or more selected contact ids into worker records and asks
 * the group processor to create a group, with this control as callback. When the CreateGroup
 * response carries a group, the dialog closes and a success toast shows. ForwardUtil then sends
 * the forwarded message to the new group under a name with a member count appended. Errors close
 * the dialog and show a retry toast.
 */
package com.solvinia.chat.control;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.ui.control.BaseLoaderControl;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.bean.BaseBean;
import com.solvinia.chat.bean.RecentContact;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.db.DBHelper;
import com.solvinia.chat.processor.GroupProcessor;
import com.solvinia.chat.proto.ChatProtocoUtil;
import com.solvinia.chat.provider.SolviniaUris;
import com.solvinia.chat.ui.fragment.ForwardConversationFragment;
import com.solvinia.chat.util.AndroidUtil;
import com.solvinia.chat.util.ForwardUtil;

import java.util.ArrayList;
import java.util.List;

import pb.im.Group;
import pb.im.global.Global;

public class ForwardConversationControl extends BaseLoaderControl<ForwardConversationFragment> {
	/**
	 * Number of workers sent in the last createGroup call; set there, then read and incremented in
	 * onReceiveSuccess.
	 */
	private int count;
	private List<WorkerInfo> workerInfoList;
	private LoaderManager.LoaderCallbacks<Cursor> loaderCallBack = new LoaderManager.LoaderCallbacks<Cursor>() {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			return new CursorLoader(getContext(), SolviniaUris.URI_CONVERSATIONS, null, null, null, "_update_stamp DESC");
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			if (cursor != null) {
				List<RecentContact> conversationList = BaseBean.readListFromCursor(cursor, new RecentContact());
				// A null list leaves the fragment untouched.
				if (conversationList != null) {
					getFragment().setConversationList(conversationList);
					List<Long> queryUserInfoList = new ArrayList<Long>();
					for (RecentContact conversation : conversationList) {
						// Conversations with a user id below 1 are collected, and only their count
						// is logged.
						if (conversation.getUserId() < 1) {
							queryUserInfoList.add(conversation.getAuthorId());
						}
					}

					if (!queryUserInfoList.isEmpty()) {
						LogUtil.v("TW", "queryUserInfoList:" + queryUserInfoList.size());
					}
				}

			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {

		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initLoader(R.id.id_loader_conversations_froward, null, loaderCallBack);
	}

	/**
	 * 选择好友，点击确定时触发，Contact列表
	 * 
	 * @param chatCollection
	 */
	public void createGroup(List<Long> chatCollection) {
		// With one id or fewer nothing happens; a lookup that finds no workers also sends nothing
		// and shows no dialog.
		if (chatCollection.size() > 1) {
			List<Long> original_ids = new ArrayList<Long>();
			original_ids.addAll(chatCollection);
			workerInfoList = DBHelper.getWorkerInfoList(chatCollection);
			if (!ListUtils.isEmpty(workerInfoList)) {
				count = workerInfoList.size();
				SolviniaFactotry.getProcessorInstance(GroupProcessor.class).createGroup(workerInfoList, this);
				showInteractingProgressDialog("正在创建群组");
			}
		}
	}

	@Override
	protected void onReceiveSuccess(Object object) throws Exception {
		if (object instanceof Global.Payload) {
			Global.Payload payload = (Global.Payload) object;
			if (payload != null && payload.getExtentionData() != null) {
				if (payload.getHead().getCmd() == Global.PBCmd.Cmd_CreateGroup_VALUE) {
					Group.PBRespCreateGroup resp = ChatProtocoUtil.parseResponseToSubObj(payload.getExtentionData(), Group.PBRespCreateGroup.class);
					// The dialog is closed only on this path, once the response carries a group.
					if (resp.getGroup() != null) {
						dismissInteractingProgressDialog();
						AndroidUtil.showShortToast(R.string.create_group_success);
						// 转发消息到新建的群组
						String name = resp.getGroup().getName();
						// The count gets one added before display, e.g. 3 selected workers give
						// the group name followed by (4人); with count 0 the name is left bare.
						if (count > 0) {
							count += 1;
							name += "(" + count + "人)";
						}
						ForwardUtil forwardUtil = new ForwardUtil(getContext());
						forwardUtil.sendMsg(resp.getGroup().getId(), name, true);
					}
				}
			}
		}
	}

	@Override
	protected void onReceiveError(int cmd) {
		dismissInteractingProgressDialog();
		AndroidUtil.showShortToast("创建群聊失败！请重试");
	}
}
