package stub.server;

import com.google.protobuf.MessageLite;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import pb.im.Group;
import pb.im.Msg;
import pb.im.Roster;
import pb.im.global.Global.PBCmd;
import pb.im.global.Global.PBErr;
import pb.im.global.Global.Payload;
import pb_corp.Corp;
import stub.server.LoginHandlers.Account;
import stub.server.LoginHandlers.Failure;
import stub.server.LoginHandlers.Session;

/**
 * Chat: messages (stored, acknowledged, pushed to the receivers' sockets, paged as history, cleared),
 * recent chats, groups, friends (rosters and friend requests), search by phone, possible acquaintances,
 * the IM file server (pictures and voices by multipart, served back by key), avatar uploads and the
 * person-detail page. Websocket commands go through {@link LoginHandlers#onCmd}.
 */
public final class ChatHandlers {

	/** Page size of a history request. */
	static final int HISTORY_PAGE = 20;
	/** Corp groups are numbered like this in LoginHandlers.corpGroups. */
	private static final long CORP_GROUP_BASE = 900000;
	private static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";

	/** All messages by id, in sending order. */
	private static final TreeMap<Long, Msg.PBMsg> MESSAGES = new TreeMap<Long, Msg.PBMsg>();
	/** Per user: conversation key -> the last message id the user cleared (hidden from then on). */
	private static final Map<Long, Map<String, Long>> CLEARED = new HashMap<Long, Map<String, Long>>();
	private static final Map<Long, Group.PBGroup> GROUPS = new LinkedHashMap<Long, Group.PBGroup>();
	private static final Map<Long, Map<Long, Group.PBGroupMember>> MEMBERS = new HashMap<Long, Map<Long, Group.PBGroupMember>>();
	/** Per user: friend uid -> roster entry. */
	private static final Map<Long, Map<Long, Roster.PBRoster>> ROSTERS = new HashMap<Long, Map<Long, Roster.PBRoster>>();
	private static final Map<Long, Roster.PBRosterRequest> REQUESTS = new LinkedHashMap<Long, Roster.PBRosterRequest>();
	/** Uploaded files by key ("images/<key>", "voices/<key>", "avatar/<name>"). */
	private static final Map<String, byte[]> FILES = new ConcurrentHashMap<String, byte[]>();
	private static long nextId = 50000;
	/** The customer-service account that the conversation list offers to every user. */
	static final String SERVICE_ACCOUNT = "13800000099";
	static final String SERVICE_NAME = "IBS客服";
	static long serviceUid;
	private static long lastStamp;

	private ChatHandlers() {
	}

	static synchronized void register(StubServer s) {
		s.route("/im_file_address/", ChatHandlers::fileServer);
		s.route("/upload/", ChatHandlers::avatarUpload);
		s.route("/search_friends_url/", ChatHandlers::searchFriend);
		s.route("/get_common_contact_url/", ChatHandlers::commonContacts);
		s.route("/person_detail_url/", ChatHandlers::personDetailPage);
		s.route("/im_server_address/client/customerservice/", ChatHandlers::customerService);
		serviceUid = LoginHandlers.addAccount(SERVICE_ACCOUNT, Long.toHexString(Double.doubleToLongBits(Math.random())),
				SERVICE_NAME).uid;

		LoginHandlers.onCmd(PBCmd.Cmd_SendMessage_VALUE, ChatHandlers::sendMessage);
		LoginHandlers.onCmd(PBCmd.Cmd_LoadMessageHistory_VALUE, ChatHandlers::history);
		LoginHandlers.onCmd(PBCmd.Cmd_LoadMessageBodys_VALUE, ChatHandlers::bodies);
		LoginHandlers.onCmd(PBCmd.Cmd_LoadMessageRecents_VALUE, ChatHandlers::recents);
		LoginHandlers.onCmd(PBCmd.Cmd_ClearHistory_VALUE, ChatHandlers::clearHistory);
		LoginHandlers.onCmd(PBCmd.Cmd_CreateGroup_VALUE, ChatHandlers::createGroup);
		LoginHandlers.onCmd(PBCmd.Cmd_UpdateGroup_VALUE, ChatHandlers::updateGroup);
		LoginHandlers.onCmd(PBCmd.Cmd_RemoveGroup_VALUE, ChatHandlers::removeGroup);
		LoginHandlers.onCmd(PBCmd.Cmd_AddGroupMember_VALUE, ChatHandlers::addMembers);
		LoginHandlers.onCmd(PBCmd.Cmd_RemoveGroupMember_VALUE, ChatHandlers::removeMember);
		LoginHandlers.onCmd(PBCmd.Cmd_LoadGroupChanges_VALUE, ChatHandlers::groupChanges);
		LoginHandlers.onCmd(PBCmd.Cmd_AddRoster_VALUE, ChatHandlers::addRoster);
		LoginHandlers.onCmd(PBCmd.Cmd_HandleRosterRequest_VALUE, ChatHandlers::handleRosterRequest);
		LoginHandlers.onCmd(PBCmd.Cmd_RemoveRoster_VALUE, ChatHandlers::removeRoster);
		LoginHandlers.onCmd(PBCmd.Cmd_FetchRosters_VALUE, ChatHandlers::fetchRosters);
	}

