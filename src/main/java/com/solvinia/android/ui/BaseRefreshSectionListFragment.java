/*
 * Same pull-to-refresh wiring as the plain list fragment, but around a PinnedSectionListView.
 * Pull-down and last-item-visible events go to the abstract onPullDownToRefresh and
 * onLastItemVisible, and the inner list is handed to the base class. A subclass that starts a
 * refresh must call onRefreshComplete later to close the indicator.
 */
package com.solvinia.android.ui;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSectionListView;
import de.halfbit.pinnedsection.PinnedSectionListView;
import com.solvinia.android.library.R;
import com.solvinia.android.utils.ApplicationUtil;

public abstract class BaseRefreshSectionListFragment<A extends BaseAdapter> extends BaseListFragment<A>{

	private PullToRefreshSectionListView pullToRefreshListView;
	@Override
	protected int getInflateLayout() {
		return R.layout.layout_base_pull_refresh_section_list_fragment;
	}
	
	@Override
	protected int getAdapterViewId() {
		return R.id.id_base_list;
	}
	
	
	@Override
	protected void setUpView(View contentView) {
		// Set before super.setUpView, since setUpAdapterView yields null until this field holds
		// the wrapper.
		pullToRefreshListView = (PullToRefreshSectionListView) contentView.findViewById(getAdapterViewId());
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<PinnedSectionListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {
				String label = DateUtils.formatDateTime(ApplicationUtil.getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A true result leaves the indicator spinning until onRefreshComplete is called;
				// false closes it immediately.
				boolean startRefresh = BaseRefreshSectionListFragment.this.onPullDownToRefresh();
				if(!startRefresh){
					refreshView.onRefreshComplete();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {
				
			}
		});
		
		
		// 最后一个条目显示
		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				BaseRefreshSectionListFragment.this.onLastItemVisible();

			}
		});
		
		
		super.setUpView(contentView);
	}
	
	@Override
	protected ListView setUpAdapterView(View contentView) {
		// The PinnedSectionListView is returned as a ListView, which compiles because it is a
		// ListView subclass; the method returns null before setUpView has found the wrapper.
		return  pullToRefreshListView != null ? pullToRefreshListView.getRefreshableView() : null;
	}
	
	
	/**
	 * 通知刷新完成
	 */
	public void onRefreshComplete() {
		// Does nothing if called before setUpView has found the wrapper.
		if(pullToRefreshListView != null){
			pullToRefreshListView.onRefreshComplete();			
		}
	}
	
	abstract protected boolean onPullDownToRefresh();
	
	abstract protected void onLastItemVisible();
	
}
