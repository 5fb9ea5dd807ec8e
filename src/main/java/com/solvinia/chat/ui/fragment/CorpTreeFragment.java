/*
 * Shows the top level of a corp's organisation: the departments directly under the corp's top
 * department, and the workers who are not placed in any of those departments. `onCreate` starts a
 * cursor loader over the corp's workers, so `setCorp` must come first. `onLoadFinished` reads the
 * departments from `DBHelper`, filters both lists, pushes them to the adapter and asks
 * `UserInfoProcessor` for any missing user info. The search header swaps in database search
 * results while text is present. It restores the two cached lists from the last load when the text
 * is cleared.
 */
package com.solvinia.chat.ui.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.ui.BaseListFragment;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.bean.DeptInfo;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.db.DBHelper;
import com.solvinia.chat.processor.UserInfoProcessor;
import com.solvinia.chat.provider.SolviniaUris;
import com.solvinia.chat.ui.adapter.CorpTreeAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pb_corp.Corp;

public class CorpTreeFragment extends BaseListFragment<CorpTreeAdapter> {

    /**
     * Cached root-level workers from the last load, shown again whenever the search text is
     * emptied.
     */
    private List<WorkerInfo> workerInfoList = new ArrayList<WorkerInfo>();

    /**
     * Cached root-level departments from the last load. This is reassigned, not just refilled, on
     * each load.
     */
    private List<DeptInfo> deptList = new ArrayList<DeptInfo>();

    private Corp.PBCorp corp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader is registered on the activity's `LoaderManager` under
        // `R.id.id_root_worker_list`, not on this fragment's own manager.
        getActivity().getSupportLoaderManager().initLoader(R.id.id_root_worker_list, null, new RootWorkerLoaderCallBacks());
    }

    @Override
    protected CorpTreeAdapter initAdapter(ListView adapterView) {
        return new CorpTreeAdapter(getActivity());
    }

    private class RootWorkerLoaderCallBacks implements LoaderManager.LoaderCallbacks<Cursor> {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle arg) {
            if (isAdded()) {
                // The sort key sends rows whose pinyin is `#` to the end. For example, pinyin
                // values a, #, b come out as a, b, #.
                return new CursorLoader(getActivity(), SolviniaUris.URI_WORKERS_USER, null, "_corp_id=?", new String[] {
                        String.valueOf(getCorp().getId()) }, "case when _pinyin = '#' then 1 else 0 end, "
                        + "_pinyin ASC");
            }
            // When the fragment is not attached, no loader is created.
            return null;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> arg0, Cursor cursor) {

            deptList.clear();
            workerInfoList.clear();
            // The `clear()` above empties the old list, and this line then replaces the reference
            // with a fresh list from the database.
            deptList = DBHelper.getAllDeptByCorpId(corp.getId());

            List<Long> deptIdList = new ArrayList<Long>();

            long virtualDeptId = 0;
            // 获取虚拟部门ID
            Iterator<DeptInfo> iterator = deptList.iterator();
            // The first department with parent id 0 is taken as the top department and removed. If
            // none has parent 0, `virtualDeptId` stays 0 and the next loop removes every
            // department.
            while (iterator.hasNext()) {
                DeptInfo deptInfo = iterator.next();
                if (deptInfo.getDept().getParentDeptId() == 0) {
                    virtualDeptId = deptInfo.getDept().getId();
                    LogUtil.v("TW", "virtualDeptId:" + virtualDeptId);
                    iterator.remove();
                    break;
                }
            }

            // Keeps only the direct children of the top department and records their ids in
            // `deptIdList` for the worker check below.
            Iterator<DeptInfo> rootIterator = deptList.iterator();
            // 获取根部门及其ID
            while (rootIterator.hasNext()) {
                DeptInfo deptInfo = rootIterator.next();
                if (deptInfo.getDept().getParentDeptId() == virtualDeptId) {
                    deptIdList.add(deptInfo.getDept().getId());
                } else {
                    rootIterator.remove();
                }
            }

            // Rewinds the cursor so each delivery is read from the first row, even if it was read
            // before.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                WorkerInfo worker = (WorkerInfo) new WorkerInfo().readFromCursor(cursor);
                List<Long> pDeptIdList = worker.getWorker().getDeptIdsList();

                boolean isRootWorker = false;

                // A worker counts as root-level if it has no department list, or if any of its ids
                // is 0 or the top department's id. For example, with top 10 and children 11 and
                // 12, ids [10] or [11,10] qualify, but [11] does not.
                if (pDeptIdList == null) {
                    isRootWorker = true;
                } else {
                    for(Long l : pDeptIdList){
                        long deptID = l;
                        if (deptID == 0) {
                            isRootWorker = true;
                        }
                        
                        if (!deptIdList.contains(deptID) && deptID == virtualDeptId) {
                            isRootWorker = true;
                        }
                    }
                }

                // Only workers with `COMMON` status are listed.
                if (isRootWorker && worker.getWorker().getStatus() == Corp.PBWorker.Status.COMMON) { // 如果根部门下面的人
                    workerInfoList.add(worker);
                }
            }

            // An empty department result also updates the adapter, so earlier departments are
            // cleared.
            if (deptList != null) {
                getAdapter().updateDeptList(deptList);
            }

            if (workerInfoList != null) {
                getAdapter().updateWorkerList(workerInfoList);
            }

            // Workers that have no user info and a non-zero user id are gathered, then requested
            // in a single batch call.
            List<Long> queryUserInfoList = new ArrayList<Long>();

            for (WorkerInfo item : workerInfoList) {
                if (item.isNoUserInfo() && item.getWorker().getUserId() != 0) {
                    queryUserInfoList.add(item.getWorker().getUserId());
                }
            }

            if (!queryUserInfoList.isEmpty()) {
                SolviniaFactotry.getProcessorInstance(UserInfoProcessor.class).getUserinfo(queryUserInfoList, null);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> arg0) {
        }

    }

    public Corp.PBCorp getCorp() {
        return corp;
    }

    public void setCorp(Corp.PBCorp corp) {
        this.corp = corp;
    }

    @Override
    public void addHeaders() {
        super.addHeaders();

        // 在此处需要做的就是添加搜索框

        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

        // The header holds the search box. Its watcher below reads `corp`, so this relies on
        // `setCorp` having been called.
        View headerSearch = layoutInflater.inflate(R.layout.oa_view_cost_listview_header_searching, null);
        EditText editText = (EditText) headerSearch.findViewById(R.id.listview_header_editText_searching);

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                List<WorkerInfo> workerResult = null;
                List<DeptInfo> deptResult = null;

                // 如何显示内容
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    // 如果有内容
                    workerResult = DBHelper.searchContactorByCorpId(s.toString(), corp.getId());
                    deptResult = DBHelper.searchDeptByCorpId(s.toString(), corp.getId());

                    getAdapter().updateWorkerList(workerResult);
                    getAdapter().updateDeptList(deptResult);
                } else { // 直接显示出来
                    getAdapter().updateWorkerList(workerInfoList);
                    getAdapter().updateDeptList(deptList);
                }

            }
        });
        // The header is added to the list view after its watcher is attached.
        getAdapterView().addHeaderView(headerSearch);
    }
}
