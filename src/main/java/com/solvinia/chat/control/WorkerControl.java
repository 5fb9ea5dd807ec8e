/*
 * Drives a worker list fragment from a cursor loader. Once the activity exists, it starts a loader
 * that queries active workers, restricted to the fragment's corp when one is set. The loader hands
 * the sectioned result to the fragment, then asks the user-info processor to fetch profiles for
 * listed workers whose user info is missing locally.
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
import com.solvinia.chat.bean.BaseBean;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.processor.UserInfoProcessor;
import com.solvinia.chat.provider.SolviniaUris;
import com.solvinia.chat.ui.fragment.WorkerFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkerControl extends BaseLoaderControl<WorkerFragment> {

	public static Map<Long, WorkerInfo> workerInfosMap = new HashMap<Long, WorkerInfo>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Args are null because onCreateLoader builds the whole query from the fragment's corp id.
		initLoader(R.id.id_loader_worker_selected, null, loaderCallback);
	}
	
	protected LoaderManager.LoaderCallbacks<Cursor> loaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			Loader<Cursor> loader = null;
			// A corp id of 0 or below drops the corp filter and lists active workers of every
			// corp. Both branches keep _status=1 and sort rows whose _pinyin is '#' after all
			// others, then by pinyin ascending. For example, pinyin 'b', '#', 'a' come back as
			// 'a', 'b', '#'.
			if (getFragment().getCorpId() > 0) {
				loader = new CursorLoader(getContext(), SolviniaUris.URI_WORKERS_USER, null, "_corp_id=? AND _status=?", new String[] { String.valueOf(getFragment().getCorpId()), String.valueOf(1) }, "case when _pinyin = '#' then 1 else 0 end, _pinyin ASC");
			} else {
				loader = new CursorLoader(getContext(), SolviniaUris.URI_WORKERS_USER, null, "_status=?", new String[] { String.valueOf(1) }, "case when _pinyin = '#' then 1 else 0 end, _pinyin ASC");
			}
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			Map<String, Integer> sectionMap = new HashMap<String, Integer>();
			// A null cursor leaves the fragment's list untouched and triggers no profile requests.
			// sectionMap is filled by readListSectionFromCursor together with the list and passed
			// on with it.
			if (cursor != null) {
				List<WorkerInfo> sectionWorkerInfoList = BaseBean.readListSectionFromCursor(cursor, new WorkerInfo(), sectionMap);
				getFragment().setWorkerInfoList(sectionWorkerInfoList, sectionMap);
				loadFinished(sectionWorkerInfoList);
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
		}
	};
	
	/** 为本地缺少用户信息的员工请求用户信息 */
	private void loadFinished(List<WorkerInfo> sectionWorkerInfoList) {
		// Requests only workers that have a worker record, are flagged as lacking user info and
		// have a positive user id, all in one batch. With ids 4 and 9 missing there is a single
		// call with [4, 9]; with none missing there is no call.
		List<Long> noUserInfoList = new ArrayList<Long>();
		for (WorkerInfo w : sectionWorkerInfoList) {
			if (w.getWorker() != null && w.isNoUserInfo() && w.getWorker().getUserId() > 0) {
				noUserInfoList.add(w.getWorker().getUserId());
			}
		}
		
		if (noUserInfoList.size() > 0) {
			SolviniaFactotry.getInstance().getProcessorInstance(UserInfoProcessor.class).getUserinfo(noUserInfoList, null);
		}
	}
	
}