	/** A strictly increasing clock, so "changed after" queries never miss an update. */
	private static synchronized long now() {
		lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
		return lastStamp;
	}

	private static Account me(Session s) throws Failure {
		Account a = LoginHandlers.account(s.uid);
		if (a == null) {
			throw new Failure(PBErr.Err_AccessTokenInvalid, "unknown user");
		}
		return a;
	}

	// ---------------------------------------------------------------- messages

	private static Msg.PBContact user(long uid) {
		return Msg.PBContact.newBuilder().setId(uid).setType(Msg.PBContact.Type.Type_User).build();
	}

	private static Msg.PBContact group(long gid) {
		return Msg.PBContact.newBuilder().setId(gid).setType(Msg.PBContact.Type.Type_Group).build();
	}

	/** The conversation a message belongs to: "g<gid>" or "u<low>-<high>". */
	private static String key(Msg.PBMsg m) {
		if (m.getTo().getType() == Msg.PBContact.Type.Type_Group) {
			return "g" + m.getTo().getId();
		}
		return userKey(m.getFrom().getId(), m.getTo().getId());
	}

	private static String userKey(long a, long b) {
		return "u" + Math.min(a, b) + "-" + Math.max(a, b);
	}

	private static String key(long me, Msg.PBContact contact) {
		return contact.getType() == Msg.PBContact.Type.Type_Group ? "g" + contact.getId() : userKey(me, contact.getId());
	}

	/** Current members of a group (corp groups: the company's workers, seen from uid). */
	private static synchronized Set<Long> members(long gid, long uid) {
		Set<Long> ids = new LinkedHashSet<Long>();
		if (gid > CORP_GROUP_BASE) {
			for (Group.PBGroupMember m : LoginHandlers.corpGroups(uid, 0).getMembersList()) {
				if (m.getGroupId() == gid) {
					ids.add(m.getUserId());
				}
			}
			return ids;
		}
		Map<Long, Group.PBGroupMember> map = MEMBERS.get(gid);
		if (map != null) {
			for (Group.PBGroupMember m : map.values()) {
				if (m.getRemovedAt() == 0) {
					ids.add(m.getUserId());
				}
			}
		}
		return ids;
	}

	/** Whether uid takes part in the message's conversation and has not cleared it. */
	private static synchronized boolean visible(long uid, Msg.PBMsg m) {
		boolean party;
		if (m.getTo().getType() == Msg.PBContact.Type.Type_Group) {
			party = members(m.getTo().getId(), uid).contains(uid) || m.getBody().getAuthorUserId() == uid;
		} else {
			party = m.getFrom().getId() == uid || m.getTo().getId() == uid;
		}
		if (!party) {
			return false;
		}
		Map<String, Long> cleared = CLEARED.get(uid);
		if (cleared == null) {
			return true;
		}
		long all = cleared.containsKey("*") ? cleared.get("*") : 0;
		long one = cleared.containsKey(key(m)) ? cleared.get(key(m)) : 0;
		return m.getId() > Math.max(all, one);
	}

	/** The message as uid receives it: group messages come "from" the group (the body names the author). */
	private static Msg.PBMsg seenBy(long uid, Msg.PBMsg m) {
		if (m.getTo().getType() == Msg.PBContact.Type.Type_Group && m.getBody().getAuthorUserId() != uid) {
			return m.toBuilder().setFrom(m.getTo()).setTo(user(uid)).build();
		}
		return m;
	}

	/** Stores a message from author and pushes it (cmd 201) to the other side. */
	static Msg.PBMsg store(long author, Msg.PBContact to, long originalId, List<Msg.PBMsgBody.Item> items) {
		Msg.PBMsg stored;
		synchronized (ChatHandlers.class) {
			long id = ++nextId;
			long at = now();
			stored = Msg.PBMsg.newBuilder().setId(id).setOriginalId(originalId).setFrom(user(author)).setTo(to)
					.setCreatedAt(at).setBody(Msg.PBMsgBody.newBuilder().setMsgId(id).setAuthorUserId(author)
							.setCreatedAt(at).addAllItems(items))
					.build();
			MESSAGES.put(id, stored);
		}
		Set<Long> receivers = to.getType() == Msg.PBContact.Type.Type_Group ? members(to.getId(), author)
				: Collections.singleton(to.getId());
		for (long uid : receivers) {
			if (uid != author) {
				LoginHandlers.push(uid, PBCmd.Cmd_NewMessage_VALUE, seenBy(uid, stored));
			}
		}
		return stored;
	}

	private static MessageLite sendMessage(Session s, Payload req) throws Exception {
		Msg.PBMsg in = Msg.PBMsg.parseFrom(req.getExtentionData());
		Account a = me(s);
		Msg.PBContact to = in.getTo();
		if (to.getId() <= 0 || in.getBody().getItemsCount() == 0) {
			throw new Failure(PBErr.Err_Unknown, "no receiver or empty message");
		}
		if (to.getType() == Msg.PBContact.Type.Type_Group) {
			if (!members(to.getId(), a.uid).contains(a.uid)) {
				throw new Failure(PBErr.Err_Unknown, "not a member of group " + to.getId());
			}
		} else if (LoginHandlers.account(to.getId()) == null) {
			throw new Failure(PBErr.Err_Unknown, "no user " + to.getId());
		}
		return store(a.uid, to, in.getOriginalId(), in.getBody().getItemsList());
	}

