/*
 * Drives the timeline of a system sender: the wave loader reads rows with this sender as author,
 * not deleted, and flagged as sent by the system. updateWave refreshes and loadWave pages on from
 * curMinId. FetchWaveIdsResponseHandler prunes local rows, passing the sender id and
 * DBWave.SENDED_BY_SYSTEM, updates the abstracts, then chains fetches of full waves and missing
 * top comments. Those handlers write the tables and notify observingUris. onActivityCreated must
 * run first, as it fills observingUris.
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
import com.solvinia.chat.provider.SolviniaUris;
import com.solvinia.circle.bean.db.DBWave;
import com.solvinia.circle.bean.ui.CommentInfo;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.db.CircleCommentTable;
import com.solvinia.circle.db.CircleWaveTable;
import com.solvinia.circle.http.CircleHttpClinet;
import com.solvinia.circle.http.SolviniaProtobufUtils;
import com.solvinia.circle.ui.fragment.SystemSenderPersonalTimeline;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Frame;
import solvinia.protobuf.circle.Circle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SystemSenderPersonalTimelineControl extends BaseLoaderControl<SystemSenderPersonalTimeline> {

	/**
	 * Holds the wave URI after onActivityCreated; every table write here notifies through it.
	 */
	private List<Uri> observingUris;
	/**
	 * Rows per page; the loader limit is curPageIndex * PAGE_SIZE.
	 */
	private static int PAGE_SIZE = 20;
	/**
	 * Last wave id of the latest successful id response, used by loadWave; 0 before any abstracts
	 * arrive.
	 */
	private long curMinId = 0;
	/**
	 * Pages currently shown; raised by a load, reset to 1 by a refresh, both in onFinish.
	 */
	private int curPageIndex = 1;

	public SystemSenderPersonalTimelineControl() {
		observingUris = new ArrayList<Uri>();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initLoader(R.id.id_loader_circle_personal_homepage, null,
				new WaveLoaderCallbacks());
		observingUris.add(SolviniaUris.URI_WAVE_USERINFO);

	}

	public void updateWave() {
		// Refresh: null paging arguments.
		CircleHttpClinet.fetchSystemSenderWaveIds(null, null, getFragment()
				.getSystemSenderId(), new FetchWaveIdsResponseHandler(
				FetchWaveIdsResponseHandler.MODE_REFRESH));

	}

	public void loadWave() {
		// Load more from curMinId, the last wave id seen in the previous response.
		CircleHttpClinet.fetchSystemSenderWaveIds(null, curMinId, getFragment()
				.getSystemSenderId(), new FetchWaveIdsResponseHandler(
				FetchWaveIdsResponseHandler.MODE_LOAD));
	}

	public void like() {

	}

	private class WaveLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {

			// Filters on sender id, non-deleted rows and the system-sent flag; the Limit grows
			// with curPageIndex, e.g. 3 pages show 60 rows.
			return new CursorLoader(getContext(), SolviniaUris.URI_WAVE_USERINFO,
					null, "_author_id="
							+ getFragment().getSystemSenderId()
							+ " AND _deleted_at<=0"
							+ " AND _is_sended_by_system="
							+ DBWave.SENDED_BY_SYSTEM, null,
					"_wave_id DESC Limit " + (curPageIndex * PAGE_SIZE));

		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			List<WaveInfo> waveInfoList = WaveInfo
					.makeWaveInfosFromCursor(cursor);
			getFragment().updateAdapterData(waveInfoList);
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

			// A null frame or non-empty detail stores nothing.
			if (frame != null && TextUtils.isEmpty(frame.getDetail())) {
				Circle.PBFetchWavesResp resp = frame
						.getExtension(Circle.fetchWavesResp);
				CircleWaveTable.insertOrUpdateWavesAndNotify(resp.getWavesList(), observingUris);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {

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
			// stopRefreshing in onFinish ends this indicator in both modes.
			getFragment().startRefreshing();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			Frame.PBFrame frame = SolviniaProtobufUtils.parseResponseFrame(
					responseBody, Circle.fetchWaveIdsResp);
			if (frame != null) {
				LogUtil.i("protobuf", frame.toString());
			}

			// Success means a parsed frame with empty detail; on anything else the tables are left
			// as they are and onFinish still reloads.
			if (frame != null && TextUtils.isEmpty(frame.getDetail())) {
				Circle.PBFetchWaveIdsResp waveIdsResp = frame
						.getExtension(Circle.fetchWaveIdsResp);
				getFragment().enableLoad(waveIdsResp.getHasMore());// 是否有更多
				List<Circle.PBWaveAbstract> waveBasicInfos = waveIdsResp
						.getAbstractsList();

				// E.g. abstracts 90, 85, 80 set the cursor to 80; an empty list keeps the old
				// value.
				if (!ListUtils.isEmpty(waveBasicInfos)) {
					curMinId = waveBasicInfos.get(waveBasicInfos.size() - 1)
							.getWaveId();
				}

				// 删除本地比range大的wave
				if (mode == MODE_REFRESH) {
					// With no abstracts "0" is passed as the bound; otherwise the first returned
					// id.
					if (ListUtils.isEmpty(waveBasicInfos)) {
						CircleWaveTable.deleteOverMaxIdWavesForPerson("0",
								String.valueOf(getFragment()
										.getSystemSenderId()),
								DBWave.SENDED_BY_SYSTEM);
					} else {
						CircleWaveTable.deleteOverMaxIdWavesForPerson(
								String.valueOf(waveBasicInfos.get(0)
										.getWaveId()), String
										.valueOf(getFragment()
												.getSystemSenderId()),
								DBWave.SENDED_BY_SYSTEM);
					}
				}

				// 如果没有更多了，那么需要删除本地比最小id小的数据
				if (!waveIdsResp.getHasMore() && !ListUtils.isEmpty(waveBasicInfos)) {
					String minId = String.valueOf(waveBasicInfos.get(
							waveBasicInfos.size() - 1).getWaveId());
					CircleWaveTable.deleteLessMinIdWavesForPerson(minId, String
							.valueOf(getFragment().getSystemSenderId()),
							DBWave.SENDED_BY_SYSTEM);
				}



				// The author argument is null and the sender id goes in the next slot; the
				// returned ids are those whose full waves still need fetching.
				List<Long> waveIds = CircleWaveTable.updateWaveBasicInfosAndNotify(waveIdsResp, null, getFragment().getSystemSenderId(),
						observingUris);

				if (!ListUtils.isEmpty(waveIds)) {
					CircleHttpClinet.fetchWaves(waveIds, new FetchWavesResponseHandler());
				}

				// Gathers top comment ids missing locally or stored without a protobuf body;
				// fetchWaveComments is called even with an empty list.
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
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			// A failed load-more request leaves loading enabled; curPageIndex still grows in
			// onFinish.
			if (mode == MODE_LOAD) {
				getFragment().enableLoad(true);
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();

			// Load adds one page to the window, e.g. 20 to 40 rows, and restarts the loader so the
			// new Limit is used.
			if (mode == MODE_LOAD) {
				curPageIndex++;
				restartLoader(R.id.id_loader_circle_personal_homepage, null,
						new WaveLoaderCallbacks());
				getFragment().stopRefreshing();
			} else {
				// Refresh returns to a 20-row window and stops the indicator started in onStart.
				curPageIndex = 1;
				restartLoader(R.id.id_loader_circle_personal_homepage, null,
						new WaveLoaderCallbacks());
				getFragment().stopRefreshing();
			}
		}
	}

	/**
	 * Saves fetched top comments and notifies observingUris, or shows the server's detail message
	 * as a toast.
	 */
	private class FetchCommentsResponseHandler extends
			AsyncHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			Frame.PBFrame frame = SolviniaProtobufUtils.parseResponseFrame(
					responseBody, Circle.fetchWaveCommentResp);
			if (frame != null && TextUtils.isEmpty(frame.getDetail())) {
				Circle.PBFetchWaveCommentResp resp = frame
						.getExtension(Circle.fetchWaveCommentResp);
				CircleCommentTable.updateCommentsAndNotify(resp.getCommentsList(), observingUris);
			} else if (frame != null && !TextUtils.isEmpty(frame.getDetail())) {
				Toast.makeText(getContext(), frame.getDetail(),
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
		}
	}

}
