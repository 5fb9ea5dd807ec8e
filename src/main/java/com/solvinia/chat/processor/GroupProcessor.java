/*
 * Sends group requests to the server over the websocket session: fetch changes, create, rename and
 * remove. It applies the replies and group-change pushes to the local `_groups` table, and hands
 * member rows to GroupMemberProcessor and a new recent-contact row to RecentContactProcessor. A
 * sync runs on the shared executor: it reads the newest `_update_stamp` stored for groups and
 * members, then asks for every change after it. The reply arrives in onParseWSReceivedPayload
 * under Cmd_LoadGroupChanges. deleteGroup stores the request's session id in a static map, so the
 * later remove reply knows which local row to drop. The class also builds the display text for
 * member join and leave messages, with a static per-message cache.
 */
package com.solvinia.chat.processor;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.android.utils.executor.SolviniaExecutor;
import com.solvinia.android.websocket.client.IWSResponseListener;
import com.solvinia.chat.bean.UserInfo;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.db.DBHelper;
import com.solvinia.chat.mgr.WebSocketClientManager;
import com.solvinia.chat.proto.ChatProtocoUtil;
import com.solvinia.chat.provider.SolviniaUris;
import com.solvinia.chat.ui.adapter.ConversationAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import pb.im.Group;
import pb.im.Msg;
import pb.im.global.Global;

/**
 * Process Group related protobuffer message
 * 
 */
public class GroupProcessor extends BaseProcessor<Group.PBGroup> {
    
    private final String LOG_TAG = GroupProcessor.class.getSimpleName();
    /**
     * The last submitted sync task. It is replaced only once that task reports done, so a new sync
     * is not queued while the previous one still runs.
     */
    private Future<?> syncFuture;
    /**
     * Maps the head session id of each remove-group request to the group id it removes.
     * Collections.synchronizedMap makes each single get, put and remove synchronized. A successful
     * remove reply whose session id matches consumes its entry.
     */
    private static Map<Integer, Long> deleteGroupIdsMap = Collections.synchronizedMap(new HashMap<Integer, Long>());
    /**
     * Cache of member-change text, keyed by the id given to getGroupChangeText(long, ...). It is
     * static, so every instance shares it.
     */
    private static Map<Long, String> groupChangeCache = new HashMap<Long, String>();
    
    public void syncGroupChanges() {
        
        // Also submits when no sync has ever run (the field is null). Otherwise a call made while
        // a task is still pending is only logged.
        if (this.syncFuture == null || syncFuture.isDone() == true) {
            this.syncFuture = SolviniaExecutor.getInstance().submit(new SyncGroupChangeRunable());
        } else {
            LogUtil.d(LOG_TAG, "skip, Pre sync task hasn't done");
        }
    }
    
    /**
     * Task body for syncGroupChanges. The stamp query and the fetch request both run on the
     * executor thread, not on the caller's thread.
     */
    class SyncGroupChangeRunable implements Runnable {
        
        @Override
        public void run() {
            
            getGroupChanges(getMaxTimeStamp());
            // The log message calls getMaxTimeStamp again, so each run queries the database twice.
            LogUtil.v("TW", "getGroupChanges:" + getMaxTimeStamp());
        }
    }
    
    /**
     * Returns the largest `_update_stamp` found in either `_groups_member` or `_groups`. Example:
     * groups max 1700 and members max 1800 give two union rows, and the outer max returns 1800.
     * The result stays 0 when there is no cursor or no row.
     */
    private long getMaxTimeStamp() {
        
        long maxTimeStap = 0;
        
        String select = "select max(_update_stamp) from("
                + "select max(_update_stamp) as _update_stamp from _groups_member"
                + " union " + "select max(_update_stamp) as _update_stamp from _groups)";
        
        // SolviniaUris.URI_RAW_SQL takes the whole statement in the selection argument, with no
        // projection or selection args.
        Cursor cursor = ApplicationUtil.getContentResolver().query(SolviniaUris.URI_RAW_SQL, null, select, null, null);
        
        if (cursor != null && cursor.moveToFirst()) {
            
            maxTimeStap = cursor.getLong(0);
            
        }
        
        // The cursor is handed to closeCursor whether or not a row was read.
        DBHelper.closeCursor(cursor);
        return maxTimeStap;
    }
    
