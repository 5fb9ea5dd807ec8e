/*
 * Shows diary entries in two swipeable tabs, one per title in FRAG_TITLES, each backed by a
 * MyDiaryListFragment that fetches pages of up to ten entries over HTTP. Each fragment picks the
 * "dept" or "mine" query by comparing its title argument with FRAG_TITLES, so the titles double as
 * the selector. The plus button opens AppDiaryCreate for a result. When that returns RESULT_OK
 * with a refresh action, the activity switches to the second tab and refreshes it. Pull-to-refresh
 * replaces the list, load-more appends entries older than the last one, and GetDiaryListHandler
 * decides whether load-more stays enabled.
 */
package com.solvinia.oa.diary.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.common.adapter.TitleViewPagerAdapter;
import com.solvinia.common.constants.ActResultAction;
import com.solvinia.common.global.GOA;
import com.solvinia.common.util.JsonUtil;
import com.solvinia.common.util.Util;
import com.solvinia.common.wediget.PagerSlidingTabStrip;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;
import com.solvinia.oa.diary.bean.OpDiary;
import com.solvinia.oa.diary.bean.OpRDiary;
import com.solvinia.oa.diary.http.HttpDiaryRequest;
import com.solvinia.oa.diary.widget.DiaryListAdapter;

import java.util.ArrayList;

import org.apache.http.Header;

public class AppDiary extends ActSolviniaFragmentBase {

	private ImageView createDiaryImageView;

	private PagerSlidingTabStrip indicator;
	private ViewPager viewPager;

	private InnerPagerAdapter pagerAdapter;

	/**
	 * Order matters: index 0 selects the "dept" query, index 1 the "mine" query, and
	 * onActivityResult jumps to index 1 after a diary is created.
	 */
	public static final String[] FRAG_TITLES = new String[] { "部门日志", "我的日志" };

	public class InnerPagerAdapter extends TitleViewPagerAdapter {

		public InnerPagerAdapter(FragmentManager fm, String[] titles) {
			super(fm, titles);
		}

