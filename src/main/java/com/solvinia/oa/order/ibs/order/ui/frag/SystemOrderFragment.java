/*
 * Shows the pageable list of public orders, lets the user open an order or grab it from its row,
 * and reports the server total to a SystemOrderCountListener. A refresh requests the first page of
 * 10 with cursor 0, and a load-more requests the next 10 from beforId. SystemOrderListHandler
 * either replaces or appends to orderList, then updates beforId, totalCount and whether load-more
 * stays enabled. grabOrderAction records the row's order before creating GrabOrderHandler; on
 * success that handler removes the order from orderList and lowers the count, and on a server
 * error it reloads the first page.
 */
package com.solvinia.oa.order.ibs.order.ui.frag;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.util.SharePrefrenceUtil;
import com.solvinia.common.global.GOA;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;
import com.solvinia.oa.order.ibs.common.util.ProtobufUtils;
import com.solvinia.oa.order.ibs.order.http.IBSOrderHttpRequest;
import com.solvinia.oa.order.ibs.order.ui.act.ActSystemOrderDetail;
import com.solvinia.oa.order.ibs.order.ui.adapter.SystemOrderAdapter;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.php.dashboard.PhpDashboard;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;

/**
 * 公共订单:列表
 */
public class SystemOrderFragment extends BaseFragment implements PullableViewListener, AdapterView.OnItemClickListener, SystemOrderAdapter.GrabOrderListener {

    private PullListView listView;

    /**
     * Rows handed to the adapter in setUpView; the handlers change this list in place and then
     * call notifyDataSetChanged.
     */
    public List<PhpDashboard.Orders> orderList = new ArrayList<PhpDashboard.Orders>();
    private SystemOrderAdapter adapter = null;
    /**
     * Load-more cursor: the id of the last order in the most recent non-empty page. A page with no
     * orders leaves it unchanged, and a refresh does not reset it until its reply arrives.
     */
    private long beforId = 0;
    /**
     * Server total from the last list response, lowered by one per successful grab while a
     * listener is set.
     */
    private int totalCount = 0;
    private SystemOrderCountListener listener;

