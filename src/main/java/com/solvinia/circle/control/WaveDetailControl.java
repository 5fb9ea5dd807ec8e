/*
 * Drives the wave detail screen. Three cursor loaders read the wave row, its text comments and its
 * like comments from the local content provider and hand them to the fragment. HTTP handlers fetch
 * comment ids and comment bodies, send likes, unlikes and deletions, and write the results into
 * the wave and comment tables along with a list of URIs to notify; the loaders query two of those
 * URIs. The comment list is paged through curPageIndex, which the id-fetch handler resets or
 * advances after each request before restarting the comment loader. waveInfo, set by the detail
 * loader, is what the like actions read.
 */
package com.solvinia.circle.control;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.control.BaseLoaderControl;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.provider.SolviniaUris;
import com.solvinia.circle.bean.ui.CommentInfo;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.db.CircleCommentTable;
import com.solvinia.circle.db.CircleWaveTable;
import com.solvinia.circle.http.CircleHttpClinet;
import com.solvinia.circle.http.SolviniaProtobufUtils;
import com.solvinia.circle.ui.fragment.WaveDetailFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Frame;
import solvinia.protobuf.circle.Circle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Bound to a WaveDetailFragment, from which every request and query takes the wave id through
 * getWaveId().
 */
public class WaveDetailControl extends BaseLoaderControl<WaveDetailFragment> {

    /**
     * Page size of the comment loader: the query limit is curPageIndex times this, so page 1 shows
     * up to 20 rows and page 3 up to 60.
     */
    public static final int MAX_COMMENT_PAGE_COUNT = 20;

    /**
     * Last text comment id from the most recent id response. It starts at 0 and is sent by
     * loadWaveCommentIds, while refreshWaveCommentIds sends null in that position.
     */
    private long curMinCommentId = 0;

    /**
     * Number of comment pages the comment loader shows; set back to 1 after a refresh request
     * finishes and raised by one after a load request finishes.
     */
    private int curPageIndex = 1;

    /**
     * Latest wave delivered by WaveDetailCallback; null until the first load finishes, and read by
     * onClickLike and the like failure path.
     */
    private WaveInfo waveInfo;

