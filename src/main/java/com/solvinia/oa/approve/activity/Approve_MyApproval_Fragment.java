/*
 * Shows the user's approvals as two swipeable tabs, a pending list and a done list, each a
 * MyApproveFragment page that the inner pager adapter creates lazily and links back to this
 * fragment through its parent field. Each page fetches items over HTTP in pages of ten. For load
 * more it sends the create time of the last item held, and a GetMyApproveHandler merges and
 * deduplicates each response into the page's adapter. The pending total lives in record and is
 * written into the first tab title by the handlers, by removals, and on view creation and resume.
 * Tab switches arrive through setCurPos and go on to the listener and both page adapters, while
 * the host's sort choice reaches only the pending page through getApproveListByOrder.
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
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.dialog.DialogManager;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.common.adapter.TitleViewPagerAdapter;
import com.solvinia.common.constants.ActResultAction;
import com.solvinia.common.global.GOA;
import com.solvinia.common.util.JsonUtil;
import com.solvinia.common.wediget.PagerSlidingTabStrip;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.oa.approve.bean.ApproveItemJson;
import com.solvinia.oa.approve.bean.ApproveListItemUIBean;
import com.solvinia.oa.approve.http.HttpApproveRequest;
import com.solvinia.oa.approve.util.UIBeanManager;
import com.solvinia.oa.approve.widget.ApproveListWithIconAdapter;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 审批：我的审批（待办、已办）
 *
 */
public class Approve_MyApproval_Fragment extends Fragment implements PagerSlidingTabStrip.CurrentPosListener {

	/**
	 * The strip from this fragment's view, which every page handler and removal retitles.
	 */
	private PagerSlidingTabStrip tabMyApprove;
	/**
	 * Tab titles in pager order. Pages compare their own title with these exact strings to choose
	 * the pending or done request, and getPositionByFragTag maps a returned title back to a pager
	 * index.
	 */
	private static String[] titles = { "待办", "已办" };
	/**
	 * Pending total shown in the first tab; a value of zero or less leaves the plain title.
	 */
	private int record=0;
	/**
	 * Static, so it is shared by every instance and by the nested pages; set to the tab index by
	 * setCurPos and reset to 0 whenever this fragment or either page resumes.
	 */
	public static int curPos = 0;
	private ViewPager viewPager;
	private InnerPagerAdapter pagerAdapter;
	/**
	 * Each page field stays null until the pager first asks for that position in getFragment.
	 */
	private MyApproveFragment approveWaitingFragment;            //待办
	private MyApproveFragment approveFinishedFragment;           //已办
	//排序：接口，用于通知Activity是否隐藏掉时间排序
	private HideOrderBtnAction mListener;

	public static Approve_MyApproval_Fragment newInstance() {
		return new Approve_MyApproval_Fragment();
	}

	public Approve_MyApproval_Fragment() {
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void setHideListener(HideOrderBtnAction listener) {
		mListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflates through a themed context so the tab strip takes the StyledIndicators style.
		Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.StyledIndicators);
		View v = inflater.cloneInContext(contextThemeWrapper).inflate(R.layout.oa_frag_approve_swipablelist, null);


		tabMyApprove = (PagerSlidingTabStrip) v.findViewById(R.id.tab_my_approve);
		viewPager = (ViewPager) v.findViewById(R.id.viewpager);
		pagerAdapter = new InnerPagerAdapter(getChildFragmentManager(), titles);
		viewPager.setAdapter(pagerAdapter);
		// The strip is bound only after the pager has its adapter, so it can read one title per
		// tab.
		tabMyApprove.setViewPager(viewPager);
		tabMyApprove.setCurPosListener(this);

		// Reapplies a count that a handler already set before the view was rebuilt.
		if (record > 0) {
			tabMyApprove.reSetTabTitle(0, "待办(" + record + ")");    //添加待办数量
		}

		return v;
	}


