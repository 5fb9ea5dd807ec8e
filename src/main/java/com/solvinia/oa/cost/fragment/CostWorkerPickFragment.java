/*
 * Lets the user pick one or more workers from an alphabetically sectioned list with pinned
 * headers, and returns the picks to the calling activity. The host sets choiceMode, the
 * preselected ids (workIdList or choiceWid) and the recommended ids before the data arrives,
 * because setUpView applies the choice mode and setWorkerInfoList reads the others.
 * setWorkerInfoList puts a recommended group at the top, shifts the letter index map to match, and
 * ticks preselected rows. The side letter bar jumps through that map. A search screen opened with
 * request code 100 returns one worker id, which is added and ticked. The confirm button packs the
 * checked rows into the result and finishes the activity.
 */
package com.solvinia.oa.cost.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import de.halfbit.pinnedsection.PinnedSectionListView;
import com.solvinia.android.bean.IAlphabetSection;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.ui.widget.AlphaBetIndexerBar;
import com.solvinia.oa.cost.act.ActCostWorkersSearch;
import com.solvinia.oa.cost.adapter.CostWorkerPickAdapter;
import com.solvinia.oa.cost.control.CostWorkerPickControl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pb_corp.Corp;

/**
 * 功能：选择单位成员。
 * 
 */
public class CostWorkerPickFragment extends BaseFragment {

	private CostWorkerPickAdapter adapter;
	private AlphaBetIndexerBar alphaBetIndexerBar;
	private PinnedSectionListView listView;
	private Corp.PBCorp corp;
	private Map<String, Integer> sectionMap;
	private Button confirmView;
	/**
	 * Ids of recommended workers; setWorkerInfoList copies the matching workers into a group at
	 * the top of the list.
	 */
	long[] recomend_wids;
	/**
	 * ListView choice mode; it must be set before setUpView runs, since that is where it is
	 * applied to the list.
	 */
	private int choiceMode;
	private List<Long> workIdList;
	private CostWorkerPickControl control;
	/**
	 * Worker id ticked in single-choice mode; it stays 0 until setChoiceWid is called.
	 */
	private long choiceWid = 0;
	private boolean no_sel_other;

	public List<Long> getWorkIdList() {
		return workIdList;
	}

	public void setChoiceWid(long choiceWid) {
		this.choiceWid = choiceWid;
	}

	public void setWorkIdList(List<Long> workIdList) {
		this.workIdList = workIdList;
	}

	public void setNoSeleceOther(boolean no_sel_other) {
		this.no_sel_other = no_sel_other;
	}

	public boolean getCanSelectOther() {
		return no_sel_other;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		control = new CostWorkerPickControl();
		setControl(control);
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.cost_pick_workers;
	}