	/** The ids of the page of messages before before_msg_id (0: the newest), oldest first. */
	private static MessageLite history(Session s, Payload req) throws Exception {
		Msg.PBReqFetchHistorys in = Msg.PBReqFetchHistorys.parseFrom(req.getExtentionData());
		long uid = me(s).uid;
		String k = key(uid, in.getContact());
		List<Long> ids = new ArrayList<Long>();
		synchronized (ChatHandlers.class) {
			long before = in.getBeforeMsgId() > 0 ? in.getBeforeMsgId() : Long.MAX_VALUE;
			for (Msg.PBMsg m : MESSAGES.headMap(before, false).descendingMap().values()) {
				if (ids.size() == HISTORY_PAGE) {
					break;
				}
				if (k.equals(key(m)) && visible(uid, m)) {
					ids.add(0, m.getId());
				}
			}
		}
		return Msg.PBRespFetchHistorys.newBuilder().addAllMsgIds(ids).build();
	}

	private static MessageLite bodies(Session s, Payload req) throws Exception {
		Msg.PBReqFetchBodys in = Msg.PBReqFetchBodys.parseFrom(req.getExtentionData());
		long uid = me(s).uid;
		Msg.PBRespFetchBodys.Builder b = Msg.PBRespFetchBodys.newBuilder();
		synchronized (ChatHandlers.class) {
			for (long id : in.getIdsList()) {
				Msg.PBMsg m = MESSAGES.get(id);
				if (m != null && visible(uid, m)) {
					b.addBodys(m.getBody());
				}
			}
		}
		return b.build();
	}

	/** One recent entry per conversation with messages after last_msg_id; unread = those from others. */
	private static MessageLite recents(Session s, Payload req) throws Exception {
		Msg.PBReqFetchRecents in = Msg.PBReqFetchRecents.parseFrom(req.getExtentionData());
		long uid = me(s).uid;
		Map<String, Msg.PBRecent.Builder> byKey = new LinkedHashMap<String, Msg.PBRecent.Builder>();
		synchronized (ChatHandlers.class) {
			for (Msg.PBMsg m : MESSAGES.tailMap(in.getLastMsgId(), false).values()) {
				if (!visible(uid, m)) {
					continue;
				}
				Msg.PBMsg mine = seenBy(uid, m);
				Msg.PBContact other = mine.getFrom().getId() == uid ? mine.getTo() : mine.getFrom();
				Msg.PBRecent.Builder r = byKey.remove(key(m));
				if (r == null) {
					r = Msg.PBRecent.newBuilder().setContact(other).setUnreadCount(0);
				}
				if (m.getBody().getAuthorUserId() != uid) {
					r.setUnreadCount(r.getUnreadCount() + 1);
				}
				r.setLastBody(m.getBody()).setUpdatedAt(m.getCreatedAt());
				byKey.put(key(m), r);
			}
		}
		List<Msg.PBRecent.Builder> list = new ArrayList<Msg.PBRecent.Builder>(byKey.values());
		Collections.reverse(list);
		Msg.PBRespFetchRecents.Builder b = Msg.PBRespFetchRecents.newBuilder();
		int limit = in.getLimit() > 0 ? in.getLimit() : list.size();
		for (int i = 0; i < list.size() && i < limit; i++) {
			b.addRecents(list.get(i));
		}
		return b.build();
	}

	/** Hides a conversation's messages so far from this user (contact id 0: every conversation). */
	private static MessageLite clearHistory(Session s, Payload req) throws Exception {
		Msg.PBContact contact = Msg.PBReqClearHistory.parseFrom(req.getExtentionData()).getContact();
		long uid = me(s).uid;
		synchronized (ChatHandlers.class) {
			Map<String, Long> cleared = CLEARED.get(uid);
			if (cleared == null) {
				cleared = new HashMap<String, Long>();
				CLEARED.put(uid, cleared);
			}
			cleared.put(contact.getId() == 0 ? "*" : key(uid, contact), nextId);
		}
		return null;
	}

	// ---------------------------------------------------------------- groups

	private static synchronized Group.PBGroup normalGroup(long gid) throws Failure {
		Group.PBGroup g = GROUPS.get(gid);
		if (g == null || g.getRemovedAt() != 0) {
			throw new Failure(PBErr.Err_Unknown, "no group " + gid);
		}
		return g;
	}

	private static synchronized Group.PBGroupMember member(long gid, long uid) {
		Map<Long, Group.PBGroupMember> map = MEMBERS.get(gid);
		Group.PBGroupMember m = map == null ? null : map.get(uid);
		return m == null || m.getRemovedAt() != 0 ? null : m;
	}

