/*
 * Shows a task list in two swipeable tabs, each an ApplyTaskListFragment that fetches pages of
 * TaskItem rows through HttpTaskRequest.getList and shows them in a pull-to-refresh list with a
 * search header. The outer fragment builds the ViewPager and tab strip with a themed inflater, and
 * each page takes its type (1 or 2) from the title in its arguments. A request either replaces the
 * list from offset 0 or appends the next page at the adapter's current count. GetListClass parses
 * the JSON reply, turns load-more on or off by page size and updates the adapter. Results from
 * TaskDetail reach the visible page through the outer onActivityResult.
 */
package com.solvinia.oa.task.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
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
import com.solvinia.android.utils.ListUtils;
import com.solvinia.common.adapter.TitleViewPagerAdapter;
import com.solvinia.common.global.GOA;
import com.solvinia.common.util.DateUtil;
import com.solvinia.common.wediget.PagerSlidingTabStrip;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;
import com.solvinia.oa.task.bean.TaskItem;
import com.solvinia.oa.task.bean.TaskListWrapper;
import com.solvinia.oa.task.http.HttpTaskRequest;
import com.solvinia.oa.task.widget.TaskListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

public class TaskToApply extends Fragment {

	private InnerPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private PagerSlidingTabStrip indicator;

	/**
	 * Tab titles in page order; getFragType compares a page's title with these entries, so the
	 * first maps to type 1 and the second to type 2.
	 */
	public static final String[] FRAG_TITLES = { "未完成", "已完成" };

	private View contentView;
	/**
	 * Holds the page that getFragment created last, which is not necessarily the visible one;
	 * getCurFragment finds the visible page.
	 */
	private ApplyTaskListFragment fragment;
	
	public static TaskToApply newInstance(String title) {
		TaskToApply taskToApply = new TaskToApply();
		final Bundle args = new Bundle();
		args.putString("title", title);
		taskToApply.setArguments(args);
		return taskToApply;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The StyledIndicators theme is applied only to views inflated here, such as the tab
		// strip, and the activity's own theme is left as it is.
		final Context contextThemeWrapper = new ContextThemeWrapper(
				getActivity(), R.style.StyledIndicators);
		// clone the inflater using the ContextThemeWrapper
		LayoutInflater localInflater = inflater
				.cloneInContext(contextThemeWrapper);

		contentView = localInflater.inflate(
				R.layout.oa_act_task_apply, null);
		indicator = (PagerSlidingTabStrip) contentView
				.findViewById(R.id.indicator);

		viewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
		viewPager.setOffscreenPageLimit(0);
		// The child fragment manager ties the pages' lifecycle to this fragment, which contains
		// them.
		pagerAdapter = new InnerPagerAdapter(getChildFragmentManager(),
				FRAG_TITLES);
		viewPager.setAdapter(pagerAdapter);
		indicator.setViewPager(viewPager);
		return contentView;
	}