    /**
     * Send a request to server to fetch group changes.
     * 
     */
    public void getGroupChanges(long updatedStamp) {
        
        // The server is asked for group and member changes relative to updatedStamp; a stamp of 0
        // comes from an empty local store.
        Group.PBReqFetchGroupChanges.Builder fetchBuilder = Group.PBReqFetchGroupChanges.newBuilder();
        fetchBuilder.setUpdatedAt(updatedStamp);
        
        Global.Payload payload = ChatProtocoUtil.getPayload(Global.PBCmd.Cmd_LoadGroupChanges, fetchBuilder.build(), WebSocketClientManager.getInstance().getSessionId());
        
        // This processor is the listener, so the reply is handled by the Cmd_LoadGroupChanges
        // branch of onParseWSReceivedPayload.
        sendPayloadToServer(payload, this);
    }
    
    public void updateGroup(Group.PBGroup group, String groupName, IWSResponseListener responseListener) {
        Group.PBReqUpdateGroup.Builder updateBuilder = Group.PBReqUpdateGroup.newBuilder();
        
        // Copies every field of the given group and overwrites only the name, so all other fields
        // are sent back unchanged.
        Group.PBGroup.Builder builder = Group.PBGroup.newBuilder(group);
        builder.setName(groupName);
        
        updateBuilder.setGroup(builder.build());
        Global.Payload payload = ChatProtocoUtil.getPayload(Global.PBCmd.Cmd_UpdateGroup, updateBuilder.build(), WebSocketClientManager.getInstance().getSessionId());
        // The caller's listener receives the reply. The Cmd_UpdateGroup branch of
        // onParseWSReceivedPayload saves the group the server returns.
        sendPayloadToServer(payload, responseListener);
    }

    /**
     * Builds a create request from the selected workers. The group name is made from up to three
     * names joined by "、". The name branches read index 0 and index 1, and index 2 whenever the
     * list does not hold exactly two entries.
     */
    public void createGroup(List<WorkerInfo> selectedWorkerList, IWSResponseListener responseListener) {
        
        Group.PBReqCreateGroup.Builder reqBuilder = Group.PBReqCreateGroup.newBuilder();
        String groupName = "";
        String myName = "";
        // Finds the current user's display name: the worker name, else the user name. It stays
        // empty when no worker record exists for the cookie's user id.
        WorkerInfo info = DBHelper.getWorkerInfoByUid(SolviniaCookie.getInstance().getUserId());
        if(info!=null && info.getWorker()!=null){
        	myName = info.getWorker().getName();
        	if(TextUtils.isEmpty(myName)){
        		myName=info.getUserName();
        	}
        }
        // With exactly two selections the name is "A、B、me". When the own name is unknown it is
        // "A、B..." instead.
        if(selectedWorkerList.size() == 2){
        	if(!TextUtils.isEmpty(myName)){
        		groupName = selectedWorkerList.get(0).getWorker().getName() + "、"
                        + selectedWorkerList.get(1).getWorker().getName()
                        + "、" + myName;
        	}else{
        		groupName = selectedWorkerList.get(0).getWorker().getName() + "、"
                        + selectedWorkerList.get(1).getWorker().getName()
                        + "...";
        	}
        }else {
        	// With three or more selections, the first of the first two entries whose worker name
        	// equals the own name is skipped, and entry 2 takes its place, so the own name is not
        	// listed twice. Example: [Me, Bob, Carol] gives "Bob、Carol、Me". [Ann, Bob, Me] gives
        	// "Ann、Bob、Me". Matching is by display name only.
        	if(!TextUtils.isEmpty(myName)){
        		if(selectedWorkerList.get(0).getWorker().getName().equals(myName)){
        			 groupName = selectedWorkerList.get(1).getWorker().getName() + "、"
                             + selectedWorkerList.get(2).getWorker().getName()
                             + "、" + myName;
        		}else if(selectedWorkerList.get(1).getWorker().getName().equals(myName)){
        			 groupName = selectedWorkerList.get(0).getWorker().getName() + "、"
                             + selectedWorkerList.get(2).getWorker().getName()
                             + "、" + myName;
        		}else{
        			 groupName = selectedWorkerList.get(0).getWorker().getName() + "、"
                             + selectedWorkerList.get(1).getWorker().getName()
                             + "、" + myName;
        		}
        	}else{
        		 // Own name unknown: the first three names are used and end with "...". Entries
        		 // after index 2 never reach the name.
        		 groupName = selectedWorkerList.get(0).getWorker().getName() + "、"
                         + selectedWorkerList.get(1).getWorker().getName()
                         + "、" + selectedWorkerList.get(2).getWorker().getName()
                         + "...";
        	}
        }
        
        // Only the name is set on the group sent in the create request.
        Group.PBGroup.Builder groupBuilder = Group.PBGroup.newBuilder();
        groupBuilder.setName(groupName);
        reqBuilder.setGroup(groupBuilder.build());
        
        for (WorkerInfo workerInfo : selectedWorkerList) {
            
            // Workers whose user id is 0 or negative are not sent as members, even though their
            // names may already be part of the group name.
            if (workerInfo.getWorker().getUserId() > 0) {
                
                Group.PBGroupMember.Builder memBuilder = Group.PBGroupMember.newBuilder();
                memBuilder.setUserId(workerInfo.getWorker().getUserId());
                
                // The nickname falls back to the account user name when the worker name is empty.
                memBuilder.setNickName(TextUtils.isEmpty(workerInfo.getWorker().getName()) ? workerInfo.getUserName() : workerInfo.getWorker().getName());
                
                reqBuilder.addMembers(memBuilder.build());
            }
        }
        
        Global.Payload payload = ChatProtocoUtil.getPayload(Global.PBCmd.Cmd_CreateGroup, reqBuilder.build(), WebSocketClientManager.getInstance().getSessionId());
        
        // The create reply is handled in onParseWSReceivedPayload, which saves the group, a
        // recent-contact row and the members.
        this.sendPayloadToServer(payload, responseListener);
        
    }
    
