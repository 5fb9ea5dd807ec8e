/*
 * Lets the user pick contacts to forward a message to: a ListView of workers with a header holding
 * a search box, a "no result" label and an entry to the group list. The item click listener keeps
 * selectedWorkerList and checkedItemCount in step with the ListView's checked rows, and the
 * confirm button shows that count. On confirm it finishes the forward screen, then either forwards
 * to the one picked worker through ForwardUtil or asks the group control to create a group from
 * all picked workers. The choice mode must be set before initAdapter runs, because that is where
 * it is applied to the list.
 */
package com.solvinia.chat.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.bean.IAlphabetSection;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.control.CreateNewChatForCreateGroupControl;
import com.solvinia.chat.ui.activity.ActSolviniaChatForward;
import com.solvinia.chat.ui.activity.ActSolviniaGroup;
import com.solvinia.chat.ui.adapter.WorkerPickAdapter;
import com.solvinia.chat.util.ForwardUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CreateNewChatFragment extends WorkerFragment {

	private Button confirmButton;
	private EditText searchEditText;
	private TextView tvNoRes, groupNameTv;
	private ImageView ivKeyDelButton;
	private LinearLayout ll_select_group, ll_mid;
	/**
	 * Number of rows currently checked, shown on the confirm button; raised and lowered only by
	 * the item click listener, and reset to 0 in single-choice mode.
	 */
	private int checkedItemCount = 0;
	private List<WorkerInfo> selectedWorkerList = new ArrayList<WorkerInfo>();
	/**
	 * Reaches the ListView only in initAdapter, so a later call to setChoiceMode has no effect
	 * until the adapter is initialised again.
	 */
	private int choiceMode = ListView.CHOICE_MODE_SINGLE;
	private CreateNewChatForCreateGroupControl createGroupControl;

	public void setChoiceMode(int choiceMode) {
		this.choiceMode = choiceMode;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept in a field so the confirm handler can call createGroup on the same control
		// registered with the base class.
		createGroupControl = new CreateNewChatForCreateGroupControl();
		setControl(createGroupControl);
	}

	@Override
	protected void setTitleBar(View view) {
		TextView titleTextView = (TextView) view.findViewById(R.id.id_title);
		titleTextView.setText("选择联系人");
		setBackButton(view.findViewById(R.id.id_back));
		confirmButton = (Button) view.findViewById(R.id.id_confirm);
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setTextColor(getActivity().getResources().getColor(R.color.main_green_color));
		// Uses the same label format as updateSelectedCount, so a count already held when the
		// title bar is built shows at once, e.g. 2 gives "确定(2)".
		if (checkedItemCount > 0) {
			confirmButton.setText("确定(" + checkedItemCount + ")");
		} else {
			confirmButton.setText("确定");
		}

		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With nothing picked the click does nothing and the forward screen stays open.
				if (selectedWorkerList.size() == 0) {
					return;
				} else {
					// The forward screen is closed through its static instance before sending; one
					// pick forwards directly by user id and name, two or more go to group
					// creation.
					ActSolviniaChatForward.instance.finish();
					if (selectedWorkerList.size() == 1) {
						new ForwardUtil(getActivity()).sendMsg(selectedWorkerList.get(0).getWorker().getUserId(), selectedWorkerList.get(0).getWorker().getName(), false);
					} else if (selectedWorkerList.size() > 1) {
						createGroupControl.createGroup(selectedWorkerList);
					}
				}
			}
		});
	}

	@Override
	public void addHeaders() {
		final ListView listView = getAdapterView();
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.oa_view_pickworkerheader_pickgroup_item_forward, null);
		searchEditText = (EditText) headerView.findViewById(R.id.listview_header_editText_searching);
		ll_select_group = (LinearLayout) headerView.findViewById(R.id.ll_select_group);
		groupNameTv = (TextView) headerView.findViewById(R.id.tv_group);
		ll_mid = (LinearLayout) headerView.findViewById(R.id.ll_mid);
		tvNoRes = (TextView) headerView.findViewById(R.id.tv_no_res);
		ivKeyDelButton = (ImageView) headerView.findViewById(R.id.key_del_imageView);
		ivKeyDelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchEditText.setText("");
				tvNoRes.setVisibility(View.GONE);
			}
		});

		ll_select_group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ActSolviniaGroup.class);
				intent.putExtra("type", "FORWARD");
				startActivity(intent);
			}
		});

		searchEditText.addTextChangedListener(new MyTextWatcher(tvNoRes, ivKeyDelButton, ll_mid));
		// Adding the header shifts every list position by the header count, which the item
		// listener below has to undo.
		listView.addHeaderView(headerView);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// pos counts header rows, but getAdapter() is indexed without them; with one
				// header, pos 3 maps to adapter item 2, and a click on the header gives -1 and is
				// ignored.
				int position = pos - listView.getHeaderViewsCount();
				// section type 1 marks a section header row, which is not selectable
				if (position >= 0 && getAdapter().getItem(position).getSectionType() != IAlphabetSection.SECTION) {
					SparseBooleanArray array = getAdapterView().getCheckedItemPositions();
					// The ListView has already toggled this row before the listener runs, so true
					// means the row was just checked; the checked array and
					// getAdapterView().getAdapter() are both indexed by pos, headers included.
					boolean isChecked = array.get(pos, false);
					if (isChecked) {
						// In single-choice mode the ListView drops the earlier check itself, so
						// the list and count are reset first and end with exactly one entry.
						if (listView.getChoiceMode() == ListView.CHOICE_MODE_SINGLE) {
							selectedWorkerList.clear();
							checkedItemCount = 0;
						}
						checkedItemCount++;
						selectedWorkerList.add((WorkerInfo) (getAdapterView().getAdapter().getItem(pos)));

					} else {
						// An uncheck lowers the count and drops the matching worker, found by id
						// rather than by list position.
						checkedItemCount--;
						removeWorker(pos);
					}
					updateSelectedCount();
				}
			}
		});

		super.addHeaders();
	}

	private void updateSelectedCount() {
		if (checkedItemCount == 0) {
			confirmButton.setText("确定");
		} else
			confirmButton.setText("确定(" + checkedItemCount + ")");
	}

	class MyTextWatcher implements TextWatcher {

		public MyTextWatcher(TextView tvNoResView, ImageView ivKeyDelView, View view) {
			// Writes into the fragment's own fields, which addHeaders has already pointed at these
			// same views; the third argument is not kept.
			tvNoRes = tvNoResView;
			ivKeyDelButton = ivKeyDelView;
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// The "no result" label is hidden before every change to the search text.
			tvNoRes.setVisibility(View.GONE);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	}

	/***
	 * remove this position's worker info from the selected workers
	 * 
	 * @param position
	 */
	public synchronized void removeWorker(int position) {
		// position is a ListView position including header rows, as passed from the item listener.
		WorkerInfo temp_wInfo = (WorkerInfo) getAdapterView().getAdapter().getItem(position);
		Iterator<WorkerInfo> iterator = selectedWorkerList.iterator();
		while (iterator.hasNext()) {
			WorkerInfo info = iterator.next();
			// Entries whose worker is null are skipped; only the first entry with the same worker
			// id is removed, so a duplicate would stay.
			if (info.getWorker() != null && info.getWorker().getId() == temp_wInfo.getWorker().getId()) {
				iterator.remove();
				break;
			}
		}

	}

	@Override
	protected ArrayAdapter<WorkerInfo> initAdapter(ListView adapterView) {
		// The choice mode is reapplied on every call, while the adapter is created once and then
		// reused.
		adapterView.setChoiceMode(choiceMode);
		if (workerAdapter == null) {
			workerAdapter = new WorkerPickAdapter(getActivity());
		}
		return workerAdapter;
	}

	@Override
	public void finishActivity() {
		// Reopens the forward screen with isAfterCreateGroup set to true, using the bottom slide
		// animation, and closes the current activity.
		Intent intent = new Intent(getActivity(), ActSolviniaChatForward.class);
		intent.putExtra("isAfterCreateGroup", true);
		getActivity().startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
		getActivity().finish();
	}
}
