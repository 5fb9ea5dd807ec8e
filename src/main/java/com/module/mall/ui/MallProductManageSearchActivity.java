/*
 * Searches the store's goods by keyword and shows the results in a pull-to-refresh list whose
 * header holds the search box and button. The search button, pull-to-refresh and the adapter's
 * change callback all go through refresh, which reads the box and requests page 0. Each listener
 * captures the box text when it is created. A successful non-empty refresh stores that text in
 * searchKeyWords, which load then uses for later pages, while each response advances requestPage.
 * An empty result shows a dialog, and on a refresh it also clears the list.
 */
package com.module.mall.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galnetro.utils.ListUtils;
import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.module.mall.http.MallHttpClient;
import com.module.mall.http.SuperMallHttpResponseListener;
import com.module.mall.ui.adapter.MallProductMangeListAdapter;
import com.pb.oshop.StoreBody;

import java.util.ArrayList;
import java.util.List;

public class MallProductManageSearchActivity extends BaseActivity implements PullableViewListener,MallProductMangeListAdapter.OnChangeListener {
    private PullListView listView;
    private MallProductMangeListAdapter adapter;
    private int requestPage = 0;
    private String searchKeyWords;

    private EditText searchTextView;
    private View searchView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_act_product_manage_search);
        listView = (PullListView) findViewById(R.id.listview);
        // This activity is passed as the context, as the activity and as the change listener.
        adapter = new MallProductMangeListAdapter(new ArrayList<StoreBody.Goods>(), this, this, this);
        listView.setAdapter(adapter);
        listView.setPullableViewListener(this);
        // Load-more is off until a response reports further pages.
        listView.setPullLoadEnable(false);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initHeaderView();
    }

    private void initHeaderView() {
        View view = getLayoutInflater().inflate(R.layout.view_search, null);
        searchTextView = (EditText) view.findViewById(R.id.search_text);
        searchView = view.findViewById(R.id.search_button);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        listView.addHeaderView(view);
    }

    private void search() {
        refresh();
    }

    private void refresh() {
        // The box is read on every refresh; if it is empty, a dialog is shown, no request is sent
        // and the list is left as it was.
        String keyWords = searchTextView.getText().toString();
        if (TextUtils.isEmpty(keyWords)) {
            showInfoDialog("搜索关键字不能为空");
        }
        else {
            // Resetting to 0 means a new search always starts from the first page.
            requestPage = 0;
            MallHttpClient.searchForProductList(keyWords, requestPage, new RequestForGoodsListListener(StoreBody.CMDStoreGoodsResponse.class, true));
        }
    }

    /**
     * The next page uses the keyword of the results on screen, not whatever text is in the box now.
     */
    private void load() {
        String keyWords = searchKeyWords;
        // searchKeyWords is null until a refresh first returns results, so a load before that only
        // shows the dialog.
        if (TextUtils.isEmpty(keyWords)) {
            showInfoDialog("搜索关键字不能为空");
        }
        else {
            MallHttpClient.searchForProductList(keyWords, requestPage, new RequestForGoodsListListener(StoreBody.CMDStoreGoodsResponse.class, false));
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

    @Override
    public void onChange() {
        // A change reported by the adapter re-runs the search using the current box text.
        refresh();
    }

    private class RequestForGoodsListListener extends SuperMallHttpResponseListener{
        private boolean isRefresh;
        /**
         * The field initializer runs when the listener is built, i.e. when the request is sent, so
         * later edits to the box do not alter this value.
         */
        private final String keyWords = searchTextView.getText().toString();
        public RequestForGoodsListListener(Class clazz, boolean isRefresh) {
            super(clazz);
            this.isRefresh = isRefresh;
        }

        @Override
        protected void onReturnSuccess(Object body) {
            StoreBody.CMDStoreGoodsResponse resp = (StoreBody.CMDStoreGoodsResponse) body;
            //刷新列表
            List<StoreBody.Goods> data = resp.getGoodsListList();
            // An empty page for a refresh clears the list and switches load-more off.
            if (ListUtils.isEmpty(data)) {
                // For a load, an empty page keeps the list and the load-more state unchanged, but
                // the dialog is still shown.
                if (isRefresh) {
                    adapter.refresh(new ArrayList<StoreBody.Goods>());
                    listView.setPullLoadEnable(false);
                }
                showInfoDialog("暂无搜索结果");
            }
            else {
                if (isRefresh) {
                    // Only refreshes that return data update the keyword that load uses.
                    searchKeyWords = keyWords;
                    adapter.refresh(data);
                } else {
                    adapter.load(data);
                }
                // E.g. current page 1 of total 2 enables load-more and sets requestPage to 2;
                // current page 2 of 2 disables it.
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
            // Both indicators are stopped whichever action started the request.
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }
}