    public void deleteGroup(long groupId, IWSResponseListener responseListener) {
        
        Group.PBReqRemoveGroup.Builder builder = Group.PBReqRemoveGroup.newBuilder();
        
        builder.setGroupId(groupId);
        
        Global.Payload payload = ChatProtocoUtil.getPayload(Global.PBCmd.Cmd_RemoveGroup, builder.build(), WebSocketClientManager.getInstance().getSessionId());
        
        // Recorded before sending, keyed by the session id placed in this payload's head. The
        // Cmd_RemoveGroup branch uses that same head session id to find which local group row to
        // delete.
        deleteGroupIdsMap.put(payload.getHead().getSessionId(), groupId);
        
        this.sendPayloadToServer(payload, responseListener);
    }
    
    
    @Override
    public void onNotifyDatabaseChangedAction() {
    	LogUtil.v("TW", "GroupProcessor  :  onNotifyDatabaseChangedAction");
        ApplicationUtil.getContentResolver().notifyChange(SolviniaUris.URI_GROUPS, null);
        //通知对话列表和总聊天窗口更新
        ApplicationUtil.getContentResolver().notifyChange(SolviniaUris.URI_CONVERSATIONS, null);

        ApplicationUtil.getContentResolver().notifyChange(SolviniaUris.URI_GROUPS_MEMBER, null);
    }
    
    @Override
    public String getTableName() {
        return "_groups";
    }

