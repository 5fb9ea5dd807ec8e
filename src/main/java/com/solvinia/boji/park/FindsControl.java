/*
 * Keeps the local list of circle waves in step with the server and hands the newest stored wave to
 * the fragment. FetchWaveIdsResponseHandler records the lowest returned id, saves the newest in
 * shared preferences, prunes local rows and passes the response to FetchWaveIdsDatabaseTask, which
 * updates rows and requests wave and comment bodies still missing. Each finished id request
 * restarts the cursor loader with a row limit from curPageIndex.
 */
package com.solvinia.boji.park;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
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
import com.solvinia.chat.util.ShareprefrenceKey;
import com.solvinia.circle.bean.ui.CommentInfo;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.db.CircleCommentTable;
import com.solvinia.circle.db.CircleNotificationTable;
import com.solvinia.circle.db.CircleWaveTable;
import com.solvinia.circle.http.CircleHttpClinet;
import com.solvinia.circle.http.SolviniaProtobufUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Frame;
import solvinia.protobuf.circle.Circle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class FindsControl extends BaseLoaderControl<FindsFragment> {

    /**
     * Rows per page; the loader limit is curPageIndex times this, so page 3 reads 60 rows.
     */
    private static int PAGE_SIZE = 20;

    /**
     * Wave id of the last abstract in the latest non-empty id response.
     */
    private long curMinId = 0;

    /**
     * Pages covered by the loader: back to 1 after a refresh request, up by one after a load
     * request.
     */
    private int curPageIndex = 1;

    /**
     * Uris handed to every table update below for change notification; it holds the uri the loader
     * queries once onActivityCreated has run.
     */
    private List<Uri> observingUris = new ArrayList<Uri>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 检索本地的即将要显示的分类
        initLoader(R.id.id_loader_finds_circle, null, new WaveLoaderCallbacks());

        observingUris.add(SolviniaUris.URI_WAVE_USERINFO);

    }

    /**
     * 向圈圈请求是否有新的圈圈更新
     */
    public void updateWave() {
        // Refresh mode with null for the first three arguments; when it finishes, paging returns
        // to one page.
        CircleHttpClinet.fetchWaveIds(null, null, null, new FetchWaveIdsResponseHandler(FetchWaveIdsResponseHandler.MODE_REFRESH));

    }

    /**
     * Builds the page-limited cursor and passes only its top wave to the fragment.
     */
    private class WaveLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // The limit rides in the sort string: curPageIndex 2 yields '_wave_id DESC Limit 40',
            // and rows with _deleted_at above zero are left out.
            return new CursorLoader(getContext(), SolviniaUris.URI_WAVE_USERINFO, null, "_deleted_at<=0", null, "_wave_id DESC Limit " + curPageIndex
                    * PAGE_SIZE);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // The whole cursor is converted, yet only index 0, the highest wave id by the sort, is
            // used; with no rows the fragment is not called.
            List<WaveInfo> capList = WaveInfo.makeWaveInfosFromCursor(cursor);
            if (!ListUtils.isEmpty(capList)) {
                LogUtil.v("TW", "wave:::" + capList.size());
                // 通知
                getFragment().setNewWave(capList.get(0));
            } else {
                LogUtil.v("TW", "wave:::null");
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    }

    /**
     * 更新圈圈列表ids 这是整个更新圈圈根部的地方
     */
    public class FetchWaveIdsResponseHandler extends AsyncHttpResponseHandler {
        /**
         * Refresh prunes waves above the newest returned id and resets paging to one page; load
         * skips that prune and widens the loader by one page.
         */
        public static final int MODE_REFRESH = 1;

        public static final int MODE_LOAD = 2;

        private int mode;

        public FetchWaveIdsResponseHandler(int mode) {
            this.mode = mode;
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // 成功更新列表
            Frame.PBFrame frame = SolviniaProtobufUtils.parseResponseFrame(responseBody, Circle.fetchWaveIdsResp);
            if (frame != null) {
                LogUtil.i("Rowan", "success2 " + frame.toString());
            }
            // A missing frame, or one with a non-empty detail, is dropped here, yet onFinish still
            // restarts the loader.
            if (frame != null && TextUtils.isEmpty(frame.getDetail())) {
                Circle.PBFetchWaveIdsResp fetchWaveIdsResp = frame.getExtension(Circle.fetchWaveIdsResp);

                List<Circle.PBWaveAbstract> waveBasicInfos = fetchWaveIdsResp.getAbstractsList();

                // 记录最末的waveId
                if (!ListUtils.isEmpty(waveBasicInfos)) {
                    // The last abstract is kept as the minimum and index 0 as the newest: ids 90,
                    // 85, 70 give curMinId 70 and a stored 90.
                    curMinId = waveBasicInfos.get(waveBasicInfos.size() - 1).getWaveId();

                    // 添加圈圈只保留一条记录waveId
                    Circle.PBWaveAbstract lastestItem = waveBasicInfos.get(0);

                    // The preferences come from the activity, so the newest id is not saved when
                    // the fragment or its activity is gone.
                    if (!(getFragment() == null || getFragment().getActivity() == null)) {
                        SharedPreferences sp = getFragment().getActivity().getSharedPreferences(ShareprefrenceKey.BOJI_PARK_SP_NAME, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putLong("park_local_circlest_id", lastestItem.getWaveId());
                        editor.commit();
                    }

                }

                // Refresh only: the newest returned id, or "0" when the list is empty, goes to the
                // over-max delete; ids 90, 85 pass "90".
                if (mode == MODE_REFRESH) {
                    if (ListUtils.isEmpty(waveBasicInfos)) {
                        CircleWaveTable.deleteOverMaxIdWaves("0");
                    } else {
                        CircleWaveTable.deleteOverMaxIdWaves(String.valueOf(waveBasicInfos.get(0).getWaveId()));
                    }
                }

                // On the last page the returned list goes to the below-min delete, even when it is
                // empty.
                if (!fetchWaveIdsResp.getHasMore()) {
                    // 本地的，但比最后一条小的，就删除掉
                    CircleWaveTable.deleteLessMinIdWaves(waveBasicInfos);
                }

                new FetchWaveIdsDatabaseTask().execute(fetchWaveIdsResp);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Runs after success or failure alike: a load adds PAGE_SIZE rows to the limit, a
            // refresh goes back to one page.
            if (mode == MODE_LOAD) {
                curPageIndex++;
                // Restarting rebuilds the loader, so onCreateLoader reads the new curPageIndex.
                restartLoader(R.id.id_loader_finds_circle, null, new WaveLoaderCallbacks());
            } else {
                curPageIndex = 1;
                restartLoader(R.id.id_loader_finds_circle, null, new WaveLoaderCallbacks());
            }

        }
    }

    /**
     * Carries the ids the background task found missing to onPostExecute, which requests them.
     */
    private class FetchWaveIdsDatabaseTaskResult {
        List<Long> noWaveBodyIds;

        /**
         * Top text comment ids that have no stored row, or a row without its protobuf comment.
         */
        List<Long> noCommentBodyIds;

    }

    /**
     * doInBackground does the database work off the UI thread; onPostExecute then starts the body
     * requests on the UI thread.
     */
    private class FetchWaveIdsDatabaseTask extends AsyncTask<Circle.PBFetchWaveIdsResp, Integer, FetchWaveIdsDatabaseTaskResult> {

        @Override
        protected FetchWaveIdsDatabaseTaskResult doInBackground(Circle.PBFetchWaveIdsResp... params) {

            Circle.PBFetchWaveIdsResp fetchWaveIdsResp = params[0];
            saveMyRelevantCommentsIds(fetchWaveIdsResp.getMyCommentIdsList());
            // 首先更新几个列表：hasmore,maxid minid
            List<Long> noWaveBodyIds = CircleWaveTable.updateWaveBasicInfosAndNotify(fetchWaveIdsResp, null, null, observingUris);

            // 加载评论请求列表
            List<Long> noCommentBodyIds = new ArrayList<Long>();
            // 遍历提取评论id
            for (Circle.PBWaveAbstract basicInfo : fetchWaveIdsResp.getAbstractsList()) {
                // One query per comment id, with no de-duplication: an id listed under two waves
                // is added twice.
                for (long commentId : basicInfo.getTopTextCommentIdsList()) {
                    CommentInfo commentInfo = CircleCommentTable.queryComment(commentId);
                    if (commentInfo == null) {
                        noCommentBodyIds.add(commentId);
                    } else {
                        if (commentInfo.getPbComment() == null) {
                            noCommentBodyIds.add(commentId);
                        }
                    }
                }
            }
            FetchWaveIdsDatabaseTaskResult result = new FetchWaveIdsDatabaseTaskResult();
            result.noWaveBodyIds = noWaveBodyIds;
            result.noCommentBodyIds = noCommentBodyIds;
            return result;
        }

        /**
         * Hands the user's comment ids and both notification uris to the notification table's
         * insert-or-ignore.
         */
        private void saveMyRelevantCommentsIds(List<Long> myCommentIdsList) {
            List<Uri> notifyUris = new ArrayList<Uri>();
            notifyUris.add(SolviniaUris.URI_NOTIFICATION_INFO);
            notifyUris.add(SolviniaUris.URI_NOTIFICATION);
            CircleNotificationTable.insertOrIgnoreNotification(myCommentIdsList, notifyUris);
        }

        @Override
        protected void onPostExecute(FetchWaveIdsDatabaseTaskResult result) {
            super.onPostExecute(result);

            // Each list triggers its own request only when non-empty, so either, both or neither
            // may be sent.
            if (!ListUtils.isEmpty(result.noWaveBodyIds)) {
                CircleHttpClinet.fetchWaves(result.noWaveBodyIds, new FetchWavesResponseHandler());
            }

            if (!ListUtils.isEmpty(result.noCommentBodyIds)) {
                CircleHttpClinet.fetchWaveComments(result.noCommentBodyIds, new FetchCommentsResponseHandler());
            }

        }

    }

    /**
     * Stores fetched wave bodies and notifies observingUris; failures are ignored.
     */
    public class FetchWavesResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            Frame.PBFrame frame = SolviniaProtobufUtils.parseResponseFrame(responseBody, Circle.fetchWavesResp);
            if (frame != null) {
                LogUtil.i("protobuf", frame.toString());
            }
            if (frame != null && TextUtils.isEmpty(frame.getDetail())) {

                Circle.PBFetchWavesResp fetchWavesResp = frame.getExtension(Circle.fetchWavesResp);

                CircleWaveTable.insertOrUpdateWavesAndNotify(fetchWavesResp.getWavesList(), observingUris);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        }
    }

    /**
     * Stores fetched comment bodies with the same frame check as the wave handler, without
     * logging; failures are ignored.
     */
    private class FetchCommentsResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            Frame.PBFrame frame = SolviniaProtobufUtils.parseResponseFrame(responseBody, Circle.fetchWaveCommentResp);
            if (frame != null && TextUtils.isEmpty(frame.getDetail())) {
                Circle.PBFetchWaveCommentResp fetchCommentResp = frame.getExtension(Circle.fetchWaveCommentResp);
                CircleCommentTable.updateCommentsAndNotify(fetchCommentResp.getCommentsList(), observingUris);
            }
        }

    }

}