	private static synchronized Group.PBGroupMember putMember(long gid, long uid, String nick, boolean owner, long by) {
		long at = now();
		Map<Long, Group.PBGroupMember> map = MEMBERS.get(gid);
		if (map == null) {
			map = new LinkedHashMap<Long, Group.PBGroupMember>();
			MEMBERS.put(gid, map);
		}
		Account a = LoginHandlers.account(uid);
		Group.PBGroupMember m = Group.PBGroupMember.newBuilder().setId(++nextId).setGroupId(gid).setUserId(uid)
				.setNickName(nick != null && !nick.isEmpty() ? nick : a == null ? "" : a.info().getRealname())
				.setPermission(owner ? Group.PBGroupMember.Permission.Owner : Group.PBGroupMember.Permission.Normal)
				.setInvitedBy(by).setCreatedAt(at).setUpdatedAt(at).setRemovedAt(0).build();
		map.put(uid, m);
		return m;
	}

	private static synchronized List<Group.PBGroupMember> allMembers(long gid) {
		Map<Long, Group.PBGroupMember> map = MEMBERS.get(gid);
		return map == null ? new ArrayList<Group.PBGroupMember>() : new ArrayList<Group.PBGroupMember>(map.values());
	}

	/** Pushes the group and its member list (cmd 306) to the given users except the actor. */
	private static void notifyGroup(long gid, Set<Long> to, long actor) {
		Group.PBGroupChangedNotification note;
		synchronized (ChatHandlers.class) {
			note = Group.PBGroupChangedNotification.newBuilder().addGroups(GROUPS.get(gid))
					.addAllMembers(allMembers(gid)).build();
		}
		for (long uid : to) {
			if (uid != actor) {
				LoginHandlers.push(uid, PBCmd.Cmd_GroupChanged_VALUE, note);
			}
		}
	}

	/** A join/leave tip in the group's chat; the client writes the names. */
	private static void tip(long gid, long actor, Msg.PBMsgBody.Item.GroupChangeInfo.Type type, List<Long> uids) {
		store(actor, group(gid), 0, Collections.singletonList(Msg.PBMsgBody.Item.newBuilder()
				.setType(Msg.PBMsgBody.Item.Type.Type_GroupChange)
				.setGroupChangeInfo(Msg.PBMsgBody.Item.GroupChangeInfo.newBuilder().setType(type).addAllMemberIds(uids)
						.setGroupType(Group.PBGroup.Type.Type_Normal))
				.build()));
	}

	private static MessageLite createGroup(Session s, Payload req) throws Exception {
		Group.PBReqCreateGroup in = Group.PBReqCreateGroup.parseFrom(req.getExtentionData());
		Account a = me(s);
		Group.PBRespCreateGroup.Builder out = Group.PBRespCreateGroup.newBuilder();
		long gid;
		synchronized (ChatHandlers.class) {
			long at = now();
			gid = ++nextId;
			String name = in.getGroup().getName();
			Group.PBGroup g = Group.PBGroup.newBuilder().setId(gid).setType(Group.PBGroup.Type.Type_Normal)
					.setName(name).setLogo(in.getGroup().getLogo()).setCreatorUserId(a.uid).setCreatedAt(at)
					.setUpdatedAt(at).setRemovedAt(0).build();
			GROUPS.put(gid, g);
			out.setGroup(g).addMembers(putMember(gid, a.uid, a.info().getRealname(), true, a.uid));
			for (Group.PBGroupMember m : in.getMembersList()) {
				if (m.getUserId() != a.uid && LoginHandlers.account(m.getUserId()) != null && member(gid, m.getUserId()) == null) {
					out.addMembers(putMember(gid, m.getUserId(), m.getNickName(), false, a.uid));
				}
			}
		}
		notifyGroup(gid, members(gid, a.uid), a.uid);
		return out.build();
	}

	private static MessageLite updateGroup(Session s, Payload req) throws Exception {
		Group.PBGroup in = Group.PBReqUpdateGroup.parseFrom(req.getExtentionData()).getGroup();
		Account a = me(s);
		Group.PBGroup g;
		synchronized (ChatHandlers.class) {
			g = normalGroup(in.getId());
			if (member(g.getId(), a.uid) == null) {
				throw new Failure(PBErr.Err_Unknown, "not a member");
			}
			Group.PBGroup.Builder b = g.toBuilder().setUpdatedAt(now());
			if (in.hasName() && !in.getName().trim().isEmpty()) {
				b.setName(in.getName().trim());
			}
			if (in.hasLogo()) {
				b.setLogo(in.getLogo());
			}
			g = b.build();
			GROUPS.put(g.getId(), g);
		}
		notifyGroup(g.getId(), members(g.getId(), a.uid), a.uid);
		return Group.PBRespUpdateGroup.newBuilder().setGroup(g).build();
	}

	/** Deletes a group; only its owner may. */
	private static MessageLite removeGroup(Session s, Payload req) throws Exception {
		long gid = Group.PBReqRemoveGroup.parseFrom(req.getExtentionData()).getGroupId();
		Account a = me(s);
		Set<Long> to;
		long at;
		synchronized (ChatHandlers.class) {
			Group.PBGroup g = normalGroup(gid);
			if (g.getCreatorUserId() != a.uid) {
				throw new Failure(PBErr.Err_Unknown, "only the owner deletes a group");
			}
			to = members(gid, a.uid);
			at = now();
			GROUPS.put(gid, g.toBuilder().setUpdatedAt(at).setRemovedAt(at).build());
		}
		notifyGroup(gid, to, a.uid);
		return Group.PBRespRemoveGroup.newBuilder().setRemovedAt(at).build();
	}

