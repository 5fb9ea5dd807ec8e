/*
 * Maps group members to rows of the _groups_member table and sends add and remove member requests
 * over the websocket. addGroupMembers and deleteGroupMember build the requests.
 * onParseWSReceivedPayload handles the replies and writes the added members, or the removed
 * member's record, back through getContentValues. Every database change notifies observers of both
 * group members and conversations.
 */
package com.solvinia.chat.processor;

import android.content.ContentValues;

import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.android.websocket.client.IWSResponseListener;
import com.solvinia.chat.bean.GroupMember;
import com.solvinia.chat.mgr.WebSocketClientManager;
import com.solvinia.chat.proto.ChatProtocoUtil;
import com.solvinia.chat.provider.SolviniaUris;

import java.util.ArrayList;
import java.util.List;

import pb.im.Group;
import pb.im.global.Global;

public class GroupMemberProcessor extends BaseProcessor<Group.PBGroupMember> {

	@Override
	public void onNotifyDatabaseChangedAction() {
		LogUtil.v("TW", "GroupMemberProcessor  :  onNotifyDatabaseChangedAction");
		ApplicationUtil.getContentResolver().notifyChange(SolviniaUris.URI_GROUPS_MEMBER, null);
		ApplicationUtil.getContentResolver().notifyChange(SolviniaUris.URI_CONVERSATIONS, null);

	}

	@Override
	public String getTableName() {
		return "_groups_member";
	}

	@Override
	public ContentValues getContentValues(Group.PBGroupMember groupMember) {
		// Returns null when either the group id or the user id is 0. Otherwise every column is
		// written, including zero stamps, unlike the roster mapping, which skips zero fields.
		ContentValues values = null;
		if (groupMember.getGroupId() != 0 && groupMember.getUserId() != 0) {
			values = new ContentValues();
			values.put("_group_id", groupMember.getGroupId());
			values.put("_user_id", groupMember.getUserId());
			values.put("_nick_name", groupMember.getNickName());
			values.put("_permission", groupMember.getPermission().getNumber());
			values.put("_invited_by", groupMember.getInvitedBy());
			values.put("_create_stamp", groupMember.getCreatedAt());
			values.put("_update_stamp", groupMember.getUpdatedAt());
			values.put("_remove_stamp", groupMember.getRemovedAt());
		}
		return values;
	}

	public void addGroupMembers(long groupId, List<GroupMember> groupMemberList, IWSResponseListener listener) {
		List<Group.PBGroupMember> membersList = new ArrayList<Group.PBGroupMember>();
		// Each GroupMember is converted with getPbGroupMember. An empty list still sends a request
		// with no members.
		for (GroupMember m : groupMemberList) {
			Group.PBGroupMember member = m.getPbGroupMember();
			membersList.add(member);
		}
		Group.PBReqAddGroupMembers.Builder addBuilder = Group.PBReqAddGroupMembers.newBuilder();
		addBuilder.setGroupId(groupId);
		addBuilder.addAllMembers(membersList);
		Global.Payload payload = ChatProtocoUtil.getPayload(
		        Global.PBCmd.Cmd_AddGroupMember, addBuilder.build(), WebSocketClientManager.getInstance().getSessionId());
		sendPayloadToServer(payload, listener);

	}

	public void deleteGroupMember(GroupMember groupMember, IWSResponseListener listener) {
		Group.PBGroupMember member = groupMember.getPbGroupMember();
		Group.PBReqRemoveGroupMember.Builder dBuilder = Group.PBReqRemoveGroupMember.newBuilder();
		// Only one member can be removed per request.
		dBuilder.setMember(member);
		
		LogUtil.v("TW","deleteGroupMember:"+member.getUserId());

		Global.Payload payload = ChatProtocoUtil.getPayload(
		        Global.PBCmd.Cmd_RemoveGroupMember, dBuilder.build(), WebSocketClientManager.getInstance().getSessionId());
		sendPayloadToServer(payload, listener);
	}

	@Override
	public void onParseWSReceivedPayload(Global.Payload payload) throws Exception {
		// Payloads without extension data are ignored for both commands.
		if (payload.getExtentionData() != null) {
			LogUtil.v("TW", "payload:" + payload.toString());

			if (payload.getHead().getCmd() == Global.PBCmd.Cmd_AddGroupMember_VALUE) {
				Group.PBRespAddGroupMembers response = ChatProtocoUtil.parseResponseToSubObj(
				        payload.getExtentionData(), Group.PBRespAddGroupMembers.class);
				if (response != null) {
					if (!ListUtils.isEmpty(response.getAddedMembersList())) {
						// Only members listed in the reply are saved, not the list that was sent.
						asyncBulkSaveOrUpdateToDB(response.getAddedMembersList());
						LogUtil.v("TW", "PBRespAddGroupMembers:" + response.getAddedMembersList().size());
					}
				}
			}

			if (payload.getHead().getCmd() == Global.PBCmd.Cmd_RemoveGroupMember_VALUE) {
				Group.PBRespRemoveGroupMember response = ChatProtocoUtil.parseResponseToSubObj(
				        payload.getExtentionData(), Group.PBRespRemoveGroupMember.class);
				if (response != null) {
					if (response.getRemovedMember() != null) {
						// The removed member is saved as an upsert rather than deleted, so its row
						// stays with _remove_stamp set from getRemovedAt.
						asyncSaveOrUpdateToDB(response.getRemovedMember());
						LogUtil.v("TW", "PBRespRemoveGroupMember:" + response.getRemovedMember().getRemovedAt());
					}
				}
			}

		}
	}

}
