/*
 * Hosts a two-tab ViewPager of the user's own applications, in process and finished, where each
 * tab is a MyApplyFragment that loads paged lists through HttpApproveRequest. The titles in
 * SWIPING_FRAG_TAGS serve three purposes: they are the page titles, they are the argument that
 * makes each child pick its request, and they are the key that routes activity results back to a
 * tab. Each child works like a standalone list: REFRESH replaces rows from page 1, LOAD appends
 * the next page, and the returned Pager toggles pull-to-load. A loading dialog appears only for a
 * child's first request. The outer fragment also lets callers re-sort the in-process list and jump
 * to its tab.
 */
package com.solvinia.oa.approve.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.dialog.DialogManager;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.common.adapter.TitleViewPagerAdapter;
import com.solvinia.common.constants.ActResultAction;
import com.solvinia.common.global.GOA;
import com.solvinia.common.util.DateUtil;
import com.solvinia.common.util.JsonUtil;
import com.solvinia.common.wediget.PagerSlidingTabStrip;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.oa.approve.bean.ApproveItemJson;
import com.solvinia.oa.approve.bean.ApproveListItemUIBean;
import com.solvinia.oa.approve.bean.Pager;
import com.solvinia.oa.approve.http.HttpApproveRequest;
import com.solvinia.oa.approve.util.UIBeanManager;
import com.solvinia.oa.approve.widget.ApproveListNoIconAdapter;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.apache.http.Header;

public class Approve_MyApply_Fragment extends Fragment implements PagerSlidingTabStrip.CurrentPosListener{

	private ViewPager viewPager;
	private PagerSlidingTabStrip tabMyApprove;
	private InnerPagerAdapter pagerAdapter;
	/**
	 * getData compares a child's title with these entries, and getPositionByFragTag maps a
	 * result's title back to a tab index.
	 */
	private static final String[] SWIPING_FRAG_TAGS = {"审批中","已结束"};

	/**
	 * Created lazily by InnerPagerAdapter and kept here so refreshInProcessApplyListByOrder can
	 * reach the in-process child.
	 */
	private MyApplyFragment myInProcessApplyFragment;
	private MyApplyFragment myFinishedApplyFragment;
	/**
	 * Updated by the tab strip through setCurPos.
	 */
	public int curPos = 0;

	public static Approve_MyApply_Fragment newInstance() {
		return new Approve_MyApply_Fragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// Inflates through a themed clone of the inflater so the tab strip picks up the
		// StyledIndicators style.
		Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.StyledIndicators);
		LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
		View v = localInflater.inflate(R.layout.oa_frag_approve_swipablelist, null);
		tabMyApprove = (PagerSlidingTabStrip) v.findViewById(R.id.tab_my_approve);
		viewPager = (ViewPager) v.findViewById(R.id.viewpager);
		// The child fragment manager nests the tab fragments inside this fragment.
		pagerAdapter = new InnerPagerAdapter(getChildFragmentManager(), SWIPING_FRAG_TAGS);
		viewPager.setAdapter(pagerAdapter);
		tabMyApprove.setViewPager(viewPager);
		tabMyApprove.setCurPosListener(this);