	private static MessageLite addMembers(Session s, Payload req) throws Exception {
		Group.PBReqAddGroupMembers in = Group.PBReqAddGroupMembers.parseFrom(req.getExtentionData());
		Account a = me(s);
		Group.PBRespAddGroupMembers.Builder out = Group.PBRespAddGroupMembers.newBuilder();
		List<Long> added = new ArrayList<Long>();
		synchronized (ChatHandlers.class) {
			Group.PBGroup g = normalGroup(in.getGroupId());
			if (member(g.getId(), a.uid) == null) {
				throw new Failure(PBErr.Err_Unknown, "not a member");
			}
			for (Group.PBGroupMember m : in.getMembersList()) {
				if (LoginHandlers.account(m.getUserId()) != null && member(g.getId(), m.getUserId()) == null) {
					out.addAddedMembers(putMember(g.getId(), m.getUserId(), m.getNickName(), false, a.uid));
					added.add(m.getUserId());
				}
			}
			GROUPS.put(g.getId(), g.toBuilder().setUpdatedAt(now()).build());
		}
		if (!added.isEmpty()) {
			notifyGroup(in.getGroupId(), members(in.getGroupId(), a.uid), a.uid);
			tip(in.getGroupId(), a.uid, Msg.PBMsgBody.Item.GroupChangeInfo.Type.Type_Add, added);
		}
		return out.build();
	}

	/** The owner removes a member, or a member removes itself (quits). */
	private static MessageLite removeMember(Session s, Payload req) throws Exception {
		Group.PBGroupMember in = Group.PBReqRemoveGroupMember.parseFrom(req.getExtentionData()).getMember();
		Account a = me(s);
		Group.PBGroupMember removed;
		Set<Long> to;
		synchronized (ChatHandlers.class) {
			Group.PBGroup g = normalGroup(in.getGroupId());
			Group.PBGroupMember m = member(g.getId(), in.getUserId());
			if (m == null) {
				throw new Failure(PBErr.Err_Unknown, "not a member");
			}
			if (in.getUserId() != a.uid && g.getCreatorUserId() != a.uid) {
				throw new Failure(PBErr.Err_Unknown, "only the owner removes others");
			}
			to = members(g.getId(), a.uid);
			long at = now();
			removed = m.toBuilder().setUpdatedAt(at).setRemovedAt(at).build();
			MEMBERS.get(g.getId()).put(m.getUserId(), removed);
			GROUPS.put(g.getId(), g.toBuilder().setUpdatedAt(at).build());
		}
		notifyGroup(in.getGroupId(), to, a.uid);
		tip(in.getGroupId(), a.uid, Msg.PBMsgBody.Item.GroupChangeInfo.Type.Type_Removed,
				Collections.singletonList(in.getUserId()));
		return Group.PBRespRemoveGroupMember.newBuilder().setRemovedMember(removed).build();
	}

	/** The company groups plus the groups uid is or was in, changed after updated_at. */
	private static MessageLite groupChanges(Session s, Payload req) throws Exception {
		long after = Group.PBReqFetchGroupChanges.parseFrom(req.getExtentionData()).getUpdatedAt();
		long uid = me(s).uid;
		Group.PBRespFetchGroupChanges.Builder b = LoginHandlers.corpGroups(uid, after).toBuilder();
		synchronized (ChatHandlers.class) {
			for (Group.PBGroup g : GROUPS.values()) {
				Map<Long, Group.PBGroupMember> map = MEMBERS.get(g.getId());
				if (map == null || !map.containsKey(uid) || g.getUpdatedAt() <= after) {
					continue;
				}
				b.addGroups(g);
				for (Group.PBGroupMember m : map.values()) {
					if (m.getUpdatedAt() > after) {
						b.addMembers(m);
					}
				}
			}
		}
		return b.build();
	}

	// ---------------------------------------------------------------- friends

	private static synchronized Roster.PBRoster putRoster(long uid, long friend, String remark, String groupName) {
		Map<Long, Roster.PBRoster> map = ROSTERS.get(uid);
		if (map == null) {
			map = new LinkedHashMap<Long, Roster.PBRoster>();
			ROSTERS.put(uid, map);
		}
		long at = now();
		Roster.PBRoster old = map.get(friend);
		Roster.PBRoster r = Roster.PBRoster.newBuilder().setUserId(uid).setRosterUserId(friend)
				.setRosterRemark(remark == null ? "" : remark).setRosterGroupName(groupName == null ? "" : groupName)
				.setCreatedAt(old == null ? at : old.getCreatedAt()).setUpdatedAt(at).setRemovedAt(0).build();
		map.put(friend, r);
		return r;
	}

	static synchronized boolean friends(long uid, long other) {
		Map<Long, Roster.PBRoster> map = ROSTERS.get(uid);
		Roster.PBRoster r = map == null ? null : map.get(other);
		return r != null && r.getUpdatedAt() > r.getRemovedAt();
	}

