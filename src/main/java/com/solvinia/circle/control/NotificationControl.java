/*
 * Drives the circle notification screen: a cursor loader reads the notification table with the
 * highest id first, each row becomes a NotificationInfo once both its comment and its post are
 * present, and the complete entries go to the fragment. Rows missing either part are not shown;
 * their ids are sent to the server, and the response handlers write the fetched comments or posts
 * into the local tables, passing observingUris, which holds the URI the loader reads. Comment
 * responses show server detail text as a toast. Network failures are ignored, so missing rows stay
 * hidden until a later load asks for them again.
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
import com.google.protobuf.InvalidProtocolBufferException;
import com.solvinia.android.ui.control.BaseLoaderControl;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.provider.SolviniaUris;
import com.solvinia.circle.bean.db.UserInfoWithAllName;
import com.solvinia.circle.bean.ui.CommentInfo;
import com.solvinia.circle.bean.ui.NotificationInfo;
import com.solvinia.circle.db.CircleCommentTable;
import com.solvinia.circle.db.CircleWaveTable;
import com.solvinia.circle.http.CircleHttpClinet;
import com.solvinia.circle.http.SolviniaProtobufUtils;
import com.solvinia.circle.ui.fragment.CircleNotificationFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Frame;
import solvinia.protobuf.circle.Circle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class NotificationControl extends
		BaseLoaderControl<CircleNotificationFragment> {
	/**
	 * URIs handed to the table update calls for change notification; filled in onActivityCreated
	 * with the notification URI.
	 */
	private List<Uri> observingUris = new ArrayList<Uri>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initLoader(R.id.id_loader_wave_notification, null,
				new WaveNotificationCallback());

		observingUris.add(SolviniaUris.URI_NOTIFICATION_INFO);
	}

	private class WaveNotificationCallback implements
			LoaderManager.LoaderCallbacks<Cursor> {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle param) {
			// Sorted by _notification_id descending, so the highest id comes first in the list.
			CursorLoader cursorLoader = new CursorLoader(getContext(),
					SolviniaUris.URI_NOTIFICATION_INFO, null, null, null,
					"_notification_id DESC");

			return cursorLoader;
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			if (cursor != null) {
				List<NotificationInfo> notificationInfos = new ArrayList<NotificationInfo>();
				byte[] commentBlob = null;
				byte[] waveBlob = null;
				List<Long> noPbWaveIds = new ArrayList<Long>();
				List<Long> noBodyCommentIds = new ArrayList<Long>();
				// Reads every row from the start, even when the loader redelivers the same
				// cursor.
				cursor.moveToPosition(-1);
				while (cursor.moveToNext()) {
					try {
						commentBlob = cursor.getBlob(cursor
								.getColumnIndex("_comment"));
						waveBlob = cursor
								.getBlob(cursor
										.getColumnIndex("_wave"));
						NotificationInfo notificaionInfo = new NotificationInfo();
						notificaionInfo.setNotificationId(cursor.getLong(cursor
										.getColumnIndex("_notification_id")));
						int isReaded = cursor
								.getInt(cursor
										.getColumnIndex("_is_readed"));
						// Only the value 1 counts as read; 0 or any other number means unread.
						notificaionInfo.setReaded(isReaded == 1 ? true
								: false);

						CommentInfo commentInfo = buildCommentInfo(cursor,
								commentBlob);
						Circle.PBWave wave = buildPBWave(waveBlob);
						// A row with no comment blob is queued by its notification id for a
						// comment fetch, and a comment without a wave is queued by the comment's
						// wave id. Only rows with both parts are displayed.
						if (commentInfo == null) {
							noBodyCommentIds.add(notificaionInfo
									.getNotificationId());
						} else if (wave == null) {
							noPbWaveIds.add(commentInfo.getPbComment()
									.getWaveId());
						} else {
							notificaionInfo.setCommentInfo(commentInfo);
							notificaionInfo.setPbWave(wave);
							notificationInfos.add(notificaionInfo);
						}

					} catch (InvalidProtocolBufferException e) {
						// A blob that fails to parse drops the row without queuing it for any
						// fetch.
						e.printStackTrace();
					}
				}

				// Shown before the fetches start, so the list first appears without the incomplete
				// rows.
				getFragment().displayList(notificationInfos);

				// 获取补内容
				if (!ListUtils.isEmpty(noBodyCommentIds)) {
					// Each load that still finds incomplete rows sends these requests again.
					CircleHttpClinet.fetchWaveComments(noBodyCommentIds,
							new FetchCommentsResponseHandler());
				}
				if (!ListUtils.isEmpty(noPbWaveIds)) {
					CircleHttpClinet.fetchWaves(noPbWaveIds,
							new FetchWavesResponseHandler());
				}

			}

		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {

		}

		public Circle.PBWave buildPBWave(byte[] waveBlob)
				throws InvalidProtocolBufferException {
			Circle.PBWave wave = null;
			if (waveBlob != null) {
				wave = Circle.PBWave.parseFrom(waveBlob);
			}

			return wave;
		}

		/**
		 * User info is read from the same cursor row, so the cursor must still sit on the row that
		 * held commentBlob.
		 */
		public CommentInfo buildCommentInfo(Cursor cursor, byte[] commentBlob)
				throws InvalidProtocolBufferException {
			CommentInfo commentInfo = null;
			if (commentBlob != null) {
				commentInfo = new CommentInfo();
				Circle.PBWaveComment pbComment = Circle.PBWaveComment
						.parseFrom(commentBlob);
				UserInfoWithAllName userInfo = UserInfoWithAllName
						.readFromCursor(cursor);
				commentInfo.setPbComment(pbComment);
				commentInfo.setUserInfo(userInfo);
			}

			return commentInfo;
		}
	}

	private class FetchCommentsResponseHandler extends
			AsyncHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			Frame.PBFrame responseFrame = SolviniaProtobufUtils.parseResponseFrame(
					responseBody, Circle.fetchWaveCommentResp);
			// An empty detail marks success. A non-empty detail is shown to the user as a short
			// toast, and an unparsable frame (null) is ignored.
			if (responseFrame != null
					&& TextUtils.isEmpty(responseFrame.getDetail())) {
				Circle.PBFetchWaveCommentResp pBFetchWaveCommentResp = responseFrame
						.getExtension(Circle.fetchWaveCommentResp);
				CircleCommentTable
						.updateCommentsAndNotify(
								pBFetchWaveCommentResp.getCommentsList(),
								observingUris);
			} else if (responseFrame != null
					&& !TextUtils.isEmpty(responseFrame.getDetail())) {
				Toast.makeText(getContext(), responseFrame.getDetail(),
						Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * Failures are ignored; the ids stay unfilled until the next load requests them again.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {

		}

	}

	public class FetchWavesResponseHandler extends
			AsyncHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			Frame.PBFrame responseFrame = SolviniaProtobufUtils.parseResponseFrame(
					responseBody, Circle.fetchWavesResp);
			if (responseFrame != null) {
				// Logs the whole response frame, whether or not it carries an error detail.
				LogUtil.i("protobuf", responseFrame.toString());
			}
			// Unlike comment fetches, a non-empty detail here is neither shown nor stored.
			if (responseFrame != null
					&& TextUtils.isEmpty(responseFrame.getDetail())) {
				Circle.PBFetchWavesResp pBFetchWaveResp = responseFrame
						.getExtension(Circle.fetchWavesResp);
				CircleWaveTable.insertOrUpdateWavesAndNotify(
						pBFetchWaveResp.getWavesList(), observingUris);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {

		}

	}
}
