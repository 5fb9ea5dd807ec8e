/*
 * Shows one order that arrives as an extra on the hosting activity's intent. setUpView reads the
 * order, adds a header view with its number, creation time, amount and payment state, then gives
 * OrderDetailAdapter up to three sectioned lists: products, shipping address and order logs. Each
 * list starts with a SECTION row followed by ITEM rows. The handle button opens the
 * GrabOrderManager dialog with this fragment as its listener. When the dialog calls sendOrder, the
 * fragment shows a toast, sets RESULT_OK and finishes the activity.
 */
package com.solvinia.oa.order.ibs.order.ui.frag;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.common.adapter.AdapterType;
import com.solvinia.oa.order.ibs.common.util.DateFormatUtils;
import com.solvinia.oa.order.ibs.common.util.GrabOrderManager;
import com.solvinia.oa.order.ibs.order.ui.adapter.OrderDetailAdapter;
import com.solvinia.oa.order.ibs.order.ui.bean.AddressInfo;
import com.solvinia.oa.order.ibs.order.ui.bean.OrderLogInfo;
import com.solvinia.oa.order.ibs.order.ui.bean.ProductInfo;

import solvinia.protobuf.php.dashboard.PhpDashboard;

import java.util.ArrayList;
import java.util.List;

public class ForDistributionDetailFragment extends BaseFragment implements View.OnClickListener, GrabOrderManager.OnGrabOrderItemSelectListener {

    /**
     * Extra key shared with ForDistributionFragment, which puts the tapped order under it before
     * starting the detail activity.
     */
    public static final String INTENT_KEY_ORDER = "_item_for_distribution";

    /** 所需传递来的订单 **/
    private PhpDashboard.Orders order = null;

    private Button btnHandleOrder;

    private ListView listView;

    private OrderDetailAdapter adapter;

    @Override
    protected int getInflateLayout() {
        return R.layout.frag_system_order_detail;
    }

    @Override
    protected void setUpView(View view) {
        // If the extra is absent, order stays null, so the header fields keep their layout
        // defaults and no section data is pushed to the adapter.
        if (getActivity().getIntent() != null && getActivity().getIntent().hasExtra(INTENT_KEY_ORDER)) {
            order = (PhpDashboard.Orders) getActivity().getIntent().getExtras().get(
                    INTENT_KEY_ORDER);
        }

        setBackButton(view.findViewById(R.id.id_back));
        TextView tvTitle = (TextView) view.findViewById(R.id.id_title);
        tvTitle.setText("详情");

        listView = (ListView) view.findViewById(R.id.listview);
        btnHandleOrder = (Button) view.findViewById(R.id.btn_grab_order);
        btnHandleOrder.setText("处理");
        btnHandleOrder.setOnClickListener(this);

        // Runs after listView is assigned, because initHeadView adds its header to it, and before
        // setAdapter is called.
        initHeadView();

        adapter = new OrderDetailAdapter(getActivity());
        // The adapter receives the order even when it is null; the section lists below are only
        // supplied for a non-null order.
        adapter.setOrder(order);
        listView.setAdapter(adapter);
        listView.setDivider(null);

        // Each section is sent only when its source has data: products and logs must be non-empty
        // lists, and the address must be non-null.
        if (order != null) {
            List<PhpDashboard.Carts> productList = order.getProductsList();
            if (!ListUtils.isEmpty(productList)) {
                List<ProductInfo> proInfoList = setProductData(productList);
                adapter.updateProductData(proInfoList);
            }
            PhpDashboard.ShippingAddrs addr = order.getShippingAddrs();
            if (addr != null) {
                List<AddressInfo> addressInfoList = seAddressData(addr);
                adapter.updateAddressData(addressInfoList);
            }
            List<PhpDashboard.OrderLogs> orderLogList = order.getOrderLogsList();
            if (!ListUtils.isEmpty(orderLogList)) {
                List<OrderLogInfo> orderLogInfoList = setOrderLogData(orderLogList);
                adapter.updateOrderLogData(orderLogInfoList);
            }
        }
    }

