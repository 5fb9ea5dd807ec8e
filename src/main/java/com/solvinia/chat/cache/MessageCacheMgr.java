package com.solvinia.chat.cache;

import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.chat.bean.MessageBean;
import com.solvinia.chat.bean.RecentContact;
import com.solvinia.chat.bean.UserInfo;
import com.solvinia.chat.db.DBHelper;
import com.solvinia.chat.util.MessageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pb.im.Group;
import pb.im.Msg;

/**
 * 缓存用户最近30条消息.
 */
public class MessageCacheMgr {
	private static final String LOG_TAG = "MessageCacheMgr";

	private static volatile MessageCacheMgr instance;

	private Comparator<RecentContact> comparator;

	private List<RecentContact> conversationList;

	private Map<Long, List<MessageBean>> messageList;

	/**
	 * Each conversation keeps at most this many messages; once full, the oldest is dropped before
	 * a new one is added.
	 */
	private final int MAX_MESSAGE_SIZE = 30;

	/**
	 * Set by pushMessageToCache and by clearUnreadCount when it finds a match; only the setter
	 * clears it, and clearCache leaves it as it is.
	 */
	private boolean cacheDataHasChange = false;

	public MessageCacheMgr() {
		comparator = new Comparator<RecentContact>() {
			@Override
			public int compare(RecentContact recentContact, RecentContact recentContact2) {
				// Newest first: a larger update time sorts before a smaller one.
				return -(int) (recentContact.getUpdateTime() - recentContact2.getUpdateTime());
			}
		};
	}

	/**
	 * Double-checked lock on the LOG_TAG string. Both lists are created here if null, so callers
	 * never get null lists from this method.
	 */
	public static MessageCacheMgr getInstance() {
		if (instance == null) {
			synchronized (LOG_TAG) {
				if (instance == null) {
					instance = new MessageCacheMgr();
				}
			}
		}

		if (instance.conversationList == null) {
			instance.conversationList = new ArrayList<RecentContact>();
		}
		if (instance.messageList == null) {
			instance.messageList = new HashMap<Long, List<MessageBean>>();
		}
		return instance;
	}

	public boolean isCacheDataHasChange() {
		return cacheDataHasChange;
	}

	public void setCacheDataHasChange(boolean cacheDataHasChange) {
		this.cacheDataHasChange = cacheDataHasChange;
	}

	/**
	 * 获取联系人列表
	 * 
	 * @return
	 */
	public List<RecentContact> getConversationList() {
		return conversationList;
	}

	/**
	 * 添加 最近联系人列表到缓存中.
	 * 
	 * @param conversationList
	 */
	public void addRecentContanct(List<RecentContact> conversationList) {
		// Replaces the contents but keeps the same list object, so references already handed out
		// by getConversationList see the new entries.
		if (this.conversationList == null) {
			this.conversationList = new ArrayList<RecentContact>();
		} else {
			this.conversationList.clear();
		}
		this.conversationList.addAll(conversationList);
	}

	/**
	 * 添加消息进缓存.
	 * 
	 * @param it
	 */
	public void pushMessageToCache(Msg.PBMsg it) {
		// A null message is ignored. An incoming message matches a conversation by sender id and
		// adds one unread. An outgoing one matches by recipient id and leaves the unread count as
		// it is. After a match the list is re-sorted and the method returns.
		if (it != null) {
			cacheDataHasChange = true;

			addMessageToChatCache(it);

			// 更新会话列表
			for (RecentContact recentContact : conversationList) {
				// 收到消息者是 自己
				if (it.getTo().getId() == SolviniaCookie.getInstance().getUserId()) {
					// 能在缓存中找到和当前自己在聊天的同一个目标
					if (recentContact.getTargetId() == it.getFrom().getId()) {
						recentContact.setUpdateTime(it.getCreatedAt());
						recentContact.setPbMsgBody(it.getBody());
						recentContact.setUnreadCount(recentContact.getUnreadCount() + 1);
						Collections.sort(conversationList, comparator);
						return;
					}
				}
				// 收到消息者不是 自己
				else {
					// 能在缓存中找到和当前自己在聊天的同一个目标 ID 则 更新缓存中的会话
					if (recentContact.getTargetId() == it.getTo().getId()) {
						recentContact.setUpdateTime(it.getCreatedAt());
						recentContact.setPbMsgBody(it.getBody());
						Collections.sort(conversationList, comparator);
						return;
					} else {
						continue;
					}
				}
			}

			// No conversation matched, so a new one is built and keyed by the recipient id.
			RecentContact recentContact = new RecentContact();
			recentContact.setTargetId(it.getTo().getId());
			recentContact.setChatType(it.getTo().getType().getNumber());
			recentContact.setPbMsgBody(it.getBody());
			recentContact.setUpdateTime(it.getCreatedAt());
			if (it.getTo().getId() == SolviniaCookie.getInstance().getUserId()) {
				//收到消息者是自己
				recentContact.setUnreadCount(1);
				
				if (it.getFrom().getType() == Msg.PBContact.Type.Type_User) {
					UserInfo userInfoForDB = DBHelper.getUserInfo(it.getFrom().getId());
					if (userInfoForDB != null) {
						recentContact.setAuthorAvatar(userInfoForDB.getAvatar());
						recentContact.setTargetName(userInfoForDB.getUserName());
					}
				}
				// 群消息
				else {
					Group.PBGroup group = DBHelper.getGroupByGroupId(it.getTo().getId());
					if (group != null) {
						recentContact.setGroupLogo(group.getLogo());
						recentContact.setGroupName(group.getName());
						recentContact.setGroupType(group.getType().getNumber());
						recentContact.setAuthorId(SolviniaCookie.getInstance().getUserId());
					}
				}
			}else{
				recentContact.setUnreadCount(0);
				
				if (it.getTo().getType() == Msg.PBContact.Type.Type_User) {
					UserInfo userInfoForDB = DBHelper.getUserInfo(it.getTo().getId());
					if (userInfoForDB != null) {
						recentContact.setAuthorAvatar(userInfoForDB.getAvatar());
						recentContact.setTargetName(userInfoForDB.getUserName());
					}
				}
				// 群消息
				else {
					Group.PBGroup group = DBHelper.getGroupByGroupId(it.getTo().getId());
					if (group != null) {
						recentContact.setGroupLogo(group.getLogo());
						recentContact.setGroupName(group.getName());
						recentContact.setGroupType(group.getType().getNumber());
						recentContact.setAuthorId(SolviniaCookie.getInstance().getUserId());
					}
				}
			}
			
			// Added at the front without re-sorting.
			conversationList.add(0, recentContact);
		}
	}

