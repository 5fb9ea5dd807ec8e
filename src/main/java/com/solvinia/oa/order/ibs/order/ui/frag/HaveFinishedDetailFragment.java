/*
 * Shows a read-only detail screen for one finished order that the hosting activity receives in its
 * intent. setUpView reads the order and hides the layout's action button. It then adds a header
 * with the order number, creation time, amount and a payment-state label, and fills the adapter
 * with up to three sections: products, shipping address and order logs. Each section list starts
 * with a SECTION row holding a heading, followed by ITEM rows that wrap the protobuf entries.
 * initHeadView depends on listView already being assigned, and the header is added before
 * setAdapter is called.
 */
package com.solvinia.oa.order.ibs.order.ui.frag;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.common.adapter.AdapterType;
import com.solvinia.oa.order.ibs.common.util.DateFormatUtils;
import com.solvinia.oa.order.ibs.order.ui.adapter.OrderDetailAdapter;
import com.solvinia.oa.order.ibs.order.ui.bean.AddressInfo;
import com.solvinia.oa.order.ibs.order.ui.bean.OrderLogInfo;
import com.solvinia.oa.order.ibs.order.ui.bean.ProductInfo;

import solvinia.protobuf.php.dashboard.PhpDashboard;

import java.util.ArrayList;
import java.util.List;

