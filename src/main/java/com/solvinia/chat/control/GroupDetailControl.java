/*
 * Runs the group detail screen. A cursor loader reads the group's members from the content
 * provider. For non-corporate groups it adds a trailing "add member" placeholder, then works out
 * whether the current user is the owner and requests any missing user info. User actions (invite,
 * rename, clear history, delete or quit) go to processors with this control as the listener, and
 * each opens a progress dialog first. onReceiveSuccess dispatches on the payload command to update
 * or close the fragment and dismisses the dialog; onReceiveError dismisses it too.
 * currentMemberList is filled by the loader and read by the rename dialog to build a default name.
 */
package com.solvinia.chat.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.ui.control.BaseLoaderControl;
import com.solvinia.android.utils.JsonUtil;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.bean.BaseBean;
import com.solvinia.chat.bean.GroupMember;
import com.solvinia.chat.bean.RequestCodeConstant;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.processor.BaseProcessor;
import com.solvinia.chat.processor.GroupMemberProcessor;
import com.solvinia.chat.processor.GroupProcessor;
import com.solvinia.chat.processor.MessageProcessor;
import com.solvinia.chat.processor.UserInfoProcessor;
import com.solvinia.chat.proto.ChatProtocoUtil;
import com.solvinia.chat.provider.SolviniaUris;
import com.solvinia.chat.ui.fragment.GroupDetailFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pb.im.Group;
import pb.im.Msg;
import pb.im.global.Global;

public class GroupDetailControl extends BaseLoaderControl<GroupDetailFragment> {

	/**
	 * Built lazily, and only once, by getInputCustomDialog; input is the EditText inside it and
	 * stays null until that first build, which is why onChangeGroupName checks it after asking for
	 * the dialog.
	 */
	private AlertDialog							newGroupAlert;
	private EditText									input;

	/**
	 * Set in onLoadFinished and includes the placeholder for non-corporate groups; while still
	 * null, confirming an empty name in the rename dialog sends nothing.
	 */
	public List<GroupMember>	currentMemberList	= null;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The loader selection embeds the group id, so the loader is only started once a group is
		// present.
		if (getFragment().getGroup() != null) {
			initLoader(R.id.id_loader_group_members, null, loaderCallBack);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		/**
		 * 邀请好友返回成员
		 */
		if (resultCode == Activity.RESULT_OK && requestCode == RequestCodeConstant.REQUEST_WORKER_LIST && data != null) {
			// The extra is expected to hold an ArrayList of WorkerInfo; the cast is unchecked.
			ArrayList<WorkerInfo> workerInfoList = (ArrayList<WorkerInfo>) data.getSerializableExtra("worker_info_list");
			List<GroupMember> groupMembers = new ArrayList<GroupMember>();
			if (workerInfoList != null) {

				for (WorkerInfo workerInfo : workerInfoList) {

					// When the fragment has no member ids, no filtering happens and every picked
					// worker is invited.
					if (!ListUtils.isEmpty(getFragment().getMemIdsList())) {
						boolean hasInGroup = false;
						for (int i = 0; i < getFragment().getMemIdsList().size(); i++) {
							// Example: with member ids [5, 9], a picked worker with user id 9 is
							// skipped and one with id 7 is kept.
							if (getFragment().getMemIdsList().get(i) == workerInfo.getWorker().getUserId()) {
								hasInGroup = true;
								break;
							}
						}
						// 仅邀请群成员里没有的
						if (hasInGroup)
							continue;
					}

					// The protobuf member carries only user id and nickname; avatar and display
					// name are set on the bean itself.
					GroupMember groupMember = new GroupMember();
					Group.PBGroupMember.Builder memBuilder = Group.PBGroupMember.newBuilder();
					memBuilder.setUserId(workerInfo.getWorker().getUserId());
					memBuilder.setNickName(workerInfo.getWorker().getName());
					groupMember.setPbGroupMember(memBuilder.build());
					groupMember.setAvatar(workerInfo.getAvatar());
					groupMember.setMemberName(workerInfo.getUserName());
					groupMembers.add(groupMember);
				}
				// A request, and its progress dialog, is only started when at least one new member
				// remains after filtering.
				if (groupMembers.size() > 0)
					addGroupMember(groupMembers);

			}
		}

	}

