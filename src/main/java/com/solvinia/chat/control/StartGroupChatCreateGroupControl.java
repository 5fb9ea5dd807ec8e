/*
 * Creates a group chat from the chosen workers and opens it. createGroup asks GroupProcessor to
 * create the group, with this control as the callback, and shows progress. onReceiveSuccess acts
 * only on create-group payloads: it builds a RecentContact for the new group, starts the chat
 * screen and finishes the current activity. onReceiveError hides the progress and shows a failure
 * toast.
 */
package com.solvinia.chat.control;

import android.content.Intent;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.ui.control.BaseControl;
import com.solvinia.chat.bean.RecentContact;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.processor.GroupProcessor;
import com.solvinia.chat.proto.ChatProtocoUtil;
import com.solvinia.chat.ui.activity.ActSolviniaChat;
import com.solvinia.chat.ui.fragment.StartGroupChatFragment;
import com.solvinia.chat.util.AndroidUtil;

import java.util.List;

import pb.im.Group;
import pb.im.global.Global;

public class StartGroupChatCreateGroupControl extends BaseControl<StartGroupChatFragment> {
    
    public void createGroup(List<WorkerInfo> selectGroupMemberList) {
        SolviniaFactotry.getProcessorInstance(GroupProcessor.class).createGroup(selectGroupMemberList, this);
        // Progress is shown after the request is issued; it is dismissed by the create-group reply
        // or by the error callback.
        showInteractingProgressDialog("正在创建");
    }
    
    @Override
    protected void onReceiveSuccess(Object object) throws Exception {
        // Other object types, and payloads with another command or no extension data, are ignored.
        if(object instanceof Global.Payload){
            Global.Payload payload =(Global.Payload) object;
            // 300: create-group response
            if ( (null != payload) && (null != payload.getExtentionData()) && (payload.getHead().getCmd() == Global.PBCmd.Cmd_CreateGroup_VALUE)) {
                Group.PBRespCreateGroup response = ChatProtocoUtil.parseResponseToSubObj(payload.getExtentionData(), Group.PBRespCreateGroup.class);
                if(response.getGroup() != null){
                    // Chat type 2 is the type used here for the new group; its target id and name
                    // come from the created group.
                    RecentContact conversation = new RecentContact();
                    conversation.setChatType(2);
                    conversation.setTargetId(response.getGroup().getId());
                    conversation.setTargetName(response.getGroup().getName());
                    Intent intent = new Intent(getContext(), ActSolviniaChat.class);
                    intent.putExtra("conversation", conversation);
                    getContext().startActivity(intent);
                    // The attached activity is finished, so leaving the chat does not return to
                    // the screen used to start it.
                    getAttachedActivity().finish();
                }
                // The dialog and the success toast follow every create-group reply, whether or not
                // a chat was opened.
                dismissInteractingProgressDialog();
                AndroidUtil.showShortToast(R.string.create_group_success);
            }
        }
    }
    
    @Override
    protected void onReceiveError(int errorCode) {
        dismissInteractingProgressDialog();
        AndroidUtil.showShortToast("创建群聊失败！请重试");
    }

}
