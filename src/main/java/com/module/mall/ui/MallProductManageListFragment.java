/*
 * Loads one paged list of the store's goods for a single status into a pull-to-refresh list.
 * refresh resets to page 0 and replaces the adapter's contents, while load asks for requestPage
 * and appends. The shared response listener advances requestPage from the response, enables
 * load-more only while pages remain, and reports the total count to the host activity's tab.
 * Status and position are stored both in fields and in the arguments bundle, so a fragment the
 * system recreates recovers them in onCreateView.
 */
package com.module.mall.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.common.ui.BaseFragment;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.module.mall.http.MallHttpClient;
import com.module.mall.http.SuperMallHttpResponseListener;
import com.module.mall.ui.adapter.MallProductMangeListAdapter;
import com.pb.oshop.StoreBody;

import java.util.ArrayList;
import java.util.List;

public class MallProductManageListFragment extends BaseFragment implements PullableViewListener {
    private PullListView listView;
    private MallProductMangeListAdapter adapter;
    private StoreBody.GoodsStatus status;
    private int position = 0;
    private int requestPage = 0;

    /**
     * The fields are set directly for immediate use; the bundle copy is what survives if the
     * system recreates the fragment.
     */
    public static MallProductManageListFragment newInstance(StoreBody.GoodsStatus status, int position) {
        MallProductManageListFragment fragment = new MallProductManageListFragment();
        fragment.status = status;
        fragment.position = position;
        Bundle args = new Bundle();
        args.putSerializable("status", status);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Values in the arguments take precedence over whatever the fields hold.
        if (args != null) {
            status = (StoreBody.GoodsStatus) args.getSerializable("status");
            position = args.getInt("position");
        }
        View view = inflater.inflate(R.layout.mall_frag_product_manage_list, null);
        listView = (PullListView) view.findViewById(R.id.listview);
        // The cast requires the host activity to be a BaseActivity.
        adapter = new MallProductMangeListAdapter(new ArrayList<StoreBody.Goods>(), getActivity(), (BaseActivity)getActivity());
        listView.setAdapter(adapter);
        listView.setPullableViewListener(this);
        // Load-more stays off until a response reports further pages.
        listView.setPullLoadEnable(false);
        listView.setPullableViewListener(this);
        // Every time the view is created, page 0 is requested.
        refresh();
        return view;
    }

    public static boolean needsRefresh = false;

    public static boolean isNeedsRefresh() {
        return needsRefresh;
    }

    public void refresh() {
        // Later calls to load continue from the page number that the response sets.
        requestPage = 0;
        MallHttpClient.requestForProductList(status, requestPage, new RequestForGoodsListListener(StoreBody.CMDStoreGoodsResponse.class, true));
    }

    private void load() {
        MallHttpClient.requestForProductList(status, requestPage, new RequestForGoodsListListener(StoreBody.CMDStoreGoodsResponse.class, false));
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMore() {
        load();
    }

    private class RequestForGoodsListListener extends SuperMallHttpResponseListener {

        private boolean isRefresh;

        public RequestForGoodsListListener(Class clazz, boolean isRefresh) {
            super(clazz);
            this.isRefresh = isRefresh;
        }

        @Override
        protected void onReturnSuccess(Object body) {
            StoreBody.CMDStoreGoodsResponse resp = (StoreBody.CMDStoreGoodsResponse) body;
            // 刷新列表
            List<StoreBody.Goods> data = resp.getGoodsListList();
            // isRefresh was fixed when the request was made, so a reply replaces or appends
            // according to the request that produced it.
            if (isRefresh) {
                adapter.refresh(data);
            }
            else {
                adapter.load(data);
            }
            // E.g. current page 0 of total 3 enables load-more and sets requestPage to 1; current
            // page 3 of 3 disables it.
            if (resp.getCurrentPage() >= resp.getTotalPage()) {
                listView.setPullLoadEnable(false);
            }
            else {
                listView.setPullLoadEnable(true);
            }
            requestPage = resp.getCurrentPage() + 1;
            //刷新tab
            MallProductManageActivity activity = (MallProductManageActivity) getActivity();
            if (activity != null) {
                activity.resetTab(position, resp.getTotalResult());
            }
        }

        @Override
        public void onFinish() {
            // Both indicators are stopped whichever of refresh or load started the request.
            super.onFinish();
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }
}
