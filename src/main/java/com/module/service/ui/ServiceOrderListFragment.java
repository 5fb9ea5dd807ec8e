/*
 * Shows a paged, pull-to-refresh list of orders of one type. A refresh resets the page to 1 and
 * replaces the adapter data. Load-more asks for currentPage, which each successful response sets
 * to the server's current page plus one, and appends the results. Load-more stays enabled only
 * while that next page does not pass the server's page count. Both pull indicators stop when a
 * request finishes.
 */
package com.module.service.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dornelio.ibs.R;
import com.common.ui.BaseFragment;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.module.service.http.ServiceHttpClient;
import com.module.service.http.ServiceHttpResponseListener;
import com.module.service.ui.adapter.ServiceOrderAdapter;
import com.pb.service.ServiceStoreBody;

import java.util.ArrayList;
import java.util.List;

public class ServiceOrderListFragment extends BaseFragment implements
		PullableViewListener, ServiceOrderAdapter.OnPickListener {

	/**
	 * The type is kept in the arguments as well as in the field, so onCreateView can restore it
	 * when the system recreates the fragment without this factory.
	 */
	public static ServiceOrderListFragment newInstance(String type) {
		ServiceOrderListFragment fragment = new ServiceOrderListFragment();
		fragment.type = type;
		Bundle args = new Bundle();
		args.putString("type", type);
		fragment.setArguments(args);
		return fragment;
	}

	private String type;
	private int currentPage = 1;
	private PullListView listView;
	private ServiceOrderAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getArguments() != null) {
			type = getArguments().getString("type");
		}
		View view = inflater.inflate(R.layout.service_frag_order_list, null);
		listView = (PullListView) view.findViewById(R.id.listview);
		adapter = new ServiceOrderAdapter(new ArrayList<ServiceStoreBody.ListOrder>(),
				getActivity(), this);
		listView.setAdapter(adapter);
		listView.setPullableViewListener(this);
		// Load-more stays off until a response reports further pages.
		listView.setPullLoadEnable(false);// 默认加载不可用
		refresh();// 默认刷新
		return view;
	}

	private void requestForOrderList(RequestForOrderListRespListener respListener) {
		ServiceHttpClient.requestForOrderList(currentPage, type, respListener);
	}

	void refresh() {
		currentPage = 1;
		requestForOrderList(new RequestForOrderListRespListener(true));
	}

	private void load() {
		requestForOrderList(new RequestForOrderListRespListener(false));
	}

	@Override
	public void onRefresh() {
		refresh();
	}

	@Override
	public void onLoadMore() {
		load();
	}

	/**
	 * A pick in the adapter reloads the list from page 1.
	 */
	@Override
	public void onPick() {
		refresh();
	}

	private class RequestForOrderListRespListener extends
			ServiceHttpResponseListener {
		private boolean isRefresh;

		public RequestForOrderListRespListener(boolean isRefresh) {
			super();
			this.isRefresh = isRefresh;
		}

		@Override
		protected void onReturnSuccess(ByteString byteString) {
			ServiceStoreBody.StoreFetchOrderListResp storeFetchOrderListResp = null;
			try {
				storeFetchOrderListResp = ServiceStoreBody.StoreFetchOrderListResp
						.parseFrom(byteString);
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
			if (storeFetchOrderListResp == null) {
				showShortToast("请求失败");
			} else {
				List<ServiceStoreBody.ListOrder> data = storeFetchOrderListResp.getOrdersList();
				if (isRefresh) {
					adapter.refresh(data);
				} else {
					adapter.load(data);
				}
				// E.g. server page 2 of 3 gives a next page of 3, which keeps load-more on; page 3
				// of 3 gives 4 and turns it off. A parse failure leaves currentPage and the list
				// as they were.
				currentPage = storeFetchOrderListResp.getCurrentPage()+1;
				if (currentPage > storeFetchOrderListResp.getPages()) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

}
