/*
 * Worker picker that returns its choice to the calling activity. Rows are single-select by
 * default, or multi-select through setChoiceMode called before the list is set up. Taps keep
 * selectedWorkerList and checkedItemCount in step with the checked rows, and confirm puts the list
 * in the result intent as "worker_info_list". Before rows reach the base class, setWorkerInfoList
 * drops workers whose user id is already listed, prunes section headers left with no workers, and
 * pre-checks rows whose worker id appears in hasSelectedWids.
 */
package com.solvinia.chat.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.bean.IAlphabetSection;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.ui.adapter.WorkerPickAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WorkerPickFragment extends WorkerFragment {
	private int checkedItemCount = 0;
	private ArrayList<WorkerInfo> selectedWorkerList = new ArrayList<WorkerInfo>();
	/**
	 * Read only in initAdapter, so setChoiceMode after the adapter is set up has no effect on the
	 * ListView.
	 */
	private int choiceMode = ListView.CHOICE_MODE_SINGLE;

	private Button confirmButton;
	
	/**
	 * 已经选择过了的WorkerUid列表
	 */
	private ArrayList<Long> hasSelectedWorkerUidList = new ArrayList<Long>();
	/**
	 * Worker ids as decimal strings. When non-null, setWorkerInfoList clears every check and
	 * re-checks the matching rows.
	 */
	private String[] hasSelectedWids;
	
	public void setChoiceMode(int choiceMode) {
		this.choiceMode = choiceMode;
	}
	
	public void setHasSelectedWorkerUidList(ArrayList<Long> hasSelectedWorkerUidList) {
		this.hasSelectedWorkerUidList = hasSelectedWorkerUidList;
	}
	
	/**
	 * 已经选择过了的WidList列表
	 * @param hasSelectedWidList
	 */
	public void setHasSelectedWids(String[] hasSelectedWidList) {
		this.hasSelectedWids = hasSelectedWidList;
	}
	
	@Override
	protected void setTitleBar(View view) {
		TextView tvTitle = (TextView) view.findViewById(R.id.id_title);
		tvTitle.setText(R.string.pick_workers);
		
		setBackButton(view.findViewById(R.id.id_back));
		
		confirmButton = (Button) view.findViewById(R.id.id_confirm);
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setTextColor(getActivity().getResources().getColor(R.color.main_green_color));
		if (checkedItemCount > 0) {
			confirmButton.setText("确定" + "("+ checkedItemCount + ")");
		} else {
			confirmButton.setText("确定");
		}
		confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With nothing picked, the activity finishes without a result being set here.
				if (selectedWorkerList.size() > 0) {
					Intent intent = new Intent();
					intent.putExtra("worker_info_list", selectedWorkerList);
					getActivity().setResult(Activity.RESULT_OK, intent);
				} 
				getActivity().finish();
			}
		});
		
		ListView listView = getAdapterView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 分组标题项不可选
				if (getAdapter().getItem(position).getSectionType() != IAlphabetSection.SECTION) {
					SparseBooleanArray checked = getAdapterView()
							.getCheckedItemPositions();
					LogUtil.v("TW","checked.get(position, false) " + checked.get(position, false) + "  "+ ((WorkerInfo) getAdapterView().getAdapter().getItem(position)).getWorker().getName());

					// The ListView has already toggled the row, so true means this tap checked it.
					if (checked.get(position, false)) {
						
						
						// In single mode the list is cleared before the add, so it holds only the
						// newest pick and the count stays at 1.
						if (choiceMode == ListView.CHOICE_MODE_MULTIPLE) {
							checkedItemCount++;
						} else { // 单选情况下只能有一个
							if (checkedItemCount == 0) {
								checkedItemCount = 1;
							}
							selectedWorkerList.clear();
						}
						selectedWorkerList.add((WorkerInfo) getAdapterView()
								.getAdapter().getItem(position));
					} else {
						// Unchecking lowers the count and drops the matching worker by id.
						checkedItemCount--;
						removeWorker(position);
					}
					updateSelectedCount();
				}
			}
		});
	}
	
	private void updateSelectedCount() {
		if (checkedItemCount == 0) {
			confirmButton.setText("确定");
		} else {
			confirmButton.setText("确定(" + checkedItemCount + ")");
		}
	}

	/**
	 * Finds the row at position and removes the first selected entry with the same worker id. The
	 * loop stops at that first match.
	 */
	public synchronized void removeWorker(int position) {

		WorkerInfo temp_wInfo = (WorkerInfo) getAdapterView().getAdapter().getItem(
				position);

		Iterator<WorkerInfo> iterator = selectedWorkerList.iterator();
		while (iterator.hasNext()) {
			WorkerInfo info = iterator.next();
			if (info.getWorker().getId() == (temp_wInfo.getWorker().getId())) {
				iterator.remove();
				break;
			}
		}

	}
	
	@Override
	protected ArrayAdapter<WorkerInfo> initAdapter(ListView adapterView) {
		adapterView.setChoiceMode(choiceMode);
		if (workerAdapter == null) {
			workerAdapter = new WorkerPickAdapter(getActivity());
		}
		return workerAdapter;
	}
	
	/**
	 * 设置职员元素,并剔除已经选择过了的那些职员
	 */
	@Override
	public void setWorkerInfoList(List<WorkerInfo> workerInfoList,
			Map<String, Integer> worker_sectionMap) {
		/////list减去已经选择过的
		//如果list中有已经选择过的，则移除，然后，移除只有A而没有其他字母的项
		if (!ListUtils.isEmpty(hasSelectedWorkerUidList)) {
			// Drops rows whose worker's user id, not its worker id, is in the list. Rows without a
			// worker, such as section headers, are kept.
			for (Iterator<WorkerInfo> iterator = workerInfoList.iterator();iterator.hasNext();) {
				WorkerInfo info = iterator.next();
				if (!ListUtils.isEmpty(hasSelectedWorkerUidList)) {
					for (int j = 0; j < hasSelectedWorkerUidList.size(); j++) {
						if (info.getWorker() != null && info.getWorker().getUserId() == hasSelectedWorkerUidList.get(j)) {
							iterator.remove();
							break;
						}
					}
				}
			}
			
			// A header counts as empty when the next row is also a header or when it is the last
			// row. In rows [A, w1, B, C, w2], B is marked. Each marked header is recorded by the
			// first character of its text.
			List<Integer> shouldDeleteSectionList = new ArrayList<Integer>();
			for (int i=0; i<workerInfoList.size(); i++) {
				if (i < workerInfoList.size() - 1 && workerInfoList.get(i).getSectionType() == IAlphabetSection.SECTION && workerInfoList.get(i + 1).getSectionType() == IAlphabetSection.SECTION) {
					shouldDeleteSectionList.add((int)workerInfoList.get(i).getSectionText().charAt(0));
				}
				else if (i == workerInfoList.size() - 1 && workerInfoList.get(i).getSectionType() == IAlphabetSection.SECTION) {
					shouldDeleteSectionList.add((int)workerInfoList.get(i).getSectionText().charAt(0));
				}
			}
			// Removes each header whose first character was marked, so every header starting with
			// a marked character goes.
			for (Iterator<WorkerInfo> iterator = workerInfoList.iterator();iterator.hasNext();) {
				WorkerInfo info = iterator.next();
				if (info.getSectionType() == IAlphabetSection.SECTION && shouldDeleteSectionList.contains((int)info.getSectionText().charAt(0))) {
					iterator.remove();
				}
			}

		}
		/**
		 * 勾选已经选择过的职员
		 */
		if (hasSelectedWids != null) {
			// Clears all current checks and picks so the pre-selection replaces earlier choices
			// instead of adding to them.
			for (int i = 0; i < getAdapterView().getCount(); i++) {
				getAdapterView().setItemChecked(i, false);
			}
			checkedItemCount = 0;
			selectedWorkerList.clear();
			for (int i=0; i<workerInfoList.size(); i++) {
				if (hasSelectedWids != null) {
					for (int j=0; j < hasSelectedWids.length; j++) {
						// Blank entries are skipped. A non-numeric entry makes Long.parseLong
						// throw NumberFormatException. Row i of the filtered list is the index
						// that gets checked.
						if (workerInfoList.get(i).getWorker() != null && !TextUtils.isEmpty(hasSelectedWids[j]) && workerInfoList.get(i).getWorker().getId() == Long.parseLong(hasSelectedWids[j])) {
							getAdapterView().setItemChecked(i, true);
							checkedItemCount++;
							selectedWorkerList.add(workerInfoList.get(i));
							break;
						} 
					}
				}
			}
		}
		// Refreshes the button label even when no pre-selection was given.
		updateSelectedCount();
		// The filtered list goes to the base class, which stores the section map unchanged and
		// fills the adapter.
		super.setWorkerInfoList(workerInfoList, worker_sectionMap);
	}
}
