/*
 * Drives a profile timeline for one author. Two cursor loaders feed the fragment: one with the
 * author's profile row, one with that author's non-deleted waves. updateWave and loadWave ask the
 * server for wave id abstracts. FetchWaveIdsResponseHandler prunes and updates local wave rows,
 * then chains a fetch of full waves and of missing top comments, whose handlers write the tables
 * and notify observingUris. Paging is a growing row limit of curPageIndex times PAGE_SIZE, while
 * curMinId marks where the next server page starts. onActivityCreated must run before any response
 * arrives, since it fills observingUris.
 */
package com.solvinia.circle.control;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.control.BaseLoaderControl;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.bean.UserInfo;
import com.solvinia.chat.provider.SolviniaUris;
import com.solvinia.circle.bean.db.DBWave;
import com.solvinia.circle.bean.ui.CommentInfo;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.db.CircleCommentTable;
import com.solvinia.circle.db.CircleWaveTable;
import com.solvinia.circle.http.CircleHttpClinet;
import com.solvinia.circle.http.SolviniaProtobufUtils;
import com.solvinia.circle.ui.fragment.PersonalHomepageFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Frame;
import solvinia.protobuf.circle.Circle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class PersonalHomepageControl extends BaseLoaderControl<PersonalHomepageFragment> {

    /**
     * Filled in onActivityCreated with the wave URI the list loader queries, and passed to every
     * table write here so those writes are notified on that URI.
     */
    private List<Uri> observingUris;
    /**
     * Rows per page; the wave query limit is curPageIndex * PAGE_SIZE, e.g. 2 * 20 = 40 rows after
     * one load.
     */
    private static int PAGE_SIZE = 20;
    /**
     * Wave id of the last abstract in the latest successful id response, sent by loadWave as the
     * paging cursor; stays 0 until a response with abstracts arrives.
     */
    private long curMinId = 0;
    /**
     * Number of pages the local query shows; onFinish raises it after a load and resets it to 1
     * after a refresh.
     */
    private int curPageIndex = 1;
    /**
     * Loads the author's profile row for the page header.
     */
    private LoaderManager.LoaderCallbacks<Cursor> userInfoLoaderCallBack = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            String userId = String.valueOf(getFragment().getAuthorId());
            // The author id is passed twice as selection arguments with a null selection, so the
            // provider behind URI_USER_CENTER decides how both are used.
            return new CursorLoader(getContext(), SolviniaUris.URI_USER_CENTER, null, null, new String[] { String.valueOf(userId),
                    String.valueOf(userId) }, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // An empty UserInfo is still handed over when the cursor is null or has no rows, so
            // the fragment never receives null.
            UserInfo info = new UserInfo();
            if (cursor != null && cursor.moveToFirst()) {
                info = (UserInfo) info.readFromCursor(cursor);
            }
            getFragment().setUserInfo(info);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    public PersonalHomepageControl() {
        observingUris = new ArrayList<Uri>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both loaders start here; the wave loader shows only local rows until updateWave or
        // loadWave brings server data.
        initLoader(R.id.id_loader_circle_personal_homepage, null, new WaveLoaderCallbacks());
        initLoader(R.id.id_loader_user_info_circle_personal, null, userInfoLoaderCallBack);
        observingUris.add(SolviniaUris.URI_WAVE_USERINFO);

    }

    public void updateWave() {
        // Refresh: both paging arguments are null.
        CircleHttpClinet.fetchWaveIds(null, null, getFragment().getAuthorId(), new FetchWaveIdsResponseHandler(
                FetchWaveIdsResponseHandler.MODE_REFRESH));

    }

    public void loadWave() {
        // Load more: curMinId continues after the last wave of the previous response.
        CircleHttpClinet.fetchWaveIds(null, curMinId, getFragment().getAuthorId(), new FetchWaveIdsResponseHandler(
                FetchWaveIdsResponseHandler.MODE_LOAD));
    }

    public void like() {

    }

    private class WaveLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Rebuilt on each restartLoader, so the Limit picks up the current curPageIndex; rows
            // come newest id first and exclude any with _deleted_at above 0.
            return new CursorLoader(getContext(), SolviniaUris.URI_WAVE_USERINFO, null, "_author_id="
                    + getFragment().getAuthorId() + " AND _deleted_at<=0",
                    null, "_wave_id DESC Limit "
                    + (curPageIndex * PAGE_SIZE));

        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            List<WaveInfo> waveInfoList = WaveInfo.makeWaveInfosFromCursor(cursor);
            getFragment().setAdapterData(waveInfoList);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }

    }

    public class FetchWavesResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // A null frame or a non-empty detail skips storing, so the list keeps its old wave
            // content.
            Frame.PBFrame frame = SolviniaProtobufUtils.parseResponseFrame(responseBody, Circle.fetchWavesResp);
            if (frame != null) {
                LogUtil.i("protobuf", frame.toString());
            }

            if (frame != null && TextUtils.isEmpty(frame.getDetail())) {
                Circle.PBFetchWavesResp resp = frame.getExtension(Circle.fetchWavesResp);
                CircleWaveTable.insertOrUpdateWavesAndNotify(resp.getWavesList(), observingUris);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        }
    }

    public class FetchWaveIdsResponseHandler extends AsyncHttpResponseHandler {

        public static final int MODE_REFRESH = 1;
        public static final int MODE_LOAD = 2;

        private int mode = 0;

        public FetchWaveIdsResponseHandler(int mode) {
            this.mode = mode;
        }

        @Override
        public void onStart() {
            super.onStart();
            // Paired with stopRefreshing in onFinish, which runs after both success and failure.
            getFragment().startRefreshing();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            Frame.PBFrame frame = SolviniaProtobufUtils.parseResponseFrame(responseBody, Circle.fetchWaveIdsResp);
            if (frame != null) {
                LogUtil.i("protobuf", frame.toString());
            }

            // Only a parsed frame with empty detail counts as success; otherwise the tables stay
            // unchanged, though onFinish still reloads the list.
            if (frame != null && TextUtils.isEmpty(frame.getDetail())) {
                Circle.PBFetchWaveIdsResp waveIdsResp = frame.getExtension(Circle.fetchWaveIdsResp);
                getFragment().enableLoad(waveIdsResp.getHasMore());// 是否有更多
                List<Circle.PBWaveAbstract> waveBasicInfos = waveIdsResp.getAbstractsList();

                if (!ListUtils.isEmpty(waveBasicInfos)) {
                    // The last abstract becomes the next paging cursor: with ids 90, 85, 80 it is
                    // 80. An empty list keeps the previous cursor.
                    curMinId = waveBasicInfos.get(waveBasicInfos.size() - 1).getWaveId();
                }

                // On refresh, this author's non-system rows are pruned against the first returned
                // id, or against "0" when the server returned no abstracts.
                if (mode == MODE_REFRESH) {
                    if (ListUtils.isEmpty(waveBasicInfos)) {
                        CircleWaveTable.deleteOverMaxIdWavesForPerson("0", String.valueOf(getFragment().getAuthorId()), DBWave.NOT_SENDED_BY_SYSTEM);
                    } else {
                        CircleWaveTable.deleteOverMaxIdWavesForPerson(String.valueOf(waveBasicInfos.get(0).getWaveId()),
                                String.valueOf(getFragment().getAuthorId()), DBWave.NOT_SENDED_BY_SYSTEM);
                    }
                }

                // 如果没有更多了，那么需要删除本地比最小id小的数据
                if (!waveIdsResp.getHasMore() && waveBasicInfos != null && waveBasicInfos.size() > 0) {
                    String minId = String.valueOf(waveBasicInfos.get(waveBasicInfos.size() - 1).getWaveId());
                    CircleWaveTable.deleteLessMinIdWavesForPerson(minId, String.valueOf(getFragment().getAuthorId()), DBWave.NOT_SENDED_BY_SYSTEM);
                }

                // Writes the abstracts and returns the wave ids whose full content must be fetched
                // in a second request.
                List<Long> waveIds = CircleWaveTable.updateWaveBasicInfosAndNotify(waveIdsResp, getFragment().getAuthorId(), null, observingUris);

                if (!ListUtils.isEmpty(waveIds)) {
                    CircleHttpClinet.fetchWaves(waveIds, new FetchWavesResponseHandler());
                }

                // Collects top comment ids that are absent locally or stored without their
                // protobuf body; the request is sent even when this list stays empty.
                List<Long> waveCommentIds = new ArrayList<Long>();
                for (Circle.PBWaveAbstract basicInfo : waveIdsResp.getAbstractsList()) {
                    for (Long commentId : basicInfo.getTopTextCommentIdsList()) {
                        CommentInfo info = CircleCommentTable.queryComment(commentId);
                        if (info == null) {
                            waveCommentIds.add(commentId);
                        } else {
                            if (info.getPbComment() == null) {
                                waveCommentIds.add(commentId);
                            }
                        }
                    }
                }

                CircleHttpClinet.fetchWaveComments(waveCommentIds, new FetchCommentsResponseHandler());

            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // After a failed load-more request the load control is enabled again; curPageIndex is
            // still raised in onFinish.
            if (mode == MODE_LOAD) {
                getFragment().enableLoad(true);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();

            // Load widens the window by one page, e.g. from 20 to 40 rows, and the restart makes
            // the loader build its query again with the new Limit.
            if (mode == MODE_LOAD) {
                curPageIndex++;
                restartLoader(R.id.id_loader_circle_personal_homepage, null, new WaveLoaderCallbacks());
                getFragment().stopRefreshing();
            } else {
                // Only refresh shrinks the window back to 20 rows; both modes stop the indicator
                // started in onStart.
                curPageIndex = 1;
                restartLoader(R.id.id_loader_circle_personal_homepage, null, new WaveLoaderCallbacks());
                getFragment().stopRefreshing();
            }
        }
    }

    /**
     * Stores fetched top comments and notifies observingUris; a frame carrying a detail message
     * shows it as a toast instead.
     */
    private class FetchCommentsResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            Frame.PBFrame frame = SolviniaProtobufUtils.parseResponseFrame(responseBody, Circle.fetchWaveCommentResp);
            if (frame != null && TextUtils.isEmpty(frame.getDetail())) {
                Circle.PBFetchWaveCommentResp resp = frame.getExtension(Circle.fetchWaveCommentResp);
                CircleCommentTable.updateCommentsAndNotify(resp.getCommentsList(), observingUris);
            } else if (frame != null && !TextUtils.isEmpty(frame.getDetail())) {
                Toast.makeText(getContext(), frame.getDetail(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        }
    }

}