	@Override
	public void onResume() {
		super.onResume();
		curPos=0;
		if (record > 0) {
			tabMyApprove.reSetTabTitle(0, "待办(" + record + ")");    //添加待办数量
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clears the support library's private child fragment manager field on detach; a missing
		// field or blocked access is rethrown as a RuntimeException, which ends the detach with a
		// crash.
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Routes a detail result to the page named by the "title" extra. An empty or unknown title
	 * returns without calling super, while a result that is not OK or carries no data falls
	 * through to super.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && data != null) {
			String fragTitle = data.getStringExtra("title");
			int position = getPositionByFragTag(fragTitle);
			if (position == -1) {
				return;
			}
			// Asks the adapter for the page at that position, which getFragment builds only once
			// and then reuses.
			MyApproveFragment frag = (MyApproveFragment) pagerAdapter.instantiateItem(viewPager, position);
			if (frag != null) {
				frag.onActivityResult(requestCode, resultCode, data);
				return;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Linear match against titles, e.g. "已办" gives 1; a null, empty or unmatched tag gives -1.
	 */
	public int getPositionByFragTag(String tag) {
		int position = -1;
		if (!TextUtils.isEmpty(tag)) {
			for (int i = 0; i < titles.length; i++) {
				if (titles[i].equals(tag)) {
					position = i;
					break;
				}
			}
		}
		return position;
	}


	/**
	 * 标签切换监听
	 */
	@Override
	public void setCurPos(int curPos) {
		this.curPos=curPos;
		if (mListener != null) {
			mListener.hide(this.curPos);
		}
		// Passes the tab index to each page adapter that onCreateView has already built.
		if(approveWaitingFragment.adapter!=null) {
			approveWaitingFragment.adapter.setCurPos(this.curPos);
		}
		if(approveFinishedFragment.adapter!=null) {
			approveFinishedFragment.adapter.setCurPos(this.curPos);
		}
	}

	/**
	 * Forwards the sort order to the pending page only; the done page always requests descending
	 * order.
	 */
	public void getApproveListByOrder(String order) {
		if(approveWaitingFragment!=null) {
			approveWaitingFragment.getWaitingApproveListByOrder(order);
		}
	}

	/**
	 * Removes the item from the pending page and lowers the count there, then refreshes the done
	 * page from page 1; both steps run only when the pending page exists.
	 */
	public void refreshApproveListByOrder(ApproveListItemUIBean itemUIBean) {
		if(approveWaitingFragment!=null) {
			approveWaitingFragment.refreshWaitingApproveListByOrder(itemUIBean);
			approveFinishedFragment.onRefresh();
		}
	}

	private class InnerPagerAdapter extends TitleViewPagerAdapter {

		public InnerPagerAdapter(FragmentManager fm, String[] titles) {
			super(fm, titles);
		}

		@Override
		public Fragment getFragment(int position) {
			Fragment frag = null;
			// Any position other than 0 or 1 returns null.
			switch (position) {
				case 0:
					// Kept in this fragment's field, so setCurPos and the order calls reach the
					// same instance; the title set here decides which list the page requests.
					if (approveWaitingFragment == null) {
						approveWaitingFragment = new MyApproveFragment();
						approveWaitingFragment.setTitle((String) getPageTitle(0));
						approveWaitingFragment.parent = Approve_MyApproval_Fragment.this;
					}
					frag = approveWaitingFragment;
					break;
				case 1:
					if (approveFinishedFragment == null) {
						approveFinishedFragment = new MyApproveFragment();
						approveFinishedFragment.setTitle((String) getPageTitle(1));
						approveFinishedFragment.parent = Approve_MyApproval_Fragment.this;
					}
					frag = approveFinishedFragment;
					break;
			}
			return frag;
		}
	}


	/**
	 * 我的审批：待办或已办
	 *
	 */
	public static class MyApproveFragment extends Fragment implements PullableViewListener,AdapterView.OnItemClickListener{
		/**
		 * Tags telling a GetMyApproveHandler whether to replace the list or append to it.
		 */
		private static final int REFRESH = 1;
		private static final int LOAD = 2;
		private PullListView listView;
		private ArrayList<ApproveListItemUIBean> data;
		public ApproveListWithIconAdapter adapter;
		/**
		 * Create time of the last item received, sent as the ts timestamp on load more; refreshes
		 * send an empty ts.
		 */
		private String createTime = "";
		private Dialog loadingDialog;
		/**
		 * One handler per mode, reused for every request of that mode on this page.
		 */
		private GetMyApproveHandler refreshingHandler = new GetMyApproveHandler(this, REFRESH);
		private GetMyApproveHandler loadingHandler = new GetMyApproveHandler(this, LOAD);
		private boolean isFirst = true;  //用于加载dialog
		private boolean isReverse=false; //用于判断刷新或加载是否倒序，false：默认typs=1(按时间降序）;true：是typs=2（按时间升序）
		private String title;
		/**
		 * The fragment whose pager holds this page; its pending count and tab strip are updated from
		 * here. Static, so the page can be restored with the activity.
		 */
		private Approve_MyApproval_Fragment parent;
		/**
		 * 0 for the pending page and 1 for the done page, derived from title in onCreateView and
		 * handed to the adapter.
		 */
		private int mPos=0;
        public BaseAdapter mAdapter;
        

		public void setTitle(String title) {
			this.title = title;
		}

		public MyApproveFragment() {

		}



        

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// A new loading dialog is made each time the view is created.
			loadingDialog = DialogManager.getLoadingDialog(getActivity(), "正在加载数据...");
			View contentView = inflater.inflate(R.layout.oa_frag_approve_list, null);

			listView = (PullListView) contentView.findViewById(R.id.brief_listview);
			listView.setPullableViewListener(this);
			listView.setPullRefreshEnable(true);
			listView.setPullLoadEnable(true);
			listView.setOnItemClickListener(this);
			listView.setHeaderDividersEnabled(false);
			listView.setFooterDividersEnabled(false);


			// Data and adapter are created only once per fragment instance, so items survive a
			// rebuilt view and stay shared by both.
			if (data == null) {
				data = new ArrayList<ApproveListItemUIBean>();
			}

			// A null or unknown title leaves mPos at 0.
			if(title != null){
				if(title.equals(titles[0])){
					mPos = 0;
				}else if(title.equals(titles[1])){
					mPos = 1;
				}
			}

			if (adapter == null) {
				adapter = new ApproveListWithIconAdapter(data, getActivity(),mPos);

			}

			listView.setAdapter(adapter);
			return contentView;
		}

		@Override
		public void onResume() {
			super.onResume();
			listView.setPullLoadEnable(true);
			// Refers to the outer class's static curPos.
			curPos=0;
			// Fetches only when the list is empty, so returning to a filled page keeps its items.
			// This first request passes "asc", which sets isReverse to true, and passes an empty
			// time sort type.
			if (ListUtils.isEmpty(data)) {
				getData(1,"asc","", "", refreshingHandler);
			}
		}


			//待办：按指定顺序重新获取
			public void getWaitingApproveListByOrder(String order) {
			
			
				// "asc" means ascending and sets isReverse true; any other value means descending;
				// a null order throws here.
				if(order.equals("asc")) {
					isReverse=true;
				}else{
					isReverse=false;
				}
				// Always page 1 of ten with a new REFRESH handler, so the list is replaced, not
				// appended.
				HttpApproveRequest.getApprove_MyApprove_Waiting(1, 10, GOA.curWid, order, "", "", "", "", new GetMyApproveHandler(this, REFRESH), getActivity());
			
		}
			
		public void refreshWaitingApproveListByOrder(ApproveListItemUIBean itemUIBean) {
			if(adapter!=null) {
				adapter.removeItem(itemUIBean);  
			}
			// Decrements even when the adapter is null, e.g. record 1 becomes 0 and the tab
			// returns to the plain title.
			parent.record -= 1;
			if(parent.record > 0){
				parent.tabMyApprove.reSetTabTitle(0, "待办(" + parent.record + ")");    //添加待办数量
			}else{
				parent.tabMyApprove.reSetTabTitle(0, "待办");
			}
		}

			public String getTitle() {
				return title;
			}

			/**
			 * 按标签获取待办或已办列表
			 *
			 * @param page 当前页数
			 * @param order 排序方式 (asc 顺序，desc 倒序）
			 * @param order_typs 时间排序 (1 倒序，2 顺序）

			 * @param ts 时间戳，判断是刷新还是加载
			 * @param handler
			 */
			private void getData(int page ,String order,String order_typs,String ts, AsyncHttpResponseHandler handler){		
				// Every call records the direction, so later refreshes and loads repeat it.
				if(order.equals("asc")) {
					isReverse=true;
				}else{
					isReverse=false;
				}
				if(title != null){
					if(title.equals(titles[0])){
						// Pending list: uses the given order and sort type with a page size of 10.
						HttpApproveRequest.getApprove_MyApprove_Waiting(page,10, GOA.curWid,order, "", "", order_typs, ts, handler, getActivity());
					}else if(title.equals(titles[1])){
						// Done list: ignores order and order_typs and always asks descending with
						// type 1.
						HttpApproveRequest.getApprove_MyApprove_Finished(page, GOA.curWid,"desc", "", "", "1", ts, handler, getActivity());
					}
				}
			}

		@Override
		public void onRefresh() {
			// The pending page repeats its last direction: isReverse gives "asc" with type 2,
			// otherwise "desc" with type 1.
			if(title.equals(titles[0])){//待办
				if(isReverse) {
					getData(1,"asc","2","", refreshingHandler);
				}else{
					getData(1,"desc","1","", refreshingHandler);
				}
			}else{
				getData(1,"desc","1","", refreshingHandler);
			}
		}

		@Override
		public void onLoadMore() {
			if(title.equals(titles[0])){
				if(isReverse) {
					// Load more stays on page 1 and differs from refresh only by passing
					// createTime as ts.
					getData(1,"asc","2",createTime, loadingHandler);
				}else{
					getData(1,"desc","1",createTime, loadingHandler);
				}
			}else{
				getData(1,"desc","1",createTime, loadingHandler);
			}
		}




		/**
		 * 获取我的审批，处理数据UI
		 */
		private class GetMyApproveHandler extends HttpResponseHandlerFragment<MyApproveFragment> {

			/**
			 * REFRESH or LOAD, fixed when the handler is built.
			 */
			private int mTag = 0;

			public GetMyApproveHandler(MyApproveFragment context, int tag) {
				super(context);
				mTag = tag;
			}

			@Override
			public void onStart() {
				super.onStart();
				// isFirst limits the dialog to the first request this page starts.
				if (getFragment().loadingDialog != null && getFragment().isFirst) {
					getFragment().loadingDialog.show();
					getFragment().isFirst = false;
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] content) {
				super.onSuccess(statusCode, headers, content);
				if (content != null) {
					ApproveItemJson jsonObject = JsonUtil.toObject(new String(content), ApproveItemJson.class);
					if (jsonObject != null) {
						// Only the pending page's pager total updates record; a response with no
						// pager resets record to 0 on either page.
						if (jsonObject.getPager()!= null) {
							if(getFragment().getTitle().equals(titles[0])){
								parent.record = jsonObject.getPager().getTotalRecords();
							}
						}else{
							parent.record = 0;
						}
						// Retitles the first tab after every parsed response, from either page.
						if (parent.record > 0) {
							parent.tabMyApprove.reSetTabTitle(0, "待办(" + parent.record + ")");    //添加审批数量
						} else {
							parent.tabMyApprove.reSetTabTitle(0, "待办");
						}
						ArrayList<ApproveListItemUIBean> uiItemList = UIBeanManager.toUIBean(jsonObject, getFragment().getActivity());
						int size = uiItemList.size();
						if (!ListUtils.isEmpty(uiItemList)) {
							// E.g. if the last item was created at time T, the next load more
							// sends T as ts.
							getFragment().createTime = uiItemList.get(size - 1).getCreate_time();//获取列表中最后一项的创建时间，作为下次加载更多的时间戳
						}
						if (size == 1 && getFragment().data.contains(uiItemList.get(0))) { // 只返回一条且已在列表中时，视为没有新数据，关闭加载更多
							getFragment().listView.setPullLoadEnable(false);
						}
						if (mTag == REFRESH) {
							listView.dismissNoDataIndicator();
							getFragment().data.clear();
							getFragment().data.addAll(uiItemList);
							// removeSame returns a list that replaces data, and the adapter is
							// then pointed at it, so both hold the same list.
							getFragment().data = UIBeanManager.removeSame(getFragment().data);
							getFragment().adapter.reSetData(getFragment().data);
							getFragment().adapter.notifyDataSetChanged();

							// A full page holds ten items; fewer means nothing is left to load.
							if (size < 10) {
								getFragment().listView.setPullLoadEnable(false);
							} else {
								getFragment().listView.setPullLoadEnable(true);
							}

						}
						// Appends to earlier items; on this path load more is turned off only by
						// the single-duplicate check above.
						if (mTag == LOAD) {
							getFragment().data.addAll(uiItemList);
							getFragment().data = UIBeanManager.removeSame(getFragment().data);
							getFragment().adapter.reSetData(getFragment().data);
							getFragment().adapter.notifyDataSetChanged();
						}
						if (getFragment().loadingDialog != null && getFragment().loadingDialog.isShowing()) {
							getFragment().loadingDialog.dismiss();
						}
					}else {
						// An unparsable body turns off load more; the dialog is left for onFinish
						// to dismiss.
						getFragment().listView.setPullLoadEnable(false);

					}

				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
				super.onFailure(statusCode, headers, content, error);
				// Shows the toast only while the page is still attached to an activity.
				switch (mTag) {
					case REFRESH:
						if (getFragment() != null && getFragment().isAdded()) {
							Toast.makeText(getFragment().getActivity(), "刷新失败", Toast.LENGTH_SHORT).show();
						}
						break;
					case LOAD:
						if (getFragment() != null && getFragment().isAdded()) {
							Toast.makeText(getFragment().getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
						}
						break;
				}
				if (getFragment().loadingDialog != null && getFragment().loadingDialog.isShowing()) {
					getFragment().loadingDialog.dismiss();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Ends whichever pull animation is running, after either success or failure.
				getFragment().listView.stopRefresh();
				getFragment().listView.stopLoadMore();
				if (getFragment().loadingDialog != null && getFragment().loadingDialog.isShowing()) {
					getFragment().loadingDialog.dismiss();
				}
				// An empty list shows the no-data indicator and turns off load more.
				if (ListUtils.isEmpty(getFragment().data)) {
					listView.showNoDataIndicator("暂无数据");
					getFragment().listView.setPullLoadEnable(false);
				} else {
					listView.dismissNoDataIndicator();
				}
			}


		}
		/**
		 * 点击某一项进入审批信息查看
		 */
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			if (!ListUtils.isEmpty(adapter.getmData())) {
				// The first row of the list view is not a data item, so row 1 maps to item 0.
				ApproveListItemUIBean item = adapter.getmData().get(position - 1);
				Intent intent = new Intent(getActivity(), Approve_Detail_Activity.class);
				intent.putExtra("item", item);
				intent.putExtra("parent_title", title);
				// Request code 0; the result comes back to this page's onActivityResult.
				startActivityForResult(intent, 0);
			}
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			LogUtil.d("ZLOVE", "1111");
			if (resultCode == Activity.RESULT_OK && data != null) {
				ApproveListItemUIBean item = (ApproveListItemUIBean) data.getSerializableExtra("item");
				ActResultAction action = (ActResultAction) data.getSerializableExtra("action");
				// Only an OK result that carries an item and the remove action deletes the item
				// from the adapter, and in that case super is skipped.
				if (item != null && action != null && action == ActResultAction.remove && adapter != null) {
					adapter.removeItem(item);
					return;
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}




	}


	//排序：接口，用于通知Activity当前标签位置，以决定是否隐藏掉时间排序
	public interface HideOrderBtnAction{
		/**
		 * Receives the tab index on each switch, so the host can hide its time-sort control for
		 * that page.
		 */
		void hide(int curPos);

	}


}
