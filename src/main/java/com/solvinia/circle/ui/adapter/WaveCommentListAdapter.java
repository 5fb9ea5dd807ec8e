/*
 * Lists the comments of one wave, with author and reply-target names read from the local user
 * database. Missing users are requested through UserInfoProcessor. Tapping your own comment
 * (matched against SolviniaCookie's user id) opens a confirmation dialog that sends a delete
 * request. Tapping anyone else's comment opens a reply dialog aimed at that commenter. When the
 * delete response arrives, DeleteCommnetResponseHandler takes the server-confirmed ids and updates
 * CircleWaveTable and CircleCommentTable. It passes the adapter's remaining comment ids and a
 * shared set of URIs to notify.
 */
package com.solvinia.circle.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.db.DBHelper;
import com.solvinia.chat.processor.UserInfoProcessor;
import com.solvinia.chat.provider.SolviniaUris;
import com.solvinia.chat.ui.widget.CommonDialog;
import com.solvinia.chat.ui.widget.LoadableUserAvatar;
import com.solvinia.chat.ui.widget.ShowInfoDialogListener;
import com.solvinia.circle.bean.db.UserInfoWithAllName;
import com.solvinia.circle.bean.ui.CommentInfo;
import com.solvinia.circle.db.CircleCommentTable;
import com.solvinia.circle.db.CircleWaveTable;
import com.solvinia.circle.http.CircleHttpClinet;
import com.solvinia.circle.http.SolviniaProtobufUtils;
import com.solvinia.circle.ui.widget.WaveCommentInputDialog;
import com.solvinia.circle.utils.ContentBodyUtils;
import com.solvinia.common.adapter.SingleDataSetListAdapter;
import com.solvinia.common.util.DateFormatUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Frame;
import solvinia.protobuf.circle.Circle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class WaveCommentListAdapter extends SingleDataSetListAdapter<CommentInfo> {
    /**
     * The wave these comments belong to. It is only used when the delete response updates the
     * local wave table.
     */
    private long waveId;
    /**
     * Replaced on every tap of another user's comment, so it holds the most recent reply dialog.
     */
    private WaveCommentInputDialog commentInputDialog;
    
    public WaveCommentListAdapter(List<CommentInfo> data, Context context, long waveId) {
        super(data, context);
        this.waveId = waveId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        View view = convertView;
        final CommentInfo commentInfo = getItem(position);
        final Circle.PBWaveComment comment = commentInfo.getPbComment();
        
        ViewsHolder viewsHolder = null;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.circle_view_comment_item, null);
            viewsHolder = new ViewsHolder();
            viewsHolder.authorNameView = (TextView) view.findViewById(R.id.author_name);
            viewsHolder.createTimeView = (TextView) view.findViewById(R.id.create_time);
            viewsHolder.commentContentView = (TextView) view.findViewById(R.id.comment_content);
            viewsHolder.avatarView = (LoadableUserAvatar) view.findViewById(R.id.id_avatar);
            viewsHolder.textTagView = view.findViewById(R.id.text_tag);
            view.setTag(viewsHolder);
        } else {
            viewsHolder = (ViewsHolder) view.getTag();
        }
        
        // Only the first row shows the tag. INVISIBLE keeps the same indent on the other rows.
        if (position == 0) {
            viewsHolder.textTagView.setVisibility(View.VISIBLE);
        } else {
            viewsHolder.textTagView.setVisibility(View.INVISIBLE);
        }
        // The avatar is set whenever the author is cached locally. The name lookup below also
        // requires a positive id.
        UserInfoWithAllName author = DBHelper.getUserInfoWithAllNameByUid(comment.getFromPassportId());
        if (author != null) {
            viewsHolder.avatarView.setUrl(author.getAvatar());
            LogUtil.v("TW", "xxxxx:" + author.getRealName() + "  " + author.getWorkerName());
        }
        String authorNameString = "";
        if (comment.getFromPassportId() > 0) 
        {
            if (author != null) 
            {
                authorNameString += author.getName();
            }
            else
            {
                // The fetch has a null callback, so this bind shows no author name for that user.
                SolviniaFactotry.getProcessorInstance(UserInfoProcessor.class).getUserinfo(comment.getFromPassportId(), null);
            }
        }
        
        // A reply reads as "<author> @ <target>". If the author is unknown but the target is
        // known, the text starts with " @ ".
        if (comment.getToPassportId() > 0) {
            UserInfoWithAllName replyTo = DBHelper.getUserInfoWithAllNameByUid(comment.getToPassportId());
            if (replyTo != null) {
                authorNameString += " @ " + replyTo.getName();
            }else
            {
                SolviniaFactotry.getProcessorInstance(UserInfoProcessor.class).getUserinfo(comment.getToPassportId(), null);
            }
        }
        viewsHolder.authorNameView.setText(authorNameString);
        viewsHolder.createTimeView.setText(DateFormatUtil.getCircleDate(comment.getCreatedAt()));
        
        // The comment body's item list is turned into styled text by ContentBodyUtils.
        SpannableStringBuilder text = ContentBodyUtils.parseTextContent(comment.getBody().getItemsList());
        viewsHolder.commentContentView.setText(text);
        
        view.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                // Your own comments get a dialog asking whether to delete, with cancel and delete
                // buttons. Its refresh callback sends a delete request for just this comment's id.
                if (comment.getFromPassportId() == SolviniaCookie.getInstance().getUserId()) {
                    
                    CommonDialog cm = new CommonDialog(getContext(), new ShowInfoDialogListener(){

                        @Override
                        public void refresh() {
                            List<Long> commentIds = new ArrayList<Long>();
                            commentIds.add(comment.getId());
                            CircleHttpClinet.deleteComments(commentIds, 
                                    new DeleteCommnetResponseHandler());
                        }
                    }, "是否删除该条评论", null, "取消", "删除", false);
                    cm.showdialog();
                } else {
                    // The reply targets this comment's wave and commenter. The hint reads 回复:
                    // (reply) plus their name, or nothing after the colon when they are not
                    // cached.
                    commentInputDialog = new WaveCommentInputDialog(getContext(), 
                            commentInfo.getPbComment().getWaveId(),
                            commentInfo.getPbComment().getFromPassportId());
                    
                    UserInfoWithAllName userInfo = DBHelper.getUserInfoWithAllNameByUid(comment.getFromPassportId());
                    
                    commentInputDialog.setEditTextHint("回复:" + (userInfo != null ? userInfo.getName() : ""));
                    commentInputDialog.show();
                }
            }
        });
        return view;
    }

    private class ViewsHolder {
        View textTagView;
        TextView authorNameView;
        TextView createTimeView;
        TextView commentContentView;
        LoadableUserAvatar avatarView;
    }
    
    private class DeleteCommnetResponseHandler extends AsyncHttpResponseHandler
    {

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Failures are only logged. The list and the local tables are left unchanged.
            if (error != null)
            {
                LogUtil.i("Ivo CircleTimeLineFragment", error.getMessage());
            }
            
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody){
            // A null frame means the response could not be read as a delete-comment reply, so
            // nothing is changed.
            Frame.PBFrame frame = SolviniaProtobufUtils.parseResponseFrame(responseBody, Circle.deleteWaveCommentResp);
            if (frame == null)
            {
                return;
            }
            
            Circle.PBDeleteWaveCommentResp body = frame.getExtension(Circle.deleteWaveCommentResp);
            List<Long> deletedCommentId = body.getDeletedWaveCommentIdsList();
            if (deletedCommentId != null)
            {
                // The same four URIs go to both table calls below as the ones to notify.
                List<Uri>notifyURIs = new ArrayList<Uri>();
                notifyURIs.add(SolviniaUris.URI_COMMENT);
                notifyURIs.add(SolviniaUris.URI_COMMENT_USERINFO);
                notifyURIs.add(SolviniaUris.URI_WAVE);
                notifyURIs.add(SolviniaUris.URI_WAVE_USERINFO);
                
                // Collects the ids of every comment now in the adapter, minus those the server
                // confirmed deleted. For example, if the adapter holds 11, 12 and 13 and the
                // server deleted 12, then 11 and 13 go to CircleWaveTable along with the wave id.
                List<Long> topCommentIds = new ArrayList<Long>();
                for (CommentInfo info : getmData())
                {
                    if (info.getPbComment() != null)
                    {
                        topCommentIds.add(info.getPbComment().getId());
                    }
                }
                
                topCommentIds.removeAll(deletedCommentId);
                
                // The wave table is updated with the deleted and remaining ids first. The comment
                // table then deletes those ids and notifies.
                CircleWaveTable.deleteWaveComments(deletedCommentId, waveId, topCommentIds, notifyURIs);
                CircleCommentTable.deleteWaveCommentsAndNotify(deletedCommentId, notifyURIs);
            }
        }
        
    }

}
