/*
 * Drives a person detail screen, where three cursor loaders keyed to the fragment's user id feed
 * it the person's display name and avatar, whether they are a current friend and with what remark,
 * and the id of a pending friend request from them. Deleting a friend or answering a request goes
 * through the roster processors with this control as the callback. A progress dialog is shown
 * before each such call and is dismissed in onReceiveSuccess. Every loader reads the user id from
 * the fragment when it is created, and the loaders start only when that id is set and nonzero.
 */
package com.solvinia.chat.control;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.ui.control.BaseLoaderControl;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.bean.PersonInfo;
import com.solvinia.chat.bean.RosterInfo;
import com.solvinia.chat.bean.RosterRequestInfo;
import com.solvinia.chat.bean.UserInfo;
import com.solvinia.chat.processor.RosterProcessor;
import com.solvinia.chat.processor.RosterRequestProcessor;
import com.solvinia.chat.provider.SolviniaUris;
import com.solvinia.chat.ui.fragment.PersonDetailFragment;
import com.solvinia.common.util.Util;

import java.util.ArrayList;
import java.util.List;

import pb.im.Roster;

public class PersonDetailControl extends BaseLoaderControl<PersonDetailFragment> {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The user-info loader also needs the id to be above zero, or its onCreateLoader returns
		// null instead of a loader.
		if (getFragment().getUserInfo() != null && getFragment().getUserInfo().getUserId() != 0L) {
			initLoader(R.id.id_loader_user_info_single, null, userInfoLoaderCallBack);
			// The relation (friend, waiting request) decides the friend buttons; the roster
			// loader goes by the id of the button it shows.
			initLoader(R.id.id_friend_opt_delete, null, loadRosterCallBack);
			initLoader(R.id.id_loader_rosters_request, null, rosterRquLoaderCallBack);
		}
	}

	/**
	 * Shows a progress dialog and asks the roster processor to remove the user; this control is
	 * the callback, so onReceiveSuccess closes the dialog.
	 */
	public void deleteFriend(long userId) {
		LogUtil.v("TW", "deleteFriend:" + userId);
		showInteractingProgressDialog(R.string.delete_friend);
		SolviniaFactotry.getProcessorInstance(RosterProcessor.class).deleteRoster(userId, this);
	}

	/**
	 * Follows the same flow as deleteFriend for answering a friend request, with its own dialog
	 * text.
	 */
	public void handleRosterRequest(Roster.PBReqHandleRosterRequest request) {
		showInteractingProgressDialog(R.string.roster_request_handle);
		SolviniaFactotry.getProcessorInstance(RosterRequestProcessor.class).handleRosterRequest(request, this);
	}

	/**
	 * Both deleteFriend and handleRosterRequest end here on success, so dismissing here closes
	 * whichever dialog was shown.
	 */
	@Override
	protected void onReceiveSuccess(Object object) throws Exception {
		super.onReceiveSuccess(object);
		LogUtil.v("TW", "onReceiveSuccess:");
		dismissInteractingProgressDialog();

	}

	private LoaderManager.LoaderCallbacks<Cursor> userInfoLoaderCallBack = new LoaderManager.LoaderCallbacks<Cursor>() {
		private boolean noUserinfo = false;

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {

			// The UNION of two left joins returns rows whether the id exists only in _user_info,
			// only in _workers, or in both, and each half binds the same user id, hence the two
			// identical selection args.
			String select = " select u._id as _user_id,u._account,u._real_name,u._nick_name,u._avatar,"
					+ "w._id,w._status,w._name,w._w_user_id ,w._corp_id "
					+ "from _user_info u LEFT JOIN _workers w ON u._id = w._w_user_id " + "WHERE u._id = ? "
					+ " UNION  " + "select u._id as _user_id,u._account,u._real_name,u._nick_name,u._avatar,"
					+ "w._id,w._status,w._name,w._w_user_id ,w._corp_id " + "from _workers w "
					+ "LEFT JOIN _user_info u ON w._w_user_id=u._id where w._w_user_id = ? ";
			select = "SELECT * FROM ( " + select + " )";
			// Returns no loader when the fragment has no user or a user id that is not positive.
			return getFragment().getUserInfo() != null && getFragment().getUserInfo().getUserId() > 0 ? new CursorLoader(
					getContext(), SolviniaUris.URI_RAW_SQL, null, select, new String[] {
							String.valueOf(getFragment().getUserInfo().getUserId()),
							String.valueOf(getFragment().getUserInfo().getUserId()) }, SolviniaUris.URI_USER_INFO.toString())
					: null;
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			List<PersonInfo> infoList = PersonInfo.readListFromCursor(cursor, new PersonInfo());

			UserInfo userInfo = null; // 将创建的userinfo传递到页面上
			if (!ListUtils.isEmpty(infoList)) {
				String userName = "";
				String avatar = "";
				List<Long> corpIds = new ArrayList<Long>();
				// Rows are scanned in order and the first non-empty value wins: within a row the
				// name comes from the real name, then the nickname, then the worker name, then the
				// formatted account, and a later row never overwrites it. For example, if row one
				// has only the nickname Kay and row two has the real name Kim, the result is Kay.
				for (PersonInfo pInfo : infoList) {
					if (pInfo.getUser() != null) {
						if (TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pInfo.getUser().getRealname())) {
							userName = pInfo.getUser().getRealname();
						} // 真实名

						if (TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pInfo.getUser().getNickname())) {
							userName = pInfo.getUser().getNickname();
						}// 昵称

					if (TextUtils.isEmpty(avatar) && !TextUtils.isEmpty(pInfo.getUser().getAvatarFile())) {
							avatar = pInfo.getUser().getAvatarFile();
						}// 个人头像
					}
					if (pInfo.getWorker() != null) {
						if (TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pInfo.getWorker().getName())) {
							userName = pInfo.getWorker().getName();
						}// 工商名字

						if (pInfo.getWorker().getCorpId() > 0) {
							corpIds.add(pInfo.getWorker().getCorpId());
						}
					}

					if (pInfo.getUser() != null && TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pInfo.getUser().getAccount())) {
						userName = Util.getHandlerAccount(pInfo.getUser().getAccount()); // 设置默认名字
					}
				}
				// The id comes from the fragment rather than the rows, so it is set even when no
				// row has a user part.
				userInfo = new UserInfo();
				userInfo.setUserId(getFragment().getUserInfo().getUserId());
				userInfo.setAvatar(avatar);
				userInfo.setUserName(userName);

			}
			// With no rows, userInfo stays null and the fragment is refreshed with null.
			getFragment().refreshUserInfo(userInfo);
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
		}
	};

	private LoaderManager.LoaderCallbacks<Cursor> loadRosterCallBack = new LoaderManager.LoaderCallbacks<Cursor>() {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			// A roster row counts as current only while its update stamp is newer than its remove
			// stamp. The first match marks the person as a friend with that row's remark, and no
			// match clears the friend state with an empty remark.
			return new CursorLoader(getContext(), SolviniaUris.URI_ROSTERS, null, "_update_stamp > _remove_stamp and _roster_user_id=?",
					new String[] {String.valueOf(getFragment().getUserInfo().getUserId())}, null);
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			if (cursor != null && cursor.moveToNext()) {
				RosterInfo rosterInfo = new RosterInfo();
				rosterInfo = (RosterInfo) rosterInfo.readFromCursor(cursor);
				getFragment().setFriend(true, rosterInfo.getRoster().getRosterRemark());
			} else {
				getFragment().setFriend(false, "");
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
		}
	};

	private LoaderManager.LoaderCallbacks<Cursor> rosterRquLoaderCallBack = new LoaderManager.LoaderCallbacks<Cursor>() {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			// The LIMIT rides in the sort-order argument, so only the most recently updated
			// request from this user is read.
			return new CursorLoader(getContext(), SolviniaUris.URI_ROSTERS_REQUEST, null, "_from_user_id=?",
					new String[] { String.valueOf(getFragment().getUserInfo().getUserId()) }, "_update_stamp DESC LIMIT 1");
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			if (cursor != null && cursor.moveToNext()) {
				RosterRequestInfo rosterRequest = new RosterRequestInfo();
				rosterRequest = (RosterRequestInfo) rosterRequest.readFromCursor(cursor);
				if (rosterRequest != null && rosterRequest.getRosterRequest() != null) {
					// Only a request still in Requesting or Nil status keeps its id on the
					// fragment, and any other status sets zero. When no row comes back,
					// setRosterRequestId is not called and the fragment keeps its previous id.
					if (rosterRequest.getRosterRequest().getStatus() == Roster.PBRosterRequest.Status.Status_Requesting
							|| rosterRequest.getRosterRequest().getStatus() == Roster.PBRosterRequest.Status.Status_Nil) {
						getFragment().setRosterRequestId(rosterRequest.getRosterRequest().getId());
					} else {
						getFragment().setRosterRequestId(0);
					}
				}

			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
		}
	};
}