	/** A friend request to another user; it reaches the user at once (cmd 405). */
	private static MessageLite addRoster(Session s, Payload req) throws Exception {
		Roster.PBRosterRequest in = Roster.PBReqAddRoster.parseFrom(req.getExtentionData()).getRequest();
		Account a = me(s);
		long to = in.getToUserId();
		if (to == a.uid || LoginHandlers.account(to) == null) {
			throw new Failure(PBErr.Err_Unknown, "no such user");
		}
		Roster.PBRosterRequest r;
		synchronized (ChatHandlers.class) {
			if (friends(a.uid, to) && friends(to, a.uid)) {
				throw new Failure(PBErr.Err_Unknown, "already friends");
			}
			long at = now();
			r = Roster.PBRosterRequest.newBuilder().setId(++nextId).setFromUserId(a.uid).setToUserId(to)
					.setVerifyText(in.getVerifyText()).setHandleText("").setRosterRemark(in.getRosterRemark())
					.setRosterGroupName(in.getRosterGroupName()).setStatus(Roster.PBRosterRequest.Status.Status_Requesting)
					.setCreatedAt(at).setUpdatedAt(at).build();
			REQUESTS.put(r.getId(), r);
		}
		LoginHandlers.push(to, PBCmd.Cmd_RosterChanged_VALUE,
				Roster.PBRosterChangedNotification.newBuilder().addRequests(r).build());
		return Roster.PBRespAddRoster.newBuilder().setRequest(r).build();
	}

	/** The receiver accepts (both become friends) or rejects a request; the sender hears of it. */
	private static MessageLite handleRosterRequest(Session s, Payload req) throws Exception {
		Roster.PBReqHandleRosterRequest in = Roster.PBReqHandleRosterRequest.parseFrom(req.getExtentionData());
		Account a = me(s);
		Roster.PBRosterRequest r;
		Roster.PBRoster mine = null;
		Roster.PBRoster theirs = null;
		synchronized (ChatHandlers.class) {
			r = REQUESTS.get(in.getRequestId());
			if (r == null || r.getToUserId() != a.uid) {
				throw new Failure(PBErr.Err_Unknown, "no such request");
			}
			if (r.getStatus() != Roster.PBRosterRequest.Status.Status_Requesting) {
				throw new Failure(PBErr.Err_Unknown, "request already handled");
			}
			boolean accept = in.getHandleType() == Roster.PBReqHandleRosterRequest.HandleType.HandleType_Accept;
			r = r.toBuilder().setStatus(accept ? Roster.PBRosterRequest.Status.Status_Accepted
					: Roster.PBRosterRequest.Status.Status_Rejected).setUpdatedAt(now()).build();
			REQUESTS.put(r.getId(), r);
			if (accept) {
				mine = putRoster(a.uid, r.getFromUserId(), "", "");
				theirs = putRoster(r.getFromUserId(), a.uid, r.getRosterRemark(), r.getRosterGroupName());
			}
		}
		Roster.PBRosterChangedNotification.Builder note = Roster.PBRosterChangedNotification.newBuilder().addRequests(r);
		if (theirs != null) {
			note.addRosters(theirs);
		}
		LoginHandlers.push(r.getFromUserId(), PBCmd.Cmd_RosterChanged_VALUE, note.build());
		Roster.PBRespHandleRosterRequest.Builder out = Roster.PBRespHandleRosterRequest.newBuilder().setRequest(r);
		if (mine != null) {
			out.setRoster(mine);
		}
		return out.build();
	}

	/** Removes friends from the caller's list (the other side keeps its own list). */
	private static MessageLite removeRoster(Session s, Payload req) throws Exception {
		Roster.PBReqRemoveRoster in = Roster.PBReqRemoveRoster.parseFrom(req.getExtentionData());
		Account a = me(s);
		synchronized (ChatHandlers.class) {
			Map<Long, Roster.PBRoster> map = ROSTERS.get(a.uid);
			for (Roster.PBRoster r : in.getRostersList()) {
				Roster.PBRoster old = map == null ? null : map.get(r.getRosterUserId());
				if (old == null || old.getRemovedAt() >= old.getUpdatedAt()) {
					throw new Failure(PBErr.Err_Unknown, "not a friend: " + r.getRosterUserId());
				}
				map.put(old.getRosterUserId(), old.toBuilder().setRemovedAt(now()).build());
			}
		}
		return null;
	}

	private static MessageLite fetchRosters(Session s, Payload req) throws Exception {
		Roster.PBReqFetchRosters in = Roster.PBReqFetchRosters.parseFrom(req.getExtentionData());
		long uid = me(s).uid;
		Roster.PBRespFetchRosters.Builder b = Roster.PBRespFetchRosters.newBuilder();
		synchronized (ChatHandlers.class) {
			Map<Long, Roster.PBRoster> map = ROSTERS.get(uid);
			if (map != null) {
				for (Roster.PBRoster r : map.values()) {
					// A first fetch (from 0) lists the friends only; later ones also tell of removals.
					if (Math.max(r.getUpdatedAt(), r.getRemovedAt()) > in.getRosterUpdatedAt()
							&& (in.getRosterUpdatedAt() > 0 || r.getUpdatedAt() > r.getRemovedAt())) {
						b.addRosters(r);
					}
				}
			}
			int limit = in.getRequestLimit() > 0 ? in.getRequestLimit() : Integer.MAX_VALUE;
			for (Roster.PBRosterRequest r : REQUESTS.values()) {
				if ((r.getFromUserId() == uid || r.getToUserId() == uid) && r.getUpdatedAt() > in.getRequestUpdatedAt()
						&& b.getRequestsCount() < limit) {
					b.addRequests(r);
				}
			}
		}
		return b.build();
	}