    public WaveDetailControl() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each loader id has its own callback, so the detail, comments and likes queries run
        // independently, each reading the wave id from the fragment.
        initLoader(R.id.id_loader_wave_detail, null, new WaveDetailCallback());
        initLoader(R.id.id_loader_wave_detail_comments, null, new WaveCommentsCallback());
        initLoader(R.id.id_loader_wave_detail_likes, null, new WaveLikesCallback());
    }

    public void refreshWaveCommentIds() {
        // Differs from loadWaveCommentIds only in passing null instead of curMinCommentId and in
        // the mode, which makes the handler also rewrite counts and like comments.
        CircleHttpClinet.fetchWaveCommentIds(getFragment().getWaveId(), null, null, new FetchWaveCommentIdsResponseHandler(FetchWaveCommentIdsResponseHandler.MODE_REFRESH));
    }

    public void loadWaveCommentIds() {
        CircleHttpClinet.fetchWaveCommentIds(getFragment().getWaveId(), null, curMinCommentId, new FetchWaveCommentIdsResponseHandler(FetchWaveCommentIdsResponseHandler.MODE_LOAD));
    }

    /**
     * Shared by refresh and load. Both modes store the returned text comment ids and fetch missing
     * bodies, only refresh also rewrites the wave's counters and like comments, and onFinish picks
     * the page change and the fragment indicator to stop by mode.
     */
    private class FetchWaveCommentIdsResponseHandler extends AsyncHttpResponseHandler {

        public static final int MODE_REFRESH = 1;

        public static final int MODE_LOAD = 2;

        private int mode;

        public FetchWaveCommentIdsResponseHandler(int mode) {
            this.mode = mode;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            Frame.PBFrame pbFrame = SolviniaProtobufUtils.parseResponseFrame(responseBody, Circle.fetchWaveCommentIdsResp);
            // A parsed frame with an empty detail counts as success; anything else leaves the
            // tables and curMinCommentId unchanged, though onFinish still runs.
            if (pbFrame != null && TextUtils.isEmpty(pbFrame.getDetail())) {
                Circle.PBFetchWaveCommentIdsResp resp = pbFrame.getExtension(Circle.fetchWaveCommentIdsResp);
                Circle.PBWaveCommentIds commentIds = resp.getIds();
                // The server's hasMore flag decides whether the fragment keeps offering load-more.
                getFragment().enableLoad(resp.getHasMore());
                if (!ListUtils.isEmpty(commentIds.getTextCommentIdsList())) {
                    // The last id in the list becomes the next paging position, e.g. ids [905,
                    // 880, 861] set curMinCommentId to 861; an empty list keeps the old value.
                    curMinCommentId = commentIds.getTextCommentIds(commentIds.getTextCommentIdsCount() - 1);
                }
                if (mode == FetchWaveCommentIdsResponseHandler.MODE_REFRESH) {
                    List<Uri> notifyUris = new ArrayList<Uri>();
                    notifyUris.add(SolviniaUris.URI_WAVE);
                    notifyUris.add(SolviniaUris.URI_WAVE_USERINFO);
                    // The like count written to the wave is the number of like ids returned, while
                    // the text count is the server's total rather than the size of this page.
                    int likeCounts = commentIds.getLikeCommentIdsCount();
                    List<Long> likeCommentIds = commentIds.getLikeCommentIdsList();
                    int commentCounts = resp.getTotalTextCommentCount();
                    CircleWaveTable.updateWaveCommentCounts(getFragment().getWaveId(), likeCounts, commentCounts, notifyUris);
                    // updateLikeComment returns the like ids that have no stored body, and those
                    // are fetched in one request.
                    List<Long> noLikeBodyList = CircleCommentTable.updateLikeComment(likeCommentIds, getFragment().getWaveId());
                    if (!ListUtils.isEmpty(noLikeBodyList)) {
                        CircleHttpClinet.fetchWaveComments(noLikeBodyList, new FetchWaveCommentResponseHandler());
                    }
                }
                // Runs in both modes. Ids returned here lack a stored body, so their comments are
                // requested and stored by FetchWaveCommentResponseHandler.
                List<Long> noBodyIds = CircleCommentTable.updateCommentIds(commentIds.getTextCommentIdsList(), getFragment().getWaveId());
                if (!ListUtils.isEmpty(noBodyIds)) {
                    CircleHttpClinet.fetchWaveComments(noBodyIds, new FetchWaveCommentResponseHandler());
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            if (error != null) {
                LogUtil.i("Alan", error.getMessage());
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Runs after success and failure alike, so a failed load still advances curPageIndex
            // and a failed refresh still resets it. Restarting the comment loader applies the new
            // limit, e.g. page 2 queries 40 rows.
            if (mode == FetchWaveCommentIdsResponseHandler.MODE_LOAD) {
                getFragment().stopLoad();
                curPageIndex++;
                restartLoader(R.id.id_loader_wave_detail_comments, null, new WaveCommentsCallback());
            } else {
                getFragment().stopRefresh();
                curPageIndex = 1;
                restartLoader(R.id.id_loader_wave_detail_comments, null, new WaveCommentsCallback());
            }

        }

    }

    /**
     * A like is sent as a comment, so its response is parsed as a posted comment.
     */
    public void likeWave() {
        CircleHttpClinet.likeWave(getFragment().getWaveId(), new PostCommentResponseHandler());
    }

    public void deleteWave() {
        List<Long> waveIds = new ArrayList<Long>();
        waveIds.add(getFragment().getWaveId());
        // A single wave is deleted by wrapping its id in a list for the batch delete call.
        CircleHttpClinet.deleteWaves(waveIds, new DeleteWaveResponseHandler());
    }

    /**
     * Shows a progress dialog for the length of the request; dismissing it in onFinish covers
     * success and failure.
     */
    private class DeleteWaveResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
            showInteractingProgressDialog("正在删除...");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            Frame.PBFrame pbFrame = SolviniaProtobufUtils.parseResponseFrame(responseBody, Circle.deleteWaveResp);
            if (pbFrame != null && TextUtils.isEmpty(pbFrame.getDetail())) {
                Circle.PBDeleteWaveResp deleteWaveResp = pbFrame.getExtension(Circle.deleteWaveResp);
                List<Long> waveIds = deleteWaveResp.getDeletedWaveIdsList();
                if (waveIds != null) {
                    List<Uri> notifyUris = new ArrayList<Uri>();
                    notifyUris.add(SolviniaUris.URI_WAVE_USERINFO);
                    notifyUris.add(SolviniaUris.URI_WAVE);
                    // Removes the deleted waves from the local table and notifies both wave URIs.
                    CircleWaveTable.deleteWavesAndNotifyUri(waveIds, notifyUris);
                }
                // The activity closes after any successful frame, whether or not a list of deleted
                // ids came back.
                getFragment().getActivity().finish();
            } else if (pbFrame != null && pbFrame.getDetail() != null) {
                // TODO: 错误处理
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        }

        @Override
        public void onFinish() {
            super.onFinish();
            dismissInteractingProgressDialog();
        }

    }

    /**
     * Handles the responses to likes sent through likeWave and onClickLike: the returned comment
     * is stored and the wave's basic info is updated from it, notifying comment and wave URIs.
     */
    private class PostCommentResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            Frame.PBFrame pbFrame = SolviniaProtobufUtils.parseResponseFrame(responseBody, Circle.sendWaveCommentResp);
            if (pbFrame != null && TextUtils.isEmpty(pbFrame.getDetail())) {
                Circle.PBSendWaveCommentResp postCommentResp = pbFrame.getExtension(Circle.sendWaveCommentResp);
                if (postCommentResp != null && postCommentResp.getComment() != null) {
                    // The single returned comment is wrapped in a list because
                    // updateCommentsAndNotify takes a batch.
                    List<Circle.PBWaveComment> pbComments = new ArrayList<Circle.PBWaveComment>();
                    pbComments.add(postCommentResp.getComment());
                    List<Uri> notifyUris = new ArrayList<Uri>();
                    notifyUris.add(SolviniaUris.URI_COMMENT);
                    notifyUris.add(SolviniaUris.URI_COMMENT_USERINFO);
                    notifyUris.add(SolviniaUris.URI_WAVE);
                    notifyUris.add(SolviniaUris.URI_WAVE_USERINFO);
                    CircleCommentTable.updateCommentsAndNotify(pbComments, notifyUris);
                    CircleWaveTable.updateBasicInfoForPostComment(postCommentResp.getComment(), notifyUris);
                }
            } else if (pbFrame != null && pbFrame.getDetail() != null) {
                // TODO: 错误处理
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // The like never reached the server: show the like tags from the stored wave again.
            if (waveInfo != null && getFragment() != null && getFragment().getActivity() != null) {
                getFragment().displayWaveDetail(waveInfo);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

    }

    /**
     * Nothing happens until WaveDetailCallback has delivered waveInfo. isLiked is the like tag as
     * it was before the tap. Unliking deletes the user's own like comment, so it is skipped when
     * no positive like id is stored.
     */
    public void onClickLike(boolean isLiked) {
        if (waveInfo != null) {
            if (isLiked) {
                // The stored like comment id is the id deleted on the server;
                // UnlikeWaveResponseHandler gets the wave id from the basic info for the local
                // unlike.
                if (waveInfo.getDBWave() != null && waveInfo.getDBWave().getBasicInfo() != null && waveInfo.getDBWave().getBasicInfo().getYouLikeCommentId() > 0) {
                    long likeId = waveInfo.getDBWave().getBasicInfo().getYouLikeCommentId();
                    List<Long> likeIds = new ArrayList<Long>();
                    likeIds.add(likeId);
                    CircleHttpClinet.deleteComments(likeIds, new UnlikeWaveResponseHandler(waveInfo.getDBWave().getBasicInfo().getWaveId()));
                }
            } else {
                // Liking takes the wave id from the stored protobuf wave rather than from the
                // fragment.
                CircleHttpClinet.likeWave(waveInfo.getDBWave().getPBWave().getId(), new PostCommentResponseHandler());
            }
        }
    }

    /**
     * Keeps the wave id so the local unlike can be applied once the server confirms the comment
     * deletion.
     */
    private class UnlikeWaveResponseHandler extends AsyncHttpResponseHandler {

        private long waveId;

        public UnlikeWaveResponseHandler(long waveId) {
            this.waveId = waveId;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            Frame.PBFrame pbFrame = SolviniaProtobufUtils.parseResponseFrame(responseBody, Circle.deleteWaveCommentResp);
            if (pbFrame != null && TextUtils.isEmpty(pbFrame.getDetail())) {
                Circle.PBDeleteWaveCommentResp resp = pbFrame.getExtension(Circle.deleteWaveCommentResp);
                List<Long> commentIds = resp.getDeletedWaveCommentIdsList();
                if (commentIds != null) {
                    List<Uri> notifyUris = new ArrayList<Uri>();
                    notifyUris.add(SolviniaUris.URI_COMMENT);
                    notifyUris.add(SolviniaUris.URI_COMMENT_USERINFO);
                    notifyUris.add(SolviniaUris.URI_WAVE);
                    notifyUris.add(SolviniaUris.URI_WAVE_USERINFO);
                    // The deleted like comments are removed first, then the wave's like state is
                    // cleared, both with the same comment and wave notify URIs.
                    CircleCommentTable.deleteWaveCommentsAndNotify(commentIds, notifyUris);
                    CircleWaveTable.unlikeAndNotify(waveId, notifyUris);
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            if (error != null) {
                LogUtil.i("Alan CircleTimeLineFragment", error.getMessage());
            }
        }

    }

    /**
     * Stores comment bodies requested for ids that had none. Only the comment-with-user URI is
     * notified, which is the URI both the comments loader and the likes loader query.
     */
    private class FetchWaveCommentResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            Frame.PBFrame pbFrame = SolviniaProtobufUtils.parseResponseFrame(responseBody, Circle.fetchWaveCommentResp);
            if (pbFrame != null && TextUtils.isEmpty(pbFrame.getDetail())) {
                Circle.PBFetchWaveCommentResp resp = pbFrame.getExtension(Circle.fetchWaveCommentResp);
                List<Uri> notifyUris = new ArrayList<Uri>();
                notifyUris.add(SolviniaUris.URI_COMMENT_USERINFO);
                CircleCommentTable.updateCommentsAndNotify(resp.getCommentsList(), notifyUris);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        }

    }

    private class WaveDetailCallback implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            String waveId = String.valueOf(getFragment().getWaveId());
            // Selects this wave's rows newest first and appends Limit to the sort order, so at
            // most one row comes back; only the first resulting WaveInfo is used.
            return new CursorLoader(getContext(), SolviniaUris.URI_WAVE_USERINFO, null, "_wave_id=" + waveId,
                    null, "_created_at DESC Limit 1");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            List<WaveInfo> waveInfos = WaveInfo.makeWaveInfosFromCursor(data);
            if (!ListUtils.isEmpty(waveInfos)) {
                WaveInfo waveInfomation = waveInfos.get(0);
                if (waveInfomation != null) {
                    // Cached before display so onClickLike and the like failure path read the same
                    // wave the screen shows.
                    waveInfo = waveInfomation;
                    getFragment().displayWaveDetail(waveInfomation);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }

    }

    private class WaveCommentsCallback implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            String waveId = String.valueOf(getFragment().getWaveId());
            // Comment type 2 is what this loader shows as comments, newest comment id first and
            // capped at curPageIndex times 20 rows. The limit is read when the loader is created,
            // which is why the id handler restarts it after changing the page.
            return new CursorLoader(getContext(), SolviniaUris.URI_COMMENT_USERINFO, null, "_wave_id="
                    + waveId + " AND _comment_type=2", null,
                    "_comment_id DESC Limit " + curPageIndex * MAX_COMMENT_PAGE_COUNT);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            List<CommentInfo> commentInfos = CommentInfo.makeCommentsInfos(data);
            // The whole cursor replaces the fragment's list, so raising the limit shows the
            // earlier pages plus the new one.
            getFragment().updateWaveComments(commentInfos);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }

    }

    private class WaveLikesCallback implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            String waveId = String.valueOf(getFragment().getWaveId());
            // Comment type 1 rows are shown as likes, with no limit or sort order, so every like
            // of the wave is loaded at once.
            return new CursorLoader(getContext(), SolviniaUris.URI_COMMENT_USERINFO, null, "_wave_id="
                    + waveId + " AND _comment_type=1", null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            /* 获取点赞的用户列表 */
            List<CommentInfo> likeInfos = CommentInfo.makeCommentsInfos(data);
            getFragment().updateLikes(likeInfos);

        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }

    }

}
