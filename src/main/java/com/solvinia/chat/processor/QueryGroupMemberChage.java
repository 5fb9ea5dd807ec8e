/*
 * Builds readable text for a group membership-change tip on a background thread and writes it back
 * as the item's text. It reads the items of the recent contact's last body when one is given,
 * otherwise those of the message. Names come from the local user table, with the current user
 * shown by the stored user name; ids with no local name, or a stored name containing "会员_", are
 * requested through UserInfoProcessor. The rewritten body goes to the recent-contact table, or for
 * a message to the cache and then the message table.
 */
package com.solvinia.chat.processor;

import android.text.TextUtils;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.websocket.client.IWSResponseListener;
import com.solvinia.chat.bean.UserInfo;
import com.solvinia.chat.cache.MessageCacheMgr;
import com.solvinia.chat.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

import pb.im.Group;
import pb.im.Msg;

public class QueryGroupMemberChage implements Runnable, IWSResponseListener {
	/**
	 * When set, this takes precedence over msg as the source of items and the place where the
	 * result is saved.
	 */
	private Msg.PBRecent recentContact;

	private Msg.PBMsg msg;

	public QueryGroupMemberChage(Msg.PBRecent recentContact, Msg.PBMsg msg) {
		this.recentContact = recentContact;
		this.msg = msg;
	}

