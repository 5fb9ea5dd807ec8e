/*
 * Runs one chat conversation screen: it shows stored messages through a cursor loader, pulls
 * history from the server, sends text, voice and image messages, and drives a copy/forward/save
 * popup for a tapped message. Each send goes through the message processor, which returns a
 * session id, and the pair of that id and the message's original id is kept in a static
 * pending-send list. Entries leave that list when a send errors, an upload fails or finishes, or a
 * resend is acknowledged. History loading is gated by one flag, so only one server query runs at a
 * time; the flag is cleared when the server reports no ids or when the missing message bodies have
 * been fetched. Voice and image messages are saved and sent with their local file first, then the
 * file is uploaded, and on success the message is rebuilt with the returned file key and sent
 * again under a new session id.
 */
package com.solvinia.chat.control;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.http.PhotoLoader;
import com.solvinia.android.ui.control.BaseLoaderControl;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.android.utils.executor.SolviniaExecutor;
import com.solvinia.chat.bean.BaseBean;
import com.solvinia.chat.bean.GroupInfo;
import com.solvinia.chat.bean.GroupMember;
import com.solvinia.chat.bean.MessageBean;
import com.solvinia.chat.bean.RecentContact;
import com.solvinia.chat.bean.SendMessageCache;
import com.solvinia.chat.cache.MessageCacheMgr;
import com.solvinia.chat.http.ChatHtpClient;
import com.solvinia.chat.mgr.WebSocketClientManager;
import com.solvinia.chat.processor.MessageProcessor;
import com.solvinia.chat.processor.RecentContactProcessor;
import com.solvinia.chat.processor.UserInfoProcessor;
import com.solvinia.chat.proto.ChatProtocoUtil;
import com.solvinia.chat.provider.SolviniaUris;
import com.solvinia.chat.ui.activity.ActSolviniaChatForward;
import com.solvinia.chat.ui.fragment.MessageFragment;
import com.solvinia.chat.ui.widget.MsgSendWidget;
import com.solvinia.chat.util.MessageUtil;
import com.solvinia.common.util.DisplayUtil;
import com.solvinia.common.util.FileUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import pb.im.Msg;
import pb.im.global.Global;

/**
 * Acts as the send widget's listener, so the widget's text, voice, image and paste callbacks
 * arrive in the onSend methods and in sendImageAfterPauste below. Results from the message
 * processor come back through onReceiveSuccess and onReceiveError, because each request passes
 * this instance as its callback.
 */
public class MessageControl extends BaseLoaderControl<MessageFragment> implements MsgSendWidget.MsgSendListener {

    /**
     * Direction handed to loadMsgHistoryPageData. Only LOAD_FUTURE is tested there; any other
     * value, LOAD_NONE included, queries backwards from the fragment's current smallest message
     * id.
     */
    public enum LoadDir {
        LOAD_NONE,
        /**
         * 加载前一页的聊天消息
         */
        LOAD_PRE,
        /**
         * 加载后一页(未来)的聊天消息
         */
        LOAD_FUTURE
    }

    private static final String LOG_TAG = MessageControl.class.getSimpleName();

    /**
     * The local loader's row limit is this size times (pageIndex + 1). Page 0 shows the 20 newest
     * rows, and after two older-page pulls pageIndex is 2, so the limit becomes 60.
     */
    private static final int LOAD_PAGE_ITEM_SIZE = 20;
    /**
     * Five minutes in milliseconds (1000 * 60 * 5 = 300000). A time separator row is inserted when
     * a message is more than this much later than the last separator.
     */
    private static final long TIME_DISPLAY_GAP = 1000 * 60 * 5;

    /**
     * Counts how many older pages have been requested. loadPrePageData raises it, an empty history
     * reply lowers it by one but never below zero, and the message loader reads it to size its row
     * limit.
     */
    private int pageIndex = 0;
    /**
     * 当前正在加载历史消息记录
     */
    private boolean isLoadingMessageHistory = false;
    /**
     * Keeps the connection-notification listener from being registered twice. It is set when
     * registering and cleared again in both onConnect and onDisconnect, so onResume can register
     * again after the connection drops.
     */
    private boolean hasRegisterWSConnect = false;
    /**
     * 发送消息的列表，用来管理界面更新
     */
    private static List<SendMessageCache> sendCacheList = new ArrayList<SendMessageCache>();

    /**
     * 是否传过来的是图片消息
     */
    public static boolean isPic;
    /**
     * 图片消息所对应的图片地址
     */
    public static String pic_url;
    /**
     * 文字消息的内容
     */
    public static String message_txt;
    /**
     * Must be set through setConversation before onActivityCreated runs, because that method reads
     * its chat type without a null check. A chat type of 2 is handled as a group conversation.
     */
    private RecentContact conversation;
    /**
     * Created on the first load only. Whether it already exists decides between initLoader and
     * restartLoader in startLoadMessage.
     */
    private LoadMessageCallBacks messageLoaderCallBack;
    private GroupMemberNumCallbacks groupMemberNumCallbacks;
    /**
     * The popup and the fields below are filled by each showCopyPop call and read later by the
     * click listener. They always describe the most recently opened popup.
     */
    private PopupWindow popupWindow;
    private Context mContext;
    /**
     * The click listener tells these views apart by object identity, so they must be the views of
     * the popup that is currently showing.
     */
    private TextView tv_copy, tv_translate, tv_save, tv_line2, tv_line1, tv_pauste;
    private MessageBean mInstantMessage;
    private RelativeLayout rl_resend;
    /**
     * When true, the popup hides copy, keeps the caller's pic_url as it is, and the save and
     * forward actions use the picture address and localUrl directly.
     */
    public boolean isFromCircle = false;

