/*
 * Builds the row for a broadcast message, which in the shown code is a group-change notice. Only
 * the first body item is read. When its type number is 9, its own text is shown, or, if that text
 * is empty, the default text GroupProcessor builds from the item's group change info. Any other
 * case leaves the content text as the layout defines it.
 */
package com.solvinia.chat.ui.messageitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.chat.bean.MessageBean;
import com.solvinia.chat.control.MessageControl;
import com.solvinia.chat.processor.GroupProcessor;

import pb.im.Msg;

/**
 * 广播通知消息条目
 */
public class BroadcastMessageItem extends MessageItem {

    public BroadcastMessageItem(MessageBean messageBean, Context context, MessageControl messageControl) {
        super(messageBean, context, messageControl);

    }

    @Override
    public View getView(View convertView) {

        // convertView is ignored and a fresh view is inflated on every call, so these rows never
        // reuse a recycled view.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.chat_view_list_item_message_broad_cast, null);
        TextView contentView = (TextView) mView.findViewById(R.id.id_content_message_txt);
        // A body with no items skips the text setup entirely.
        if (messageBean.getMsgBody().getItemsCount() > 0) {
            // 9: group change item
            if (messageBean.getMsgBody().getItems(0).getType().getNumber() == 9) {

                Msg.PBMsgBody.Item.GroupChangeInfo changeInfo = messageBean.getMsgBody().getItems(0).getGroupChangeInfo();

                // Non-empty item text takes priority. Only when it is empty is the default
                // group-change wording generated from changeInfo.
                contentView.setText(TextUtils.isEmpty(messageBean.getMsgBody().getItems(0).getText()) ? SolviniaFactotry
                        .getProcessorInstance(GroupProcessor.class).defaultGroupchangeText(changeInfo) : messageBean
                        .getMsgBody().getItems(0).getText());
            }
        }

        return mView;
    }

}
