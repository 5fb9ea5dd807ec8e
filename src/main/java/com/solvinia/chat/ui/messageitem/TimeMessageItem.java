/*
 * Renders a time separator row showing the message time as formatted by DateUtil.getSimpleTimeStr.
 */
package com.solvinia.chat.ui.messageitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.chat.bean.MessageBean;
import com.solvinia.chat.control.MessageControl;
import com.solvinia.chat.util.DateUtil;

public class TimeMessageItem extends MessageItem {
	public TimeMessageItem(MessageBean messageBean, Context mContext, MessageControl messageControl) {
		super(messageBean, mContext, messageControl);
	}

	public View getView(View convertView) {
		// A new row is inflated on every call and replaces the passed convertView, so no holder or
		// tag is involved.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_view_list_item_message_time, null);
		TextView timeTextView = (TextView) convertView.findViewById(R.id.id_time);
		timeTextView.setText(DateUtil.getSimpleTimeStr(messageBean.getTime()));
		return convertView;
	}
}
