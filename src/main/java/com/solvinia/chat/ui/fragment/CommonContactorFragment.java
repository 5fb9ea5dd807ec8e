/*
 * Lists workers in a pull-to-refresh list: the contacts shared with the worker id given to setWid,
 * or, when there are none, coworkers in that worker's departments. onCreate and every pull-down
 * request the common contacts over HTTP. The handler refills the data and workIds lists and then,
 * in onFinish, restarts the loader whose callback reads all worker rows. onLoadFinished chooses
 * which ids to show, keeps only the loaded rows with those ids, requests user info for shown
 * workers that lack it, and hands the result to the WorkerAdapter. wid and corpId must be set
 * before the fragment is created, since both the request and the fallback query read them.
 */
package com.solvinia.chat.ui.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.ui.BaseRefreshListFragment;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.JsonUtil;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.bean.commoncontact.CommonContactResult;
import com.solvinia.chat.bean.commoncontact.ContactInfo;
import com.solvinia.chat.http.ChatHtpClient;
import com.solvinia.chat.processor.UserInfoProcessor;
import com.solvinia.chat.provider.SolviniaUris;
import com.solvinia.chat.ui.adapter.WorkerAdapter;
import com.solvinia.chat.ui.adapter.WorkerPickAdapter;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class CommonContactorFragment extends BaseRefreshListFragment<BaseAdapter> implements WorkerPickAdapter.NoFilterResultActionListener {

	/**
	 * Worker id whose common contacts are fetched; it also selects the row whose departments drive
	 * the coworker fallback.
	 */
	private String wid;

	private List<ContactInfo> data = new ArrayList<ContactInfo>();
	/**
	 * Filled from data by the handler; a non-empty list makes onLoadFinished show just these
	 * workers instead of the department fallback.
	 */
	private List<Long> workIds = new ArrayList<Long>();

	private long corpId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first request is sent from onCreate, so wid must already be set when the fragment is
		// created.
		requestForData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The loader starts here only if data already holds contacts when the view is created;
		// onCreateLoader does not read the args bundle.
		if (data != null) {
			ArrayList<String> workIds = new ArrayList<String>();
			for (ContactInfo item : data) {
				workIds.add(item.getWid());
			}
			if (workIds.size() > 0) {
				Bundle args = new Bundle();
				args.putSerializable("worker_id_list", workIds);
				getActivity().getSupportLoaderManager().initLoader(R.id.id_worker_list, args, new LoadSpecialWorkersCallBack());
			}
		}

		return view;
	}

	@Override
	protected boolean onPullDownToRefresh() {
		requestForData();
		return true;
	}
	
	private void requestForData() {
		ChatHtpClient.getCommonContact(wid, new GetCommonContactHandler(this), getActivity());
	}

	@Override
	protected void onLastItemVisible() {

	}

	@Override
	protected BaseAdapter initAdapter(ListView adapterView) {
		return new WorkerAdapter(getActivity(), this);
	}

	public void setWid(String wid) {
		this.wid = wid;
	}

	@Override
	protected ListView getAdapterView() {
		return super.getAdapterView();
	}

	public long getCorpId() {
		return corpId;
	}

	public void setCorpId(long corpId) {
		this.corpId = corpId;
	}

	private static class GetCommonContactHandler extends HttpResponseHandlerFragment<CommonContactorFragment> {

		public GetCommonContactHandler(CommonContactorFragment context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			CommonContactResult result = JsonUtil.toObject(new String(content), CommonContactResult.class);
			// Both lists are cleared only when a parsable reply with data arrives, so a failed or
			// unparsable reply keeps the previous contacts.
			if (result != null && result.getData() != null) {
				getFragment().data.clear();
				getFragment().workIds.clear();
				// The reply maps integer keys to contact lists, and every list is merged into data
				// in the map's key iteration order.
				for (int key : result.getData().keySet()) {
					getFragment().data.addAll(result.getData().get(key));
				}
				if (getFragment().data != null) {
					for (ContactInfo item : getFragment().data) {
						// Each wid string is parsed with Long.valueOf, so "305" becomes 305.
						getFragment().workIds.add(Long.valueOf(item.getWid()));
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (getFragment() != null) {
				// The loader restarts after success and after failure alike, so the list is
				// rebuilt from the local worker table either way and the refresh indicator is
				// always cleared.
				getFragment().getActivity().getSupportLoaderManager()
						.restartLoader(R.id.id_worker_list, null, getFragment().new LoadSpecialWorkersCallBack());
				getFragment().onRefreshComplete();
			}
		}
	}
	
	/**
	 * A non-static inner class, so it reads the fragment's workIds, corpId and wid directly.
	 */
	private class LoadSpecialWorkersCallBack implements LoaderManager.LoaderCallbacks<Cursor> {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
			// The sort puts rows whose _pinyin is '#' after all others, then orders by _pinyin
			// ascending.
			return new CursorLoader(getActivity(), SolviniaUris.URI_WORKERS_USER, null, null, null,
					"case when _pinyin = '#' then 1 else 0 end, _pinyin ASC");
		}

		@Override
		public void onLoadFinished(Loader<Cursor> arg0, Cursor cursor) {

			List<Long> toDisplayWIds = new ArrayList<Long>();

			// 共同联系人
			if (workIds != null && workIds.size() > 0) {
				// The same list object is used, not a copy, so a later handler refill changes it
				// too.
				toDisplayWIds = workIds;
			}
			// 同事
			else {
				// Fallback path: loads every worker of corpId and the row for wid, whose parent
				// department ids select the coworkers.
				String selection = "_corp_id=?";
				String[] selectionArgs = new String[] { String.valueOf(corpId) };

				Cursor corpWorkersCursor = ApplicationUtil.getContentResolver().query(SolviniaUris.URI_WORKERS_USER, null, selection, selectionArgs, null);
				Cursor workerInfoCursor = ApplicationUtil.getContentResolver().query(SolviniaUris.URI_WORKS, null, "_id=?",
						new String[] { wid }, null);
				String pdpids = "";
				List<String> pdidList = new ArrayList<String>();
				// Only the first matching row is read; with none, pdpids stays empty and no
				// coworker ids are collected.
				if (workerInfoCursor.moveToNext()) {
					pdpids = workerInfoCursor.getString(workerInfoCursor.getColumnIndex("_parent_dep_ids"));
				}

				// _parent_dep_ids is a comma-separated list, e.g. "12,34" gives ["12","34"], while
				// a single value without a comma becomes one entry.
				if (!TextUtils.isEmpty(pdpids)) {
					if (pdpids.contains(",")) {
						String[] longPdids = pdpids.split(",");
						for (String id : longPdids) {
							pdidList.add(id);
						}
					} else {
						pdidList.add(pdpids);
					}
				}
				// One WorkerInfo serves as the reader for every cursor row.
				WorkerInfo worker = new WorkerInfo();
				for (String idStrng : pdidList) {
					// rewind so every department id is matched against all workers
					corpWorkersCursor.moveToPosition(-1);
					while (corpWorkersCursor.moveToNext()) {
						worker = (WorkerInfo) worker.readFromCursor(corpWorkersCursor);
						List<Long> idList = worker.getWorker().getDeptIdsList();
						// A worker is added once for each listed department it belongs to,
						// skipping the current user. With ["12","34"], a worker in both
						// departments is added twice, but the later filter walks the loaded rows,
						// so that worker is still shown only once.
						for (long id : idList) {

							if ((id == Long.valueOf(idStrng).longValue())
									&& (worker.getWorker().getUserId() != SolviniaCookie.getInstance().getUserId())) {

								toDisplayWIds.add(worker.getWorker().getId());
								break;
							}
						}
					}
				}
				corpWorkersCursor.close();
				workerInfoCursor.close();
			}

			List<WorkerInfo> toDisplayWorkerList = new ArrayList<WorkerInfo>();
			// The loader's cursor holds the whole worker table in the pinyin order, so the
			// displayed list keeps that order.
			List<WorkerInfo> workerInfoList = WorkerInfo.readListFromCursor(cursor, new WorkerInfo());

			List<Long> queryUserInfoList = new ArrayList<Long>();
			for (WorkerInfo worker : workerInfoList) {
				boolean needToBeDisplayed = false;
				for (long id : toDisplayWIds) {
					if (id == worker.getWorker().getId()) {
						needToBeDisplayed = true;
						break;
					}
				}
				if (needToBeDisplayed) {
					toDisplayWorkerList.add(worker);

					// Shown workers flagged as lacking user info and having a positive user id are
					// collected and fetched in one batch, with a null callback.
					if (worker.isNoUserInfo() && worker.getWorker().getUserId() > 0) {
						queryUserInfoList.add(worker.getWorker().getUserId());
					}
				}
			}

			if (!queryUserInfoList.isEmpty()) {
				SolviniaFactotry.getProcessorInstance(UserInfoProcessor.class).getUserinfo(queryUserInfoList, null);
			}

			((WorkerAdapter) getAdapter()).updateData(toDisplayWorkerList);
		}

		@Override
		public void onLoaderReset(Loader<Cursor> arg0) {

		}

	}

	@Override
	public void noResultAction() {

	}
}
