/*
 * Shows one pull-to-refresh list of TaskItem rows, fetched through HttpTaskRequest.getList with
 * the fixed values 3 and 1, with a search header above the rows. Each resume and each pull-down
 * reloads the list from offset 0, a pull-up appends the next page at the adapter's current count,
 * and a keyboard search replaces the list with the matches. GetListClass parses the JSON reply,
 * turns load-more on or off by page size and updates the adapter, then stops the list's indicators
 * and sets the refresh time.
 */
package com.solvinia.oa.task.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.utils.JsonUtil;
import com.solvinia.common.global.GOA;
import com.solvinia.common.util.DateUtil;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;
import com.solvinia.oa.task.bean.TaskItem;
import com.solvinia.oa.task.bean.TaskListWrapper;
import com.solvinia.oa.task.http.HttpTaskRequest;
import com.solvinia.oa.task.widget.TaskListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.Header;

public class TaskToCC extends Fragment implements PullableViewListener {

	private static final int PAGE_LIMITATION = 10;

	TaskListAdapter adapter;
	EditText searchingEditText;
	/**
	 * Stored for initSearchBar, which inflates the header with it.
	 */
	LayoutInflater inflater;
	View listViewHeader;

	private PullListView lv;
	/**
	 * Search text of the last replacing request, sent again by onLoadMore.
	 */
	private String searchCondition;

	public static TaskToCC newInstance(String title) {
		return new TaskToCC();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.oa_act_task_cc,
				null);
		this.inflater = inflater;
		lv = (PullListView) contentView.findViewById(R.id.app_app_listViews);
		adapter = new TaskListAdapter(new ArrayList<TaskItem>(), this.getActivity(),
				4);
		lv.setAdapter(adapter);
		// Load-more starts on; the first reply turns it off if fewer than 10 rows arrive.
		lv.setPullLoadEnable(true);
		lv.setPullableViewListener(this);
		lv.setRefreshTime(DateUtil.getSysTime("MM-dd HH:mm:ss"));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TaskItem item = (TaskItem) lv
						.getItemAtPosition(position);
				// Rows that yield no TaskItem, such as header rows, are ignored.
				if (item == null) {
					return;
				}
				Intent localIntent = new Intent(TaskToCC.this.getActivity(),
						TaskDetail.class);
				localIntent.putExtra("taskId", item.taskId);
				localIntent.putExtra("title", item.title);
				localIntent.putExtra("updateTime", DateUtil.getFormatedDate(Long
						.parseLong(item.updateTime) * 1000));
				localIntent.putExtra("lastFeedback", item.lastFeedback);
				localIntent.putExtra("progress", item.progress);
				localIntent.putExtra("createUser", item.createUser);
				localIntent.putExtra("degree", item.degree);
				localIntent.putExtra("chargerId", item.charger);
				localIntent.putExtra("chargerName", item.chargerName);
				localIntent.putExtra("deadline", DateUtil.getLastTime(String
						.valueOf(Long.parseLong(item.deadline) * 1000)));
				localIntent.putExtra("taskKind", "3");
				localIntent.putExtra("taskStatue", 0);
				// No result is requested; instead onResume reloads the list when this fragment
				// resumes after TaskDetail closes.
				startActivity(localIntent);

			}

		});
		// Must run after lv and inflater are set, because it inflates the header and adds it to
		// lv.
		initSearchBar();

		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume sends a replacing request with a null condition, so any earlier search is
		// dropped.
		getNetData(0, null, 2);
	}

	private void initSearchBar() {
		this.listViewHeader = inflater.inflate(R.layout.oa_view_cost_listview_header_searching,
				null);
		searchingEditText = (EditText) listViewHeader
				.findViewById(R.id.listview_header_editText_searching);
		lv.addHeaderView(this.listViewHeader);
		this.searchingEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						String condition = v.getText().toString();
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {

							getNetData(0, condition, 2);

						}
						// Returning false leaves the action unconsumed, so the editor's default
						// handling still runs.
						return false;
					}
				});
	}

	// refreshMode 2 replaces the list, 1 appends to it
	public void getNetData(int offset, String condition, int refreshMode) {
		if (refreshMode == 2) {
			searchCondition = condition;
		}

		HttpTaskRequest.getList(getActivity(), GOA.curWid, GOA.curCorp
				.getCorp().getId(), 3, 1, condition, offset, PAGE_LIMITATION,
				"", "", "", new GetListClass(this, refreshMode));

	}

	@Override
	public void onRefresh() {
		getNetData(0, null, 2);
	}

	@Override
	public void onLoadMore() {
		// The offset is the number of rows shown, e.g. 20 after two full pages, and the stored
		// condition keeps appended pages in line with the search.
		getNetData(adapter.getCount(), searchCondition, 1);
	}

	@SuppressLint("SimpleDateFormat")
	private void onRefreshFinished() {
		// After each request, the label shows the current time as the last refresh time.
		SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String date = formatter.format(curDate);
		lv.stopRefresh();
		lv.stopLoadMore();
		lv.setRefreshTime(date);
	}

	private static class GetListClass extends
			HttpResponseHandlerFragment<TaskToCC> {

		private final int refreshMode;

		public GetListClass(TaskToCC context, int refreshMode) {
			super(context);
			this.refreshMode = refreshMode;
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			// The search box is emptied on each successful reply, while searchCondition keeps the
			// term.
			getFragment().searchingEditText.setText("");

			TaskListWrapper results = JsonUtil.toObject(new String(content),
					TaskListWrapper.class);
			if (results == null) {
				if (getFragment() != null && getFragment().isAdded())
					Toast.makeText(getFragment().getActivity(), "加载失败",
							Toast.LENGTH_SHORT).show();
			} else if (results.extendObject == null) {

				// A null or empty result means no more pages, and a replace empties the list.
				getFragment().lv.setPullLoadEnable(false);
				if (refreshMode == 2) {
					getFragment().adapter.updateData(new ArrayList<TaskItem>());
				}
			} else if (results.extendObject.size() <= 0) {
				getFragment().lv.setPullLoadEnable(false);
				if (refreshMode == 2) {
					getFragment().adapter.updateData(new ArrayList<TaskItem>());
				}
			} else {
				// Load-more stays on only after a full page of 10; a shorter page means the end
				// was reached.
				if (results.extendObject.size() < PAGE_LIMITATION) {
					getFragment().lv.setPullLoadEnable(false);
				} else {
					getFragment().lv.setPullLoadEnable(true);
				}
				ArrayList<TaskItem> data = (ArrayList<TaskItem>) results.extendObject;
				if (refreshMode == 2) {
					getFragment().adapter.updateData(data);
				} else if (refreshMode == 1) {
					getFragment().adapter.loadData(data);
				}

			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content,
				Throwable error) {
			super.onFailure(statusCode, headers, content, error);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Stops both the refresh and load indicators and updates the refresh time.
			getFragment().onRefreshFinished();
		}
	}

}