		return v;
	}

	private class InnerPagerAdapter extends TitleViewPagerAdapter{

		public InnerPagerAdapter(FragmentManager fm, String[] titles) {
			super(fm, titles);
		}

		@Override
		public Fragment getFragment(int position) {
			Fragment fragment = null;
			switch (position) {
				case 0:
					if (myInProcessApplyFragment == null){
						myInProcessApplyFragment = MyApplyFragment.newInstance( (String) getPageTitle(0), getActivity());
					}
					fragment = myInProcessApplyFragment;
					break;
				case 1:
					if (myFinishedApplyFragment ==null) {
						myFinishedApplyFragment = MyApplyFragment.newInstance( (String) getPageTitle(1), getActivity());
					}
					fragment = myFinishedApplyFragment;
					break;

			}
			return fragment;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// After detaching, sets the support Fragment's private mChildFragmentManager field to
			// null by reflection. A missing or inaccessible field is rethrown as a
			// RuntimeException.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public static class MyApplyFragment extends Fragment implements
			PullableViewListener,
			AdapterView.OnItemClickListener
	{

		private ApproveListNoIconAdapter adapter;
		private PullListView listView;
		private Dialog loadingDialog;
		private ArrayList<ApproveListItemUIBean> data;
		private Pager page;
		/**
		 * The handlers below are tagged with these values, and the success switch matches them as
		 * the literals 1 and 2.
		 */
		private static int REFRESH = 1;
		private static int LOAD = 2;
		private GetMyApproveHandler refreshingHandler = new GetMyApproveHandler(this,REFRESH);
		private GetMyApproveHandler loadingHandler = new GetMyApproveHandler(this,LOAD);
		private String title;
		/**
		 * Stays true until the first request starts, so the loading dialog is shown once per child
		 * instance.
		 */
		private boolean isFirst = true;

		public static MyApplyFragment newInstance(String title,
												  Context context)
		{
			MyApplyFragment fragment = new MyApplyFragment();
			Bundle args = new Bundle();
			args.putString("title", title);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState)
		{

			// A dialog is created on each view creation but is shown only while isFirst holds.
			loadingDialog = DialogManager.getLoadingDialog(getActivity(),"正在加载数据...");
			title = getArguments().getString("title");
			View v = inflater.inflate(R.layout.oa_frag_approve_list,null);
			listView = (PullListView)v.findViewById(R.id.brief_listview);
			listView.setPullableViewListener(this);
			listView.setPullRefreshEnable(true);
			// Pull-to-load starts disabled. onResume and the success handler enable it once a
			// pager reports more pages.
			listView.setPullLoadEnable(false);
			listView.setOnItemClickListener(this);
			listView.setHeaderDividersEnabled(false);
			listView.setFooterDividersEnabled(false);

			if (data == null) {
				data = new ArrayList<ApproveListItemUIBean>();
			}
			if (adapter == null) {
				adapter = new ApproveListNoIconAdapter(data,getActivity());
			}
			listView.setAdapter(adapter);

			return v;
		}

		@Override
		public void onResume() {
			super.onResume();
			// Reapplies the stored pager's state, and fetches page 1 only when the list is empty.
			disableListViewPullLoad(page);
			if(ListUtils.isEmpty(data)) {
				getData(1, refreshingHandler);
			}
		}

		/**
		 * Fetches page 1 of in-process applications in the given order with a new REFRESH handler,
		 * so the result replaces the rows the same way a pull-to-refresh does.
		 */
		public void refreshInProcessApplyListByOrder(String order) {
			HttpApproveRequest.getApprove_MyApply_InProcess(1, GOA.curWid, order, "" ,"", new GetMyApproveHandler(this, REFRESH), getActivity());
		}

		private void getData(int pageNum, AsyncHttpResponseHandler handler) {

			// The child's title selects the endpoint, and both calls pass "desc" and two empty
			// strings. A title that matches neither tag sends no request.
			if(title != null) {
				if (title.equals(SWIPING_FRAG_TAGS[0])) { //审批中
					HttpApproveRequest.getApprove_MyApply_InProcess(pageNum, GOA.curWid, "desc", "" ,"" ,handler, getActivity());

				} else if (title.equals(SWIPING_FRAG_TAGS[1])) { //已结束
					HttpApproveRequest.getApprove_MyApply_Finished(pageNum, GOA.curWid, "desc", "" ,"" ,handler, getActivity());
				}
			}
		}

		public void refresh() {
			getData(1,refreshingHandler);
		}

		public void load() {
			// Asks for the page after the one stored from the last non-empty response.
			getData(page.getCurrentPage() + 1, loadingHandler);
		}

		@Override
		public void onRefresh() {
			refresh();
		}

		@Override
		public void onLoadMore() {
			load();
		}

		@Override
		public void onItemClick(AdapterView<?> parent,
				View view, int position, long id)
		{

			// A tap on an empty list starts nothing. Otherwise the position minus one gives the
			// adapter index.
			if (!ListUtils.isEmpty(adapter.getmData())) {
				ApproveListItemUIBean item = adapter.getmData().get(position - 1);
				Intent intent = new Intent(getActivity(), Approve_Detail_Activity.class);
				intent.putExtra("item", item);
				// The tab title goes to the detail screen as parent_title.
				intent.putExtra("parent_title", title);
				startActivityForResult(intent, 0);
			}

		}


		/**
		 * Enables pull-to-load only when a pager exists and its current page is below the total
		 * page count. For example, 4 of 4 disables it.
		 */
		private boolean disableListViewPullLoad(Pager page) {
			boolean ableLoad = false;
			if (page != null) {
				if (page.getCurrentPage() >= page.getTotalPages()) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
					ableLoad = true;
				}
			} else {
				listView.setPullLoadEnable(false);
			}
			return ableLoad;
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data)
		{

			// Consumes only a RESULT_OK reply carrying an item and the remove action, removing
			// that row locally.
			if (resultCode == Activity.RESULT_OK && data != null)
			{

				ApproveListItemUIBean item = (ApproveListItemUIBean) data.getSerializableExtra("item");
				ActResultAction action = (ActResultAction) data.getSerializableExtra("action");

				if (item != null && action != null)
				{

					if (action == ActResultAction.remove && adapter!= null)
					{
						adapter.removeItem(item);
						return;
					}

				}

			}

			super.onActivityResult(requestCode, resultCode, data);

		}

		private static class GetMyApproveHandler extends HttpResponseHandlerFragment<MyApplyFragment>
		{

			private int mTag = 0;

			public GetMyApproveHandler(MyApplyFragment context, int tag) {
				super(context);
				mTag = tag;
			}

			@Override
			public void onStart() {
				super.onStart();
				// Shows the dialog for the first request only and clears isFirst, so later
				// refreshes and loads run without it.
				if(getFragment().loadingDialog != null  && getFragment().isFirst){
					getFragment().loadingDialog.show();
					getFragment().isFirst = false;
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] content)
			{

				super.onSuccess(statusCode, headers, content);

				// A null body, unparsable JSON or an empty result list each show the no-data
				// indicator. Only the empty-list case also clears rows on refresh or disables
				// pull-to-load on load.
				if (content == null)
				{
					getFragment().listView.showNoDataIndicator("暂无数据");
				} else {

					ApproveItemJson jsonObject = JsonUtil.toObject(new String(content), ApproveItemJson.class);

					if (jsonObject == null) {
						getFragment().listView.showNoDataIndicator("暂无数据");
					} else if (ListUtils.isEmpty(jsonObject.getRs())) {

						getFragment().listView.showNoDataIndicator("暂无数据");

						if (mTag == REFRESH) {
							getFragment().adapter.updateData(new ArrayList<ApproveListItemUIBean>());
						} else if(mTag == LOAD) {
							getFragment().listView.setPullLoadEnable(false);
						}

					} else{

						// Rows are applied only when the response includes a pager. A non-empty
						// result without one leaves the list as it was.
						getFragment().page = jsonObject.getPager();

						if(getFragment().page != null)
						{

							if(getFragment().page != null)
							{
								if(getFragment().page.getCurrentPage() >= getFragment().page.getTotalPages())
								{
									getFragment().listView.setPullLoadEnable(false);
								}else {
									getFragment().listView.setPullLoadEnable(true);
								}
							}else {
								getFragment().listView.setPullLoadEnable(false);
							}

							ArrayList<ApproveListItemUIBean> uiItemList = UIBeanManager.toUIBean(jsonObject,getFragment().getActivity());
							switch (mTag)
							{
								case 1:
									// A successful refresh hides any no-data indicator left from
									// an earlier empty response.
									getFragment().listView.dismissNoDataIndicator();
									getFragment().adapter.updateData(uiItemList);
									getFragment().listView.setRefreshTime(DateUtil.getFormatedDate(System.currentTimeMillis()));
									break;
								case 2:
									getFragment().adapter.loadData(uiItemList);
									break;
							}

							// The dialog is dismissed as soon as the rows are applied, without
							// waiting for onFinish.
							if (getFragment().loadingDialog != null
									&& getFragment().loadingDialog.isShowing()) {
								getFragment().loadingDialog.dismiss();
							}

						}

					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] content,
					Throwable error) {
				super.onFailure(statusCode, headers, content, error);
				switch (mTag) {
					// Every tag goes to the default branch, which only dismisses the dialog and
					// shows no message.
					default :
						if (getFragment().loadingDialog != null && getFragment().loadingDialog.isShowing())
							getFragment().loadingDialog.dismiss();
				}
			}

			@Override
			public void onFinish() {

				super.onFinish();

				// Clears both progress indicators and the dialog after every request, whatever its
				// outcome.
				getFragment().listView.stopRefresh();
				getFragment().listView.stopLoadMore();

				if (getFragment().loadingDialog != null && getFragment().loadingDialog.isShowing()) {
					getFragment().loadingDialog.dismiss();
				}
			}

		}

	}

	/**
	 * Looks up the child for the selected page through the adapter's instantiateItem. Returns null
	 * until onCreateView has created the adapter.
	 */
	public MyApplyFragment getCurrentFrag() {

		return pagerAdapter != null ? ((MyApplyFragment)pagerAdapter.instantiateItem(viewPager,
				viewPager.getCurrentItem())) : null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// Routes by the reply's "title" extra. For example, a title equal to SWIPING_FRAG_TAGS[1]
		// forwards the reply to the child at position 1. An empty or unknown title returns early
		// and skips the default handling.
		if(resultCode == Activity.RESULT_OK && data != null) {

			String fragTitle = data.getStringExtra("title");
			int position = getPositionByFragTag(fragTitle);

			if (position == -1)
				return;

			MyApplyFragment fragment = (MyApplyFragment)pagerAdapter.instantiateItem(viewPager, position);
			if (fragment != null) {
				fragment
						.onActivityResult(requestCode, resultCode, data);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public int getPositionByFragTag(String tag) {

		// A null or empty tag returns -1, the same as a tag with no match.
		if(TextUtils.isEmpty(tag)){
			return -1;
		}
		for(int i=0;i<SWIPING_FRAG_TAGS.length;i++){
			if(SWIPING_FRAG_TAGS[i].equals(tag)){
				return i;
			}
		}
		return -1;
	}

	@Override
	public void setCurPos(int curPos)
	{

		this.curPos = curPos;
	}

	public void refreshInProcessApplyListByOrder(String order) {

		// Does nothing until the in-process child exists. Otherwise it reloads that child in the
		// given order and switches to its tab at index 0.
		if (myInProcessApplyFragment != null) {

			myInProcessApplyFragment.refreshInProcessApplyListByOrder(order);
			viewPager.setCurrentItem(0);

		}
	}
}
