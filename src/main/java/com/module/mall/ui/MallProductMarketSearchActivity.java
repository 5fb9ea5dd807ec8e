/*
 * Searches the market's goods by keyword and shows the results in a pull-to-refresh list that can
 * load more pages. A search tap, a pull-down or a change reported by the adapter each run refresh,
 * which starts again at page 0 with the text now typed. Pulling up runs load, which asks for the
 * next page using the keywords of the last search that returned goods. Both send their request
 * through the inner listener type, which fills or extends the adapter, decides whether load-more
 * stays on and moves requestPage forward.
 */
package com.module.mall.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.galnetro.utils.ListUtils;
import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.module.mall.http.MallHttpClient;
import com.module.mall.http.SuperMallHttpResponseListener;
import com.module.mall.ui.adapter.MallMarketListAdapter;
import com.module.mall.ui.adapter.MallMarketListAdapter.OnChangeListener;
import com.pb.oshop.StoreBody.CMDAffiliateGoodsResponse;
import com.pb.oshop.StoreBody.Goods;

import java.util.ArrayList;
import java.util.List;

public class MallProductMarketSearchActivity extends BaseActivity implements PullableViewListener, OnChangeListener {

	private PullListView listView;
	private MallMarketListAdapter adapter;
	private EditText searchTextView;
	private View searchView;
	/**
	 * Page number the next request asks for; refresh sets it to 0, and every answer with goods
	 * sets it to the server's current page plus one.
	 */
	private int requestPage;
	/**
	 * Keywords of the last refresh that returned goods; load reads this instead of the text box,
	 * so editing the box without searching does not change which pages load-more fetches.
	 */
	private String searchKeyWords;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_act_market_search);
		listView = (PullListView) findViewById(R.id.listview);
		adapter = new MallMarketListAdapter(new ArrayList<Goods>(), this, this);
		listView.setAdapter(adapter);
		// Load-more stays off until a search returns a page that is not the last one.
		listView.setPullLoadEnable(false);
		listView.setPullableViewListener(this);
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		initHeaderView();
	}

	private void initHeaderView() {
		View headerView = getLayoutInflater().inflate(R.layout.view_search, null);
		searchTextView = (EditText) headerView.findViewById(R.id.search_text);
		searchView = headerView.findViewById(R.id.search_button);
		searchView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				search();
			}
		});

		listView.addHeaderView(headerView);
	}

	private void search() {
		refresh();
	}

	private void refresh() {
		String keywords = searchTextView.getText().toString();
		if (TextUtils.isEmpty(keywords)) {
			showInfoDialog("搜索关键字不能为空");
		} else {
			requestPage = 0;
			MallHttpClient.searchForMarketProductList(keywords, requestPage, new RequestMarketListLisnener(CMDAffiliateGoodsResponse.class, true));			
		}
	}

	private void load() {
		String keywords = searchKeyWords;
		if (TextUtils.isEmpty(keywords)) {
			showInfoDialog("搜索关键字不能为空");
		} else {
			MallHttpClient.searchForMarketProductList(keywords, requestPage, new RequestMarketListLisnener(CMDAffiliateGoodsResponse.class, false));			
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

	/**
	 * Called by the adapter after a product has been added, so the current search is fetched again
	 * from page 0.
	 */
	@Override
	public void onChange() {
		refresh();
	}

	private class RequestMarketListLisnener extends SuperMallHttpResponseListener {

		private boolean isRefresh;
		/**
		 * Captured when the request is created, so a later edit of the text box cannot change
		 * which keywords a successful refresh stores.
		 */
		private final String keywords = searchTextView.getText().toString();

		@SuppressWarnings("unchecked")
		public RequestMarketListLisnener(Class clazz, boolean isRefresh) {
			super(clazz);
			this.isRefresh = isRefresh;
		}

		@Override
		protected void onReturnSuccess(Object body) {
			CMDAffiliateGoodsResponse resp = (CMDAffiliateGoodsResponse) body;
			List<Goods> data = resp.getGoodsListList();
			// When no goods come back for a refresh, the list is cleared and load-more is switched
			// off; requestPage stays at 0.
			if (ListUtils.isEmpty(data)) {
				if (isRefresh) {
					adapter.refresh(new ArrayList<Goods>());
					listView.setPullLoadEnable(false);
				}
				// A load-more that returns nothing leaves the list and the load-more switch as
				// they were; only the dialog is shown.
				showInfoDialog("暂无搜索结果");
			} else {
				if (isRefresh) {
					searchKeyWords = keywords;
					adapter.refresh(data);
				} else {
					adapter.load(data);
				}
				// Example: currentPage 2 with totalPage 3 leaves load-more on and sets requestPage
				// to 3; currentPage 3 with totalPage 3 turns load-more off.
				if (resp.getCurrentPage() >= resp.getTotalPage()) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
				requestPage = resp.getCurrentPage() + 1;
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
