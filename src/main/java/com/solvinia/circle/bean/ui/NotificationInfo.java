/*
 * Holds one notification entry for the list: its id, read flag, the comment that triggered it and
 * the post that comment belongs to. NotificationControl's loader callback fills it through the
 * setters.
 */
package com.solvinia.circle.bean.ui;

import solvinia.protobuf.circle.Circle;

public class NotificationInfo
{
    private CommentInfo commentInfo;
    private Circle.PBWave pbWave;
    private long        notificationId;
    /**
     * Set by the loader from the _is_readed column, where only the value 1 counts as read.
     */
    private boolean     isReaded;
    
    public Circle.PBWave getPbWave()
    {
        return pbWave;
    }
    
    public void setPbWave(Circle.PBWave pbWave)
    {
        this.pbWave = pbWave;
    }
    
    public CommentInfo getCommentInfo()
    {
        return commentInfo;
    }
    
    public void setCommentInfo(CommentInfo commentInfo)
    {
        this.commentInfo = commentInfo;
    }
    
    public long getNotificationId()
    {
        return notificationId;
    }
    
    public void setNotificationId(long notificationId)
    {
        this.notificationId = notificationId;
    }
    
    public boolean isReaded()
    {
        return isReaded;
    }
    
    public void setReaded(boolean isReaded)
    {
        this.isReaded = isReaded;
    }
}