    /**
     * Order matters here. Group conversations first start the member-count and group-info loaders,
     * then the local message loader starts. If the socket is already connected, the newest history
     * is fetched at once. Otherwise the control registers for a connection notice, and onConnect
     * does that fetch later. The conversation is then marked read.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 群聊
        if (conversation.getChatType() == 2) {
            groupMemberNumCallbacks = new GroupMemberNumCallbacks(String.valueOf(conversation.getTargetId()));
            initLoader(R.id.id_loader_group_members, null, groupMemberNumCallbacks);
            initLoader(R.id.id_loader_groups, null, groupLoaderCallBack);
        }
        startLoadMessage();
        if (WebSocketClientManager.getInstance().isConnected()) {
            loadMsgHistoryPageData(LoadDir.LOAD_FUTURE);
        } else if (!hasRegisterWSConnect) {
            hasRegisterWSConnect = true;
            WebSocketClientManager.getInstance().registerNetworkNotificationListener(this);
        }
        makeConversationRead();
    }

    /**
     * Registers again if the socket is down and no listener is active. The flag is cleared on
     * every disconnect, so a screen that comes back after losing its connection will still be told
     * when the connection returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (WebSocketClientManager.getInstance().isDisConnected() && !hasRegisterWSConnect) {
            hasRegisterWSConnect = true;
            WebSocketClientManager.getInstance().registerNetworkNotificationListener(this);
        }
    }

    /**
     * Returns the static list itself, shared by every instance of this control, so changes made by
     * callers show up here. onDestroy empties it.
     */
    public static List<SendMessageCache> getSendCacheList() {
        return sendCacheList;
    }

    public void setConversation(RecentContact conversation) {
        this.conversation = conversation;
    }

    /**
     * pageIndex is raised before the query so that the later loader restart in
     * refreshAfterLoadHistory picks up the bigger limit. While a history load is pending the call
     * is ignored, so repeated pulls cannot move the page forward twice.
     */
    public void loadPrePageData() {
        if (!isLoadingMessageHistory) {
            pageIndex++;
            loadMsgHistoryPageData(LoadDir.LOAD_PRE);
        }
    }

    /**
     * A restart builds a fresh CursorLoader, which is how a changed pageIndex reaches the LIMIT
     * clause. initLoader would reuse the loader that already exists.
     */
    private void startLoadMessage() {
        if (messageLoaderCallBack == null) {
            messageLoaderCallBack = new LoadMessageCallBacks();
            initLoader(R.id.id_loader_messages, null, messageLoaderCallBack);
        } else {
            restartLoader(R.id.id_loader_messages, null, messageLoaderCallBack);
        }
    }

    /**
     * Removes the listener first, so the one-time catch-up fetch of the newest history runs once
     * per registration. Clearing the flag lets onResume register again after a later disconnect.
     */
    @Override
    protected void onConnect() {
        super.onConnect();
        hasRegisterWSConnect = false;
        WebSocketClientManager.getInstance().unregisterNetworkNotificationListener(MessageControl.this);
        loadMsgHistoryPageData(LoadDir.LOAD_FUTURE);
    }

    @Override
    protected void onDisconnect(int code) {
        super.onDisconnect(code);
        hasRegisterWSConnect = false;
    }

    /**
     * Clears the cached unread count and marks the conversation read in the background each time
     * the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (conversation != null) {
            MessageCacheMgr.getInstance().clearUnreadCount(conversation.getTargetId());
        }
        makeConversationRead();
    }

    /**
     * LOAD_FUTURE queries with an anchor id of 0, while other directions pass the fragment's
     * smallest message id as the anchor. The flag is set before the request and is cleared only by
     * the history handling in onReceiveSuccess and by refreshAfterLoadHistory.
     */
    public void loadMsgHistoryPageData(LoadDir loadDir) {
        if (isLoadingMessageHistory == false) {
            isLoadingMessageHistory = true;
            if (loadDir == LoadDir.LOAD_FUTURE) {
                SolviniaFactotry.getProcessorInstance(MessageProcessor.class).onQueryMsgHistory(0L, conversation.getTargetId(), conversation.getChatType(), MessageControl.this);
            } else {
                SolviniaFactotry.getProcessorInstance(MessageProcessor.class).onQueryMsgHistory(getFragment().getCurrrentMinMid(), conversation.getTargetId(), conversation.getChatType(),
                        MessageControl.this);
            }
        }
    }

    /**
     * Empty text or a missing conversation does nothing. The steps run in order: save and send to
     * get a session id, record it as pending under the message's original id, then push the
     * message to the cache manager so the fragment shows it at once.
     */
    @Override
    public void onSendText(String text) {

        if (!TextUtils.isEmpty(text) && conversation != null) {
            Msg.PBMsg message = MessageUtil.generateMessage(conversation.getTargetId(), conversation.getChatType(), text);
            int sessionId = SolviniaFactotry.getProcessorInstance(MessageProcessor.class).onSaveAndSendMessage(message, false, MessageControl.this);
            pushMessageIntoCacheList(sessionId, message.getOriginalId());
            //发送了消息之后，把消息添加到缓存列表
            pushMessageToCacheMgr(message);
        }
    }