	/**
	 * 清空最近联系人未度消息条目.
	 */
	public void clearUnreadCount(long targetId) {
		// Only the first matching conversation is reset. If nothing matches, the change flag stays
		// untouched.
		for (RecentContact recentContact : conversationList) {
			if (recentContact.getTargetId() == targetId) {
				cacheDataHasChange =true;
				recentContact.setUnreadCount(0);
				break;
			}
		}
	}

	/**
	 * 获取会话缓存的消息列表
	 * 
	 * @return
	 */
	public List<MessageBean> getMessageList(long targetId) {
		// Null when no list is cached for this target.
		return messageList != null && messageList.get(targetId) != null ? messageList.get(targetId) : null;
	}

	/**
	 * 添加消息列表到缓存中.
	 * 
	 * @param targetId
	 * @param messageBeanList
	 */
	public void addMessageList(long targetId, List<MessageBean> messageBeanList) {
		if (messageList != null) {
			// Replaces any list already stored for the target; the list passed in is stored as it
			// is.
			messageList.put(targetId, messageBeanList);
		}
	}

	/**
	 * 消息同步，自己的消息和别人的消息会话ID不一样
	 * 
	 * @param pbMsg
	 */
	private void addMessageToChatCache(Msg.PBMsg pbMsg) {
		if (pbMsg != null) {
			// The key is the other party. If user 5 is me, a message from 5 to 9 and a message
			// from 9 to 5 both go under key 9.
			long conversationId = pbMsg.getFrom().getId() == SolviniaCookie.getInstance().getUserId()
					? pbMsg.getTo().getId() : pbMsg.getFrom().getId();
			List<MessageBean> tmpList = messageList.get(conversationId);
			// 初始化保存每个会话
			if (tmpList == null) {
				tmpList = new ArrayList<MessageBean>();
			}
			// 最多保存30条消息
			else if (tmpList.size() >= MAX_MESSAGE_SIZE) {
				// Removing before adding keeps the size at 30: at 30 entries, index 0 goes and one
				// is added back.
				tmpList.remove(0);
			}
			MessageBean messageBean = new MessageBean();
			messageBean.setAuthorId(pbMsg.getFrom().getId());
			messageBean.setChatType(pbMsg.getTo().getType().getNumber());
			messageBean.setFrom(pbMsg.getFrom().getId());
			messageBean.setTo(pbMsg.getTo().getId());
			messageBean.setMsgBody(pbMsg.getBody());
			messageBean.setMsgType(MessageUtil.getMessageBodyType(pbMsg.getBody()));
			messageBean.setMsgId(pbMsg.getId());
			messageBean.setOriginalId(pbMsg.getOriginalId());
			messageBean.setTime(pbMsg.getCreatedAt());
			tmpList.add(messageBean);

			messageList.put(conversationId, tmpList);

		}

	}

	public void clearCache() {
		if (conversationList != null) {
			conversationList.clear();
		}
		if (messageList != null) {
			messageList.clear();
		}
	}

}
