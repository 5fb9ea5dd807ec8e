/*
 * Runs the circle timeline screen. Three cursor loaders give the fragment the local wave list, the
 * unread-notification count and the current user's profile. Refresh and load-more ask the server
 * for wave abstracts, and each response sets paging, prunes cached waves and passes the abstracts
 * to a background task. That task writes them to the database, collects the ids of waves and
 * comments whose bodies are not stored locally, and then requests those bodies, which are saved
 * with observingUris passed for change notification. The handlers and the wave loader's query
 * share curMinId and curPageIndex.
 */
package com.solvinia.circle.control;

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
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.ui.control.BaseLoaderControl;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.bean.UserInfo;
import com.solvinia.chat.processor.UserInfoProcessor;
import com.solvinia.chat.provider.SolviniaUris;
import com.solvinia.chat.util.ShareprefrenceKey;
import com.solvinia.circle.bean.ui.CommentInfo;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.db.CircleCommentTable;
import com.solvinia.circle.db.CircleNotificationTable;
import com.solvinia.circle.db.CircleWaveTable;
import com.solvinia.circle.http.CircleHttpClinet;
import com.solvinia.circle.http.SolviniaProtobufUtils;
import com.solvinia.circle.ui.fragment.CircleTimeLineFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Frame;
import solvinia.protobuf.circle.Circle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class TimeLineControl extends BaseLoaderControl<CircleTimeLineFragment> {

	/**
	 * Id of the last abstract in the latest non-empty response; loadWave sends it to ask for the
	 * next, older page. It stays 0 until such a response arrives.
	 */
	private long curMinId = 0;

	/**
	 * Rows per page: the wave query's limit is curPageIndex * PAGE_SIZE, so page 3 shows up to 60
	 * rows.
	 */
	private static int PAGE_SIZE = 20;

	/**
	 * Grows by one after each load-more finishes, even a failed one, and returns to 1 after each
	 * refresh.
	 */
	private int curPageIndex = 1;

	/**
	 * URIs handed to every table write in this class for change notification; after
	 * onActivityCreated it holds only URI_WAVE_USERINFO.
	 */
	private List<Uri> observingUris = new ArrayList<Uri>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Each loader has its own id, so later restartLoader calls on R.id.id_loader_circle
		// rebuild only the wave list.
		initLoader(R.id.id_loader_circle, null, new WaveLoaderCallbacks());
		initLoader(R.id.id_loader_wave_notification_count, null,
				new NotificationCountCallback());
		initLoader(R.id.id_loader_user_info_circle, null, userInfoLoaderCallBack) ;
		observingUris.add(SolviniaUris.URI_WAVE_USERINFO);
	}

	private class NotificationCountCallback implements
			LoaderManager.LoaderCallbacks<Cursor> {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {

			// Rows whose read flag was never set (NULL) also count as unread.
			String selection = "_is_readed=0 OR _is_readed IS NULL";

			return new CursorLoader(getContext(),
					SolviniaUris.URI_NOTIFICATION, null, selection, null, null);
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

			if (data != null) {

				// The badge is the row count of the cursor; a null cursor leaves the old value in
				// place.
				getFragment().setNotification(data.getCount());
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {

		}

	}

	public void updateWave() {

		// With all three arguments null the request asks for the newest abstracts, and the handler
		// treats the result as a refresh.
		CircleHttpClinet.fetchWaveIds(null, null, null,
				new FetchWaveIdsResponseHandler(
						FetchWaveIdsResponseHandler.MODE_REFRESH));
	}

	public void loadWave() {

		// Only the second argument is set, to curMinId, which pages from the last id already
		// received.
		CircleHttpClinet.fetchWaveIds(null, curMinId, null,
				new FetchWaveIdsResponseHandler(
						FetchWaveIdsResponseHandler.MODE_LOAD));
	}

	/**
	 * Handles the abstracts response for both refresh and load-more; mode selects pruning, saving
	 * the latest id and how the page index changes in onFinish.
	 */
	public class FetchWaveIdsResponseHandler extends AsyncHttpResponseHandler {
		public static final int MODE_REFRESH = 1;
		public static final int MODE_LOAD = 2;
		private int mode;

		public FetchWaveIdsResponseHandler(int mode) {
			this.mode = mode;
		}

		@Override
		public void onStart() {
			super.onStart();
			getFragment().startRefreshing();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			Frame.PBFrame frame = SolviniaProtobufUtils.parseResponseFrame(
					responseBody, Circle.fetchWaveIdsResp);
			if (frame != null) {
				LogUtil.i("Alan", "success2 " + frame.toString());
			}
			// A frame counts as a success only when it parsed and its detail text is empty; any
			// other frame leaves state unchanged here.
			if (frame != null && TextUtils.isEmpty(frame.getDetail())) {
				Circle.PBFetchWaveIdsResp fetchWaveIdsResp = frame
						.getExtension(Circle.fetchWaveIdsResp);
				// The server's hasMore flag turns the load-more footer on or off.
				getFragment().enableLoad(fetchWaveIdsResp.getHasMore());
				List<Circle.PBWaveAbstract> waveBasicInfos = fetchWaveIdsResp
						.getAbstractsList();
				// An empty list stops paging and returns before curMinId or the saved latest id
				// are touched; a refresh first prunes the cached waves.
				if (ListUtils.isEmpty(waveBasicInfos)) {
					getFragment().enableLoad(false);
					if (mode == MODE_REFRESH) {
						CircleWaveTable.deleteOverMaxIdWaves("0");
					}
					return;
				}
				// For abstracts 90 down to 71, curMinId becomes 71.
				curMinId = waveBasicInfos.get(waveBasicInfos.size() - 1)
						.getWaveId();
				// The first abstract's id is stored as the latest wave id once a refresh response arrives.
				Circle.PBWaveAbstract lastestItem = waveBasicInfos.get(0);
				 //请求成功了后保存最新的一条消息id
				 if (mode == MODE_REFRESH && getFragment() !=null && getFragment().getActivity() != null){
					 SharedPreferences sp = getFragment().getActivity().getSharedPreferences(ShareprefrenceKey.BOJI_PARK_SP_NAME, Context.MODE_PRIVATE) ;
					 SharedPreferences.Editor editor = sp.edit();
					 editor.putLong("park_local_circlest_id", lastestItem.getWaveId()) ;
					 editor.commit() ;
					 
				 }
				
				
				// On a refresh, cached waves are pruned against the first returned wave id.
				if (mode == MODE_REFRESH) {

					if (ListUtils.isEmpty(waveBasicInfos)) {

						CircleWaveTable.deleteOverMaxIdWaves("0");

					} else {

						// Cached waves are pruned against the first returned id, passed as a
						// string: with abstracts 90..71 the call gets "90".
						CircleWaveTable.deleteOverMaxIdWaves(String
								.valueOf(waveBasicInfos.get(0).getWaveId()));
					}
				}

				// With no further pages, deleteLessMinIdWaves receives the returned list, so the
				// cache can be cut at this page's end.
				if (!fetchWaveIdsResp.getHasMore()) {

					CircleWaveTable.deleteLessMinIdWaves(waveBasicInfos);
				}
				LogUtil.v("TW",
						"fetchWaveIdsResp.getAbstractsList()  :"
								+ fetchWaveIdsResp.getAbstractsList().size());
				// The database writes and the missing-body lookups run on an AsyncTask, off the
				// main thread.
				new FetchWaveIdsDatabaseTask()
						.execute(fetchWaveIdsResp);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {

			// A failed load re-enables the footer so the user can retry; a failed refresh leaves
			// it as it was.
			if (mode == MODE_LOAD) {
				getFragment().enableLoad(true);
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();

			// This runs after success and failure alike, so a failed load still advances the page
			// and a refresh always resets to the first page. Either way the wave loader is
			// restarted; a load also ends the footer's loading state, so the next page can load.
			if (mode == MODE_LOAD) {

				curPageIndex++;
				restartLoader(R.id.id_loader_circle, null,
						new WaveLoaderCallbacks());
				getFragment().onLoadComplete();
			} else {

				curPageIndex = 1;
				restartLoader(R.id.id_loader_circle, null,
						new WaveLoaderCallbacks());
			}
			getFragment().stopRefreshing();
		}
	}

	private class WaveLoaderCallbacks implements
			LoaderManager.LoaderCallbacks<Cursor> {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {

			// The limit is appended to the sort string, so on page 2 the order clause is "_wave_id
			// DESC Limit 40" and the list grows from the newest wave down. Rows with a positive
			// _deleted_at are left out.
			return new CursorLoader(getContext(),
					SolviniaUris.URI_WAVE_USERINFO, null,
					"_deleted_at<=0", null,
					"_wave_id DESC Limit "
							+ (curPageIndex * PAGE_SIZE));
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

			List<WaveInfo> waveInfos = WaveInfo.makeWaveInfosFromCursor(data) ;
			getFragment().setAdapterData(waveInfos);
			List<Long> queryUserInfoList = new ArrayList<Long>();
			for (WaveInfo waveInfo : waveInfos) {
				// Names that contain the "会员_" marker are gathered so their profiles can be asked
				// for again. A wave with no user info is skipped.
				if (waveInfo.getUserInfo() != null && waveInfo.getUserInfo().getName().contains("会员_")) {
					queryUserInfoList.add(waveInfo.getUserInfo().getUserId());
				}
			}
			if (!queryUserInfoList.isEmpty()) {
				// All gathered ids go in one request, with a null second argument.
				SolviniaFactotry.getProcessorInstance(UserInfoProcessor.class).getUserinfo(queryUserInfoList,
						null);
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {

		}

	}
	
	public class FetchWavesResponseHandler extends AsyncHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			Frame.PBFrame frame = SolviniaProtobufUtils.parseResponseFrame(
					responseBody, Circle.fetchWavesResp);
			if (frame != null) {
				LogUtil.i("protobuf", frame.toString());
			}
			if (frame != null && TextUtils.isEmpty(frame.getDetail())) {
				Circle.PBFetchWavesResp fetchWavesResp = frame
						.getExtension(Circle.fetchWavesResp);
				// Full wave bodies are written, or overwrite rows already present, and
				// observingUris is passed for change notification.
				CircleWaveTable.insertOrUpdateWavesAndNotify(
						fetchWavesResp.getWavesList(), observingUris);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {

		}
	}

	
	private class FetchWaveIdsDatabaseTaskResult {

		List<Long> noWaveBodyIds;

		List<Long> noCommentBodyIds;
	}

	/**
	 * Runs the database side of an abstracts response in the background, then in onPostExecute on
	 * the main thread asks the server for whatever bodies are missing.
	 */
	private class FetchWaveIdsDatabaseTask extends
			AsyncTask<Circle.PBFetchWaveIdsResp, Integer, FetchWaveIdsDatabaseTaskResult> {

		@Override
		protected FetchWaveIdsDatabaseTaskResult doInBackground(
				Circle.PBFetchWaveIdsResp... params) {
			// Only the first response passed to execute is read.
			Circle.PBFetchWaveIdsResp fetchWaveIdsResp = params[0];

			// Comment ids tied to the current user are saved first, as notification rows.
			saveMyRelevantCommentsIds(fetchWaveIdsResp.getMyCommentIdsList());
			List<Long> noWaveBodyIds = CircleWaveTable
					.updateWaveBasicInfosAndNotify(fetchWaveIdsResp, null, null,
							observingUris);
			List<Long> noCommentBodyIds = new ArrayList<Long>();
			for (Circle.PBWaveAbstract basicInfo : fetchWaveIdsResp
					.getAbstractsList()) {
				// A top comment counts as missing when it has no row or its row has no protobuf
				// body, so half-stored comments are also fetched again.
				for (long commentId : basicInfo.getTopTextCommentIdsList()) {
					CommentInfo info = CircleCommentTable
							.queryComment(commentId);
					if (info == null) {
						noCommentBodyIds.add(commentId);
					} else if (info.getPbComment() == null) {
						noCommentBodyIds.add(commentId);
					}
				}
			}

			FetchWaveIdsDatabaseTaskResult result = new FetchWaveIdsDatabaseTaskResult();
			result.noWaveBodyIds = noWaveBodyIds;
			result.noCommentBodyIds = noCommentBodyIds;
			return result;
		}

		// 保存与我相关的评论id
		private void saveMyRelevantCommentsIds(List<Long> myCommentIdsList) {

			// Both notification URIs are passed to the insert, which feeds the unread-count
			// loader's URI_NOTIFICATION query.
			List<Uri> uris = new ArrayList<Uri>();
			uris.add(SolviniaUris.URI_NOTIFICATION_INFO);
			uris.add(SolviniaUris.URI_NOTIFICATION);

			CircleNotificationTable
					.insertOrIgnoreNotification(myCommentIdsList, uris);
		}

		@Override
		protected void onPostExecute(FetchWaveIdsDatabaseTaskResult result) {
			super.onPostExecute(result);

			// When nothing is missing no more requests follow, so the refresh indicator is stopped
			// here.
			if (ListUtils.isEmpty(result.noWaveBodyIds) && ListUtils.isEmpty(result.noCommentBodyIds)) {
				getFragment().stopRefreshing();
			}
			if (!ListUtils.isEmpty(result.noWaveBodyIds)) {
				// Waves and comments are fetched by separate, independent requests, and either one
				// may be skipped.
				CircleHttpClinet.fetchWaves(result.noWaveBodyIds,
						new FetchWavesResponseHandler());
			}
			if (!ListUtils.isEmpty(result.noCommentBodyIds)) {
				CircleHttpClinet.fetchWaveComments(result.noCommentBodyIds,
						new FetchCommentsResponseHandler());
			}
		}
	}

	private class FetchCommentsResponseHandler extends
			AsyncHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			Frame.PBFrame frame = SolviniaProtobufUtils.parseResponseFrame(
					responseBody, Circle.fetchWaveCommentResp);
			if (frame != null && TextUtils.isEmpty(frame.getDetail())) {
				Circle.PBFetchWaveCommentResp fetchCommentResp = frame
						.getExtension(Circle.fetchWaveCommentResp);
				CircleCommentTable.updateCommentsAndNotify(
						fetchCommentResp.getCommentsList(), observingUris);
			} else if (frame != null && !TextUtils.isEmpty(frame.getDetail())) {
				// When the server returns a detail message, it is shown to the user and nothing is
				// written.
				Toast.makeText(getContext(), frame.getDetail(),
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
	
	private LoaderManager.LoaderCallbacks<Cursor> userInfoLoaderCallBack = new LoaderManager.LoaderCallbacks<Cursor>() {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			String userId = String.valueOf(SolviniaCookie.getInstance().getUserId());
			// The selection is null and both selection args are the current user's id, so how they
			// apply depends on the provider behind URI_USER_CENTER.
			return new CursorLoader(getContext(), SolviniaUris.URI_USER_CENTER, null, null, new String[]{String.valueOf(userId), String.valueOf(userId)}, null);
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
			// An empty UserInfo is the fallback, so the fragment gets an object even when the
			// cursor is null or has no rows.
			UserInfo userInfo = new UserInfo();
			if (data != null && data.moveToFirst()) {
				userInfo = (UserInfo) userInfo.readFromCursor(data);
			}
			
			getFragment().setUserInfo(userInfo);
			
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
			
		}
		
	};
	
}
