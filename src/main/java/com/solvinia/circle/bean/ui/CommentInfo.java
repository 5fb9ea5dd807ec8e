/*
 * Wraps one comment row for display: readFromCursor turns the current cursor row into a parsed
 * protobuf comment plus its author's names, makeCommentsInfos does this for every row, and
 * getCommentStringBuilder builds the styled comment text from the instance on first use and keeps
 * it.
 */
package com.solvinia.circle.bean.ui;

import android.database.Cursor;
import android.text.SpannableStringBuilder;

import com.google.protobuf.InvalidProtocolBufferException;
import com.solvinia.circle.bean.db.UserInfoWithAllName;
import com.solvinia.circle.utils.ContentBodyUtils;

import solvinia.protobuf.circle.Circle;

import java.util.ArrayList;
import java.util.List;

/**
 * 在UI上使用的评论对象
 * 
 */
public class CommentInfo
{
    private Circle.PBWaveComment pbComment;
    private UserInfoWithAllName userInfo;
    /**
     * Built lazily by getCommentStringBuilder and never cleared, so replacing pbComment or
     * userInfo afterwards leaves the earlier text in place.
     */
    private SpannableStringBuilder commentStringBuilder;
    
    
    public CommentInfo()
    {
    }
    
    public Circle.PBWaveComment getPbComment()
    {
        return pbComment;
    }
    
    public void setPbComment(Circle.PBWaveComment pbComment)
    {
        this.pbComment = pbComment;
    }
    
    /**
     * Reads the row the cursor already sits on without moving it. A missing or unparsable _comment
     * blob leaves pbComment null, but an object carrying the author info is still returned.
     */
    public static CommentInfo readFromCursor(Cursor cursor)
    {
        CommentInfo comment = new CommentInfo();
        
        byte[] data = cursor.getBlob(cursor.getColumnIndex("_comment"));
        Circle.PBWaveComment pbComment = null;
        
        if (data != null) {
            try {
                pbComment = Circle.PBWaveComment.parseFrom(data);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        
        comment.setPbComment(pbComment);
        
        comment.userInfo = UserInfoWithAllName.readFromCursor(cursor);
        
        return comment;
    }
    
    /**
     * Reads every row from the start, even when a loader redelivers the same cursor. A null
     * cursor gives an empty list, never null.
     */
    public static List<CommentInfo> makeCommentsInfos(Cursor cursor)
    {
        List<CommentInfo> comments = new ArrayList<CommentInfo>();
        if(cursor!=null) {
            cursor.moveToPosition(-1);
            while(cursor.moveToNext()){
                CommentInfo commentInfo = CommentInfo.readFromCursor(cursor);
                comments.add(commentInfo);
            }
        }
        
        return comments;
    }
    
    /**
     * 延迟创建评论的显示内容
     * @return
     */
    public SpannableStringBuilder getCommentStringBuilder()
    {
        // Built at most once per instance; if the builder returns null, the next call tries again.
        if (commentStringBuilder == null) {
            commentStringBuilder = ContentBodyUtils.getSpannableBuilderForComment(this);
        }
        return commentStringBuilder;
    }
    
    public UserInfoWithAllName getUserInfo()
    {
        return userInfo;
    }
    
    public void setUserInfo(UserInfoWithAllName userInfo)
    {
        this.userInfo = userInfo;
    }
    
}
