/*
 * Multi-select worker list for starting a group chat, built on WorkerFragment's list with a
 * WorkerPickAdapter. Each row tap reads the ListView's checked state to add or remove that worker
 * in selectedWorkerList, keeps checkedItemCount in step, and shows the count on the confirm
 * button. Confirming passes the list to StartGroupChatCreateGroupControl only when at least two
 * workers are picked. A header row opens ActSolviniaGroup with "hide" set.
 */
package com.solvinia.chat.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.bean.IAlphabetSection;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.control.StartGroupChatCreateGroupControl;
import com.solvinia.chat.ui.activity.ActSolviniaGroup;
import com.solvinia.chat.ui.adapter.WorkerPickAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StartGroupChatFragment extends WorkerFragment {
	/**
	 * Tracks the number of checked worker rows. Only the item click handler changes it, and the
	 * confirm button label shows it.
	 */
	private int checkedItemCount = 0;
	private List<WorkerInfo> selectedWorkerList = new ArrayList<WorkerInfo>();
	private int choiceMode = ListView.CHOICE_MODE_MULTIPLE;

	private StartGroupChatCreateGroupControl createGroupControl;
	
	private Button confirmButton;
	
	public void setChoiceMode(int choiceMode) {
		this.choiceMode = choiceMode;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		createGroupControl = new StartGroupChatCreateGroupControl();
		this.setControl(createGroupControl);
	}
	
	@Override
	protected void setTitleBar(View view) {
		TextView tvTitle = (TextView) view.findViewById(R.id.id_title);
		tvTitle.setText("创建群聊");
		
		setBackButton(view.findViewById(R.id.id_back));
		
		confirmButton = (Button) view.findViewById(R.id.id_confirm);
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setTextColor(getActivity().getResources().getColor(R.color.main_green_color));
		// On first set-up the count is 0, so the plain label shows. The count suffix appears only
		// if the title bar is built again after picks.
		if (checkedItemCount > 0) {
			confirmButton.setText("确定" + "("+ checkedItemCount + ")");
		} else {
			confirmButton.setText("确定");
		}
		confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With fewer than two picks the button only shows a toast and creates nothing.
				if (selectedWorkerList.size() >= 2) {
					createGroupControl.createGroup(selectedWorkerList);
				} else {
					showShortToast("至少选择两个好友进行群聊");
				}
			}
		});
	}
	
	@Override
	public void addHeaders() {
		final ListView listView = getAdapterView();
		
		View headerViewPickGroup = LayoutInflater.from(getActivity()).inflate(
				R.layout.oa_view_pickworkerheader_pickgroup_itemr, null);
		headerViewPickGroup.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),ActSolviniaGroup.class);
				intent.putExtra("hide", true);
				startActivity(intent);
			}
		});
		listView.addHeaderView(headerViewPickGroup);
		
		// The section test subtracts the header count because getAdapter() is the bare adapter,
		// while the ListView's own adapter, read below with the raw position, includes the header.
		// With one header, tapping position 3 tests bare item 2.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {		
				// 分组标题项不可选
				if (getAdapter().getItem(position - listView.getHeaderViewsCount()).getSectionType() != IAlphabetSection.SECTION) {
					SparseBooleanArray checked = getAdapterView()
							.getCheckedItemPositions();
					// The ListView has already toggled the row when this listener runs, so true
					// means this tap just checked it.
					if (checked.get(position, false)) {
						checkedItemCount++;
						selectedWorkerList.add((WorkerInfo) getAdapterView()
								.getAdapter().getItem(position));
					} else {
						checkedItemCount--;
						removeWorker(position);
					}

					// 更新已选择的人数
					updateSelectedCount();
				}
			}
		});
		super.addHeaders();
	}
	
	private void updateSelectedCount() {
		if (checkedItemCount == 0) {
			confirmButton.setText("确定");
		} else {
			confirmButton.setText("确定(" + checkedItemCount + ")");
		}
	}

	/**
	 * Looks up the row at position in the ListView's adapter (headers included) and removes the
	 * first selected entry with the same worker id. Selected entries with no worker are skipped.
	 */
	public synchronized void removeWorker(int position) {
		WorkerInfo temp_wInfo = (WorkerInfo) getAdapterView().getAdapter().getItem(
				position);
		Iterator<WorkerInfo> iterator = selectedWorkerList.iterator();
		while (iterator.hasNext()) {
			WorkerInfo info = iterator.next();
			if (info.getWorker() != null && info.getWorker().getId() == (temp_wInfo.getWorker().getId())) {
				iterator.remove();
				break;
			}
		}
	}
	
	@Override
	protected ArrayAdapter<WorkerInfo> initAdapter(ListView adapterView) {
		// Applies the mode set through setChoiceMode; the default is multiple choice.
		adapterView.setChoiceMode(choiceMode);
		// Created only once, so a repeated set-up reuses the adapter and the rows already loaded.
		if (workerAdapter == null) {
			workerAdapter = new WorkerPickAdapter(getActivity());
		}
		return workerAdapter;
	}
}