	public static class ApplyTaskListFragment extends Fragment implements
			AdapterView.OnItemClickListener, PullableViewListener {
		
		/**
		 * Page size sent with each request; a reply shorter than this turns load-more off.
		 */
		private static final int PAGE_LIMITATION = 10;

		private TaskListAdapter adapter;
		private PullListView listView;
		private ArrayList<TaskItem> data;

		private EditText searchingEditText;

		private String title;
		/**
		 * Search text of the last replacing request; load() sends it again so appended pages match
		 * the current search.
		 */
		private String searchCondition;

		public static ApplyTaskListFragment newInstance(String title) {
			ApplyTaskListFragment frag = new ApplyTaskListFragment();
			Bundle args = new Bundle();
			args.putString("title", title);
			frag.setArguments(args);
			return frag;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// The title comes from the newInstance arguments; without them getArguments() is null
			// and this line throws.
			title = getArguments().getString("title");
			View contentView = inflater.inflate(
					R.layout.oa_frag_refreshable_list, null);

			listView = (PullListView) contentView
					.findViewById(R.id.pull_listview);
			listView.setPullableViewListener(this);
			listView.setPullRefreshEnable(true);
			listView.setPullLoadEnable(false);
			listView.setOnItemClickListener(this);
			initSearchBar(inflater, listView);

			// If the view is rebuilt while this instance lives on, the existing list and adapter
			// are kept, and the check below reloads only when the list is still empty.
			if (data == null || adapter == null) {
				data = new ArrayList<TaskItem>();
				adapter = new TaskListAdapter(data, getActivity(),
						getFragType());
			}
			listView.setAdapter(adapter);
			if (ListUtils.isEmpty(data)) {
				refresh();
			}
			return contentView;
		}

		public String getTitle() {
			return title;
		}

		@Override
		public void onRefresh() {
			refresh();
		}

		@Override
		public void onLoadMore() {
			load();
		}

		public void refresh() {
			// Replace mode from offset 0 with a null condition, so a pull-down refresh also clears
			// the stored search.
			getData(0, null, getFragType(), 2);
		}

		public void load() {
			// The offset is the number of rows already shown: after one full page of 10, the next
			// request starts at offset 10.
			int offset = adapter.getCount();
			getData(offset, searchCondition, getFragType(), 1);
		}

		// 1 = unfinished tab, 2 = finished tab
		private int getFragType() {
			// Any title other than the two entries falls back to type 1.
			return (title == null || title.equals(FRAG_TITLES[0])) ? 1
					: ((title.equals(FRAG_TITLES[1])) ? 2
							: 1);
		}

		public void getData(int offset, String condition, int state,
				int refreshMode) {
			// Only replacing requests update searchCondition; appends keep the stored one.
			if (refreshMode == 2) {
				searchCondition = condition;
			}
			// The request type comes from getFragType(), while state and refreshMode travel with
			// GetListClass and decide replace or append when the reply arrives.
			HttpTaskRequest.getList(getActivity(), GOA.curWid,
					GOA.curCorp.getCorp().getId(), 2, getFragType(),
					condition, offset, PAGE_LIMITATION, "", "", "",
					new GetListClass(this, state, refreshMode));
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			TaskItem item = (TaskItem) listView
					.getItemAtPosition(position);
			// Rows that yield no TaskItem, such as header rows, are ignored.
			if (item == null) {
				return;
			}
			Intent localIntent = new Intent(getActivity(),
					TaskDetail.class);
			localIntent.putExtra("taskId", item.taskId);
			localIntent.putExtra("title", item.title);
			// Times arrive as strings of seconds; multiplying by 1000 gives milliseconds, e.g.
			// "1500000000" becomes 1500000000000. A non-numeric value makes Long.parseLong throw
			// NumberFormatException.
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
			localIntent.putExtra("taskKind", "2");
			localIntent.putExtra("taskStatue", getFragType());
			// Started for a result so TaskDetail can report a removal through onActivityResult.
			startActivityForResult(localIntent, 0);
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				String taskId = data.getStringExtra("taskId");
				String action = data.getStringExtra("action");
				if (action != null && action.equals("remove")) {
					if (adapter != null) {
						// The request reloads from the first row. Mode 2 means the reply replaces
						// the list.
						getData(0, null,
								1,
								2);
						// Removing the row locally hides it at once, before the reload's reply
						// replaces the whole list.
						adapter.removeItem(taskId);
					}
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}

		private void initSearchBar(LayoutInflater inflater, PullListView lv) {
			final View listViewHeader = inflater.inflate(
					R.layout.oa_view_cost_listview_header_searching, null);
			searchingEditText = (EditText) listViewHeader
					.findViewById(R.id.listview_header_editText_searching);
			lv.addHeaderView(listViewHeader);
			searchingEditText
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {

						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							String condition = v.getText().toString();
							// Only the keyboard's search action sends a request: it replaces the
							// list from offset 0 with the typed text, which getData stores for
							// later loads.
							if (actionId == EditorInfo.IME_ACTION_SEARCH) {

								switch (getFragType()) {
								case 1:
									getData(0, condition,
											1,
											2);
									break;
								case 2:
									getData(0, condition,
											2,
											2);
									break;
								default:
									break;
								}
							}
							// Returning false leaves the action unconsumed, so the editor's
							// default handling still runs.
							return false;
						}
					});
		}

