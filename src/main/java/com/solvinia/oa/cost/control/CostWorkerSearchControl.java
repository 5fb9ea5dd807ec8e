/*
 * Loads workers for the search screen through a cursor loader started when the activity is
 * created. It passes them to the fragment as a flat list with no sections, and then requests user
 * info for any worker still missing it. The query uses the current corp from GOA, not fragment
 * state.
 */
package com.solvinia.oa.cost.control;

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
import com.solvinia.common.global.GOA;
import com.solvinia.oa.cost.fragment.CostWorkerSearchFragment;

import java.util.ArrayList;
import java.util.List;

public class CostWorkerSearchControl extends BaseLoaderControl<CostWorkerSearchFragment> {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadInitData();
	}

	protected void loadInitData() {
		initLoader(R.id.id_loader_worker_info, null, loaderCallBack);
	}

	protected LoaderManager.LoaderCallbacks<Cursor> loaderCallBack = new LoaderManager.LoaderCallbacks<Cursor>() {

		@Override
		public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
			
			return getCusorLoader();
		}

		@Override
		public void onLoadFinished(Loader<Cursor> arg0, Cursor arg1) {
			if (arg1 != null) {
				List<WorkerInfo> workerInfoList = BaseBean.readListFromCursor(arg1, new WorkerInfo());
				getFragment().setWorkerInfoList(workerInfoList);
				loadFinished(workerInfoList);
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> arg0) {
		}
	};

	protected CursorLoader getCusorLoader() {
		CursorLoader loader;
		// A positive corp id limits rows to that corp. Zero or less loads all workers. Either way,
		// rows with '#' pinyin go last and the rest sort by pinyin ascending.
		if (GOA.curCorp.getCorp().getId() > 0) {
			loader = new CursorLoader(getContext(), SolviniaUris.URI_WORKERS_USER, null, "_corp_id=?", new String[] { String.valueOf(GOA.curCorp.getCorp().getId()) }, "case when _pinyin = '#' then 1 else 0 end, _pinyin ASC");
			
		} else {
			loader = new CursorLoader(getContext(), SolviniaUris.URI_WORKERS_USER, null, null, null, "case when _pinyin = '#' then 1 else 0 end, _pinyin ASC");
			
		}
		return loader;
	}

	/**
	 * Skips rows with no worker, gathers the positive user ids of rows flagged as lacking user
	 * info, and sends a single fetch with no callback only when at least one id was found.
	 */
	private void loadFinished(List<WorkerInfo> sectionWorkerInfoList) {

		List<Long> noUserInfoList = new ArrayList<Long>();
		for (WorkerInfo w : sectionWorkerInfoList) {
			if (w.getWorker() == null) {
				continue;
            }
			if (w.isNoUserInfo() && w.getWorker().getUserId() > 0) {
				noUserInfoList.add(w.getWorker().getUserId());
			}
		}

		if (noUserInfoList.size() > 0) {
			SolviniaFactotry.getInstance().getProcessorInstance(UserInfoProcessor.class).getUserinfo(noUserInfoList, null);
		}
	}

}