    public void setListener(SystemOrderCountListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getInflateLayout() {
        return R.layout.frag_system_order_list;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 通过反射置空mChildFragmentManager
        try {
            // After detach, the support Fragment's private mChildFragmentManager is set to null by
            // reflection; if the field is missing or cannot be set, the checked exception is
            // rethrown as a RuntimeException.
            Field mChildFragmentManage = Fragment.class.getDeclaredField("mChildFragmentManager");
            mChildFragmentManage.setAccessible(true);
            mChildFragmentManage.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void setUpView(View view) {
        listView = (PullListView) view.findViewById(R.id.system_order_list);
        listView.setPullableViewListener(this);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setOnItemClickListener(this);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        adapter = new SystemOrderAdapter(orderList, getActivity());
        adapter.setListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        //判断是否长时间没刷新
        SharedPreferences sp = ApplicationUtil.getApplicationContext().getSharedPreferences("_time_stamp",
                Context.MODE_PRIVATE);
        // A missing timestamp reads as 0, so the first resume always refreshes.
        long lastStamp = sp.getLong("key_time_stamp", 0);
        long currentStamp = System.currentTimeMillis();
        // Thirty minutes is 30 × 60 × 1000 = 1,800,000 ms, so a resume 20 minutes after the stored
        // time reloads only if the list is empty.
        long span = 30 * 60 * 1000;
        // Only this path stores the timestamp; pull-to-refresh and load-more do not restart the
        // 30-minute window.
        if (ListUtils.isEmpty(orderList) || (currentStamp - lastStamp) >= span) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("key_time_stamp", currentStamp);
            editor.commit();
            // Disabled so a load-more cannot fire with a cursor from the list that this refresh
            // will clear.
            listView.setPullLoadEnable(false);
            // Same first-page request as onRefresh: cursor 0 and page size 10, filtered by the
            // park id kept in preferences.
            IBSOrderHttpRequest.requestSystemOrder(0, 0, 10,
                    SharePrefrenceUtil.getInstance(getActivity()).getTimeFromSD("_order_park_id"),
                    new SystemOrderListHandler(this, HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH));
        }
    }

    @Override
    public void onRefresh() {
        // Load-more stays off until the refresh reply decides whether a full page came back.
        listView.setPullLoadEnable(false);
        IBSOrderHttpRequest.requestSystemOrder(0, 0, 10,
                SharePrefrenceUtil.getInstance(getActivity()).getTimeFromSD("_order_park_id"),
                new SystemOrderListHandler(this, HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH));
    }

    @Override
    public void onLoadMore() {
        LogUtil.d("ZLOVE", "2222");
        // Continues from beforId; the LOADERMORE mode makes the handler append instead of
        // clearing.
        IBSOrderHttpRequest.requestSystemOrder(beforId, 0, 10,
                SharePrefrenceUtil.getInstance(getActivity()).getTimeFromSD("_order_park_id"),
                new SystemOrderListHandler(this, HttpResponseHandlerFragment.LOAD_ACTION.LOADERMORE));
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads through listView.getAdapter(), which for a ListView with header views is a wrapper
        // whose positions count those headers, so position maps onto the right order.
        PhpDashboard.Orders order = (PhpDashboard.Orders) listView.getAdapter().getItem(position);
        Intent intent = new Intent(getActivity(), ActSystemOrderDetail.class);
        // Only the order id is passed, so the detail screen falls back to the current corp's id.
        intent.putExtra(SystemOrderDetailFragment.INTENT_KEY_ORDER_ID, String.valueOf(order.getId()));
        startActivityForResult(intent, 101);
    }

    /**
     * 公共订单:获取订单列表处理
     */
    class SystemOrderListHandler extends HttpResponseHandlerFragment<SystemOrderFragment> {
        private LOAD_ACTION mode = LOAD_ACTION.ONREFRESH;

        public SystemOrderListHandler(SystemOrderFragment context, LOAD_ACTION mode) {
            super(context);
            this.mode = mode;
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] content) {
            super.onSuccess(statusCode, headers, content);
            if (content != null) {
                Phpframe.PBPHPFrame frame = ProtobufUtils.parseResponseToPBPHPFrame(content);
                if (frame != null) {
                    // The server timestamp from the outer frame reaches the adapter even when the
                    // inner order response fails to parse.
                    long curTime = frame.getPhpServerTs();
                    adapter.setCurTime(curTime);
                }
                PhpDashboard.PBFetchSystemOrdersResp response = ProtobufUtils.parseResponseToPBPHPFrameSub(content,
                        PhpDashboard.PBFetchSystemOrdersResp.class);
                if (response != null) {
                    totalCount = response.getTotal();
                    if (listener != null) {
                        listener.showOrderCount(totalCount);
                    }

                    List<PhpDashboard.Orders> tmpList = response.getOrdersList();

                    if (!ListUtils.isEmpty(tmpList)) {
                        beforId = tmpList.get(tmpList.size() - 1).getId();
                    }

                    // With pages of 10, a full page may have more after it: 10 orders enable
                    // load-more, while 7 orders or an empty page disable it.
                    if (!ListUtils.isEmpty(tmpList) && tmpList.size() >= 10) {
                        // 够分页刷新
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }
                    // A refresh clears the old rows before appending; a load-more keeps them and
                    // appends after.
                    if (mode == HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH) {
                        orderList.clear();
                        listView.dismissNoDataIndicator();
                    }
                    orderList.addAll(tmpList);
                    adapter.notifyDataSetChanged();
                }
            }

            // Runs even when the body was null or unparsable, so the indicator always matches
            // orderList.
            if (ListUtils.isEmpty(orderList)) {
                listView.showNoDataIndicator("暂无订单");
            } else {
                listView.dismissNoDataIndicator();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
            super.onFailure(statusCode, headers, content, error);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Both indicators are stopped, whichever action started the request.
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }

    /**
     * The most recently grabbed order; each GrabOrderHandler keeps its own copy when created.
     */
    private PhpDashboard.Orders removeItem = null;

    /**
     * 抢单
     */
    @Override
    public void grabOrderAction(long orderId, PhpDashboard.Orders order) {
        // Set before the handler is created so the handler keeps this order as its own.
        removeItem = order;
        // The grab uses the current corp's id, not a corp stored on the order.
        IBSOrderHttpRequest.submitOrderRequest(orderId, GOA.curCorp.getCorp().getId(), new GrabOrderHandler(this));
    }

    /**
     * 公共订单:抢单
     */
    class GrabOrderHandler extends HttpResponseHandlerFragment<SystemOrderFragment> {
        private final PhpDashboard.Orders grabbedItem = removeItem;

        public GrabOrderHandler(SystemOrderFragment context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] content) {
            super.onSuccess(statusCode, headers, content);
            if (content != null) {
                Phpframe.PBPHPFrame response = ProtobufUtils.parseResponseToPBPHPFrame(content);
                if (response == null) return;
                int errorCode = response.getErrorCode();
                if (errorCode == 0) {
                    showShortToast("抢单成功");
                    // Removes the first order with the grabbed id. If a refresh already dropped
                    // it, nothing is removed, but the count is still lowered.
                    for (Iterator<PhpDashboard.Orders> iterator = orderList.iterator(); iterator.hasNext(); ) {
                        PhpDashboard.Orders order = iterator.next();
                        if (order.getId() == grabbedItem.getId()) {
                            iterator.remove();
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    //刷新列表成功,通知tab标题更新
                    if (listener != null) {
                        totalCount = totalCount - 1;
                        listener.showOrderCount(totalCount);
                    }
                } else {
                    showShortToast(response.getDetail());
                    // On a server error the toast shows the server's detail and the first page is
                    // reloaded, which also disables load-more until that reply arrives.
                    onRefresh();
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
            super.onFailure(statusCode, headers, content, error);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    }

    /**
     * 订单tab标题数量更新
     **/
    public interface SystemOrderCountListener {
        /**
         * Called with the total after each parsed list response and after each successful grab.
         */
        void showOrderCount(int count);
    }

}