		@Override
		public Fragment getFragment(int position) {
			// The page title is the fragment's only argument; getData compares it with FRAG_TITLES
			// to choose which list to request.
			return MyDiaryListFragment.newInstance((String) this.getPageTitle(position));
		}

	}

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.StyledIndicators);
		setContentView(R.layout.oa_act_diarylist);
		setBackButton(findViewById(R.id.id_back));
		((TextView) findViewById(R.id.id_title)).setText("日志");

		indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		pagerAdapter = new InnerPagerAdapter(getSupportFragmentManager(), FRAG_TITLES);
		viewPager.setAdapter(pagerAdapter);
		indicator.setViewPager(viewPager);

		createDiaryImageView = (ImageView) findViewById(R.id.id_plus);
		createDiaryImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AppDiary.this, AppDiaryCreate.class);
				// Both ids travel as strings; AppDiaryCreate reads them with getStringExtra and
				// forwards them unchanged to createDiary.
				intent.putExtra("cid", String.valueOf(GOA.curCorp.getCorp().getId()));
				intent.putExtra("wid", String.valueOf(GOA.curWid));
				AppDiary.this.startActivityForResult(intent, 0);
			}
		});
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (null != data && data.hasExtra("action")) {
				ActResultAction action = (ActResultAction) data.getSerializableExtra("action");
				if (action == ActResultAction.refresh) {
					// The tab is switched first so that instantiateItem fetches the fragment for
					// the "mine" tab, which is where a newly created entry is expected to appear.
					viewPager.setCurrentItem(1);
					MyDiaryListFragment frag = (MyDiaryListFragment) pagerAdapter.instantiateItem(viewPager,
							viewPager.getCurrentItem());
					if (frag != null) {
						frag.refresh();
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public static class MyDiaryListFragment extends Fragment implements PullableViewListener {

		private String fragTitle;

		private View view;
		private PullListView listView;

		private ArrayList<OpDiary> data;
		private DiaryListAdapter adapter;

		/**
		 * Page size sent with every request; a response with fewer entries than this is treated as
		 * the last page.
		 */
		private static final int DIARY_PAGE_LIMITATION = 10;

		public static MyDiaryListFragment newInstance(String title) {
			MyDiaryListFragment f = new MyDiaryListFragment();

			Bundle args = new Bundle();
			args.putString("title", title);
			f.setArguments(args);

			return f;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			fragTitle = getArguments().getString("title");
			view = inflater.inflate(R.layout.oa_frag_refreshable_list, null);
			listView = (PullListView) view.findViewById(R.id.pull_listview);
			// data and adapter are fields kept across view recreation, so they are built once per
			// fragment instance and the loaded entries survive a rebuilt view.
			if (data == null || adapter == null) {
				data = new ArrayList<OpDiary>();
				adapter = new DiaryListAdapter(data, getActivity());
			}
			listView.setPullableViewListener(this);
			listView.setAdapter(adapter);
			// Load-more starts off; onResume and the response handler turn it on once the content
			// is tall enough or a full page arrived.
			listView.setPullLoadEnable(false);
			listView.setPullRefreshEnable(true);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					OpDiary item = (OpDiary) listView.getItemAtPosition(position);
					Intent intent = new Intent(getActivity(), DiaryMainContainer.class);
					intent.putExtra("item", item);
					startActivity(intent);
				}
			});
			return view;
		}

		@Override
		public void onResume() {
			super.onResume();
			// Load-more is enabled only when the list content is at least as tall as the visible
			// list area, so a short list cannot trigger paging.
			int totalHeight = Util.getTotalHeightofListView(listView);
			int visibleHeight = listView.getHeight();
			if (totalHeight >= visibleHeight) {
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
			}
			// Refreshes automatically only when nothing is loaded, so returning to a populated tab
			// does not refetch it.
			if (ListUtils.isEmpty(data)) {
				refresh();
			}
		}

		/**
		 * getDataMode 1 replaces the adapter data and 2 appends; refresh passes 0 for both bounds,
		 * load passes the last entry's log_id as olderThan. A null or unmatched title sends no
		 * request.
		 */
		private void getData(int getDataMode, int newerThan, int olderThan) {

			if (fragTitle != null) {
				if (fragTitle.equals(FRAG_TITLES[0])) {
					HttpDiaryRequest.getDiaryList(getActivity(), new GetDiaryListHandler(this, getDataMode), "dept",
							newerThan, olderThan, DIARY_PAGE_LIMITATION, String.valueOf(GOA.curCorp.getCorp().getId()),
							String.valueOf((GOA.curWid)));
				} else if (fragTitle.equals(FRAG_TITLES[1])) {
					HttpDiaryRequest.getDiaryList(getActivity(), new GetDiaryListHandler(this, getDataMode), "mine",
							newerThan, olderThan, DIARY_PAGE_LIMITATION, String.valueOf(GOA.curCorp.getCorp().getId()),
							String.valueOf((GOA.curWid)));

				}
			}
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
			getData(1, 0, 0);
		}

		private void load() {
			if (data != null && data.size() > 0) {
				// Example: if the last shown entry has log_id "120", the next request asks for
				// entries older than 120; a log_id that is not an integer throws
				// NumberFormatException here.
				int than = Integer.valueOf(data.get(data.size() - 1).log_id);
				getData(2, 0, than);
			}
		}

		private static class GetDiaryListHandler extends HttpResponseHandlerFragment<MyDiaryListFragment> {

			/**
			 * 1 means refresh (replace the list) and 2 means load more (append), as set by
			 * refresh() and load().
			 */
			int getDataMode;

			public GetDiaryListHandler(MyDiaryListFragment context, int getDataMode) {
				super(context);
				this.getDataMode = getDataMode;
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] content) {
				super.onSuccess(statusCode, headers, content);
				// When getFragment returns null the response is dropped, since there is no list to
				// update.
				if (getFragment() == null) {
					return;
				}
				OpRDiary result = JsonUtil.toObject(new String(content), OpRDiary.class);
				if (result == null) {
					setLoadEnable(false);
				} else {
					if (result.ext == null) {
						setLoadEnable(false);
					} else if (result.ext.size() <= 0) {
						setLoadEnable(false);
					} else {
						// Example with a limit of 10: a page of 7 entries disables load-more, a
						// page of 10 keeps it on; a null or empty result disables it and leaves
						// the list unchanged.
						if (result.ext.size() < DIARY_PAGE_LIMITATION) {
							setLoadEnable(false);
						} else {
							setLoadEnable(true);
						}
						if (getDataMode == 1) {
							getFragment().adapter.updateData(result.ext);
						} else if (getDataMode == 2) {
							getFragment().adapter.loadData(result.ext);
						}
					}
				}
			}

			private void setLoadEnable(boolean enable) {
				getFragment().listView.setPullLoadEnable(enable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
				super.onFailure(statusCode, headers, content, error);
				// The toast needs the fragment's activity, so it is shown only while the fragment
				// is attached.
				if (getFragment() != null && getFragment().isAdded()) {
					Toast.makeText(getFragment().getActivity(), "网络不稳定", Toast.LENGTH_SHORT).show();
				}
			}

			@SuppressLint("SimpleDateFormat")
			@Override
			public void onFinish() {
				super.onFinish();
				if (getFragment() == null) {
					return;
				}
				// onFinish runs after both success and failure, so both the load-more and refresh
				// indicators are stopped whichever mode started the request.
				getFragment().listView.stopLoadMore();
				getFragment().listView.stopRefresh();
			}

		}
	}
}
