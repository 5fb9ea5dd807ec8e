/*
 * Lists a corporation's or department's workers in a ListView, with an alphabet side bar that
 * jumps to sections. Callers set the corp and dept ids and names and the indexer flag before the
 * view is built, because setUpView reads them once to build the title and show or hide the bar.
 * setWorkerInfoList later supplies the rows and the map from letter to position. Subclasses
 * override setTitleBar and initAdapter to turn the list into a picker.
 */
package com.solvinia.chat.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseListFragment;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.control.WorkerControl;
import com.solvinia.chat.ui.adapter.WorkerAdapter;
import com.solvinia.chat.ui.adapter.WorkerPickAdapter;
import com.solvinia.chat.ui.widget.AlphaBetIndexerBar;

import java.util.List;
import java.util.Map;

public class WorkerFragment extends BaseListFragment<ArrayAdapter<WorkerInfo>> 
										implements WorkerPickAdapter.NoFilterResultActionListener{
	protected long corpId;
	protected long deptId;
	protected String corpName;
	protected String deptName;
	
	protected AlphaBetIndexerBar alphaBetIndexerBar;
	/**
	 * Maps a section letter to its row index in the adapter. It is null until setWorkerInfoList
	 * runs, and the bar ignores touches until then.
	 */
	protected Map<String, Integer> sectionMap;
	protected ArrayAdapter<WorkerInfo> workerAdapter;
	
	private WorkerControl workerControl;
	
	private boolean needSearchView = true;
	private boolean showAlphaIndexer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		workerControl = new WorkerControl();
		this.setControl(workerControl);
	}
	
	@Override
	protected int getInflateLayout() {
		return R.layout.chat_frag_workers;
	}

	@Override
	protected void setUpView(View view) {
		super.setUpView(view);
		
		setBackButton(view.findViewById(R.id.id_back));
		setTitleBar(view);
		
		alphaBetIndexerBar = (AlphaBetIndexerBar) view.findViewById(R.id.id_aphatbe_indexer);
		alphaBetIndexerBar.setOnTouchingLetterChangedListener(new AlphaBetIndexerBar.OnTouchingLetterChangedListener() {
			public void onTouchingLetterChanged(String s) {
				// A letter missing from the map, or a touch before any data arrives, does nothing.
				if (sectionMap == null || sectionMap.get(s) == null) {
					return;
				}
				// "*" scrolls to its index as is. Any other letter gets +1 when the list has at
				// least one header: a B section at index 5 with a header scrolls to position 6.
				if ("*".equals(s)) {
					getAdapterView().setSelection(sectionMap.get(s));
				}
				else {
					getAdapterView().setSelection(sectionMap.get(s) + (getAdapterView().getHeaderViewsCount() > 0 ? 1 : 0));
				} 
			}
        });
		if (showAlphaIndexer) {
			alphaBetIndexerBar.setVisibility(View.VISIBLE);
		} else {
			alphaBetIndexerBar.setVisibility(View.GONE);
		}
	}
	
	protected void setTitleBar(View view) {
		String title = "";
		//根据corpId, deptId设置活动的标题
		if (corpId > 0 && deptId == 0) {
			if (TextUtils.isEmpty(corpName)) {
				title = getString(R.string.corp);
			} else {
				title = corpName;
			}
		} else {
			if (TextUtils.isEmpty(deptName)) {
				title = "部门";
			} else {
				title = deptName;
			}
		}
		TextView tvTitle = (TextView) view.findViewById(R.id.id_title);
		tvTitle.setText(title);
	}

	@Override
	public void noResultAction() {}

	@Override
	protected ArrayAdapter<WorkerInfo> initAdapter(ListView adapterView) {
		// Created once and reused. Picker subclasses put a WorkerPickAdapter here instead.
		if (workerAdapter == null) {
			workerAdapter = new WorkerAdapter(getActivity(), this);
		}
		return workerAdapter;
	}
	
	@Override
	protected int getAdapterViewId() {
		return R.id.id_worker_list;
	}
	
	public void setCorpInfo(long corpId, String corpName) {
		this.corpId = corpId;
		this.corpName = corpName;
	}

	public void setDeptInfo(long deptId, String deptName) {
		this.deptId = deptId;
		this.deptName = deptName;
	}
	
	public long getCorpId() {
		return corpId;
	}

	public long getDeptId() {
		return deptId;
	}

	public void setNeedSearchView(boolean needSearchView) {
		this.needSearchView = needSearchView;
	}
	
	public void setShowAlphaIndexer(boolean showAlphaIndexer) {
		this.showAlphaIndexer = showAlphaIndexer;
	}
	
	public void setWorkerInfoList(List<WorkerInfo> workerInfoList, Map<String, Integer> worker_sectionMap) {
		this.sectionMap = worker_sectionMap;
		// Fills workerAdapter, so initAdapter must already have run.
		setListToArrayAdapter(workerInfoList, workerAdapter);
	}
}