public class HaveFinishedDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * HaveFinishedFragment.onItemClick puts the tapped order in the intent under this key.
     */
    public static final String INTENT_KEY_ORDER = "_item_have_finished";
    private ListView listView;
    private Button btnHandleOrder;
    private OrderDetailAdapter adapter;
    /**
     * Stays null when the intent lacks the extra; the header and section-building code below then
     * skip their work, leaving only the bare layout.
     */
    private PhpDashboard.Orders order = null;

    @Override
    protected int getInflateLayout() {
        return R.layout.frag_system_order_detail;
    }

    @Override
    protected void setUpView(View view) {
        // The order comes from the activity's intent rather than fragment arguments, and the cast
        // expects the value put by the list screen.
        if (getActivity().getIntent() != null && getActivity().getIntent().hasExtra(INTENT_KEY_ORDER)) {
            order = (PhpDashboard.Orders) getActivity().getIntent().getExtras().get(INTENT_KEY_ORDER);
        }

        setBackButton(view.findViewById(R.id.id_back));
        TextView titleTextView = (TextView) view.findViewById(R.id.id_title);
        titleTextView.setText("详情");

        listView = (ListView) view.findViewById(R.id.listview);
        btnHandleOrder = (Button) view.findViewById(R.id.btn_grab_order);
        // The shared detail layout carries an action button; it is hidden on this screen.
        btnHandleOrder.setVisibility(View.GONE);
        // Must come after listView is assigned, since the header is added to it, and before
        // setAdapter below.
        initHeadView();
        adapter = new OrderDetailAdapter(getActivity());
        adapter.setOrder(order);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        // Each section is added only when its data is present, so an empty product or log list
        // produces no heading row either.
        if (order != null) {
            List<PhpDashboard.Carts> productList = order.getProductsList();
            if (!ListUtils.isEmpty(productList)) {
                adapter.updateProductData(setProductData(productList));
            }

            PhpDashboard.ShippingAddrs addr = order.getShippingAddrs();
            if (addr != null) {
                adapter.updateAddressData(seAddressData(addr));
            }

            List<PhpDashboard.OrderLogs> orderLogList = order.getOrderLogsList();
            if (!ListUtils.isEmpty(orderLogList)) {
                adapter.updateOrderLogData(setOrderLogData(orderLogList));
            }
        }
    }

    @SuppressLint("InflateParams")
    private void initHeadView() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.order_detail_header, null);
        TextView tvOrderNum = (TextView) headerView.findViewById(R.id.tv_order_num);
        TextView tvOrderTime = (TextView) headerView.findViewById(R.id.tv_order_time);
        TextView tvOrderMoney = (TextView) headerView.findViewById(R.id.tv_order_money);
        TextView tvOrderState = (TextView) headerView.findViewById(R.id.tv_order_state);
        if (order != null) {
            tvOrderNum.setText(order.getOrderNumber());
            // createdAt is multiplied by 1000L to turn seconds into milliseconds in long
            // arithmetic, e.g. 1500000000 becomes 1500000000000.
            tvOrderTime.setText(DateFormatUtils.getFormatedDate(order.getCreatedAt() * 1000L, "yyyy-MM-dd HH:mm"));
            tvOrderMoney.setText("￥ " + order.getMoney());

            PhpDashboard.PayStatus payStatus = order.getPayStatus();
            PhpDashboard.PayType payType = order.getPayType();
            PhpDashboard.OrderStatus orderStatus = order.getOrderStatus();
            // A successful payment shows the paid text with its method. Otherwise, cancelled or
            // rejected orders get a blank label, and default-status orders get the unpaid text
            // with its method. Done, unsubmitted and submitted orders get the cash-on-delivery
            // paid text whatever their pay type. Any other combination leaves the label as the
            // layout set it.
            if (payStatus == PhpDashboard.PayStatus.Type_Success) {
                if (payType == PhpDashboard.PayType.Type_ToPay) {
                    tvOrderState.setText("已付款(货到付款)");
                } else if (payType == PhpDashboard.PayType.Type_AliPay) {
                    tvOrderState.setText("已付款(支付宝支付)");
                } else if (payType == PhpDashboard.PayType.Type_Balance) {
                    tvOrderState.setText("已付款(余额支付)");
                }
            } else {
                if (orderStatus == PhpDashboard.OrderStatus.Type_Do_Cancel || orderStatus == PhpDashboard.OrderStatus.Type_Reject) {
                    tvOrderState.setText("");
                } else if (orderStatus == PhpDashboard.OrderStatus.Type_Default) {
                    if (payType == PhpDashboard.PayType.Type_ToPay) {
                        tvOrderState.setText("未付款(货到付款)");
                    } else if (payType == PhpDashboard.PayType.Type_AliPay) {
                        tvOrderState.setText("未付款(支付宝支付)");
                    } else if (payType == PhpDashboard.PayType.Type_Balance) {
                        tvOrderState.setText("未付款(余额支付)");
                    }
                } else if (orderStatus == PhpDashboard.OrderStatus.Type_Done || orderStatus == PhpDashboard.OrderStatus.Type_UnSubmit
                        || orderStatus == PhpDashboard.OrderStatus.Type_Submited) {
                    tvOrderState.setText("已付款(货到付款)");
                }
            }
        }

        // The header is attached before setUpView sets the adapter.
        listView.addHeaderView(headerView);
    }

    /**
     * Builds one heading row and then one ITEM row per cart, in cart order; two carts yield three
     * rows.
     */
    private List<ProductInfo> setProductData(List<PhpDashboard.Carts> carts) {
        List<ProductInfo> productData = new ArrayList<ProductInfo>();
        ProductInfo section = new ProductInfo();
        section.setSectionText("商品信息");
        section.setSectionType(AdapterType.SECTION);// sectionType为1
        productData.add(section);
        for (PhpDashboard.Carts cart : carts) {
            ProductInfo item = new ProductInfo();
            item.setSectionType(AdapterType.ITEM);// sectionType为0
            item.setProduct(cart);
            productData.add(item);
        }

        return productData;
    }

    /**
     * Always returns exactly two rows: the heading and one ITEM wrapping the whole address.
     */
    private List<AddressInfo> seAddressData(PhpDashboard.ShippingAddrs addr) {
        List<AddressInfo> addressData = new ArrayList<AddressInfo>();

        AddressInfo section = new AddressInfo();
        section.setSectionText("收货人信息");
        section.setSectionType(AdapterType.SECTION);
        addressData.add(section);

        AddressInfo item = new AddressInfo();
        item.setSectionType(AdapterType.ITEM);
        item.setAddress(addr);
        addressData.add(item);

        return addressData;
    }

    /**
     * Has the same shape as the product list: one heading, then one ITEM per log entry in the
     * order received.
     */
    private List<OrderLogInfo> setOrderLogData(List<PhpDashboard.OrderLogs> orderLogs) {
        List<OrderLogInfo> orderLogData = new ArrayList<OrderLogInfo>();
        OrderLogInfo section = new OrderLogInfo();
        section.setSectionText("订单追踪");
        section.setSectionType(AdapterType.SECTION);
        orderLogData.add(section);

        for (PhpDashboard.OrderLogs orderLog : orderLogs) {
            OrderLogInfo item = new OrderLogInfo();
            item.setSectionType(AdapterType.ITEM);
            item.setOrderLog(orderLog);
            orderLogData.add(item);
        }

        return orderLogData;
    }

    @Override
    public void onClick(View v) {
        if (v == btnHandleOrder) {

        }
    }
}
