/*
 * Shows the user's tasks in a tabbed pager with one list per task status, each list held by its
 * own child fragment. TaskToMine sets up the tab strip and ViewPager, and InnerPagerAdapter builds
 * one MyTaskListFragment per entry of FRAG_TITLES. Each list fragment maps its title to a status
 * code, requests pages of ten tasks through HttpTaskRequest.getList and hands the reply to a
 * GetListClass handler. The handler parses the JSON, replaces or appends rows, turns load-more on
 * only after a full page, and resets the pull indicators when the request ends.
 */
package com.solvinia.oa.task.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.Header;

public class TaskToMine extends Fragment {

	private View contentView;
	private PagerSlidingTabStrip indicator;
	private ViewPager viewPager;
	private InnerPagerAdapter pagerAdapter;;

	/**
	 * Tab titles in page order; getFragType matches a page's title against these entries by index,
	 * so reordering them changes which status code each tab requests.
	 */
	public final static String[] FRAG_TITLES = { "未完成", "已完成", "已超期" };

	public static TaskToMine newInstance(String title) {
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		TaskToMine fragment = new TaskToMine();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflating through an inflater cloned with the StyledIndicators theme applies that style
		// to this layout without changing the host activity's theme.
		ContextThemeWrapper context = new ContextThemeWrapper(getActivity(),
				R.style.StyledIndicators);

		LayoutInflater localInflater = inflater.cloneInContext(context);
		contentView = localInflater.inflate(R.layout.oa_act_task_mine, null);

		indicator = (PagerSlidingTabStrip) contentView
				.findViewById(R.id.indicator);
		viewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
		viewPager.setOffscreenPageLimit(0);
		// The child fragment manager is used because the pages are fragments nested inside this
		// fragment.
		pagerAdapter = new InnerPagerAdapter(getChildFragmentManager(),
				FRAG_TITLES);
		viewPager.setAdapter(pagerAdapter);
		indicator.setViewPager(viewPager);
		return contentView;
	}

	public class InnerPagerAdapter extends TitleViewPagerAdapter {
		public InnerPagerAdapter(FragmentManager fm, String[] titles) {
			super(fm, titles);
		}

		@Override
		public Fragment getFragment(int position) {
			// The page title becomes the fragment's argument, and that title later decides the
			// status code the page requests.
			return MyTaskListFragment.newInstance((String) getPageTitle(position));
		}
	}

