/*
 * Shows one page-by-page list of work orders for one of three order types, with pull-to-refresh
 * and pull-to-load-more on the list view. A refresh clears the paging cursor lastId and replaces
 * the adapter's rows, while load-more sends the current cursor and appends rows. A single inner
 * listener handles both kinds of reply: it updates the adapter, decides whether more pages can be
 * loaded, moves the cursor and shows or hides the empty tag.
 */
package com.module.basicservice.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnetro.utils.ListUtils;
import com.dornelio.ibs.R;
import com.common.ui.BaseFragment;
import com.solvinia.android.configure.SolviniaCookie;
import com.module.basicservice.http.BasicServiceHttpResponseListener;
import com.module.basicservice.http.ParkServiceHttpClient;
import com.module.basicservice.ui.adapter.OrderAdapter;
import com.pb.parkservice.ParkServiceStub;
import com.fenvator.base.widget.pullview.PullListView;
import com.fenvator.base.widget.pullview.PullableViewListener;

import java.util.ArrayList;
import java.util.List;

/**工单列表页面
 */

public class OrderListFragment extends BaseFragment implements PullableViewListener {

    /**
     * Each type value is sent with the order-list request and also stored in the fragment's
     * arguments.
     */
    public static final int TYPE_WAITING_PROCESS = 0;
    public static final int TYPE_PROCESSING = 1;
    public static final int TYPE_FINISHED = 2;

    /**
     * newInstance sets this field and onCreateView reads it again from the arguments, so a
     * fragment the system recreates from its Bundle keeps its type.
     */
    private int type = TYPE_WAITING_PROCESS;

    public static OrderListFragment newInstance(int type) {
        OrderListFragment fragment = new OrderListFragment();
        fragment.type = type;
        Bundle args = new Bundle();
        // The key "type" must match the one read in onCreateView.
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    private PullListView listView;
    private OrderAdapter adapter;

    private TextView tagView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            type = getArguments().getInt("type", type);
        }
        View view = inflater.inflate(R.layout.basicservice_frag_order_list, null);
        listView = (PullListView) view.findViewById(R.id.listview);
        tagView = (TextView) view.findViewById(R.id.tag);
        adapter = new OrderAdapter(new ArrayList<ParkServiceStub.Order>(), getActivity());
        listView.setAdapter(adapter);
        listView.setPullableViewListener(this);
        refresh();
        return view;
    }

    /**
     * The paging cursor: null asks for the first page, and a full page sets it from the response's
     * last order id.
     */
    private Long lastId;

    public void refresh() {
        // Clearing the cursor first makes the refresh request start from the first page.
        lastId = null;
        // Waiting-process orders are requested with no user id; the other two types pass the
        // current user's id.
        if (type == TYPE_WAITING_PROCESS) {
            ParkServiceHttpClient.requestForOrderList(type, lastId, null, new OrderListListener(ParkServiceStub.FetchOrderListResp.class, true));
        } else {
            ParkServiceHttpClient.requestForOrderList(type, lastId, SolviniaCookie.getInstance().getUserId(), new OrderListListener(ParkServiceStub.FetchOrderListResp.class, true));
        }
    }

    /**
     * Sends the cursor left by the previous reply, so it must run only after a full page has set
     * lastId.
     */
    private void load() {
        if (type == TYPE_WAITING_PROCESS) {
            ParkServiceHttpClient.requestForOrderList(type, lastId, null, new OrderListListener(ParkServiceStub.FetchOrderListResp.class, false));
        } else {
            ParkServiceHttpClient.requestForOrderList(type, lastId, SolviniaCookie.getInstance().getUserId(), new OrderListListener(ParkServiceStub.FetchOrderListResp.class, false));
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

    private class OrderListListener extends BasicServiceHttpResponseListener<ParkServiceStub.FetchOrderListResp> {

        /**
         * True replaces the adapter's rows and also allows the empty tag; false appends the rows.
         */
        private boolean isRefresh;

        public <T> OrderListListener(Class<T> clazz, boolean isRefresh) {
            super(clazz);
            this.isRefresh = isRefresh;
        }

        @Override
        protected void onReturnSuccess(ParkServiceStub.FetchOrderListResp resp) {
            List<ParkServiceStub.Order> orders = resp.getOrdersList();
            int orderCount = resp.getOrdersCount();
            if (isRefresh) {
                adapter.refresh(orders);
            } else {
                adapter.load(orders);
            }
            // A page with fewer than 10 rows is taken as the last one, so load-more is turned off
            // and the cursor cleared; for example 7 rows turns it off, while 10 rows keeps it on
            // and stores the last order id.
            if (orders.size() < 10) {
                listView.setPullLoadEnable(false);
                lastId = null;
            } else {
                listView.setPullLoadEnable(true);
                if (!ListUtils.isEmpty(orders)) {
                    lastId = resp.getLastOrderId();
                }
            }

            // The empty tag shows only when a refresh returns no rows.
            if (isRefresh && orders.size() == 0) {
                tagView.setVisibility(View.VISIBLE);
            } else {
                tagView.setVisibility(View.GONE);
            }
        }

        /**
         * Both pull indicators are stopped because the listener does not track which one started
         * the request.
         */
        @Override
        public void onFinish() {
            super.onFinish();
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }

}