    @Override
    public ContentValues getContentValues(Group.PBGroup item) {
        
        ContentValues values = null;
        
        if (item.getId() != 0) {
            values = new ContentValues();
            values.put("_id", item.getId());
            values.put("_group_type", item.getType().getNumber());
            values.put("_group_name", item.getName());
            values.put("_group_logo", item.getLogo());
            values.put("_creator_user_id", item.getCreatorUserId());
            values.put("_create_stamp", item.getCreatedAt());
            values.put("_update_stamp", item.getUpdatedAt());
            values.put("_remove_stamp", item.getRemovedAt());
        }
        
        return values;
        
    }
    /**
     * Builds change text without any database lookup. Each member id is formatted with
     * name_default_format and joined by commas, with no trailing comma. Example: ids [5, 7] give
     * "fmt(5),fmt(7)". The template depends on whether the group is a corp group. Every type other
     * than Type_Add uses the exit templates. Null input gives "".
     */
    public  String defaultGroupchangeText(Msg.PBMsgBody.Item.GroupChangeInfo groupChangeInfo){
    	 String changeText = "";

         if (groupChangeInfo != null) {
             StringBuilder changeList = new StringBuilder();

             for (int i=0;i<groupChangeInfo.getMemberIdsList().size();i++) {
                
            	 changeList.append(ApplicationUtil.getApplicationContext().getString(R.string.name_default_format,
                 		groupChangeInfo.getMemberIdsList().get(i)));
            	 if(i!=groupChangeInfo.getMemberIdsList().size()-1){
            		 changeList.append(",");
            	 }
               
             }

             if (groupChangeInfo.getType() == Msg.PBMsgBody.Item.GroupChangeInfo.Type.Type_Add) {

                 if (groupChangeInfo.getGroupType() == Group.PBGroup.Type.Type_Corp) {
                     changeText = ApplicationUtil.getApplicationContext().
                     		getString(R.string.message_corp_member_enter, changeList.toString());
                 } else {
                     changeText = ApplicationUtil.getApplicationContext().
                     		getString(R.string.message_member_enter, changeList.toString());
                 }
             } else {

                 if (groupChangeInfo.getGroupType() == Group.PBGroup.Type.Type_Corp) {
                     changeText = ApplicationUtil.getApplicationContext().
                     		getString(R.string.message_corp_member_exit, changeList.toString());
                 } else {
                     changeText = ApplicationUtil.getApplicationContext().
                     		getString(R.string.message_member_exit, changeList.toString());
                 }
             }

         }
         return changeText;
    }
   