	// ---------------------------------------------------------------- HTTP

	static Map<String, String> query(HttpExchange ex) {
		String q = ex.getRequestURI().getRawQuery();
		return q == null ? new HashMap<String, String>() : LoginHandlers.form(q);
	}

	private static String json(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : (s == null ? "" : s).toCharArray()) {
			if (c == '"' || c == '\\') {
				b.append('\\').append(c);
			} else if (c < 0x20) {
				b.append(String.format("\\u%04x", (int) c));
			} else {
				b.append(c);
			}
		}
		return b.append('"').toString();
	}

	/** GET ?username=<mobile>: {result:"1", extendObject:{id, faceLogo, userName}} or result "0". */
	private static void searchFriend(HttpExchange ex) throws IOException {
		String phone = query(ex).get("username");
		Account a = phone == null ? null : LoginHandlers.account(phone.trim());
		if (a == null) {
			StubServer.replyJson(ex, "{\"result\":\"0\",\"message\":\"该用户不存在\"}");
			return;
		}
		StubServer.replyJson(ex, "{\"result\":\"1\",\"message\":\"\",\"extendObject\":{\"id\":\"" + a.uid
				+ "\",\"faceLogo\":" + json(a.info().getAvatarFile()) + ",\"userName\":" + json(a.info().getRealname())
				+ "}}");
	}

	/**
	 * GET ?wid=<my worker id>: possible acquaintances, as worker ids of the caller's companies:
	 * {"data":{"1":[{wid}..] people the caller has chatted with or befriended, "2":[{wid}..] the other colleagues}}.
	 */
	private static void commonContacts(HttpExchange ex) throws IOException {
		long wid;
		try {
			wid = Long.parseLong(query(ex).get("wid"));
		} catch (RuntimeException e) {
			StubServer.reply(ex, 400, "text/plain", "wid".getBytes(StandardCharsets.UTF_8));
			return;
		}
		List<Corp.PBWorker> all = LoginHandlers.allWorkers();
		long uid = 0;
		Set<Long> myCorps = new LinkedHashSet<Long>();
		for (Corp.PBWorker w : all) {
			if (w.getId() == wid) {
				uid = w.getUserId();
			}
		}
		for (Corp.PBWorker w : all) {
			if (uid != 0 && w.getUserId() == uid) {
				myCorps.add(w.getCorpId());
			}
		}
		StringBuilder known = new StringBuilder();
		StringBuilder others = new StringBuilder();
		Set<Long> seen = new LinkedHashSet<Long>();
		for (Corp.PBWorker w : all) {
			if (!myCorps.contains(w.getCorpId()) || w.getUserId() == uid || !seen.add(w.getUserId())) {
				continue;
			}
			StringBuilder into = talked(uid, w.getUserId()) || friends(uid, w.getUserId()) ? known : others;
			into.append(into.length() == 0 ? "" : ",").append("{\"wid\":\"").append(w.getId()).append("\"}");
		}
		StubServer.replyJson(ex, "{\"data\":{\"1\":[" + known + "],\"2\":[" + others + "]}}");
	}

	private static synchronized boolean talked(long a, long b) {
		String k = userKey(a, b);
		for (Msg.PBMsg m : MESSAGES.values()) {
			if (k.equals(key(m))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The IM file server. POST images/ or voices/ (multipart: appid, token, uploadfiles) answers
	 * {"key": ...}; GET images/<key>[?w=..], voices/<key>, files/<key> serves the bytes.
	 */
	private static void fileServer(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/im_file_address/".length());
		int slash = path.indexOf('/');
		String kind = slash < 0 ? path : path.substring(0, slash);
		if (!kind.equals("images") && !kind.equals("voices") && !kind.equals("files")) {
			StubServer.reply(ex, 404, "text/plain", new byte[0]);
			return;
		}
		if ("POST".equals(ex.getRequestMethod())) {
			Map<String, byte[]> parts = multipart(ex);
			String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
			byte[] file = parts.get("uploadfiles");
			if (!tokenValid(token)) {
				StubServer.reply(ex, 403, "application/json", "{\"error\":\"token\"}".getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (file == null || file.length == 0) {
				StubServer.reply(ex, 400, "application/json", "{\"error\":\"no file\"}".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String key = sha1Hex(file) + (kind.equals("voices") ? ".amr" : kind.equals("images") ? ".jpg" : "");
			FILES.put(kind + "/" + key, file);
			StubServer.replyJson(ex, "{\"key\":\"" + key + "\"}");
			return;
		}
		byte[] data = FILES.get(kind + "/" + (slash < 0 ? "" : path.substring(slash + 1)));
		if (data == null) {
			StubServer.reply(ex, 404, "text/plain", new byte[0]);
			return;
		}
		StubServer.reply(ex, 200, kind.equals("images") ? "image/jpeg" : "application/octet-stream", data);
	}

	private static boolean tokenValid(String token) {
		return LoginHandlers.tokenOwner(token) != null;
	}

	/**
	 * Avatar (and other) uploads of the app's upload manager: POST /upload/<kind>/?filename=..&uid=..&token=..
	 * with the raw file; answers {"p": <base url>, "c": 0}, and GET /upload/files/<filename> serves it.
	 */
	private static void avatarUpload(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/upload/files/") && "GET".equals(ex.getRequestMethod())) {
			byte[] data = FILES.get("avatar/" + path.substring("/upload/files/".length()));
			if (data == null) {
				StubServer.reply(ex, 404, "text/plain", new byte[0]);
			} else {
				StubServer.reply(ex, 200, "image/jpeg", data);
			}
			return;
		}
		Map<String, String> q = query(ex);
		byte[] body = StubServer.body(ex);
		String contentType = ex.getRequestHeaders().getFirst("Content-Type");
		if (contentType != null && contentType.startsWith("multipart/")) {
			Map<String, byte[]> parts = multipart(contentType, body);
			for (Map.Entry<String, byte[]> e : parts.entrySet()) {
				if (!q.containsKey(e.getKey()) && e.getValue().length < 200) {
					q.put(e.getKey(), new String(e.getValue(), StandardCharsets.UTF_8));
				}
			}
			body = parts.containsKey("") ? parts.get("") : parts.getOrDefault("file", body);
		}
		String uid = q.get("uid");
		String filename = q.get("filename");
		if (uid == null || filename == null || !md5Hex((uid + "TOKEN_SALT_PLACEHOLDER").getBytes(StandardCharsets.UTF_8))
				.equals(q.get("token")) || !filename.matches("[\\w.-]+")) {
			StubServer.replyJson(ex, "{\"c\":1}");
			return;
		}
		FILES.put("avatar/" + filename, body);
		StubServer.replyJson(ex, "{\"p\":\"" + StubServer.BASE + "/upload/files\",\"c\":0}");
	}

	/**
	 * GET: the customer servicers. Capitalised keys: ConversationControl.toObjectList, the only reader,
	 * binds CustomerServicers by its fields (Uid, Remark, Group) with getters and setters switched off.
	 */
	private static void customerService(HttpExchange ex) throws IOException {
		StubServer.replyJson(ex, "[{\"Uid\":" + serviceUid + ",\"Remark\":" + json(SERVICE_NAME) + ",\"Group\":\"service\"}]");
	}

	/** The profile page opened in the person-detail WebView; checks the md5 sign of name, remark and uid. */
	private static void personDetailPage(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		String name = q.getOrDefault("name", "");
		String remark = q.getOrDefault("remark", "");
		long uid;
		try {
			uid = Long.parseLong(q.get("uid"));
		} catch (RuntimeException e) {
			uid = -1;
		}
		String expect = md5Hex(String.format("name=%s&remark=%s&uid=%d" + SIGN_SALT, name, remark, uid)
				.getBytes(StandardCharsets.UTF_8));
		Account a = LoginHandlers.account(uid);
		if (a == null || !expect.equalsIgnoreCase(q.getOrDefault("sign", ""))) {
			StubServer.reply(ex, 403, "text/html; charset=utf-8",
					"<html><body>签名错误</body></html>".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String html = "<!DOCTYPE html><html><head><meta charset=utf-8><title>" + esc(name) + "</title></head><body>"
				+ "<h3 id=name>" + esc(remark.isEmpty() ? a.info().getRealname() : remark) + "</h3>"
				+ "<p id=mobile>" + esc(a.info().getMobile()) + "</p><p id=signature>" + esc(a.info().getSignature())
				+ "</p><p><a href=# onclick=\"window.SolviniaJSCallBacks.jumpToPersonDynamic();return false\">动态</a></p>"
				+ "</body></html>";
		StubServer.reply(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// ---------------------------------------------------------------- multipart and hashes

	static Map<String, byte[]> multipart(HttpExchange ex) throws IOException {
		return multipart(ex.getRequestHeaders().getFirst("Content-Type"), StubServer.body(ex));
	}

	/** The parts of a multipart/form-data body by field name (file parts: their bytes). */
	static Map<String, byte[]> multipart(String contentType, byte[] body) {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		int b = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (b < 0) {
			return parts;
		}
		String boundary = contentType.substring(b + 9).replace("\"", "");
		int semi = boundary.indexOf(';');
		if (semi >= 0) {
			boundary = boundary.substring(0, semi);
		}
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delim, start);
			if (headerEnd < 0 || next < 0) {
				break;
			}
			String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
			int nameAt = headers.indexOf("name=\"");
			if (nameAt >= 0) {
				String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
				int dataStart = headerEnd + 4;
				int dataEnd = next - 2; // the CRLF before the delimiter
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				out.write(body, dataStart, Math.max(0, dataEnd - dataStart));
				parts.put(name, out.toByteArray());
			}
			pos = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static String hex(String algorithm, byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte x : MessageDigest.getInstance(algorithm).digest(data)) {
				hex.append(String.format("%02x", x & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String sha1Hex(byte[] data) {
		return hex("SHA-1", data);
	}

	static String md5Hex(byte[] data) {
		return hex("MD5", data);
	}
}
