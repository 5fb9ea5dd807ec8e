/*
 * Lists finished orders in a pull-to-refresh list and fetches them from the server in pages of 10.
 * Tapping a row opens the detail screen, and the adapter can start an Alipay payment for a row.
 * onResume refreshes when the list is empty or 30 minutes have passed since the timestamp kept in
 * shared preferences; onRefresh and onLoadMore send the same request for page 1 or the current
 * page. HaveFinishedHandler fills orderList, which the adapter shares, and updates page and the
 * load-more switch. For payment, submitMoney asks for charge parameters, SubmitMoneyHandler passes
 * them to AliPayManager, and payResult marks the paid order as submitted in place.
 */
package com.solvinia.oa.order.ibs.order.ui.frag;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.dornelio.ibs.R;
import com.solvinia.alipay.AliPayManager;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.api.protobuf.jpkg.SolviniaPBPackageStub;
import com.solvinia.api.protobuf.jpkg.charge.ChargeCMDStub;
import com.solvinia.chat.util.SharePrefrenceUtil;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;
import com.solvinia.oa.order.ibs.common.util.ProtobufUtils;
import com.solvinia.oa.order.ibs.order.http.IBSOrderHttpRequest;
import com.solvinia.oa.order.ibs.order.http.PaymentHttpRequest;
import com.solvinia.oa.order.ibs.order.ui.act.ActHaveFinishedDetail;
import com.solvinia.oa.order.ibs.order.ui.adapter.HaveFinishedAdapter;
import com.solvinia.oa.order.ibs.order.util.OrderPButil;

import solvinia.protobuf.php.dashboard.PhpDashboard;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 已完成订单列表
 */