    /**
     * Builds join or leave text from locally stored user info. It then requests, from
     * UserInfoProcessor, the ids whose local info is missing or still carries the placeholder-name
     * literal. Types other than Type_Add and Type_Removed, and null input, return "".
     */
    public static String getGroupChangeText(Msg.PBMsgBody.Item.GroupChangeInfo groupChangeInfo) {
        
        String changeText = "";
        
        if (groupChangeInfo != null) {
            
            List<UserInfo> userInfoLists = DBHelper.getUserInfoList(groupChangeInfo.getMemberIdsList());
            // A mutable copy of the member ids, because the removeAll calls below cannot change
            // the protobuf message's own list.
            List<Long> oriUids = new ArrayList<Long>();
            oriUids.addAll(groupChangeInfo.getMemberIdsList());
            List<Long> localUids = new ArrayList<Long>();
            
            if (groupChangeInfo.getType() == Msg.PBMsgBody.Item.GroupChangeInfo.Type.Type_Add) {
                
                if (!ListUtils.isEmpty(userInfoLists)) {
                    
                    StringBuilder changeList = new StringBuilder();
                    for (UserInfo userInfo : userInfoLists) {
                    	// The current user is shown by the cookie's user name, or by a fixed
                    	// literal when that name is empty.
                    	if(userInfo.getUserId()==SolviniaCookie.getInstance().getUserId()){
                    		if(!TextUtils.isEmpty(SolviniaCookie.getInstance().getUserName())){
                    			changeList.append(SolviniaCookie.getInstance().getUserName()).append(",");
                    		}else{
                    			changeList.append("你").append(",");
                    		}
                    	}else{
                    		changeList.append(userInfo.getUserName()).append(",");
                    	}
                        
                        // Users whose name contains this literal are not counted as resolved.
                        // Their ids stay in oriUids and are requested again below.
                        if (!userInfo.getUserName().contains("会员_")) {
                            localUids.add(userInfo.getUserId());
                        }
                    }
                    
                    if (groupChangeInfo.getGroupType() == Group.PBGroup.Type.Type_Corp) {
                        // subSequence drops the trailing comma. Example: Ann and Bob build
                        // "Ann,Bob," and yield "Ann,Bob". The list is non-empty, so at least one
                        // comma exists.
                        changeText = ApplicationUtil.getApplicationContext().getString(R.string.message_corp_member_enter,
                                changeList.subSequence(0, changeList.length() - 1).toString());

                    } else {
                        changeText = ApplicationUtil.getApplicationContext().getString(R.string.message_member_enter,
                                changeList.subSequence(0, changeList.length() - 1).toString());
                    }
                    
                } else {
                    
                    // No local user info was found: only the first id is formatted with
                    // name_default_format, and any further ids are left out of the text.
                    if (oriUids.size() > 0) {
                        
                        if (groupChangeInfo.getGroupType() == Group.PBGroup.Type.Type_Corp) {
                            changeText = ApplicationUtil.getApplicationContext().getString(R.string.message_corp_member_enter,
                                    ApplicationUtil.getApplicationContext().getString(R.string.name_default_format, oriUids.get(0)));
                        } else {
                            changeText = ApplicationUtil.getApplicationContext().getString(R.string.message_member_enter,
                                    ApplicationUtil.getApplicationContext().getString(R.string.name_default_format, oriUids.get(0)));
                        }
                        
                    } else {
                        // No member ids at all: a corp group gets a fixed welcome literal, and any
                        // other group keeps "".
                        if (groupChangeInfo.getGroupType() == Group.PBGroup.Type.Type_Corp) {
                            changeText = "欢迎你加入本公司";
                        }
                    }
                }
                
                // Example: ids [1, 2, 3]; local info has 1 with a real name and 2 with a
                // placeholder name, so localUids is [1] and [2, 3] are requested. The request
                // passes a null listener.
                oriUids.removeAll(localUids);
                
                if (oriUids.size() > 0) {
                    SolviniaFactotry.getProcessorInstance(UserInfoProcessor.class).getUserinfo(oriUids, null);
                }
                
            } else if (groupChangeInfo.getType() == Msg.PBMsgBody.Item.GroupChangeInfo.Type.Type_Removed) {
                
                if (!ListUtils.isEmpty(userInfoLists)) {
                    
                    StringBuilder changeList = new StringBuilder();
                    for (UserInfo userInfo : userInfoLists) {
                    	if(userInfo.getUserId()==SolviniaCookie.getInstance().getUserId()){
                    		 // Unlike the join branch, the cookie's user name is used here even
                    		 // when it is empty.
                    		 changeList.append(SolviniaCookie.getInstance().getUserName()).append(",");
                    	}else{
                    		 changeList.append(userInfo.getUserName()).append(",");
                    	}
                       
                        
                        if (!userInfo.getUserName().contains("会员_")) {
                            localUids.add(userInfo.getUserId());
                        }
                    }
                    
                    if (groupChangeInfo.getGroupType() == Group.PBGroup.Type.Type_Corp) {
                        changeText = ApplicationUtil.getApplicationContext().getString(R.string.message_corp_member_exit,
                                changeList.subSequence(0, changeList.length() - 1).toString());
                    } else {
                        changeText = ApplicationUtil.getApplicationContext().getString(R.string.message_member_exit,
                                changeList.subSequence(0, changeList.length() - 1).toString());
                    }
                    
                } else if (oriUids.size() > 0) {
                    
                    if (groupChangeInfo.getGroupType() == Group.PBGroup.Type.Type_Corp) {
                        changeText = ApplicationUtil.getApplicationContext().getString(R.string.message_corp_member_exit,
                                ApplicationUtil.getApplicationContext().getString(R.string.name_default_format, oriUids.get(0)));
                    } else {
                        changeText = ApplicationUtil.getApplicationContext().getString(R.string.message_member_exit,
                                ApplicationUtil.getApplicationContext().getString(R.string.name_default_format, oriUids.get(0)));
                    }
                }
                
                // Same rule as the join branch: every id not resolved with a real name is
                // requested again.
                oriUids.removeAll(localUids);
                
                if (oriUids.size() > 0) {
                    SolviniaFactotry.getProcessorInstance(UserInfoProcessor.class).getUserinfo(oriUids, null);
                }
            }
            
        }
        
        return changeText;
    }
    