	public void addGroupMember(List<GroupMember> groupMemberList) {
		if (getFragment() == null || getFragment().getGroup() == null) {
			return;
		}
		// The dialog is closed in onReceiveSuccess or onReceiveError, which this control receives
		// because it is passed as the listener.
		showInteractingProgressDialog(R.string.add_group_member);
		SolviniaFactotry.getProcessorInstance(GroupMemberProcessor.class).addGroupMembers(getFragment().getGroup().getId(), groupMemberList, this);

	}

	public void deleteGroupMember(GroupMember groupMember) {
		if (groupMember != null) {
			LogUtil.v("TW", "deleteGroupMember:" + groupMember.getMemberName());
			// Null is passed instead of this control, so no progress dialog is opened here and
			// none waits to be dismissed.
			SolviniaFactotry.getProcessorInstance(GroupMemberProcessor.class).deleteGroupMember(groupMember, null);
		}

	}

	public void clearMsgHistory() {
		if (getFragment().getGroup() != null) {
			showInteractingProgressDialog(R.string.clear_chat_history);
			// Clears the stored messages of the contact whose id is this group's id, typed as a
			// group contact.
			SolviniaFactotry.getProcessorInstance(MessageProcessor.class).deleteMessage(getFragment().getGroup().getId(),
					Msg.PBContact.Type.Type_Group, this);
		}

	}

	public void onChangeGroupName() {
		// Fetched first so input exists; the field is refilled on every call, so text left from a
		// cancelled edit does not carry over.
		AlertDialog alert = getInputCustomDialog();
		/**
		 * set cursor at the end of the text
		 */
		if (input != null) {
			input.setText(getFragment().getGroup().getName());
			input.setSelection(input.getText().toString().length());
		}
		alert.show();
	}

	private void changeGroupName(String name) {
		if (getFragment().getGroup() != null) {
			showInteractingProgressDialog(R.string.change_group_name);
			SolviniaFactotry.getProcessorInstance(GroupProcessor.class).updateGroup(getFragment().getGroup(), name, this);
		}

	}

	/**
	 * isAdminOrOwner holds the latest flag from onDeleteOrQuit; the cached dialog's click listener
	 * reads the field at click time, so reusing the dialog still uses the newest value.
	 */
	private AlertDialog	tipsDialop;
	private boolean			isAdminOrOwner;

	public void onDeleteOrQuit(boolean permission) {
		this.isAdminOrOwner = permission;
		getConfirmDialog().show();
	}

