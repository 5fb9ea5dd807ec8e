/*
 * Base type for one row of the message list. It holds the message, the context, the MessageControl
 * and an optional avatar-click listener. Each subclass builds or refills its row in getView.
 * MessageItemFactory picks the subclass and attaches the listener after construction.
 */
package com.solvinia.chat.ui.messageitem;

import android.content.Context;
import android.view.View;

import com.solvinia.chat.bean.MessageBean;
import com.solvinia.chat.control.MessageControl;

import java.lang.ref.WeakReference;

/**
 * 抽象的消息条目类
 */
public abstract class MessageItem
{
    protected MessageBean messageBean;
    protected Context mContext;
    
    protected MessageControl mMessageControl;
    protected WeakReference<View> mViewRef;
    protected View mConvertView;
    /**
     * Set after construction through the setter and may stay null, so subclasses check it before
     * calling.
     */
    protected OnAvatarClickListener onAvatarClickListener;
    
    public interface OnAvatarClickListener
    {
        public void OnAvatarClick(MessageBean mBean);
    }
    
    public MessageItem(MessageBean messageBean, Context context, MessageControl messageControl)
    {
        this.messageBean = messageBean;
        this.mContext = context;
        this.mMessageControl = messageControl;
    }
    
    public OnAvatarClickListener getOnAvatarClickListener()
    {
        return onAvatarClickListener;
    }
    
    public void setOnAvatarClickListener(OnAvatarClickListener onAvatarClickListener)
    {
        this.onAvatarClickListener = onAvatarClickListener;
    }
    
    /**
     * Returns the row view for messageBean. Subclasses may refill the given convertView through
     * its tag holder, as the file and gif items do, or ignore it and inflate a new view, as the
     * broadcast item does.
     */
    public abstract View getView(View convertView);
    
}
