/*
 * Lists service products in a pull-to-refresh list and opens the search screen from a search
 * button. The activity is its own PullableViewListener: onResume and a pull-down both call
 * getProductList. GetServiceItemHandler parses the reply and replaces the adapter's contents.
 * Load-more is off, so the whole list comes from one request.
 */
package com.module.service.ui;

import android.os.Bundle;
import android.view.View;

import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.module.service.http.ServiceHttpClient;
import com.module.service.http.ServiceHttpResponseListener;
import com.module.service.ui.adapter.ServiceProductListAdapter;
import com.pb.service.OServiceCustBody;

import java.util.ArrayList;

public class ServiceProductListActivity extends BaseActivity implements PullableViewListener {

	private PullListView listView;
	private ServiceProductListAdapter itemAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_frag_product_list);
		listView = (PullListView) findViewById(R.id.listview);
		itemAdapter = new ServiceProductListAdapter(new ArrayList<>(), this);
		listView.setAdapter(itemAdapter);
		// Pull-down goes to onRefresh below, which reloads the whole list.
		listView.setPullableViewListener(this);
		listView.setPullLoadEnable(false);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				search();
			}
		});
	}

	private void search() {
		// Opens the search screen with no extras; the search activity starts with an empty list.
		startActivity(ServiceProductSearchActivity.class);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so the list is fresh after returning from search or detail
		// screens.
		getProductList();
	}

	private void getProductList() {
		ServiceHttpClient.getProductList(new GetServiceItemHandler());
	}
	
	private class GetServiceItemHandler extends ServiceHttpResponseListener {
		@Override
		protected void onReturnSuccess(ByteString body) {
			OServiceCustBody.ProdListResp result = null;
			try {
				// result stays null only if parsing throws; the toast then shows and the current
				// list is left as it was.
				result = OServiceCustBody.ProdListResp.parseFrom(body);
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
			if(result == null) {
				showShortToast("请求失败");
			} else {
				// Replaces the adapter contents with the full list from this reply.
				itemAdapter.refresh(result.getProdListList());
			}
		}
		@Override
		public void onFinish() {
			super.onFinish();
			// Called after success or failure, so the pull-down indicator always stops.
			listView.stopRefresh();
		}
	}

	@Override
	public void onRefresh() {
		getProductList();
	}

	@Override
	public void onLoadMore() {
	}
}
