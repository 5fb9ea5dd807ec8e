/*
 * Fragment that shows a paged, pull-to-refresh list of store orders filtered by an OrderState.
 * newInstance supplies the filter, and onCreateView restores it from the arguments before handing
 * it to the adapter and to every list request. Refresh resets the page to 0 and replaces the
 * adapter's data; load-more requests requestPage and appends. Each response moves requestPage to
 * the page after the one returned and enables load-more only while pages remain.
 */
package com.module.mall.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dornelio.ibs.R;
import com.common.ui.BaseFragment;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.module.mall.http.MallHttpClient;
import com.module.mall.http.SuperMallHttpResponseListener;
import com.module.mall.ui.adapter.MallOrderListAdapter;
import com.pb.oshop.StoreBody.CMDFetchStoreOrderListResponse;
import com.pb.oshop.StoreBody.OrderState;
import com.pb.oshop.StoreBody.ViewOrder;

import java.util.ArrayList;
import java.util.List;

public class MallOrderListFragment
        extends BaseFragment
        implements PullableViewListener {
	
	/**
	 * The type is stored on the instance and in the arguments. If it is never set, it stays ALL.
	 */
	public static MallOrderListFragment newInstance(OrderState type) {
		MallOrderListFragment fragment = new MallOrderListFragment();
		fragment.type = type;
		Bundle args = new Bundle();
		args.putSerializable("type", type);
		fragment.setArguments(args);
		return fragment;
	}
	
	private PullListView listView;
	private MallOrderListAdapter adapter;
	private OrderState type = OrderState.ALL;
	/**
	 * Next page to ask for. Refresh sets it to 0, and each success advances it from the server's
	 * currentPage.
	 */
	private int requestPage = 0;
	private ArrayList<ViewOrder> data = new ArrayList<ViewOrder>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		Bundle args = getArguments();
		// The arguments take precedence over the field, so the filter survives the system
		// recreating the fragment, which loses the direct assignment made in newInstance.
		if (args != null && args.getSerializable("type") != null)
			type = (OrderState) args.getSerializable("type");
		View view = inflater.inflate(R.layout.mall_frag_order_list, null);
		listView = (PullListView) view.findViewById(R.id.listview);
		adapter = new MallOrderListAdapter(data, getActivity(), type);
		listView.setAdapter(adapter);
		listView.setPullableViewListener(this);
		// Load-more starts disabled and is turned on only after a response reports more pages.
		listView.setPullLoadEnable(false);
		listView.setPullableViewListener(this);
		// The first page is requested as soon as the view exists.
		refresh();
		return view;
	}
	
	private void requestForOrderList(RequestForOrderListRespListener respListener) {
		MallHttpClient.requestForOrderList(requestPage, type,
		        respListener);
	}
	
	public void refresh() {
		requestPage = 0;
		requestForOrderList(new RequestForOrderListRespListener(
		        CMDFetchStoreOrderListResponse.class, true));
	}
	
	private void load() {
		requestForOrderList(new RequestForOrderListRespListener(
		        CMDFetchStoreOrderListResponse.class, false));
	}
	
	private class RequestForOrderListRespListener
	        extends
	        SuperMallHttpResponseListener {
		
		/**
		 * True replaces the adapter's data; false appends to it.
		 */
		private boolean isRefresh;
		
		public RequestForOrderListRespListener(Class clazz, boolean isRefresh) {
			super(clazz);
			this.isRefresh = isRefresh;
		}
		
			@Override
			protected void onReturnSuccess(Object body) {
				CMDFetchStoreOrderListResponse resp =
				        (CMDFetchStoreOrderListResponse) body;
				requestPage = resp.getCurrentPage() + 1;
				List<ViewOrder> data = resp.getOrderListList();
				if (isRefresh)
					MallOrderListFragment.this.adapter.refresh(data);
				else
					MallOrderListFragment.this.adapter.load(data);
				
				// For example, currentPage 0 of totalPage 3 enables load-more and sets requestPage
				// to 1. Once currentPage reaches 3, load-more is turned off.
				if (resp.getCurrentPage() >= resp.getTotalPage())
					listView.setPullLoadEnable(false);
				else
					listView.setPullLoadEnable(true);
			
				requestPage = resp.getCurrentPage() + 1;
			}
			@Override
			public void onFinish() {
			    // Both pull indicators are stopped, whichever gesture started the request.
			    super.onFinish();
			    listView.stopRefresh();
			    listView.stopLoadMore();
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
}