	@Override
	public void run() {
		String changeText = "";
		List<Msg.PBMsgBody.Item> itemList = null;
		if (recentContact != null && recentContact.getLastBody() != null) {
			itemList = recentContact.getLastBody().getItemsList();
		} else if (msg != null) {
			itemList = msg.getBody().getItemsList();
		}
		if (!ListUtils.isEmpty(itemList)) {
			for (Msg.PBMsgBody.Item item : itemList) {
				Msg.PBMsgBody.Item.GroupChangeInfo changeInfo = item.getGroupChangeInfo();
				if (changeInfo != null) {
					// Local names are looked up for every member id listed in the change.
					List<UserInfo> localUserInfos = DBHelper.getUserInfoList(changeInfo.getMemberIdsList());
					List<Long> oriUidsList = new ArrayList<Long>();// 之前保存用来获取userinfo
					// Protobuf repeated fields come back as unmodifiable lists, so a mutable copy
					// is needed for the removeAll below.
					oriUidsList.addAll(changeInfo.getMemberIdsList());
					List<Long> localUidsList = new ArrayList<Long>();// 本地保存的userinfo
					if (changeInfo.getType() == Msg.PBMsgBody.Item.GroupChangeInfo.Type.Type_Add) {

						if (!ListUtils.isEmpty(localUserInfos)) {
							StringBuilder nameList = new StringBuilder();
							for (UserInfo user : localUserInfos) {
								// The current user is shown by the stored user name, or "你" when
								// that is empty.
								if (user.getUserId() == SolviniaCookie.getInstance().getUserId()) {
									if (!TextUtils.isEmpty(SolviniaCookie.getInstance().getUserName())) {
										nameList.append(SolviniaCookie.getInstance().getUserName()).append(",");
									} else {
										nameList.append("你").append(",");
									}
								} else {
									nameList.append(user.getUserName()).append(",");
								}
								// Users stored under a name containing "会员_" are not counted as
								// known, so their ids stay in the list that is fetched.
								if (!user.getUserName().contains("会员_")) {
									localUidsList.add(user.getUserId());
								}
							}
							if (changeInfo.getGroupType() == Group.PBGroup.Type.Type_Corp) {
								// Every user appends a name and a comma, so the list is never
								// empty here; subSequence drops the last comma. Example: "A,B,"
								// becomes "A,B".
								changeText = ApplicationUtil.getApplicationContext().getString(
										R.string.message_corp_member_enter,
										nameList.subSequence(0, nameList.length() - 1).toString());
							} else {
								changeText = ApplicationUtil.getApplicationContext().getString(
										R.string.message_member_enter,
										nameList.subSequence(0, nameList.length() - 1).toString());
							}
						} else {
							// With no local names only the first id is named through
							// name_default_format, e.g. ids [5, 8] give text naming 5 only.
							if (oriUidsList.size() > 0) {
								if (changeInfo.getGroupType() == Group.PBGroup.Type.Type_Corp) {
									changeText = ApplicationUtil.getApplicationContext().getString(
											R.string.message_corp_member_enter,
											ApplicationUtil.getApplicationContext().getString(
													R.string.name_default_format, oriUidsList.get(0)));
								} else {
									changeText = ApplicationUtil.getApplicationContext().getString(
											R.string.message_member_enter,
											ApplicationUtil.getApplicationContext().getString(
													R.string.name_default_format, oriUidsList.get(0)));
								}
							} else {
								// With no ids, only a corporate group gets the fixed welcome text;
								// other groups keep the empty text.
								if (changeInfo.getGroupType() == Group.PBGroup.Type.Type_Corp) {
									changeText = "欢迎你加入本公司";
								}
							}
						}
						// Example: ids [5, 8, 9], with 5 stored as "A" and 8 as "会员_8", leave
						// localUidsList [5], so [8, 9] are requested.
						oriUidsList.removeAll(localUidsList);
						if (oriUidsList.size() > 0) {
							SolviniaFactotry.getProcessorInstance(UserInfoProcessor.class).getUserinfo(oriUidsList, this);
						}
					} else if (changeInfo.getType() == Msg.PBMsgBody.Item.GroupChangeInfo.Type.Type_Removed) {
						if (!ListUtils.isEmpty(localUserInfos)) {
							StringBuilder nameList = new StringBuilder();
							for (UserInfo user : localUserInfos) {
								if (user.getUserId() == SolviniaCookie.getInstance().getUserId()) {
									// Unlike the add case there is no fallback, so an empty stored
									// user name leaves an empty entry between commas.
									nameList.append(SolviniaCookie.getInstance().getUserName()).append(",");
								} else {
									nameList.append(user.getUserName()).append(",");
								}
								if (!user.getUserName().contains("会员_")) {
									localUidsList.add(user.getUserId());
								}
							}
							if (changeInfo.getGroupType() == Group.PBGroup.Type.Type_Corp) {
								changeText = ApplicationUtil.getApplicationContext().getString(
										R.string.message_corp_member_exit,
										nameList.subSequence(0, nameList.length() - 1).toString());
							} else {
								changeText = ApplicationUtil.getApplicationContext().getString(
										R.string.message_member_exit,
										nameList.subSequence(0, nameList.length() - 1).toString());
							}
						} else if (oriUidsList.size() > 0) {
							if (changeInfo.getGroupType() == Group.PBGroup.Type.Type_Corp) {
								changeText = ApplicationUtil.getApplicationContext().getString(
										R.string.message_corp_member_exit,
										ApplicationUtil.getApplicationContext().getString(
												R.string.name_default_format, oriUidsList.get(0)));
							} else {
								changeText = ApplicationUtil.getApplicationContext().getString(
										R.string.message_member_exit,
										ApplicationUtil.getApplicationContext().getString(
												R.string.name_default_format, oriUidsList.get(0)));
							}
						}
						oriUidsList.removeAll(localUidsList);
						if (oriUidsList.size() > 0) {
							SolviniaFactotry.getProcessorInstance(UserInfoProcessor.class).getUserinfo(oriUidsList, this);
						}
					}
					// An empty changeText is not written as the item text.
					if (!TextUtils.isEmpty(changeText) && !changeText.contains("会员_")) {// 名称仍是默认会员名时不更新
						// The new item copies the original and changes only its text; the body is
						// then cleared to hold just this item, so other items in it are dropped.
						Msg.PBMsgBody.Item.Builder itemBuild = Msg.PBMsgBody.Item.newBuilder(item);
						itemBuild.setText(changeText);
						if (recentContact != null) {
							Msg.PBMsgBody.Builder bodyBuild = Msg.PBMsgBody.newBuilder(recentContact.getLastBody());
							bodyBuild.clearItems();
							bodyBuild.addItems(itemBuild.build());
							Msg.PBRecent.Builder rbuilder = Msg.PBRecent.newBuilder(recentContact);
							rbuilder.setLastBody(bodyBuild.build());
							// The recent-contact row is saved with its rewritten last body.
							SolviniaFactotry
									.getProcessorInstance(RecentContactProcessor.class).asyncSaveOrUpdateToDB(rbuilder
									.build());
						} else {
							Msg.PBMsgBody.Builder bodyBuild = Msg.PBMsgBody.newBuilder(msg.getBody());
							bodyBuild.clearItems();
							bodyBuild.addItems(itemBuild.build());
							// The tip is stored with author id -1.
							bodyBuild.setAuthorUserId(-1);
							Msg.PBMsg.Builder mBuild = Msg.PBMsg.newBuilder(msg);
							mBuild.setBody(bodyBuild.build());
							MessageCacheMgr.getInstance().pushMessageToCache(mBuild.build());
							// The item now has text, so getContentValues stores this message
							// instead of diverting it again.
							SolviniaFactotry.getProcessorInstance(MessageProcessor.class).asyncSaveOrUpdateToDB(mBuild.build());
						}
					}
				}
			}
		}
	}

	/**
	 * Replies to the user info request made above are not used here.
	 */
	@Override
	public void onWSReceivePayload(int seq, Object body) throws Exception {

	}

	@Override
	public void onWSReceiveError(int seq) {

	}

}