    /**
     * The duration is cast to int. The message is saved and sent with its local file path,
     * recorded as pending, and then the file is uploaded. The upload handler keeps this session id
     * so it can swap the pending entry once the file key is known. Any exception is printed and
     * swallowed; if it happens before the pending entry is added, nothing is recorded.
     */
    @Override
    public void onSendVioce(String voiceFilePath, long duration) {
        try {
            Msg.PBMsg message = MessageUtil.generateFileMessage(conversation.getTargetId(), conversation.getChatType(), voiceFilePath, (int) duration,
                    Msg.PBMsgBody.Item.Type.Type_Voice);

            // 保存数据库
            int sessionId = SolviniaFactotry.getProcessorInstance(MessageProcessor.class).onSaveAndSendMessage(message, true, MessageControl.this);

            pushMessageIntoCacheList(sessionId, message.getOriginalId());

            ChatHtpClient.UploadFile(new File(voiceFilePath), ChatHtpClient.FILE_TYPE.VOICE, getContext(), new UploadFileHandler(message, sessionId));
            pushMessageToCacheMgr(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like the voice path, but the image has no duration. The handler receives the same
     * session id, so its success or failure removes the entry recorded here.
     */
    @Override
    public void onSendImage(File imageFile) {
        try {
            Msg.PBMsg message = MessageUtil.generateFileMessage(conversation.getTargetId(), conversation.getChatType(), imageFile.getAbsolutePath(), null,
                    Msg.PBMsgBody.Item.Type.Type_Picture);
            // 保存数据库
            int sessionId = SolviniaFactotry.getProcessorInstance(MessageProcessor.class).onSaveAndSendMessage(message, true, MessageControl.this);

            pushMessageIntoCacheList(sessionId, message.getOriginalId());

            ChatHtpClient.UploadFile(imageFile, ChatHtpClient.FILE_TYPE.IMAGE, getContext(), new UploadFileHandler(message, sessionId));
            pushMessageToCacheMgr(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while the socket is disconnected. Adding the original id to failedMsgIDs is
     * what lets the later send acknowledgement in onReceiveSuccess cache the message, drop the id,
     * and remove this pending entry.
     */
    public void onReSendMessage(MessageBean messageBean) {
        if (WebSocketClientManager.getInstance().isConnected()) {
            Msg.PBMsg message = MessageUtil.parseMessageBeanToPbMsg(messageBean);
            failedMsgIDs.add(message.getOriginalId());
            int sessionId = SolviniaFactotry.getProcessorInstance(MessageProcessor.class).onSaveAndSendMessage(message, false, MessageControl.this);
            pushMessageIntoCacheList(sessionId, message.getOriginalId());
        }
    }

    /**
     * Reads the first item's picture URL as a local file path. If no regular file is there,
     * nothing is sent, but the id has already been added to failedMsgIDs. Unlike a text resend, no
     * pending entry is recorded before the upload; the upload handler records one after its own
     * send.
     */
    public void onReSendImage(MessageBean messageBean) {
        if (WebSocketClientManager.getInstance().isConnected()) {
            try {
                Msg.PBMsg message = MessageUtil.parseMessageBeanToPbMsg(messageBean);
                failedMsgIDs.add(message.getOriginalId());
                File imageFile = new File(messageBean.getMsgBody().getItems(0).getPicture().getUrl());
                if (imageFile.exists() && imageFile.isFile()) {
                    // 保存数据库
                    int sessionId = SolviniaFactotry.getProcessorInstance(MessageProcessor.class).onSaveAndSendMessage(message, true, MessageControl.this);

                    ChatHtpClient.UploadFile(imageFile, ChatHtpClient.FILE_TYPE.IMAGE, getContext(), new UploadFileHandler(message, sessionId));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works like the image resend, except that only existence is checked, not whether the path is
     * a regular file. Exceptions, for example a message with no items, are printed and ignored.
     */
    public void onReSendVoice(MessageBean messageBean) {
        if (WebSocketClientManager.getInstance().isConnected()) {
            try {
                Msg.PBMsg message = MessageUtil.parseMessageBeanToPbMsg(messageBean);
                failedMsgIDs.add(message.getOriginalId());

                File voiceFile = new File(messageBean.getMsgBody().getItems(0).getVoice().getUrl());
                if (voiceFile.exists()) {
                    // 保存数据库
                    int sessionId = SolviniaFactotry.getProcessorInstance(MessageProcessor.class).onSaveAndSendMessage(message, true, MessageControl.this);
                    ChatHtpClient.UploadFile(voiceFile, ChatHtpClient.FILE_TYPE.VOICE, getContext(), new UploadFileHandler(message, sessionId));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * After adding the message, the fragment receives the conversation's whole cached list, not
     * just the new message, with its flag set to true.
     */
    public void pushMessageToCacheMgr(Msg.PBMsg message) {
        MessageCacheMgr.getInstance().pushMessageToCache(message);
        getFragment().setInstantMessageList(MessageCacheMgr.getInstance().getMessageList(conversation.getTargetId()), true);
    }

    /**
     * Appends without checking for duplicates. A second entry with the same session id stays until
     * a separate removal finds it, because removal stops at the first match.
     */
    private void pushMessageIntoCacheList(int sessionId, long originalId) {
        SendMessageCache messageCache = new SendMessageCache();
        messageCache.setSessionId(sessionId);
        messageCache.setOriginalId(originalId);
        sendCacheList.add(messageCache);
    }

    /**
     * The pasted picture address is sent as it is, with no upload step and no push to the cache
     * manager, and it is recorded as pending like other sends.
     */
    @Override
    public void sendImageAfterPauste(String picUrl) {

        Msg.PBMsg message = MessageUtil.generateFileMessage(conversation.getTargetId(), conversation.getChatType(), picUrl, null, Msg.PBMsgBody.Item.Type.Type_Picture);
        // 保存数据库
        int sessionId = SolviniaFactotry.getProcessorInstance(MessageProcessor.class).onSaveAndSendMessage(message, false, MessageControl.this);

        pushMessageIntoCacheList(sessionId, message.getOriginalId());
    }

    /**
     * Removes only the first entry whose session id matches; an unknown id changes nothing. When
     * refreshUI is true, the adapter is refreshed even if nothing was removed.
     */
    private synchronized void removeSessionIdFromCacheList(int sessionId, boolean refreshUI) {
        Iterator<SendMessageCache> iterator = sendCacheList.iterator();
        while (iterator.hasNext()) {
            SendMessageCache temp = iterator.next();
            if (temp.getSessionId() == sessionId) {
                iterator.remove();
                break;
            }
        }
        if (refreshUI)
            getFragment().getMessageAdapter().notifyDataSetChanged();
    }

    /**
     * Empties the shared static list, which drops pending entries recorded by any instance, and
     * removes the connection listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        sendCacheList.clear();
        WebSocketClientManager.getInstance().unregisterNetworkNotificationListener(MessageControl.this);
    }

    /**
     * The read update runs on the shared executor, off the calling thread. The conversation field
     * is read when the task runs, not when it is queued.
     */
    private void makeConversationRead() {
        if (conversation != null) {
            SolviniaExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    SolviniaFactotry.getProcessorInstance(RecentContactProcessor.class).onUpdateConversationRead(conversation.getTargetId(), conversation.getChatType());
                }

            });
        }
    }

    /**
     * Dispatches on the payload's command. Payloads without extension data are ignored, so none of
     * the branches below runs for them.
     */
    @Override
    protected void onReceiveSuccess(Object object) throws Exception {
        if (object instanceof Global.Payload) {
            Global.Payload pd = (Global.Payload) object;
            if (pd != null) {
                if (pd.getExtentionData() == null) {
                    return;
                }
                // History ids have arrived. An empty list ends the load and steps pageIndex back
                // by one, so the next pull asks for the same page again; for example, 3 becomes 2.
                if (pd.getHead().getCmd() == Global.PBCmd.Cmd_LoadMessageHistory_VALUE) {
                    // 消息拉取完成
                    Msg.PBRespFetchHistorys response = ChatProtocoUtil.parseResponseToSubObj(pd.getExtentionData(), Msg.PBRespFetchHistorys.class);

                    if (response != null && response.getMsgIdsList() != null) {

                        if (response.getMsgIdsList().size() == 0) {
                            isLoadingMessageHistory = false;
                            getFragment().onRefreshComplete();
                            // 如果没有历史消息了，给分页加载的页数进行一次回退
                            if (pageIndex > 0) {
                                pageIndex = pageIndex - 1;
                            }
                        } else {
                            // The ids are copied into a new list so that removeAll changes only
                            // the copy. For example, server ids [5, 6, 7] with local ids [6] leave
                            // [5, 7] to fetch. If every id is already local, the view is refreshed
                            // straight away and no bodies are requested.
                            List<Long> tmpMsgIdList = new ArrayList<Long>();
                            tmpMsgIdList.addAll(response.getMsgIdsList());
                            // 查询本地已有的消息id
                            List<Long> localMsgIdList = SolviniaFactotry.getProcessorInstance(MessageProcessor.class).getLocalMessagesIdsByContact(conversation.getTargetId(),
                                    conversation.getChatType());
                            // 去除已经在本地消息数据库里面的消息id
                            tmpMsgIdList.removeAll(localMsgIdList);
                            if (!ListUtils.isEmpty(tmpMsgIdList)) {
                                SolviniaFactotry.getProcessorInstance(MessageProcessor.class).getMessageBodys(tmpMsgIdList, this);
                            } else {
                                refreshAfterLoadHistory();
                            }
                        }
                    }
                } else if (pd.getHead().getCmd() == Global.PBCmd.Cmd_LoadMessageBodys_VALUE) {
                    // 留言体被获取成功（消息被请求成功），重新加载列表
                    refreshAfterLoadHistory();
                } else if (pd.getHead().getCmd() == Global.PBCmd.Cmd_SendMessage_VALUE) {
                    // 收到要发送消息的服务器应答
                    Msg.PBMsg message = ChatProtocoUtil.parseResponseToSubObj(pd.getExtentionData(), Msg.PBMsg.class);
                    // Acts only on acknowledgements for ids in failedMsgIDs, which are the
                    // resends. The acknowledged message is cached, its id is dropped, and the
                    // pending entry under the reply's session id is removed without refreshing the
                    // adapter. Acknowledgements for first-time sends do not remove anything here.
                    if (message != null && failedMsgIDs != null && failedMsgIDs.contains(message.getOriginalId())) {
                        MessageCacheMgr.getInstance().pushMessageToCache(message);
                        failedMsgIDs.remove(message.getOriginalId());
                        removeSessionIdFromCacheList(pd.getHead().getSessionId(), false);
                    }
                }
            }
        }
    }

    /**
     * A failed request removes its pending entry and refreshes the adapter. With an empty list
     * nothing happens at all.
     */
    @Override
    protected void onReceiveError(int sessionId) {
        super.onReceiveError(sessionId);
        if (!ListUtils.isEmpty(sendCacheList)) {
            removeSessionIdFromCacheList(sessionId, true);
        }
    }

    /**
     * Ends the history load. The local loader is restarted only when pageIndex is above 0, so a
     * catch-up fetch of the newest page does not restart it here.
     */
    private void refreshAfterLoadHistory() {
        isLoadingMessageHistory = false;
        getFragment().onRefreshComplete();
        if (pageIndex > 0) {
            startLoadMessage();
        }
    }

    /**
     * Original ids of messages being resent. The resend methods add to it, and the matching send
     * acknowledgement removes the id.
     */
    private Set<Long> failedMsgIDs = new HashSet<Long>();

    /**
     * Counts the current members of a group and shows the number, or asks the fragment to leave
     * when no member rows remain.
     */
    private class GroupMemberNumCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        String groupId;

        public GroupMemberNumCallbacks(String groupId) {
            this.groupId = groupId;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Rows count as current when their update stamp is newer than their remove stamp. The
            // trailing group by clause is carried inside the selection, so when the provider
            // places the selection after WHERE, rows are grouped per user and the list size below
            // is the number of distinct members.
            String sql = "_group_id=" + groupId + " and _update_stamp > _remove_stamp group by _user_id ";
            return new CursorLoader(getContext(), SolviniaUris.URI_GROUPS_MEMBER, null, sql, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // A null or empty member list calls jumpToMainSOCIALTab instead of showing a count.
            List<GroupMember> memberList = BaseBean.readListFromCursor(cursor, new GroupMember());
            if (!ListUtils.isEmpty(memberList)) {
                int num = memberList.size();
                getFragment().displayGroupMemberNum(num);
            } else {
                getFragment().jumpToMainSOCIALTab();
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> arg0) {
        }

    }

    /***
     * 群信息加载回调
     */
    private LoaderManager.LoaderCallbacks<Cursor> groupLoaderCallBack = new LoaderManager.LoaderCallbacks<Cursor>() {

        // Selects the group row whose id is the conversation's target id, using the same
        // update-versus-remove stamp rule as the member query.
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return new CursorLoader(getContext(), SolviniaUris.URI_GROUPS, null, "_id = " + conversation.getTargetId() + " and "
                    + "_update_stamp > _remove_stamp", null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            List<GroupInfo> groupList = BaseBean.readListFromCursor(cursor, new GroupInfo());
            // Only the first matching row is used. If no row matches, the fragment's conversation
            // info is left as it is.
            if (!ListUtils.isEmpty(groupList)) {
                getFragment().setConversationInfo(groupList.get(0).getGroup());
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    /**
     * Loads this conversation's messages from local storage, splits multi-item messages into extra
     * rows, adds time separators, caches the result and hands it to the fragment.
     */
    private class LoadMessageCallBacks implements LoaderManager.LoaderCallbacks<Cursor> {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            String selection = null;

            // Falls back to target id 0 and chat type 0 when no conversation is set.
            String[] args2 = new String[] {
                    String.valueOf(conversation != null ? conversation.getTargetId() : 0L), String.valueOf(conversation != null ? conversation.getChatType() : 0)
            };
            selection = "_target_id = ? AND _chat_type=?";

            // The LIMIT clause is carried inside the sort order. pageIndex is read only when the
            // loader is created, which is why a restart is needed to show a larger page.
            return new CursorLoader(getContext(), SolviniaUris.URI_INSTANT_MESSAGES, null, selection, args2,
                    ("_update_stamp DESC Limit " + LOAD_PAGE_ITEM_SIZE * (pageIndex + 1)));
        }

        @Override
        public void onLoadFinished(final Loader<Cursor> loader, Cursor cursor) {
            List<MessageBean> messageList = readMsgListFromCursor(cursor);

            // 检测是否有需要同步的用户信息
            List<Long> queryUserInfoList = new ArrayList<Long>();
            // Gathers the authors whose user info is missing, skipping messages of type 9. The
            // same author id can appear more than once. One request covers them all, and no
            // callback is passed.
            for (MessageBean bean : messageList) {
                // msgType = 9的数据不需要用户信息更新
                if (bean.getMsgType() != 9 && bean.isNoUserInfo()) {
                    queryUserInfoList.add(Long.valueOf(bean.getAuthorId()));
                }
            }
            if (!ListUtils.isEmpty(queryUserInfoList)) {
                SolviniaFactotry.getProcessorInstance(UserInfoProcessor.class).getUserinfo(queryUserInfoList, null);
            }

            int i;
            //这个是为了在处理例如字符串前面有图片之类的数据时，对消息进行分割处理。
            for (i = 0; i < messageList.size(); i++) {
                MessageBean item = messageList.get(i);

                if (item.getMsgBody().getItemsCount() > 1) {
                    boolean hasNoTextMsg = false;// 是否包含非文字类型的消息体

                    int textMsgStartPos = 0;// 连续文字消息的起始位置
                    List<MessageBean> splitMessageList = new ArrayList<MessageBean>();
                    for (int k = 0; k < item.getMsgBody().getItemsCount(); k++) {
                        Msg.PBMsgBody.Item.Type type = item.getMsgBody().getItems(k).getType();
                        // Text and expression items are grouped as text. Leading text items,
                        // before any non-text item has been seen, are never copied out and exist
                        // only in the original message.
                        if (type == Msg.PBMsgBody.Item.Type.Type_Expression || type == Msg.PBMsgBody.Item.Type.Type_Text) {
                            if (hasNoTextMsg) {
                                // True only when a following item exists and it is text or an
                                // expression, so the last item always closes any open run.
                                boolean nextItemIsTextMsg = k != item.getMsgBody().getItemsCount() - 1 && (item.getMsgBody().getItems(k + 1).getType() == Msg.PBMsgBody.Item.Type.Type_Expression || item.getMsgBody().getItems(k + 1).getType() == Msg.PBMsgBody.Item.Type.Type_Text);
                                if (!nextItemIsTextMsg) {
                                    // An open run, from textMsgStartPos through k, becomes one
                                    // combined row of type 1, and the run marker is reset.
                                    if (textMsgStartPos != 0) {
                                        Msg.PBMsgBody.Builder bodyBuilder = Msg.PBMsgBody.newBuilder();
                                        for (int t = textMsgStartPos; t <= k; t++) {
                                            Msg.PBMsgBody.Item.Builder itemBuilder = Msg.PBMsgBody.Item.newBuilder(item.getMsgBody().getItems(t));
                                            bodyBuilder.addItems(itemBuilder.build());
                                        }
                                        MessageBean newMessageBean = new MessageBean();
                                        newMessageBean.setMsgBody(bodyBuilder.build());

                                        newMessageBean.setAuthorAvatar(item.getAuthorAvatar());
                                        newMessageBean.setAuthorId(item.getAuthorId());
                                        newMessageBean.setAuthorName(item.getAuthorName());
                                        newMessageBean.setChatType(item.getChatType());

                                        newMessageBean.setMsgType(1);
                                        newMessageBean.setFrom(item.getFrom());
                                        newMessageBean.setTo(item.getTo());
                                        newMessageBean.setMsgId(item.getMsgId());
                                        newMessageBean.setTime(item.getTime());
                                        splitMessageList.add(newMessageBean);
                                        textMsgStartPos = 0;
                                    } else {
                                        // A single text item that directly follows a non-text
                                        // item, with no run open, becomes its own type-1 row.
                                        Msg.PBMsgBody.Builder bodyBuilder = Msg.PBMsgBody.newBuilder();
                                        Msg.PBMsgBody.Item.Builder itemBuilder = Msg.PBMsgBody.Item.newBuilder(item.getMsgBody().getItems(k));
                                        bodyBuilder.addItems(itemBuilder.build());

                                        MessageBean newMessageBean = new MessageBean();
                                        newMessageBean.setMsgBody(bodyBuilder.build());

                                        newMessageBean.setAuthorAvatar(item.getAuthorAvatar());
                                        newMessageBean.setAuthorId(item.getAuthorId());
                                        newMessageBean.setAuthorName(item.getAuthorName());
                                        newMessageBean.setChatType(item.getChatType());

                                        newMessageBean.setFrom(item.getFrom());
                                        newMessageBean.setTo(item.getTo());
                                        newMessageBean.setMsgType(1);
                                        newMessageBean.setMsgId(item.getMsgId());
                                        newMessageBean.setTime(item.getTime());
                                        splitMessageList.add(newMessageBean);
                                    }
                                } else {
                                    // 前一条是非文字消息时，记录连续文字消息的起始位置
                                    if (item.getMsgBody().getItems(k - 1).getType() != Msg.PBMsgBody.Item.Type.Type_Expression && item.getMsgBody().getItems(k - 1).getType() != Msg.PBMsgBody.Item.Type.Type_Text) {
                                        textMsgStartPos = k;
                                    }
                                }
                            }
                        } else {
                            hasNoTextMsg = true;
                            // A non-text item at position 0 is not copied, because the original
                            // message row already begins with it.
                            if (k <= 0)
                                continue;
                            else {
                                Msg.PBMsgBody.Builder bodyBuilder = Msg.PBMsgBody.newBuilder();
                                Msg.PBMsgBody.Item.Builder itemBuilder = Msg.PBMsgBody.Item.newBuilder(item.getMsgBody().getItems(k));
                                bodyBuilder.addItems(itemBuilder.build());

                                MessageBean newMessageBean = new MessageBean();
                                newMessageBean.setMsgBody(bodyBuilder.build());

                                newMessageBean.setAuthorAvatar(item.getAuthorAvatar());
                                newMessageBean.setAuthorId(item.getAuthorId());
                                newMessageBean.setAuthorName(item.getAuthorName());
                                newMessageBean.setChatType(item.getChatType());
                                // Each non-text item after the first becomes its own row, and its
                                // message type is the item type's numeric value. Every split row
                                // shares the original's message id and time.
                                newMessageBean.setMsgType(item.getMsgBody().getItems(k).getType().getNumber());
                                newMessageBean.setFrom(item.getFrom());
                                newMessageBean.setTo(item.getTo());
                                newMessageBean.setMsgId(item.getMsgId());
                                newMessageBean.setTime(item.getTime());
                                splitMessageList.add(newMessageBean);
                            }
                        }

                    }
                    if (!ListUtils.isEmpty(splitMessageList)) {
                        // The split rows go in at i + 1, so the outer loop visits them next. A
                        // combined text row of several items finds no non-text item and produces
                        // no further split.
                        messageList.addAll(i + 1, splitMessageList);
                    }
                }
            }

            // 插入时间分隔条目，消息列表传送给显示列表
            long lastTimeInset = -1;
            // A separator of type 1000 is inserted in front of any row more than five minutes
            // later than the last separator. Starting from -1 means the first row with a time
            // above 299999 gets one. After an insert, the next index is the same row again with a
            // difference of 0, so it is never marked twice. For example, times of 1,000,000 and
            // then 1,400,001 ms each get a separator.
            for (i = 0; i < messageList.size(); i++) {
                MessageBean item = messageList.get(i);
                if (item.getTime() - lastTimeInset > TIME_DISPLAY_GAP) {
                    lastTimeInset = item.getTime();
                    MessageBean timeItem = new MessageBean();
                    timeItem.setMsgType(1000);
                    timeItem.setTime(lastTimeInset);
                    messageList.add(i, timeItem);
                }
            }
            // The cache manager receives the full display list, separators and split rows
            // included.
            if (conversation != null) {
                MessageCacheMgr.getInstance().addMessageList(conversation.getTargetId(), messageList);
            }

            if (!ListUtils.isEmpty(messageList)) {
                // The fragment's flag is true only when the adapter already has rows and the last
                // loaded row's message id is larger than the adapter's last row's id. An empty
                // result always passes false.
                if (getFragment().getMessageAdapter().getCount() > 0
                        && getFragment().getMessageAdapter().getItem(getFragment().getMessageAdapter().getCount() - 1).getMsgId() < messageList.get(messageList.size() - 1).getMsgId()) {
                    getFragment().setInstantMessageList(messageList, true);
                } else {
                    getFragment().setInstantMessageList(messageList, false);
                }
            } else {
                getFragment().setInstantMessageList(messageList, false);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }

        /**
         * Message rows are read through MessageBean's cursor reader with its flag set to true.
         */
        private List<MessageBean> readMsgListFromCursor(Cursor cursor) {
            return MessageBean.readListFromCursor(cursor, new MessageBean(), true);
        }

    };

    /**
     * copy paste
     */
    public void showCopyPop(Context context, View showview, MessageBean message, boolean msg_send_success) {
        // Any null argument returns before anything is stored, so the listener keeps using the
        // previous popup's state.
        if (context == null || showview == null || message == null)
            return;
        mContext = context;
        mInstantMessage = message;
        // The static isPic flag decides whether pic_url or message_txt is filled from the
        // message's first item. Inside isFromCircle, pic_url is left as the caller set it.
        if (isPic) {
            if (!isFromCircle) {
                pic_url = message.getMsgBody().getItems(0).getPicture().getUrl();
            }
        } else {
            message_txt = message.getMsgBody().getItems(0).getText();
        }

        int[] location = new int[2];
        View view = null;
        showview.getLocationOnScreen(location);
        // The popup height is 48dp converted to pixels. It is used to place the popup above the
        // view and to test whether there is room below it.
        int height = (int) DisplayUtil.convertDpToPixel(48, context);// 弹出框的高度
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int[] int_arr = DisplayUtil.getScreenWidthAndHeight(context);
        // This test picks the layout, and the same three-way test near the end picks where the
        // popup is shown, so the two must stay in step. For example, with a 1920 px screen, a view
        // top of 50, a view height of 200 and a popup height of 144, the space below is 1920 - 250
        // = 1670, which is more than 144, so the drop-down layout is used.
        if (location[1] > 80) {// 正常的情况下，弹出框是在最上边View的上方
            view = inflater.inflate(R.layout.chat_view_copy_paste_pop, null);
        } else if (int_arr[1] - (showview.getHeight() + location[1]) > height) { // View的上方没有显示空间就弹在下方。
            view = inflater.inflate(R.layout.chat_view_copy_paste_pop_down, null);
        } else { // 既没有上方也没有下方空间，在页面中间显示
            view = inflater.inflate(R.layout.chat_view_copy_paste_pop, null);
        }

        tv_copy = (TextView) view.findViewById(R.id.tv_copy);
        tv_translate = (TextView) view.findViewById(R.id.tv_translate);
        tv_save = (TextView) view.findViewById(R.id.tv_save);
        rl_resend = (RelativeLayout) view.findViewById(R.id.rl_resend);
        tv_line2 = (TextView) view.findViewById(R.id.line_2);
        tv_line1 = (TextView) view.findViewById(R.id.line_1);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // needed to allow the popup to be closed when the user presses
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // On older platform versions a popup closes on an outside touch only when it has a
        // background drawable, so an empty one is set here.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        tv_copy.setOnClickListener(listener);
        tv_translate.setOnClickListener(listener);
        tv_save.setOnClickListener(listener);
        rl_resend.setOnClickListener(listener);

        //发送失败:重发、删除;发送成功：转发、复制、保存（针对图片)
        if (!msg_send_success) {
            // For a failed send the resend row is shown and the save button is relabelled. The
            // click handler downloads only when the label is the save text, so this button then
            // just closes the popup.
            rl_resend.setVisibility(View.VISIBLE);
            tv_save.setVisibility(View.VISIBLE);
            tv_save.setText("删除");
        } else {
            rl_resend.setVisibility(View.GONE);
            //非图片消息：转发、复制
            if (!isPic) {
                // A text message that was sent shows only forward and copy, and forward takes the
                // right-edge background.
                tv_save.setVisibility(View.GONE);
                tv_line2.setVisibility(View.GONE);
                tv_translate.setBackground(context.getResources().getDrawable(R.drawable.pop_right));
                tv_translate.setPadding((int) DisplayUtil.convertDpToPixel(20, context), 0, (int) DisplayUtil.convertDpToPixel(20, context), 0);
            } else {
                //图片消息:朋友圈中-转发、保存；群聊和私聊中-转发、复制、保存；
                tv_translate.setBackground(context.getResources().getDrawable(R.color.pop_bg));
                tv_save.setVisibility(View.VISIBLE);
                tv_line2.setVisibility(View.VISIBLE);
                tv_save.setText("保存");
                // A picture inside isFromCircle hides copy and its divider, leaving forward with
                // the left-edge background and save with the right-edge one.
                if (isFromCircle) {
                    tv_copy.setVisibility(View.GONE);
                    tv_line1.setVisibility(View.GONE);

                    tv_translate.setBackground(context.getResources().getDrawable(R.drawable.pop_left));
                    tv_translate.setPadding((int) DisplayUtil.convertDpToPixel(20, context), 0, (int) DisplayUtil.convertDpToPixel(20, context), 0);

                    tv_save.setBackground(context.getResources().getDrawable(R.drawable.pop_right));
                    tv_save.setPadding((int) DisplayUtil.convertDpToPixel(20, context), 0, (int) DisplayUtil.convertDpToPixel(20, context), 0);
                }
            }
        }

        if (location[1] > 80) {// 正常的情况下，弹出框是在最上边View的上方
            // Shown one popup height above the view's top-left corner on screen; the other two
            // branches drop it below the view or centre it.
            popupWindow.showAtLocation(showview, Gravity.TOP | Gravity.LEFT, location[0], location[1] - height);
        } else if (int_arr[1] - (showview.getHeight() + location[1]) > height) { // View的上方没有显示空间就弹在下方。
            popupWindow.showAsDropDown(showview);
        } else { // 既没有上方也没有下方空间，在页面中间显示
            popupWindow.showAtLocation(showview, Gravity.CENTER, 0, 0);
        }

    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every click ends by closing the popup. Forward passes localUrl only when
            // isFromCircle is set and localUrl is not empty.
            if (v == tv_translate) {
                if (isFromCircle && !TextUtils.isEmpty(localUrl)) {
                    forwardingMessageFromCircle(localUrl);
                } else {
                    forwardingMessage();
                }
            } else if (v == tv_save) {
                // The download runs on a new thread so the network transfer stays off the UI
                // thread; the result comes back through the handler.
                if (tv_save.getText().toString().equals("保存"))
                    new Thread(downloadPicRunnable).start();
            } else if (v == tv_copy) {
                if (!isPic) {
                    ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies only for non-picture messages, using the message_txt stored by
                    // showCopyPop.
                    if (!message_txt.isEmpty())
                        clip.setText(message_txt);
                }
            } else if (v == rl_resend) {

                // The resend choice uses only isPic: picture messages go through the image resend,
                // and everything else through the plain message resend.
                if (isPic) {
                    onReSendImage(mInstantMessage);
                } else {
                    onReSendMessage(mInstantMessage);
                }
            }
            popupWindow.dismiss();
        }
    };

    /**
     * Set from outside; it is read only when forwarding inside isFromCircle.
     */
    public String localUrl;

    /**
     * 转发消息
     */
    public void forwardingMessage() {

        // Only the source type is placed in the intent; no message content is attached here.
        Intent intent = new Intent(mContext, ActSolviniaChatForward.class);

        intent.putExtra("type", ActSolviniaChatForward.SOURCE_TYPE.FORWORD_HOME);

        mContext.startActivity(intent);
    }

    /**
     * 转发好友圈消息，附带本地地址
     */
    public void forwardingMessageFromCircle(String localUrl) {

        // Same as forwardingMessage, with the local picture address added as an extra.
        Intent intent = new Intent(mContext, ActSolviniaChatForward.class);

        intent.putExtra("type", ActSolviniaChatForward.SOURCE_TYPE.FORWORD_HOME);
        intent.putExtra("localUrl", localUrl);
        mContext.startActivity(intent);
    }

    Runnable downloadPicRunnable = new Runnable() {

        @Override
        public void run() {
            // Inside isFromCircle, pic_url is used as a full download address. Otherwise it must
            // be non-empty and must not contain the SD card path; it is then joined to the file
            // server's images path. A millisecond timestamp in the file name keeps each saved copy
            // separate.
            if (isFromCircle) {//从好友圈进入则直接按图片地址下载
                FileUtil.downloadPic(pic_url, FileUtil.getCHAT_PHOTO_Path(mContext), "/solvinia_" + System.currentTimeMillis() + ".jpg", handler);
            } else if (!TextUtils.isEmpty(pic_url) && !pic_url.contains(PhotoLoader.SD_CARD_PATH)) {
                //私聊或者群聊中的图片，从文件服务器下载
                String url = ChatHtpClient.IM_FILE_URL + "images/" + pic_url;
                FileUtil.downloadPic(url, FileUtil.getCHAT_PHOTO_Path(mContext), "/solvinia_" + System.currentTimeMillis() + ".jpg", handler);
            }

        }
    };

    /**
     * 下载图片：获取已经下载的图片到手机
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A value of 1 in what means success, with the saved path in obj. The media-scanner
            // broadcast makes the new file visible to other apps, and any other value reports
            // failure.
            if (msg.what == 1) {
                showShortToast("已保存到手机");
                Uri uri = Uri.parse("file://" + msg.obj.toString());
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            } else {
                showShortToast("图片保存失败!");
            }
        }
    };

    /**
     * 上传文件之后的回调
     */
    class UploadFileHandler extends AsyncHttpResponseHandler {

        /**
         * The message as first sent. Its first item's type decides which item is rebuilt with the
         * upload key.
         */
        Msg.PBMsg tmpMessage;

        /**
         * The session id of the first send, which is removed from the pending list once the upload
         * finishes.
         */
        int tmpSessionId;

        /**
         * No session id is supplied here, so a random value from nextInt(Integer.MAX_VALUE - 1) is
         * negated, giving a value between -(2^31 - 3) and 0 in its place.
         */
        public UploadFileHandler(Msg.PBMsg message) {
            this.tmpMessage = message;
            this.tmpSessionId = -(new Random(System.currentTimeMillis()).nextInt(Integer.MAX_VALUE - 1));
        }

        public UploadFileHandler(Msg.PBMsg message, int tmpSessionId) {
            this.tmpMessage = message;
            this.tmpSessionId = tmpSessionId;
        }

        /**
         * The upload reply must be JSON with a "key" field. A null body, an empty key or a null
         * message sends nothing. A JSONException is printed and the pending entry is kept.
         */
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            if (responseBody != null) {
                // 响应为含有 "key" 字段的JSON
                LogUtil.v("TW", "UploadFileHandler:+" + new String(responseBody));
                try {
                    String fileKey = new JSONObject(new String(responseBody)).getString("key");
                    if (!TextUtils.isEmpty(fileKey) && tmpMessage != null) {
                        Msg.PBMsg.Builder messageBuilder = Msg.PBMsg.newBuilder(tmpMessage);

                        // Picture and voice bodies are replaced by a single item carrying the key,
                        // and voice keeps its duration. Bodies of any other type are sent
                        // unchanged.
                        if (!ListUtils.isEmpty(tmpMessage.getBody().getItemsList())) {
                            if (tmpMessage.getBody().getItems(0).getType() == Msg.PBMsgBody.Item.Type.Type_Picture) {
                                Msg.PBMsgBody.Builder bodyBuilder = messageBuilder.getBodyBuilder();
                                bodyBuilder.clearItems();

                                Msg.PBMsgBody.Item.Builder iBuilder = Msg.PBMsgBody.Item.newBuilder();
                                iBuilder.setPicture(Msg.PBMsgBody.Item.Picture.newBuilder().setUrl(fileKey).build());
                                iBuilder.setType(Msg.PBMsgBody.Item.Type.Type_Picture);
                                // 向消息体添加item
                                bodyBuilder.addItems(iBuilder.build());
                            } else if (tmpMessage.getBody().getItems(0).getType() == Msg.PBMsgBody.Item.Type.Type_Voice) {
                                Msg.PBMsgBody.Builder bodyBuilder = messageBuilder.getBodyBuilder();
                                bodyBuilder.clearItems();

                                Msg.PBMsgBody.Item.Builder iBuilder = Msg.PBMsgBody.Item.newBuilder();
                                Msg.PBMsgBody.Item.Voice.Builder vBuilder = Msg.PBMsgBody.Item.Voice.newBuilder();
                                vBuilder.setUrl(fileKey);
                                vBuilder.setDuration(tmpMessage.getBody().getItems(0).getVoice().getDuration());
                                iBuilder.setVoice(vBuilder.build());
                                iBuilder.setType(Msg.PBMsgBody.Item.Type.Type_Voice);
                                // 向消息体添加item
                                bodyBuilder.addItems(iBuilder.build());
                            }
                        }

                        // 保存数据库
                        int sessionId = SolviniaFactotry.getProcessorInstance(MessageProcessor.class).onSaveAndSendMessage(messageBuilder.build(), false, MessageControl.this);
                        // The pending entry is swapped: the upload's session id is removed and the
                        // new send's session id is recorded under the same original id, with no
                        // adapter refresh.
                        removeSessionIdFromCacheList(tmpSessionId, false);
                        pushMessageIntoCacheList(sessionId, tmpMessage.getOriginalId());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // A failed upload drops its pending entry and refreshes the adapter, and the message
            // is not sent again.
            removeSessionIdFromCacheList(tmpSessionId, true);
        }
    }

}
