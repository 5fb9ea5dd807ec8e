/*
 * Shows one category of market goods in a pull-to-refresh list, paged by requestPage. refresh
 * reloads page 0 and replaces the list, while load fetches requestPage and appends. The response
 * listener enables load-more only while pages remain and advances requestPage. The adapter's
 * change callback triggers a full refresh. categoryId is kept both in a field and in the arguments
 * bundle so that it can be restored.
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
import com.module.mall.ui.adapter.MallMarketListAdapter;
import com.pb.oshop.StoreBody;

import java.util.ArrayList;
import java.util.List;

public class MallProductMarketListFragment extends BaseFragment implements PullableViewListener,MallMarketListAdapter.OnChangeListener {

    private MallMarketListAdapter adapter;
    private PullListView listView;
    private int requestPage;
    private long categoryId;

    public static MallProductMarketListFragment newInstance(long categoryId) {
        MallProductMarketListFragment fragment = new MallProductMarketListFragment();
        // The field serves immediate use; the bundle copy survives if the system recreates the
        // fragment.
        fragment.categoryId = categoryId;
        Bundle args = new Bundle();
        args.putLong("categoryId", categoryId);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The current field value is the default, so when the key is missing, the id that
            // newInstance set is kept.
            categoryId = getArguments().getLong("categoryId", categoryId);
        }
        View view = inflater.inflate(R.layout.mall_frag_market_list, null, false);
        listView = (PullListView) view.findViewById(R.id.listview);
        adapter = new MallMarketListAdapter(new ArrayList<StoreBody.Goods>(),getActivity(), this);
        listView.setAdapter(adapter);
        // Load-more stays off until the first response reports further pages.
        listView.setPullLoadEnable(false);
        listView.setPullableViewListener(this);
        // Every time the view is created, page 0 is requested.
        refresh();
        return view;
    }

    public void refresh() {
        // Later loads continue from the page number that the response sets.
        requestPage = 0;
        MallHttpClient.requestForMarketProductList(categoryId, requestPage, new RequestMarketListLisnener(StoreBody.CMDAffiliateGoodsResponse.class, true));
    }

    private void load() {
        MallHttpClient.requestForMarketProductList(categoryId, requestPage, new RequestMarketListLisnener(StoreBody.CMDAffiliateGoodsResponse.class, false));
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
    public void onChange() {
        // A change reported by the adapter reloads the list from page 0.
        refresh();
    }


    private class RequestMarketListLisnener extends SuperMallHttpResponseListener {

        private boolean isRefresh;

        public RequestMarketListLisnener(Class clazz, boolean isRefresh) {
            super(clazz);
            this.isRefresh = isRefresh;
        }

        @Override
        protected void onReturnSuccess(Object body) {
            StoreBody.CMDAffiliateGoodsResponse resp = (StoreBody.CMDAffiliateGoodsResponse) body;
            //刷新列表
            List<StoreBody.Goods> data = resp.getGoodsListList();
            // isRefresh was fixed when the request was made, deciding whether the reply replaces
            // or appends.
            if (isRefresh) {
                adapter.refresh(data);
            }
            else {
                adapter.load(data);
            }
            // E.g. current page 0 of total 2 enables load-more and sets requestPage to 1; current
            // page 2 of 2 disables it.
            if (resp.getCurrentPage() >= resp.getTotalPage()) {
                listView.setPullLoadEnable(false);
            }
            else {
                listView.setPullLoadEnable(true);
            }
            requestPage = resp.getCurrentPage()+1;
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Both indicators are stopped whichever action started the request.
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }
}