    public static String getGroupChangeText(long id,Msg.PBMsgBody.Item.GroupChangeInfo groupChangeInfo){
    	String changeText = "";
    	// Cached text is returned as-is only when it is non-empty and free of the placeholder
    	// literal. Text still holding the literal is rebuilt on each call, so names stored by
    	// later lookups can appear.
    	if (!TextUtils.isEmpty(groupChangeCache.get(id))) {
				if(groupChangeCache.get(id).contains("会员_")){
					changeText = "";
					 if (groupChangeInfo != null) {
					
						 // The rebuilt text overwrites the cache entry. With null info the stale
						 // text is dropped and "" is returned, but the cache entry is kept.
						 changeText=getGroupChangeText(groupChangeInfo);
						 groupChangeCache.put(id, changeText);	
					 }
				}else{
					changeText = groupChangeCache.get(id);	
				}
		}else{
			 changeText = "";
			 // A cached "" counts as a miss, so an empty result is recomputed on the next call
			 // instead of being served from the cache.
			 if (groupChangeInfo != null) {
				
				 changeText=getGroupChangeText(groupChangeInfo);
				 groupChangeCache.put(id, changeText);	
			 }
		}
    	
    	return changeText;
    }
    
    @Override
    public void onParseWSReceivedPayload(final Global.Payload payload) throws Exception {
        
        if (payload.getExtentionData() != null) {
            
            // Dispatches on the head command; each branch parses its own reply type from the
            // extension data.
            if (payload.getHead().getCmd() == Global.PBCmd.Cmd_LoadGroupChanges_VALUE) {
                
                Group.PBRespFetchGroupChanges response = ChatProtocoUtil.parseResponseToSubObj(payload.getExtentionData(), Group.PBRespFetchGroupChanges.class);
                
                if (response != null) {
                    
                    if (!ListUtils.isEmpty(response.getGroupsList())) {
                        // Groups and members go through separate async bulk saves: groups here,
                        // and members through GroupMemberProcessor.
                        asyncBulkSaveOrUpdateToDB(response.getGroupsList());
                    }
                    
                    if (!ListUtils.isEmpty(response.getMembersList())) {
                        
                        SolviniaFactotry.getInstance().getProcessorInstance(GroupMemberProcessor.class).asyncBulkSaveOrUpdateToDB(response.getMembersList());
                        
                        for (Group.PBGroupMember member : response.getMembersList()) {
                        	
                            // A member row for the current user with removedAt at or after
                            // updatedAt means that user left the group, so the group row is
                            // deleted. Example: removedAt 500 and updatedAt 500 delete it,
                            // removedAt 0 and updatedAt 300 keep it. Both stamps at 0 also delete
                            // it.
                            if (member.getRemovedAt() >= member.getUpdatedAt() && member.getUserId() == SolviniaCookie.getInstance().getUserId()) {
                                
                                this.asyncDeleteDataFromTable("_id=? ", new String[] { String.valueOf(member.getGroupId()) });
                            }
                        }
                    }
                }
                
            } else if (payload.getHead().getCmd() == Global.PBCmd.Cmd_UpdateGroup_VALUE) {
                
                Group.PBRespUpdateGroup response = ChatProtocoUtil.parseResponseToSubObj(payload.getExtentionData(), Group.PBRespUpdateGroup.class);
                
                if (response != null && response.getGroup() != null) {
                    asyncSaveOrUpdateToDB(response.getGroup());
                }
                
            } else if (payload.getHead().getCmd() == Global.PBCmd.Cmd_RemoveGroup_VALUE) {
                
                Group.PBRespRemoveGroup response = ChatProtocoUtil.parseResponseToSubObj(payload.getExtentionData(), Group.PBRespRemoveGroup.class);
                
                if (response != null) {
                    
                    // A reply with removedAt of 0 or less deletes nothing and leaves the map entry
                    // in place.
                    if (response.getRemovedAt() > 0) {
                        
                        // The body returns on the first pass whenever this reply's session id is
                        // in the map. An unknown session id leaves both the table and the map
                        // unchanged.
                        for (int i = 0; i < deleteGroupIdsMap.size(); i++) {
                            if (deleteGroupIdsMap.containsKey(payload.getHead().getSessionId())) {
                                // One placeholder is bound to the stored group id, which is passed
                                // as a string argument.
                                this.asyncDeleteDataFromTable("_id in(" + makePlaceholders(1) + ")", new String[] { String.valueOf(deleteGroupIdsMap.get(payload.getHead().getSessionId()).longValue()) });
                                
                                deleteGroupIdsMap.remove(payload.getHead().getSessionId());
                                
                                return;
                            }
                        }
                        
                    }
                }
            } else if (payload.getHead().getCmd() == Global.PBCmd.Cmd_CreateGroup_VALUE) {
                
                // Unlike the other branches, the parsed reply is used without a null check.
                Group.PBRespCreateGroup response = ChatProtocoUtil.parseResponseToSubObj(payload.getExtentionData(), Group.PBRespCreateGroup.class);
                
                if (response.getGroup() != null) {
                    asyncSaveOrUpdateToDB(response.getGroup());
                    // Runs only after the group save is queued, and uses the group id from the
                    // reply.
                    updateRecentContact(response);
                }
                if (!ListUtils.isEmpty(response.getMembersList())) {
                    
                    SolviniaFactotry.getInstance().getProcessorInstance(GroupMemberProcessor.class).asyncBulkSaveOrUpdateToDB(response.getMembersList());
                }
            }
        }
    }

