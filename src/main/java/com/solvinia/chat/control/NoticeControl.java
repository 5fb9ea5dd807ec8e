/*
 * Shows roster request notices. A cursor loader reads every notice, newest first, hands the list
 * to the fragment and batch-requests user info for notices that lack it. The conversation is
 * marked read through RecentContactProcessor both when the activity is created and when the
 * control is destroyed. onAgree sends a handle request as this control, with a progress dialog
 * that onReceiveSuccess dismisses.
 */
package com.solvinia.chat.control;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.ui.control.BaseLoaderControl;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.bean.BaseBean;
import com.solvinia.chat.bean.RosterNotice;
import com.solvinia.chat.processor.RecentContactProcessor;
import com.solvinia.chat.processor.RosterRequestProcessor;
import com.solvinia.chat.processor.UserInfoProcessor;
import com.solvinia.chat.provider.SolviniaUris;
import com.solvinia.chat.ui.fragment.NoticeFragment;

import java.util.ArrayList;
import java.util.List;

import pb.im.Roster;

public class NoticeControl extends BaseLoaderControl<NoticeFragment> {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initLoader(R.id.id_loader_rosters_request, null, loaderCallBack);
		// Also called from onDestroy, so notices that arrive while the screen is open are marked
		// read as well.
		makeConversationRead();
	}

	@Override
	public void onDestroy() {
		makeConversationRead();
	}

	private void makeConversationRead() {
		// make conversation to read
		SolviniaFactotry.getProcessorInstance(RecentContactProcessor.class).onUpdateConversationRead(-1L, -1);

	}

	/**
	 * cursor callback, to init data for the list view.
	 */
	private LoaderManager.LoaderCallbacks<Cursor>	loaderCallBack	= new LoaderManager.LoaderCallbacks<Cursor>() {

																										@Override
																										public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
																											// Newest notices come first in the list.
																											String order = "_update_stamp DESC ";
																											// Null selection and args mean every stored notice
																											// is loaded.
																											return new CursorLoader(getContext(), SolviniaUris.URI_ROSTERS_REQUEST_NOTICE,
																													null, null, null, order);
																										}

																										@Override
																										public void onLoadFinished(final Loader<Cursor> loader,
																												final Cursor cursor) {
																											// Passed to the fragment before the user info scan,
																											// so the list shows at once even where names are
																											// missing.
																											List<RosterNotice> groupList = BaseBean
																													.readListFromCursor(cursor, new RosterNotice());
																											getFragment().setRosterNoticeList(groupList);
																											// all user Info id
																											List<Long> queryUserInfoList = new ArrayList<Long>();
																											for (RosterNotice rosterNotice : groupList) {
																												// Only notices without user info are collected, so
																												// the request below covers just the missing ones.
																												if (rosterNotice.isNoUserInfo()) {
																													queryUserInfoList.add(rosterNotice.getUserId());
																												}
																											}
																											// The request is skipped when nothing is missing,
																											// and it is sent with no listener.
																											if (!queryUserInfoList.isEmpty()) {
																												// get users' infos
																												SolviniaFactotry.getProcessorInstance(
																														UserInfoProcessor.class).getUserinfo(
																														queryUserInfoList, null);
																											}
																										}

																										@Override
																										public void onLoaderReset(final Loader<Cursor> loader) {
																										}
																									};

	public void onAgree(Roster.PBReqHandleRosterRequest pbReqHandleRosterRequest) {
		// The dialog is opened before the async request and closed in onReceiveSuccess.
		showInteractingProgressDialog(R.string.roster_request_handle);
		LogUtil.v("TW", "request:" + pbReqHandleRosterRequest.getRequestId());
		// This control is the listener, so the reply arrives in onReceiveSuccess below.
		SolviniaFactotry.getProcessorInstance(RosterRequestProcessor.class).handleRosterRequest(pbReqHandleRosterRequest, this);
	}

	@Override
	protected void onReceiveSuccess(Object data) throws Exception {
		super.onReceiveSuccess(data);
		// Dismissed after the base handling, for any successful reply.
		dismissInteractingProgressDialog();
	}

}
