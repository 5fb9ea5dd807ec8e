/*
 * Searches service products by a keyword typed into a search bar placed as the list header,
 * showing matches in a pull-to-refresh list. The search button and a pull-down both call search,
 * which rejects an empty keyword and otherwise calls searchProductList. GetServiceItemHandler
 * parses the reply and replaces the adapter's contents. Nothing is fetched on resume, so the list
 * stays empty until the first search.
 */
package com.module.service.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galnetro.utils.ListUtils;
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

public class ServiceProductSearchActivity extends BaseActivity implements PullableViewListener {

	private PullListView listView;
	private ServiceProductListAdapter itemAdapter;
	private EditText searchEditText;
	private View searchView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_act_product_search);
		listView = (PullListView) findViewById(R.id.listview);
		// Inflated without a parent and added as a list header, so the search bar scrolls with the
		// results.
		View view = this.getLayoutInflater().inflate(R.layout.view_search, null);
		searchEditText = (EditText) view.findViewById(R.id.search_text);
		searchView = view.findViewById(R.id.search_button);
		itemAdapter = new ServiceProductListAdapter(new ArrayList<>(), this);
		listView.setAdapter(itemAdapter);
		listView.setPullableViewListener(this);
		listView.setPullLoadEnable(false);
		listView.addHeaderView(view);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		searchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				search();
			}
		});
	}

	private void search() {
		// TextUtils.isEmpty checks only for zero length, so a keyword of spaces passes and is
		// sent.
		if(TextUtils.isEmpty(searchEditText.getText().toString())) {
			showInfoDialog("搜索关键字不能为空");
			// No request is made on this path, so no handler onFinish would run; the pull-down
			// indicator is stopped here instead.
			listView.stopRefresh();
			return;
		}
		ServiceHttpClient.searchProductList(searchEditText.getText().toString(), new GetServiceItemHandler());
		
	}
	
	@Override
	public void onResume() {
		// Unlike the product list screen, nothing is reloaded here, so earlier results stay on
		// screen.
		super.onResume();
	}
	
	private class GetServiceItemHandler extends ServiceHttpResponseListener {
		@Override
		protected void onReturnSuccess(ByteString body) {
			OServiceCustBody.ProdListResp result = null;
			try {
				result = OServiceCustBody.ProdListResp.parseFrom(body);
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
			if(result == null) {
				showShortToast("请求失败");
			} else if(ListUtils.isEmpty(result.getProdListList())) {
				// An empty result still refreshes the adapter, clearing the previous search's rows
				// before the no-results dialog appears.
				itemAdapter.refresh(result.getProdListList());
				showInfoDialog("暂无搜索结果");
			} else {
				itemAdapter.refresh(result.getProdListList());
			}
		}
		@Override
		public void onFinish() {
			super.onFinish();
			// Runs on success or failure, so the pull-down indicator stops either way.
			listView.stopRefresh();
		}
	}

	@Override
	public void onRefresh() {
		// Pull-down repeats the search with whatever keyword is currently in the field.
		search();
	}

	@Override
	public void onLoadMore() {
	}
}
