/*
 * Drives the worker picker. Once the activity is created it starts a cursor loader whose query
 * depends on the fragment's corp id and its can-select-other flag. When the rows arrive they are
 * read into a list with alphabet sections and a section index map, and both go to the fragment.
 * Then user info is requested for any worker that still lacks it. The fragment's getters must
 * answer at loader creation time, because getCusorLoader reads them there.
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
import com.solvinia.android.utils.ListUtils;
import com.solvinia.chat.bean.BaseBean;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.processor.BaseProcessor;
import com.solvinia.chat.processor.UserInfoProcessor;
import com.solvinia.chat.provider.SolviniaUris;
import com.solvinia.oa.cost.fragment.CostWorkerPickFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Worker选择
 *
 *
 */
public class CostWorkerPickControl extends BaseLoaderControl<CostWorkerPickFragment> {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadInitData();
    }

    protected void loadInitData() {
        // The loader id keys this load in the LoaderManager, so a second call with the same id
        // reuses the existing loader.
        initLoader(R.id.id_loader_worker_info, null, loaderCallBack);
    }

    protected LoaderManager.LoaderCallbacks<Cursor> loaderCallBack = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {

            return getCusorLoader();
        }

        @Override
        public void onLoadFinished(Loader<Cursor> arg0, Cursor arg1) {
            // A new map is built per load and filled by readListSectionFromCursor, so section
            // positions from an earlier cursor never carry over.
            Map<String, Integer> sectionMap = new HashMap<String, Integer>();
            // A null cursor is skipped, which leaves the fragment's current list as it was.
            if (arg1 != null) {

                List<WorkerInfo> sectionWorkerInfoList = BaseBean.readListSectionFromCursor(arg1, new WorkerInfo(), sectionMap);
                getFragment().setWorkerInfoList(sectionWorkerInfoList, sectionMap);
                loadFinished(sectionWorkerInfoList);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> arg0) {
        }
    };

    protected CursorLoader getCusorLoader() {
        CursorLoader loader = null;
        // Three cases. A nonzero corp id with can-select-other off limits the rows to that corp.
        // Can-select-other on with a non-empty id list limits them to those ids. Everything else,
        // such as corp id 0 with the flag off, or the flag on with an empty list, loads all
        // workers. In every case rows whose pinyin is '#' sort after the rest, then by pinyin
        // ascending.
        if (getFragment().getCorpId() != 0 && !getFragment().getCanSelectOther()) {
            loader = new CursorLoader(getContext(), SolviniaUris.URI_WORKERS_USER, null, "_corp_id=?", new String[] { String.valueOf(getFragment().getCorpId()) },
                    "case when _pinyin = '#' then 1 else 0 end, _pinyin ASC");
        } else if (getFragment().getCanSelectOther() && !ListUtils.isEmpty(getFragment().getWorkIdList())) {
            String[] workIds = new String[getFragment().getWorkIdList().size()];
            for (int i = 0; i < getFragment().getWorkIdList().size(); i++) {
                workIds[i] = String.valueOf(getFragment().getWorkIdList().get(i));
            }
            // Binds one argument per id, so the placeholder count and workIds have to stay the
            // same length.
            loader = new CursorLoader(getContext(), SolviniaUris.URI_WORKERS_USER, null, "_id in (" + BaseProcessor.makePlaceholders(getFragment().getWorkIdList().size()) + ")", workIds,
                    "case when _pinyin = '#' then 1 else 0 end, _pinyin ASC");
        } else {
            loader = new CursorLoader(getContext(), SolviniaUris.URI_WORKERS_USER, null, null, null, "case when _pinyin = '#' then 1 else 0 end, _pinyin ASC");
        }

        return loader;
    }

    /**
     * Collects the user ids of rows flagged as lacking user info that have a positive id, and asks
     * UserInfoProcessor for them in one call with no callback. Rows with no worker are skipped,
     * and no request is made when nothing is missing.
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