	public static class MyTaskListFragment extends Fragment implements
			AdapterView.OnItemClickListener, PullableViewListener {
		/**
		 * Page size sent to the server; a reply with fewer items than this is taken as the last
		 * page.
		 */
		private static final int PAGE_LIMITATION = 10;
		/**
		 * Request modes carried into GetListClass: REFRESH replaces the rows, LOAD appends to
		 * them.
		 */
		private static int REFRESH = 2;
		private static int LOAD = 1;

		private String title;
		private PullListView listView;
		private ArrayList<TaskItem> data;
		private EditText searchingEditText;
		/**
		 * Filter of the latest request; onLoadMore reuses it so later pages keep the same filter,
		 * while onRefresh resets it to null.
		 */
		private String searchText;

		private TaskListAdapter adapter;

		public static MyTaskListFragment newInstance(String title) {
			MyTaskListFragment frag = new MyTaskListFragment();
			Bundle bundle = new Bundle();
			bundle.putString("title", title);
			frag.setArguments(bundle);
			return frag;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// listview should has a searching edittext in its header and
			// searching button should be of editor action
			title = getArguments().getString("title");
			View contentView = inflater.inflate(
					R.layout.oa_frag_refreshable_list, null);
			listView = (PullListView) contentView
					.findViewById(R.id.pull_listview);
			listView.setPullableViewListener(this);
			listView.setPullRefreshEnable(true);
			// Load-more stays off until a reply returns a full page.
			listView.setPullLoadEnable(false);
			listView.setOnItemClickListener(this);
			initSearchBar(inflater, listView);

			// data and adapter are instance fields, so they outlive a rebuilt view; a request is
			// only sent here when the list is missing or empty.
			if (data == null || adapter == null) {
				data = new ArrayList<TaskItem>();
				adapter = new TaskListAdapter(data, getActivity(), 1);
			}
			listView.setAdapter(adapter);
			if (ListUtils.isEmpty(data)) {
				onRefresh();
			}
			return contentView;
		}

		public String getTitle() {
			return title;
		}

		/**
		 * 刷新
		 */
		@Override
		public void onRefresh() {
			// Starts again from offset 0 with no search text, so a pull-down also drops any active
			// search filter.
			getData(0, null, getFragType(), REFRESH);
		}

		/**
		 * 加载更多
		 */
		@Override
		public void onLoadMore() {
			// The offset is the number of rows already loaded; with 20 tasks shown, the next
			// request asks for up to ten items starting at 20.
			int start = adapter.getCount();
			getData(start, searchText, getFragType(), LOAD);
		}

		// retrieve data from server
		public void getData(int start, String str, int state, int refreshType) {
			searchText = str;
			// Sends GOA.curWid, the current corporation id, the fixed kind 1, the status, search
			// text, offset and page size; the three trailing arguments are empty strings.
			HttpTaskRequest.getList(getActivity(), GOA.curWid,
					GOA.curCorp.getCorp().getId(), 1, state, str, start,
					PAGE_LIMITATION, "", "", "", new GetListClass(this, state,
							refreshType));
		}

		/**
		 * 跳到任务详情页
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The search header is a list row without data, so tapping it gives null here and is
			// ignored.
			TaskItem item = (TaskItem) listView.getItemAtPosition(position);
			if (item == null)
				return;
			Intent intent = new Intent(getActivity(), TaskDetail.class);
			intent.putExtra("taskId", item.taskId);
			intent.putExtra("title", item.title);
			// updateTime and deadline come as seconds; multiplying by 1000 gives milliseconds for
			// DateUtil, e.g. 60 becomes 60000, and a non-numeric value makes parseLong throw
			// NumberFormatException.
			intent.putExtra("updateTime", DateUtil.getFormatedDate(Long
					.parseLong(item.updateTime) * 1000));
			intent.putExtra("lastFeedback", item.lastFeedback);
			intent.putExtra("progress", item.progress);
			intent.putExtra("createUser", item.createUser);
			intent.putExtra("degree", item.degree);
			intent.putExtra("chargerId", item.charger);
			intent.putExtra("chargerName", item.chargerName);
			intent.putExtra("deadline", DateUtil.getLastTime(String
					.valueOf(Long.parseLong(item.deadline) * 1000)));
			// The kind is fixed at 1, the same kind sent in getData, and the status is this tab's
			// code.
			intent.putExtra("taskKind", "1");
			intent.putExtra("taskStatue", getFragType());
			startActivity(intent);
		}

		/**
		 * 返回当前title所对应的fragment类别
		 * 
		 * @return
		 */
		private int getFragType() {
			// Title order gives the code: first title 1, second 2, third 3; an empty or unmatched
			// title leaves -1.
			int i = -1;
			if (!TextUtils.isEmpty(title))
				if (title.equals(FRAG_TITLES[0]))
					i = 1;
				else if (title.equals(FRAG_TITLES[1]))
					i = 2;
				else if (title.equals(FRAG_TITLES[2]))
					i = 3;
			return i;
		}

		/**
		 * 添加搜索栏
		 * 
		 * @param inflater
		 * @param lv
		 */
		private void initSearchBar(LayoutInflater inflater, PullListView lv) {
			View listViewHeader = inflater.inflate(
					R.layout.oa_view_cost_listview_header_searching, null);
			searchingEditText = (EditText) listViewHeader
					.findViewById(R.id.listview_header_editText_searching);
			// The header is added before setAdapter runs in onCreateView, which ListView requires
			// for headers on releases before API 19.
			lv.addHeaderView(listViewHeader);
			searchingEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					String content = v.getText().toString();
					Log.d("ZLOVE", "Search Content----" + content);
					// Only the keyboard's search action sends a request, as a refresh from offset
					// 0 for this tab's status; a status of -1 matches no case, so nothing is sent.
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 监听软键盘的搜索事件
						switch (getFragType()) {
						case 1: // 未完成
							getData(0, content, 1, REFRESH);
							break;
						case 2: // 已完成
							getData(0, content, 2, REFRESH);
							break;
						case 3: // 已超期
							getData(0, content, 3, REFRESH);
							break;
						}
					}
					// Returning false leaves the action to the default editor handling as well.
					return false;
				}
			});
		}

		/**
		 * Static, so it holds no implicit reference to an outer instance and reaches the list
		 * through getFragment(); state and refreshMode are fixed per request, so each reply is
		 * applied as its own request asked.
		 */
		private static class GetListClass extends
				HttpResponseHandlerFragment<MyTaskListFragment> {

			private final int state;
			private final int refreshMode;

			public GetListClass(MyTaskListFragment context, int state,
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
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				Log.d("ZLOVE","Search Result----"+ new String(responseBody));
				// 只处理与当前fragment类别一致的结果
				if (state == getFragment().getFragType()) {
					TaskListWrapper results = JsonUtil.toObject(new String(
							responseBody), TaskListWrapper.class);
					// 如果返回数据为空，则认定为网络错误
					if (results == null) {
						// A reply that cannot be parsed only shows a toast, and only while the
						// fragment is still attached; the rows are left as they were.
						if(getFragment() != null  && getFragment().isAdded())
							Toast.makeText(getFragment().getActivity(),
								"加载失败", Toast.LENGTH_SHORT).show();
					} else {// 如果返回数据不为空
						// A reply without extendObject counts as an empty page: load-more goes
						// off, a refresh clears the rows, and a load-more leaves them unchanged.
						if (results.extendObject == null) {
							// 未收到真实数据，此时也设置pullLoadEnable为false
							setListViewLoadEnable(false);
							// 如果是下拉刷新，则清空数据列表
							if (refreshMode == REFRESH)
								updateListView(new ArrayList<TaskItem>(),
										state, refreshMode);
						} else {// 收到的真实数据（未必有数据）
							if (results.extendObject.size() <= 0) {
								// 收到的真实数据条目为0，此时也设置pullLoadEnable为false
								setListViewLoadEnable(false);
								// 如果是下拉刷新，则清空数据列表
								if (refreshMode == REFRESH)
									updateListView(new ArrayList<TaskItem>(),
											state, refreshMode);
							} else {
								// 收到的真实数据条目小于满页值，则表示再无更多数据，此时设置pullLoadEnable为false
								if (results.extendObject.size() < PAGE_LIMITATION) {
									// e.g. 7 items out of a page size of 10 means no further page,
									// so load-more goes off; exactly 10 leaves it on, and if the
									// next load-more then comes back empty it turns off there.
									setListViewLoadEnable(false);
								} else {
									setListViewLoadEnable(true);
								}
								// 一切正常，刷新列表
								updateListView((ArrayList<TaskItem>) results.extendObject, state,
										refreshMode);
							}
						}
					}
				}
			}

			private void setListViewLoadEnable(boolean enable) {
				getFragment().listView.setPullLoadEnable(enable);
			}

			/**
			 * 更新数据列表
			 * 
			 * @param data
			 * @param state
			 * @param refreshMode
			 */
			private void updateListView(ArrayList<TaskItem> data, int state,
					int refreshMode) {
				// 如果为刷新的话，则先清空数据列表，再添加数据
				if (refreshMode == REFRESH) {
					// A refresh swaps all rows in place before notifying the adapter; a mode other
					// than REFRESH or LOAD changes nothing.
					getFragment().adapter.mData.clear();
					getFragment().adapter.mData.addAll(data);
					getFragment().adapter.notifyDataSetChanged();
				} else if (refreshMode == LOAD) {// 如果为加载更多，则直接添加数据
					getFragment().adapter.mData.addAll(data);
					getFragment().adapter.notifyDataSetChanged();
				}
			}

			/**
			 * 转换数据格式
			 * 
			 * @param result
			 * @return
			 */
			private ArrayList<HashMap<String, Object>> translateResultToData(
					TaskListWrapper result) {
				// Builds one map per task with the fields onItemClick passes plus progressFlag
				// from the deadline; taskId is parsed to int, so a non-numeric id throws
				// NumberFormatException.
				ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
				for (TaskItem item : result.extendObject) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("taskId", Integer.parseInt(item.taskId));
					map.put("title", item.title);
					map.put("updateTime", DateUtil.getFormatedDate(Long
							.parseLong(item.updateTime) * 1000));
					map.put("lastFeedback", item.lastFeedback);
					map.put("progress", item.progress);
					map.put("degree", item.degree);
					map.put("createUser", item.createUser);
					map.put("chargerName", item.chargerName);
					map.put("deadline", DateUtil.getLastTime(String
							.valueOf(Long.parseLong(item.deadline) * 1000)));
					map.put("progressFlag", DateUtil.getLastTimeFlag(String
							.valueOf(Long.parseLong(item.deadline) * 1000)));
					data.add(map);
				}
				return data;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after success and failure alike: the search box is emptied, but searchText
				// keeps the filter for later load-more requests.
				getFragment().searchingEditText.setText("");
				onRefreshFinished();
			}

			@SuppressLint("SimpleDateFormat")
			private void onRefreshFinished() {
				// The refresh-time label holds month and day followed by hours, minutes and
				// seconds, using the pattern's own literal separators.
				SimpleDateFormat formatter = new SimpleDateFormat(
						"MM月dd日 HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());
				String date = formatter.format(curDate);
				// Both indicators are stopped whichever mode ran, so neither stays up after the
				// request ends.
				getFragment().listView.stopRefresh();
				getFragment().listView.stopLoadMore();
				getFragment().listView.setRefreshTime(date);
			}
		}
	}
}