    private void initHeadView() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.order_detail_header, null);

        TextView tvOrderNum = (TextView) headerView.findViewById(R.id.tv_order_num);
        TextView tvOrderTime = (TextView) headerView.findViewById(R.id.tv_order_time);
        TextView tvOrderMoney = (TextView) headerView.findViewById(R.id.tv_order_money);
        TextView tvOrderState = (TextView) headerView.findViewById(R.id.tv_order_state);

        if (order != null) {
            tvOrderNum.setText(order.getOrderNumber());
            // createdAt is treated as seconds and scaled to milliseconds. Multiplying by 1000L
            // makes this long arithmetic, so for example 1 500 000 000 becomes 1 500 000 000 000
            // without int overflow.
            tvOrderTime.setText(DateFormatUtils.getFormatedDate(order.getCreatedAt() * 1000L, "yyyy-MM-dd HH:mm"));
            tvOrderMoney.setText("￥ " + order.getMoney());

            PhpDashboard.PayStatus payStatus = order.getPayStatus();

            // Maps the pay status to the state text. Paying is shown as unpaid cash on delivery in
            // orange. A pay status outside the four checked values leaves the layout's default
            // text.
            if (payStatus == PhpDashboard.PayStatus.Type_Paying) {   //未支付
                tvOrderState.setText("未付款(货到付款)");
                tvOrderState.setTextColor(getActivity().getResources().getColor(R.color.common_orange));

            } else if (payStatus == PhpDashboard.PayStatus.Type_Success) { // 支付成功

                // Within a successful payment the pay type picks the label. Any type other than
                // AliPay or Balance is shown as cash on delivery, all in green.
                PhpDashboard.PayType payType = order.getPayType();
                if (payType == PhpDashboard.PayType.Type_AliPay) {
                    tvOrderState.setText("已付款(支付宝支付)");
                } else if (payType == PhpDashboard.PayType.Type_Balance) {
                    tvOrderState.setText("已付款(余额支付)");
                } else {
                    tvOrderState.setText("已付款(货到付款)");
                }
                tvOrderState.setTextColor(getActivity().getResources().getColor(R.color.common_text_green_1));

            } else if (payStatus == PhpDashboard.PayStatus.Type_Cancel) { // 取消支付
                // Cancel and Failure set only the text and keep the layout's default colour.
                tvOrderState.setText("取消支付");
            } else if (payStatus == PhpDashboard.PayStatus.Type_Failure) { // 支付失败
                tvOrderState.setText("支付失败");
            }
        }

        // The header becomes the list's first row, ahead of every adapter row.
        listView.addHeaderView(headerView);
    }

    /**
     * 设置卡片数据<br/>
     * 
     * 卡片数据来自订单对象中产品列表<br/>
     */
    private List<ProductInfo> setProductData(List<PhpDashboard.Carts> carts) {
        // Produces one SECTION row with the header text, then one ITEM row per cart in list order;
        // for example, 3 carts give 4 rows.
        List<ProductInfo> productData = new ArrayList<ProductInfo>();
        ProductInfo product = new ProductInfo();
        product.setSectionText("商品信息");
        product.setSectionType(AdapterType.SECTION);
        productData.add(product);

        for (PhpDashboard.Carts cart : carts) {
            ProductInfo pInfo = new ProductInfo();
            pInfo.setSectionType(AdapterType.ITEM);
            pInfo.setProduct(cart);
            productData.add(pInfo);
        }
        return productData;
    }

    /**
     * Always returns exactly two rows: the SECTION header and a single ITEM row holding the whole
     * address.
     */
    private List<AddressInfo> seAddressData(PhpDashboard.ShippingAddrs addr) {
        List<AddressInfo> addressData = new ArrayList<AddressInfo>();
        AddressInfo addrInfoHead = new AddressInfo();
        addrInfoHead.setSectionText("收货人信息");
        addrInfoHead.setSectionType(AdapterType.SECTION);
        addressData.add(addrInfoHead);

        AddressInfo addressInfo = new AddressInfo();
        addressInfo.setSectionType(AdapterType.ITEM);
        addressInfo.setAddress(addr);
        addressData.add(addressInfo);

        return addressData;
    }

    /**
     * Same layout as setProductData: one SECTION header, then one ITEM per log in list order, so n
     * logs give n + 1 rows.
     */
    private List<OrderLogInfo> setOrderLogData(List<PhpDashboard.OrderLogs> orderLogs) {
        List<OrderLogInfo> orderLogData = new ArrayList<OrderLogInfo>();
        OrderLogInfo orderInfoHead = new OrderLogInfo();
        orderInfoHead.setSectionText("订单追踪");
        orderInfoHead.setSectionType(AdapterType.SECTION);
        orderLogData.add(orderInfoHead);

        for (PhpDashboard.OrderLogs orderLog : orderLogs) {
            OrderLogInfo orderLogInfo = new OrderLogInfo();
            orderLogInfo.setSectionType(AdapterType.ITEM);
            orderLogInfo.setOrderLog(orderLog);
            orderLogData.add(orderLogInfo);
        }

        return orderLogData;
    }

    @Override
    public void onClick(View v) {
        if (v == btnHandleOrder) {
            // A new GrabOrderManager is built per click for the current order. Passing this as the
            // listener is what routes the dialog's result back to sendOrder.
            new GrabOrderManager(order).getGrabOrderDialog(getActivity(), order, this).show();
        }
    }

    @Override
    public void sendOrder(PhpDashboard.Orders order) {
        showShortToast("处理成功");
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs a fixed tag and message, then defers to the default handling; no result is acted on
        // here.
        LogUtil.d("ZLOVE", "333333");
        super.onActivityResult(requestCode, resultCode, data);
    }
    
}