		/**
		 * Handles one request's reply and keeps the state and mode chosen when that request was
		 * made.
		 */
		private static class GetListClass extends
				HttpResponseHandlerFragment<ApplyTaskListFragment> {
			private final int state;
			private final int refreshMode;

			public GetListClass(ApplyTaskListFragment context, int state,
					int refreshMode) {
				super(context);
				this.state = state;
				this.refreshMode = refreshMode;

			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] content) {
				super.onSuccess(statusCode, headers, content);
				TaskListWrapper results = JsonUtil.toObject(
						new String(content), TaskListWrapper.class);

				if (results == null) {
					// The toast needs an attached fragment for its activity context; when the
					// fragment is detached, a failed parse shows nothing.
					if (getFragment() != null && getFragment().isAdded())
						Toast.makeText(getFragment().getActivity(), "加载失败",
								Toast.LENGTH_SHORT).show();
				} else if (results.extendObject == null) {
					// A null or empty result means no further pages: load-more goes off, a replace
					// empties the list, and an append leaves the shown rows as they are.
					setListViewLoadEnable(false);
					if (refreshMode == 2) {
						updateListView(new ArrayList<TaskItem>(), state,
								refreshMode);
					}
				} else if (results.extendObject.size() <= 0) {
					setListViewLoadEnable(false);
					if (refreshMode == 2) {
						updateListView(new ArrayList<TaskItem>(), state,
								refreshMode);
					}
				} else {
					// Load-more stays on only after a full page: 7 rows turn it off, while exactly
					// 10 keep it on, and if the next load then comes back empty it turns off.
					if (results.extendObject.size() < PAGE_LIMITATION) {
						setListViewLoadEnable(false);
					} else {
						setListViewLoadEnable(true);
					}
					updateListView(
							(ArrayList<TaskItem>) results.extendObject,
							state, refreshMode);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// The search box is emptied after each request, but searchCondition still holds
				// the term for later loads.
				getFragment().searchingEditText.setText("");
				onRefreshFinished();
			}

			@SuppressLint("SimpleDateFormat")
			private void onRefreshFinished() {
				getFragment().listView.stopRefresh();
				getFragment().listView.stopLoadMore();
			}

			private void setListViewLoadEnable(boolean b) {
				getFragment().listView.setPullLoadEnable(b);
			}

			// refreshMode 2 replaces the list, 1 appends to it
			private void updateListView(ArrayList<TaskItem> data, int state,
					int refreshMode) {
				if (refreshMode == 2) {
					getFragment().adapter.updateData(data);
				} else if (refreshMode == 1) {
					getFragment().adapter.loadData(data);
				}
			}

			/**
			 * Maps each item to a key/value row: taskId is parsed as an int, and updateTime and
			 * deadline go from seconds to milliseconds before formatting.
			 */
			private ArrayList<HashMap<String, Object>> translateResultToData(
					TaskListWrapper s) {
				ArrayList<HashMap<String, Object>> tempData = new ArrayList<HashMap<String, Object>>();
				for (TaskItem op : s.extendObject) {
					HashMap<String, Object> temp = new HashMap<String, Object>();
					temp.put("taskId", Integer.parseInt(op.taskId));
					temp.put("title", op.title);
					temp.put("updateTime",
							DateUtil.getFormatedDate(Long
									.parseLong(op.updateTime) * 1000));
					temp.put("lastFeedback", op.lastFeedback);
					temp.put("progress", op.progress);
					temp.put("degree", op.degree);
					temp.put("createUser", op.createUser);
					temp.put("chargerName", op.chargerName);
					temp.put("deadline", DateUtil.getLastTime(String.valueOf(Long.parseLong(op.deadline) * 1000)));
					temp.put("progressFlag", DateUtil.getLastTimeFlag(String.valueOf(Long.parseLong(op.deadline) * 1000)));
					tempData.add(temp);
				}
				return tempData;
			}

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the result to the page now on screen so that page handles the removal.
		ApplyTaskListFragment cur = getCurFragment();
		if (cur != null) {
			cur.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public class InnerPagerAdapter extends TitleViewPagerAdapter {

		public InnerPagerAdapter(FragmentManager fm, String[] titles) {
			super(fm, titles);

		}

		@Override
		public Fragment getFragment(int position) {
			fragment = ApplyTaskListFragment
					.newInstance((String) getPageTitle(position));
			return fragment;
		}
	}

	public ApplyTaskListFragment getCurFragment() {
		// Returns null until onCreateView has created the adapter; the cast holds because
		// getFragment creates only ApplyTaskListFragment pages.
		return (ApplyTaskListFragment) (pagerAdapter == null ? null
				: pagerAdapter.instantiateItem(viewPager,
						viewPager.getCurrentItem()));
	}

}