	@Override
	protected void setUpView(View view) {
		setBackButton(view.findViewById(R.id.id_back));
		((TextView) view.findViewById(R.id.id_title)).setText("选择员工");

		confirmView = (Button) view.findViewById(R.id.id_confirm);
		confirmView.setText("确定");
		view.findViewById(R.id.id_confirm).setVisibility(View.VISIBLE);
		listView = (PinnedSectionListView) view
				.findViewById(R.id.id_worker_list);
		adapter = new CostWorkerPickAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setShadowVisible(false);
		listView.setChoiceMode(choiceMode);
		listView.setDivider(getDividerDrawable());
		listView.setDividerHeight(getDividerHeight());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> adapterView, View arg1,
					int position, long arg3) {
				// Each tap toggles a row through the ListView's choice mode; the button label then
				// shows the list's new checked count.
				int checkedCount = 0;
				checkedCount = ((ListView) adapterView).getCheckedItemCount();
				setSelectCount(checkedCount);

			}
		});

		alphaBetIndexerBar = (AlphaBetIndexerBar) view
				.findViewById(R.id.id_aphatbe_indexer);
		alphaBetIndexerBar
				.setOnTouchingLetterChangedListener(new AlphaBetIndexerBar.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {

						// sectionMap maps a letter to a list position, and letters missing from
						// the map are ignored. "*" goes to row 0, the recommended header, while
						// any other letter selects the row after its mapped position.
						if (sectionMap != null) {
							if (sectionMap.get(s) != null) {
								if ("*".equals(s)) {// *号代表的是推荐员工
									listView.setSelection(sectionMap.get(s));
								} else {
									listView.setSelection(sectionMap.get(s) + 1);
								}
							}

						}

					}
				});

		confirmView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only entries whose value is true are checked rows; the array can also hold
				// positions that were unticked.
				SparseBooleanArray checked_list = listView
						.getCheckedItemPositions();
				ArrayList<WorkerInfo> locsInfoList = new ArrayList<WorkerInfo>();
				if (checked_list != null) {
					for (int i = 0; i < checked_list.size(); i++) {
						if (checked_list.valueAt(i)) {
							locsInfoList.add((WorkerInfo) listView.getAdapter()
									.getItem(checked_list.keyAt(i)));
						}

					}
				}
				// With nothing checked the caller gets RESULT_CANCELED and no extras; otherwise
				// the WorkerInfo list is returned under "_worker_list".
				if (locsInfoList.isEmpty()) {
					getActivity().setResult(Activity.RESULT_CANCELED);
				} else {
					Intent intent = new Intent();
					intent.putExtra("_worker_list",
							locsInfoList);
					getActivity().setResult(Activity.RESULT_OK, intent);
				}
				getActivity().finish();

			}
		});
		view.findViewById(R.id.id_search).setOnClickListener(
				new View.OnClickListener() {// 点击搜索按钮
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(),
										ActCostWorkersSearch.class);
								startActivityForResult(intent, 100);
							}
						});

	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 is the search screen opened above; its item click returns one worker id
		// under "_worker_ids".
		if (requestCode == 100) {// 搜索跳转时候的返回值
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					long wid = data.getExtras().getLong(
							"_worker_ids");
					LogUtil.v("TW", "100:" + wid);
					// Ids of 0 or less are ignored. A new id is added to workIdList only once, so
					// repeated searches for the same worker don't duplicate it.
					if (wid > 0) {
						if (workIdList == null) {
							workIdList = new ArrayList<Long>();
						}
						if (!workIdList.contains(wid)) {
							workIdList.add(wid);
						}

						if (!ListUtils.isEmpty(workIdList)) {

							// Checks the row whose worker id is the returned one; rows the user
							// unticked stay unticked, and rows with no worker are skipped.
							for (int i = 0; i < listView.getAdapter()
									.getCount(); i++) {
								for (int j = 0; j < workIdList.size(); j++) {
									if (workIdList.get(j) > 0) {
										if (((WorkerInfo) listView.getAdapter()
												.getItem(i)).getWorker() != null
												&& wid == ((WorkerInfo) listView
																.getAdapter()
																.getItem(i))
																.getWorker()
																.getId()) {
											listView.setItemChecked(i, true);
										}
									}

								}
							}
							// The button count comes from the list's checked count.
							setSelectCount(listView.getCheckedItemCount());
						}
					}

				}
			}
		}
	}

	/**
	 * 设置选中的个数
	 * 
	 * @param checkedCount
	 */
	public void setSelectCount(int checkedCount) {
		// A positive count makes the button clickable and green and shows the count, so 3 gives
		// "确定(3)". Zero or less restores the plain label and makes the button unclickable.
		if (checkedCount > 0) {
			confirmView.setClickable(true);
			confirmView.setText("确定" + "(" + checkedCount + ")");
			confirmView.setTextColor(ApplicationUtil.getApplicationContext()
					.getResources().getColor(R.color.common_text_green_1));
		} else {
			confirmView.setClickable(false);
			confirmView.setText("确定");
			confirmView.setTextColor(ApplicationUtil.getApplicationContext()
					.getResources().getColor(R.color.common_text_black_2));
		}
	}

	public void setRecomendWids(long[] recomend_wids) {
		this.recomend_wids = recomend_wids;
	}

	public void setWorkerInfoList(List<WorkerInfo> workerInfoList,
			Map<String, Integer> sectionMap) {
		// The map is changed in place: "*" is added at position 0 even when there are no
		// recommended workers.
		this.sectionMap = sectionMap;
		if (this.sectionMap != null) {
			this.sectionMap.put("*", 0);// 添加
		}

		// Recommended rows are the same WorkerInfo objects that sit in the letter sections, so
		// such a worker appears twice in the list.
		if (recomend_wids != null && recomend_wids.length > 0) {
			// 获取本地推荐的员工信息
			List<Long> widList = new ArrayList<Long>();
			for (int i = 0; i < recomend_wids.length; i++) {
				widList.add(recomend_wids[i]);
			}
			List<WorkerInfo> recomend_infos = new ArrayList<WorkerInfo>();
			for (WorkerInfo w : workerInfoList) {
				if (w.getWorker() != null && widList.contains(w.getWorker().getId())) {
					recomend_infos.add(w);
				}
			}
			WorkerInfo wi = new WorkerInfo();
			wi.setSectionType(IAlphabetSection.SECTION);
			wi.setSectionText("推荐审批人");
			recomend_infos.add(0, wi);// 分组标题放在第一位
			// The caller's list is changed in place. With two recommended workers, three rows go
			// in front (the header plus two workers), so a letter at position 5 moves to 8 while
			// "*" stays at 0.
			workerInfoList.addAll(0, recomend_infos);
			// the letters' rows moved down by the rows put in front of them
			if (this.sectionMap != null) {
				for (Map.Entry<String, Integer> e : this.sectionMap.entrySet()) {
					if (!"*".equals(e.getKey())) {
						e.setValue(e.getValue() + recomend_infos.size());
					}
				}
			}
		}

		adapter.updateData(workerInfoList);
		// 为列表选中打勾（多选的时候）
		if (!ListUtils.isEmpty(workIdList)) {
			// Runs only when workIdList holds ids. Multiple mode ticks every row whose worker id
			// is in workIdList, including both rows of a recommended worker, and shows the size of
			// workIdList as the count.
			if (choiceMode == ListView.CHOICE_MODE_MULTIPLE) {
				for (int i = 0; i < workerInfoList.size(); i++) {// 正在显示的
					for (int j = 0; j < workIdList.size(); j++) {
						if (workIdList.get(j) > 0
								&& ((WorkerInfo) listView.getAdapter().getItem(
										i)).getWorker() != null
								&& ((WorkerInfo) listView.getAdapter().getItem(
										i)).getWorker() != null
								&& workIdList
										.get(j) == ((WorkerInfo) listView
										.getAdapter().getItem(i)).getWorker()
										.getId()) {
							listView.setItemChecked(i, true);
						}

					}
				}
				setSelectCount(workIdList.size());
			} else {// 设置单选
				for (int i = 0; i < workerInfoList.size(); i++) {// 正在显示的
					Corp.PBWorker worker = workerInfoList.get(i).getWorker();
					if (worker != null) {
						if (worker.getId() == choiceWid) {
							listView.setItemChecked(i, true);
						} else {
							listView.setItemChecked(i, false);
						}
					}
				}
				setSelectCount(1);
			}
		}

	}

	public void setCorp(Corp.PBCorp corp) {
		this.corp = corp;
	}

	public long getCorpId() {
		// Returns 0 when no corp has been set.
		return corp == null ? 0 : corp.getId();
	}

	public Corp.PBCorp getCorp() {
		return corp;
	}

	public int getChoiceMode() {
		return choiceMode;
	}

	public void setChoiceMode(int choiceMode) {
		this.choiceMode = choiceMode;
	}

	protected Drawable getDividerDrawable() {
		return new ColorDrawable(ApplicationUtil.getApplicationContext()
				.getResources().getColor(R.color.list_divider));
	}

	protected int getDividerHeight() {
		return ApplicationUtil.getApplicationContext().getResources()
				.getDimensionPixelSize(R.dimen.list_divider);
	}

}