	private Dialog getConfirmDialog() {
		if (tipsDialop == null) {
			tipsDialop = new AlertDialog.Builder(getContext()).setTitle(R.string.group)
					.setMessage(R.string.delete_and_quit_confirm).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							deleteOrQuit(isAdminOrOwner);
						}
					}).setNegativeButton(R.string.cancle, null).create();
		}
		return tipsDialop;
	}

	private void deleteOrQuit(boolean isAdminOrOwner) {
		if (getFragment().getGroup() != null) {
			// An owner or admin removes the whole group, answered by Cmd_RemoveGroup; anyone else
			// removes only their own membership, built from the current user id and group id,
			// answered by Cmd_RemoveGroupMember. onReceiveSuccess closes the screen in both cases.
			if (isAdminOrOwner) {
				showInteractingProgressDialog(R.string.delete_and_quit);
				SolviniaFactotry.getProcessorInstance(GroupProcessor.class).deleteGroup(getFragment().getGroup().getId(), this);
			} else {
				// 退群
				showInteractingProgressDialog(R.string.quit);
				GroupMember groupMember = new GroupMember();
				Group.PBGroupMember.Builder builder = Group.PBGroupMember.newBuilder();
				builder.setUserId(SolviniaCookie.getInstance().getUserId());
				builder.setGroupId(getFragment().getGroup().getId());
				groupMember.setPbGroupMember(builder.build());
				SolviniaFactotry.getProcessorInstance(GroupMemberProcessor.class).deleteGroupMember(groupMember, this);
			}
		}
	}

	private AlertDialog getInputCustomDialog() {

		if (newGroupAlert != null)
			return newGroupAlert;

		// The EditText is created together with the dialog and reused on every later rename.
		input = new EditText(getContext());
		/**
		 * 群名限制不超过20个字
		 */
		input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Length counts UTF-16 chars of the current field text, not of s.
				Editable editable = input.getText();
				int len = editable.toString().length();

				// Example: pasting 25 chars truncates to the first 20 and shows a toast; setText
				// fires this listener again, but at length 20 nothing more happens, so it does not
				// loop.
				if (len > 20) {
					Toast.makeText(getContext(), "群名称字数不能超过20字!", Toast.LENGTH_SHORT).show();
					// The selection end is read before setText so the cursor can be put back: a
					// cursor at 23 is clamped to 20, while a cursor at 5 stays at 5.
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					String newStr = str.substring(0, 20);
					input.setText(newStr);
					editable = input.getText();

					int newLen = editable.length();
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					Selection.setSelection(editable, selEndIndex);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		newGroupAlert = new AlertDialog.Builder(getContext()).setTitle(R.string.hint_change_group_name).setView(input)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String name = input.getText().toString();
						// No trimming is done, so a name of only spaces counts as non-empty and is
						// sent as is.
						if (!TextUtils.isEmpty(name)) {

							changeGroupName(name);
						} else {
							// 未输入群名时用成员名生成群名
							if (currentMemberList != null) {

								// With fewer than three real members this is null, nothing is
								// sent, and the dialog simply closes.
								String groupname = createGroupName();
								if (groupname != null)
									changeGroupName(groupname);
							}
						}
					}
				}).setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();

		return newGroupAlert;
	}

	/**
	 * join group
	 */
	public void joinGroup() {

	}

	/**
	 * 群名由群中前3个人的名字组成, 少于3人时返回null
	 */
	public String createGroupName() {
		// Expects currentMemberList to be non-null. The caller checks this. The list can end with
		// the "add member" placeholder, which is not counted here. With members A, B, C, D
		// the result is "A、B、C...". With exactly three it is "A、B、C".
		int realSize = currentMemberList.size();
		// The placeholder is recognised by user id 0 and only at the last position.
		if (realSize > 0 && currentMemberList.get(realSize - 1).getPbGroupMember().getUserId() == 0) {
			realSize--;
		}
		if (realSize < 3) {
			return null;
		}
		StringBuilder groupname = new StringBuilder();
		// Takes the first three in list order, which is the loader's ascending _update_stamp
		// order.
		for (int i = 0; i < 3; i++) {
			GroupMember member = currentMemberList.get(i);
			groupname.append(member.getMemberName()).append("、");
		}
		if (groupname != null) {
			// Removes the separator left after the third name.
			groupname.deleteCharAt(groupname.lastIndexOf("、"));
		}
		if (realSize > 3) {
			groupname.append("...");
		}
		return groupname.toString();
	}

	/**
	 * cursor callback, to init data for the list view.
	 */
	private LoaderManager.LoaderCallbacks<Cursor>	loaderCallBack	= new LoaderManager.LoaderCallbacks<Cursor>() {
																										@Override
																										public Loader<Cursor> onCreateLoader(int id, Bundle args) {
																											// Despite its name, this is part of the selection.
																											// It keeps rows whose update stamp is newer than
																											// their remove stamp. The trailing group by _user_id
																											// follows the where condition when the provider puts
																											// the selection into SQL, which gives one row per
																											// user.
																											String order = "_update_stamp > _remove_stamp group by _user_id ";
																											// The numeric group id is concatenated straight into
																											// the selection, with no selection args.
																											String selection = "_group_id"
																													+ "="
																													+ getFragment().getGroup().getId()
																													+ " and "
																													+ order;
																											// Ascending _update_stamp lists the earliest-updated
																											// members first; createGroupName depends on this
																											// order.
																											return new CursorLoader(getContext(),
																													SolviniaUris.URI_GROUPS_MEMBER, null, selection, null,
																													"_update_stamp ASC");
																										}

																										@Override
																										public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
																											List<GroupMember> memberList = BaseBean
																													.readListFromCursor(cursor, new GroupMember());
																											// Corporate groups get no placeholder, and the owner
																											// flag is not pushed to the fragment.
																											boolean isCorpGroup = false;
																											if (getFragment().getGroup() != null
																													&& getFragment().getGroup().getType() == Group.PBGroup.Type.Type_Corp) {
																												isCorpGroup = true;
																											}
																											if (!ListUtils.isEmpty(memberList)) {
																												// 非企业群末尾加一个"添加成员"占位项
																												if (!isCorpGroup) {
																													// User id 0 marks the placeholder, the same marker
																													// createGroupName strips off.
																													GroupMember addMember = new GroupMember();
																													addMember.setPbGroupMember(Group.PBGroupMember.newBuilder()
																															.setUserId(0).build());
																													memberList.add(addMember);
																												}

																												// The fragment and currentMemberList share the same
																												// list, placeholder included.
																												getFragment().setGroupMemberList(memberList);
																												currentMemberList = memberList;
																												boolean permission = false;
																												List<Long> queryUserInfoList = new ArrayList<Long>();
																												for (GroupMember info : memberList) {
																													// Members lacking both worker and user info are
																													// collected into one batch request, sent with no
																													// listener.
																													if (info.isNoWorkerAndUserInfo()) {
																														queryUserInfoList.add(info.getPbGroupMember()
																																.getUserId());
																													}
																													// check if current user is the owner
																													if (Group.PBGroupMember.Permission.Owner == info.getPbGroupMember()
																															.getPermission()
																															&& info.getPbGroupMember().getUserId() == SolviniaCookie
																																	.getInstance().getUserId()) {
																														permission = true;
																													}
																												}

																												if (!isCorpGroup)
																													getFragment().setPermission(permission);

																												if (!queryUserInfoList.isEmpty()) {
																													// get users' infos
																													LogUtil.v(
																															"TW",
																															"GroupDetail:noUsers:"
																																	+ Arrays.asList(queryUserInfoList)
																																			.toString());
																													SolviniaFactotry.getProcessorInstance(
																															UserInfoProcessor.class).getUserinfo(
																															queryUserInfoList, null);
																												}
																											} else {
																												// no members left: treat as quit the group
																												getFragment().quitGruop();
																											}

																										}

																										@Override
																										public void onLoaderReset(Loader<Cursor> loader) {
																										}

																									};

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The member list, placeholder included, is stored as a JSON string under
		// "currentMembers".
		outState.putString("currentMembers", JsonUtil.toString(currentMemberList));
	}

	@Override
	protected void onReceiveSuccess(Object data) throws Exception {
		// Each reply is matched to its request by the command in the payload head.
		if (data instanceof Global.Payload) {
			Global.Payload payload = (Global.Payload) data;
			if (payload != null && payload.getHead() != null && payload.getExtentionData() != null) {
				if (payload.getHead().getCmd() == Global.PBCmd.Cmd_UpdateGroup_VALUE) {
					Group.PBRespUpdateGroup resp = ChatProtocoUtil.parseResponseToSubObj(payload.getExtentionData(), Group.PBRespUpdateGroup.class);
					if (resp != null) {
						if (resp.getGroup() != null) {
							getFragment().updateGroup(resp.getGroup());
							LogUtil.v("TW", "Control  PBRespUpdateGroup:" + resp.getGroup().getName());
						}
					}
				} else if (payload.getHead().getCmd() == Global.PBCmd.Cmd_RemoveGroup_VALUE) {
					Group.PBRespRemoveGroup resp = ChatProtocoUtil.parseResponseToSubObj(payload.getExtentionData(), Group.PBRespRemoveGroup.class);
					// A removal counts only when the response carries a positive removedAt.
					if (resp != null && resp.getRemovedAt() > 0) {
						LogUtil.v("TW", "PBRespRemoveGroup:At Control " + resp.getRemovedAt());
						getFragment().quitGruop();
					}
				} else if (payload.getHead().getCmd() == Global.PBCmd.Cmd_RemoveGroupMember_VALUE) {
					Group.PBRespRemoveGroupMember resp = ChatProtocoUtil.parseResponseToSubObj(payload.getExtentionData(),
							Group.PBRespRemoveGroupMember.class);
					if (resp != null && resp.getRemovedMember() != null) {
						// Deletes the local group row whose _id equals the removed member's group
						// id, using one bound placeholder, before closing the screen.
						SolviniaFactotry
								.getProcessorInstance(GroupProcessor.class)
								.asyncDeleteDataFromTable(
										"_id in(" + BaseProcessor.makePlaceholders(1) + ")",
										new String[] { String.valueOf(resp.getRemovedMember().getGroupId()) });
						LogUtil.v("TW", resp.getRemovedMember().getId() + " EXIT Group:" + resp.getRemovedMember().getGroupId());
						getFragment().quitGruop();
					}
				}
				// Reached for any payload with a head and extension data, including commands not
				// handled above; a non-Payload result leaves the dialog open.
				dismissInteractingProgressDialog();
			}
		}
	}

	@Override
	protected void onReceiveError(int errorCode) {
		super.onReceiveError(errorCode);
		// Errors from any request started here close the progress dialog after base handling.
		dismissInteractingProgressDialog();
	}

}