public class HaveFinishedFragment extends BaseFragment implements PullableViewListener, AdapterView.OnItemClickListener,
        HaveFinishedAdapter.SubmitMoneyActionDelegate, AliPayManager.AliPayResultListener {

    private PullListView listView;
    /**
     * The adapter holds this same list instance, so the handlers change it in place and then call
     * notifyDataSetChanged.
     */
    private List<PhpDashboard.Orders> orderList = new ArrayList<PhpDashboard.Orders>();
    private HaveFinishedAdapter adapter = null;
    /**
     * submitMoney sets this and updateListData reads it; 0 makes updateListData return without
     * changes.
     */
    private long orderId = 0;// 提交支付的订单ID
    /**
     * HaveFinishedHandler resets this to 1 on a refresh and then increments it, so after a refresh
     * it is 2, and each successful load-more adds one more.
     */
    private int page = 1;

    @Override
    protected int getInflateLayout() {
        return R.layout.frag_have_finished;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the support Fragment's private mChildFragmentManager field by reflection; a
            // missing field or refused access is rethrown as a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void setUpView(View view) {
        listView = (PullListView) view.findViewById(R.id.have_finished_list);
        listView.setPullableViewListener(this);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(this);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        adapter = new HaveFinishedAdapter(orderList, getActivity(), this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sp = ApplicationUtil.getApplicationContext().getSharedPreferences("_time_stamp",
                Context.MODE_PRIVATE);
        // The stored value defaults to 0 when none was saved, so the first resume always passes
        // the time test below.
        long last = sp.getLong("key_time_stamp", 0);
        long now = System.currentTimeMillis();
        // 30 * 60 * 1000 is 1800000 ms. The timestamp is saved before the request returns, so a
        // failed refresh still delays the next automatic one by 30 minutes unless the list is
        // empty.
        if (ListUtils.isEmpty(orderList) || now - last >= (30 * 60 * 1000)) {
            SharedPreferences.Editor edit = sp.edit();
            edit.putLong("key_time_stamp", now);
            edit.commit();
            // Disabled so a load-more cannot fire with a page from the list that this refresh
            // will clear.
            listView.setPullLoadEnable(false);
            // Sends the same arguments as onRefresh: page 1 with 10 rows and the park id stored in
            // preferences.
            IBSOrderHttpRequest.requestHaveFinishedOrder(0, 1, 10, SharePrefrenceUtil.getInstance(
                    getActivity()).getTimeFromSD("_order_park_id"), new HaveFinishedHandler(HaveFinishedFragment.this,
                    HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH));
            
            // This runs before the response arrives, so it only redraws the current rows and
            // scrolls back to the top.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                listView.setSelection(0);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Load-more stays off until the refresh response shows whether a full page came back.
        listView.setPullLoadEnable(false);
        IBSOrderHttpRequest.requestHaveFinishedOrder(0, 1, 10, SharePrefrenceUtil.getInstance(getActivity())
                .getTimeFromSD("_order_park_id"), new HaveFinishedHandler(HaveFinishedFragment.this, HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH));
    }

    @Override
    public void onLoadMore() {
        // Uses page as advanced by the last successful response; load-more is only enabled after a
        // page of 10 rows has arrived.
        IBSOrderHttpRequest.requestHaveFinishedOrder(0, page, 10, SharePrefrenceUtil.getInstance(getActivity())
                .getTimeFromSD("_order_park_id"), new HaveFinishedHandler(HaveFinishedFragment.this, HttpResponseHandlerFragment.LOAD_ACTION.LOADERMORE));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is read through the list view's own adapter rather than the adapter field, so
        // the position is resolved by whichever adapter the list wraps around it.
        PhpDashboard.Orders order = (PhpDashboard.Orders) this.listView.getAdapter().getItem(position);
        Intent intent = new Intent(getActivity(), ActHaveFinishedDetail.class);
        // HaveFinishedDetailFragment reads the order back from this same key.
        intent.putExtra(HaveFinishedDetailFragment.INTENT_KEY_ORDER, order);
        startActivity(intent);
    }

    @Override
    public void submitMoney(PhpDashboard.Orders order) {
        // The amount is captured in the handler for the price string, and orderId is kept so
        // payResult can find the row later.
        PaymentHttpRequest.getChargeApiPayReq(order.getOrderNumber(), SolviniaPBPackageStub.Command.ChargeApiMobilePayRegiste, new SubmitMoneyHandler(HaveFinishedFragment.this, order.getMoney()));
        orderId = order.getId();
    }
    
    /**
     * Parses the payment-registration response and, on SUCCESS, launches Alipay. A missing
     * package, an unparsable response or a non-success status each show the failure toast, while
     * null content shows nothing.
     */
    class SubmitMoneyHandler extends HttpResponseHandlerFragment<HaveFinishedFragment> {
        double money;

        public SubmitMoneyHandler(HaveFinishedFragment context, double money) {
            super(context);
            this.money = money;
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] content) {
            super.onSuccess(statusCode, headers, content);
            if (content != null) {
                SolviniaPBPackageStub.Package pack = OrderPButil.getResponsePackage(content);
                if (pack != null) {
                    ChargeCMDStub.CmdChargeApiMobilePayResp resp = OrderPButil.parseResponseToSubObj(pack.getPackageExtData(),
                            ChargeCMDStub.CmdChargeApiMobilePayResp.class);
                    if (resp != null) {
                        if (pack.getStatus() == SolviniaPBPackageStub.CMDResultStatus.SUCCESS) {
                            // bizObject fills the subject, body and bizObject slots; the price is
                            // the amount as text, e.g. 12.5 becomes "12.5".
                            startAliPay(
                                    resp.getBizObject(), resp.getBizObject(), String.valueOf(money),
                                    resp.getTradeNo(), resp.getBizObject(), resp.getNotifyUrl());
                        } else {
                            showShortToast("支付失败");
                        }
                    } else {
                        showShortToast("支付失败");
                    }
                } else {
                    showShortToast("支付失败");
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

    public void startAliPay(String subject, String body, String price, String tradeNo, String bizObject, String notifyUrl) {
        // The response can arrive after the fragment is detached, when getActivity would be null,
        // so the payment is skipped then.
        if (this.isAdded()) {
            // subject and body are both sent as bizObject
            AliPayManager.getInstance(getActivity(), this).pay(bizObject, bizObject, price, tradeNo, bizObject, notifyUrl);
        }
    }

    @Override
    public void payResult(boolean paySuccess) {
        // The same guard applies to the callback; a false result does nothing.
        if (!this.isAdded()) {
            return;
        }

        if (paySuccess) {
            showShortToast("支付成功");
            updateListData();
        }
    }

    private void updateListData() {
        // Nothing is updated when the list is empty or no payment was started.
        if (ListUtils.isEmpty(orderList) || orderId == 0) {
            return;
        }

        PhpDashboard.Orders tmpOrder = null;
        PhpDashboard.Orders.Builder updateOrder = null;
        int updateIndex = 0;
        for (int i = 0; i < orderList.size(); i++) {
            tmpOrder = orderList.get(i);
            if (tmpOrder.getId() == orderId) {
                // The protobuf message cannot be changed in place, so a builder copy gets the new
                // status and then replaces the entry at the same index.
                updateOrder = PhpDashboard.Orders.newBuilder(tmpOrder);
                updateOrder.setOrderStatus(PhpDashboard.OrderStatus.Type_Submited);
                updateIndex = i;
                break;
            }
        }
        
        if (updateOrder != null) {
            orderList.remove(updateIndex);
            orderList.add(updateIndex, updateOrder.build());
        }
        
        adapter.notifyDataSetChanged();
    }

    /**
     * mode decides whether a response replaces orderList (ONREFRESH) or is appended to it
     * (LOADERMORE).
     */
    class HaveFinishedHandler extends HttpResponseHandlerFragment<HaveFinishedFragment> {
        private LOAD_ACTION mode = LOAD_ACTION.ONREFRESH;

        public HaveFinishedHandler(HaveFinishedFragment context, LOAD_ACTION mode) {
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
                PhpDashboard.PBFetchMyFinishedOrdersResp resp = ProtobufUtils.parseResponseToPBPHPFrameSub(content,
                        PhpDashboard.PBFetchMyFinishedOrdersResp.class);

                if (resp != null) {
                    List<PhpDashboard.Orders> tmpList = resp.getOrdersList();
                    // Fewer than 10 rows means the last page was reached. Exactly 10 enables
                    // load-more, whose next response may come back empty and turn it off again.
                    if (ListUtils.isEmpty(tmpList)) {
                        listView.setPullLoadEnable(false);
                    } else if (tmpList.size() < 10) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }

                    if (mode == LOAD_ACTION.ONREFRESH) {
                        page = 1;
                        orderList.clear();
                        listView.dismissNoDataIndicator();
                    }
                    // next page to request on load more
                    page++;

                    // An empty response still advances page and leaves the list as it was.
                    orderList.addAll(tmpList);
                    adapter.notifyDataSetChanged();
                }
            }

            // Runs even when content is null or fails to parse, so the indicator reflects whatever
            // the list holds at that point.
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
            // Both indicators are stopped whichever action started the request, after success and
            // failure alike.
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }
}