    /**
     * Builds a recent-contact record for the new group, so a conversation row exists before any
     * message arrives. Its last body is one local text item with message id 0, authored by the
     * current user. The created and updated stamps are both set to the current time.
     */
    private void updateRecentContact(Group.PBRespCreateGroup response) {
		pb.im.Msg.PBRecent.Builder rBuilder = pb.im.Msg.PBRecent.newBuilder();
		pb.im.Msg.PBContact.Builder contactBuilder = pb.im.Msg.PBContact.newBuilder();
        contactBuilder.setId(response.getGroup().getId());
        contactBuilder.setType(pb.im.Msg.PBContact.Type.Type_Group);
        
        rBuilder.setContact(contactBuilder.build());
        
        pb.im.Msg.PBMsgBody.Builder msgBodyBuilder = pb.im.Msg.PBMsgBody.newBuilder();
        
        pb.im.Msg.PBMsgBody.Item.Builder iBuilder = pb.im.Msg.PBMsgBody.Item.newBuilder();
        iBuilder.setType(pb.im.Msg.PBMsgBody.Item.Type.Type_Text);
        iBuilder.setText("开始群聊");
        
        msgBodyBuilder.addItems(iBuilder.build());
        
        msgBodyBuilder.setCreatedAt(System.currentTimeMillis());
        
        msgBodyBuilder.setMsgId(0);
        msgBodyBuilder.setAuthorUserId(SolviniaCookie.getInstance().getUserId());
        
        rBuilder.setLastBody(msgBodyBuilder.build());
        
        rBuilder.setUpdatedAt(System.currentTimeMillis());
        
        SolviniaFactotry.getInstance().getProcessorInstance(RecentContactProcessor.class).asyncSaveOrUpdateToDB(rBuilder.build());
	}

	@Override
    public void onWSReceivePush(Global.Payload payload) {
        
        if (payload.getExtentionData() != null) {
            
            if (payload.getHead().getCmd() == Global.PBCmd.Cmd_GroupChanged_VALUE) {
            	LogUtil.v("TW", "PBGroupChangedNotification:onWSReceivePush");
                Group.PBGroupChangedNotification notification = ChatProtocoUtil.parseResponseToSubObj(payload.getExtentionData(), Group.PBGroupChangedNotification.class);
                
                if (notification != null) {
                    
                    if (!ListUtils.isEmpty(notification.getGroupsList())) {
                    	ConversationAdapter.groupMap.clear();
                        asyncBulkSaveOrUpdateToDB(notification.getGroupsList());
                    }
                    
                    if (!ListUtils.isEmpty(notification.getMembersList())) {
                        
                        SolviniaFactotry.getInstance().getProcessorInstance(GroupMemberProcessor.class).asyncBulkSaveOrUpdateToDB(notification.getMembersList());
                        
                        for (Group.PBGroupMember member : notification.getMembersList()) {
                            // Same removal rule as in the fetch reply: when the current user's
                            // member row shows removedAt at or after updatedAt, the group row is
                            // deleted.
                            if (member.getRemovedAt() >= member.getUpdatedAt() && member.getUserId() == SolviniaCookie.getInstance().getUserId()) {
                            	LogUtil.v("TW", "I was Removed:"+member.getGroupId());
                                this.asyncDeleteDataFromTable("_id=? ", new String[] { String.valueOf(member.getGroupId()) });
                            }
                        }
                    }
                }
            }
        }
        
    }
    
}
