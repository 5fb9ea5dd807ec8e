/*
 * List fragment wrapped in a pull-to-refresh view. setUpView hooks the pull-down and
 * last-item-visible events to the abstract onPullDownToRefresh and onLastItemVisible.
 * setUpAdapterView then hands the inner ListView to the base class. A subclass that starts a
 * refresh must later call onRefreshComplete to close the indicator.
 */
package com.solvinia.android.ui;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solvinia.android.library.R;
import com.solvinia.android.utils.ApplicationUtil;

public abstract class BaseRefreshListFragment<A extends BaseAdapter> extends BaseListFragment<A>{

	private PullToRefreshListView pullToRefreshListView;
	@Override
	protected int getInflateLayout() {
		return R.layout.layout_base_pull_refresh_list_fragment;
	}
	
	@Override
	protected int getAdapterViewId() {
		return R.id.id_base_list;
	}
	
	
	@Override
	protected void setUpView(View contentView) {
		// Assigned before super.setUpView because setUpAdapterView returns null while this field
		// is unset.
		pullToRefreshListView = (PullToRefreshListView) contentView.findViewById(getAdapterViewId());
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stamps the current date and time, abbreviated, as the last-updated label before
				// asking the subclass to refresh.
				String label = DateUtils.formatDateTime(ApplicationUtil.getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				boolean startRefresh = BaseRefreshListFragment.this.onPullDownToRefresh();
				// A false return means no refresh was started, so the indicator closes at once
				// instead of spinning.
				if(!startRefresh){
					refreshView.onRefreshComplete();
				}
			}

			// Pull-up is left empty; only pull-down triggers a refresh.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}
		});
		
		
		// 最后一个条目显示
		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				BaseRefreshListFragment.this.onLastItemVisible();

			}
		});
		
		
		super.setUpView(contentView);
	}
	
	@Override
	protected ListView setUpAdapterView(View contentView) {
		return  pullToRefreshListView != null ? pullToRefreshListView.getRefreshableView() : null;
	}
	
	
	/**
	 * 通知刷新完成
	 */
	public void onRefreshComplete() {
		if(pullToRefreshListView != null){
			pullToRefreshListView.onRefreshComplete();			
		}
	}
	
	abstract protected boolean onPullDownToRefresh();
	
	abstract protected void onLastItemVisible();
	
}
