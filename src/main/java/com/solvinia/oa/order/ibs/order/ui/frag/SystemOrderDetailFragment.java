/*
 * Shows one public order's details and lets the user grab it. setUpView reads the order id and
 * corp id from the launching intent, builds a header view and an OrderDetailAdapter list, and
 * starts a fetch. GetOrderByIdHandler stores the returned order in the shared order field and
 * calls initData. initData fills the header text views and gives the adapter up to three sectioned
 * lists (products, shipping address, order log), each one SECTION row followed by ITEM rows. The
 * grab button sends a submit request only once order is set; GrabOrderHandler then shows the
 * outcome, sets RESULT_OK and finishes the activity.
 */
package com.solvinia.oa.order.ibs.order.ui.frag;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.ActSolviniaMain;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.common.adapter.AdapterType;
import com.solvinia.common.global.GOA;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;
import com.solvinia.oa.order.ibs.common.util.DateFormatUtils;
import com.solvinia.oa.order.ibs.common.util.ProtobufUtils;
import com.solvinia.oa.order.ibs.order.http.IBSOrderHttpRequest;
import com.solvinia.oa.order.ibs.order.ui.adapter.OrderDetailAdapter;
import com.solvinia.oa.order.ibs.order.ui.bean.AddressInfo;
import com.solvinia.oa.order.ibs.order.ui.bean.OrderLogInfo;
import com.solvinia.oa.order.ibs.order.ui.bean.ProductInfo;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.php.dashboard.PhpDashboard;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 公共订单:详情
 */
public class SystemOrderDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Extras the launching intent may carry: the order id as a decimal string, since setUpView
     * parses it with Long.valueOf, and the corp id as a long.
     */
    public static final String INTENT_KEY_ORDER_ID = "_item_system_order_id";
    public static final String INTENT_KEY_ORDER_CID = "_item_system_order_cid";
    private Button btnGrabOrder = null;
    private ImageView btnBack;
    /**
     * Null until GetOrderByIdHandler stores a parsed response; while it is null, initData only
     * logs and the grab button does nothing.
     */
    private PhpDashboard.Orders order = null;
    private OrderDetailAdapter adapter;
    private ListView listView;
    /**
     * Empty means no id extra was supplied, and then no fetch is started.
     */
    private String orderId = "";
    /**
     * Zero means no corp extra was supplied; setUpView then substitutes the current corp's id
     * before fetching.
     */
    private long corpId = 0;

    private View headView;
    private TextView tvOrderNum;
    private TextView tvOrderTime;
    private TextView tvOrderMoney;
    private TextView tvOrderState;

    @Override
    protected int getInflateLayout() {
        return R.layout.frag_system_order_detail;
    }

    @Override
    protected void setUpView(View view) {
        // Each extra is read only when present, so a missing extra leaves the field default (empty
        // id, corp 0).
        if (getActivity().getIntent() != null) {
            if (getActivity().getIntent().hasExtra(INTENT_KEY_ORDER_ID)) {
                orderId = getActivity().getIntent().getStringExtra(INTENT_KEY_ORDER_ID);
            }
            if (getActivity().getIntent().hasExtra(INTENT_KEY_ORDER_CID)) {
                corpId = getActivity().getIntent().getLongExtra(INTENT_KEY_ORDER_CID, 0);
            }
        }
        btnBack = (ImageView) view.findViewById(R.id.id_back);
        btnBack.setOnClickListener(this);
        TextView content = (TextView) view.findViewById(R.id.id_title);
        content.setText("详情");

        listView = (ListView) view.findViewById(R.id.listview);

        btnGrabOrder = (Button) view.findViewById(R.id.btn_grab_order);
        btnGrabOrder.setOnClickListener(this);
        adapter = new OrderDetailAdapter(getActivity());
        // The header is attached before setAdapter, an order that older ListView versions require
        // for addHeaderView.
        initHeadView();
        listView.setAdapter(adapter);
        if (!TextUtils.isEmpty(orderId)) {
            LogUtil.d("ZLOVE", "orderId---" + orderId);
            // A screen opened without a corp extra, as the public order list opens it, uses the
            // current corp here.
            if (corpId == 0) {
                corpId = GOA.curCorp.getCorp().getId();
            }
            // Long.valueOf throws NumberFormatException if the id extra is not a decimal number;
            // the handler is an inner class, so its callbacks write this fragment's order field
            // directly.
            IBSOrderHttpRequest.requestOrderById(Long.valueOf(orderId), corpId, new GetOrderByIdHandler(this));

        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Reached only from a successful fetch; with a null order nothing on screen changes.
        if (order != null) {
            adapter.setOrder(order);
            tvOrderNum.setText(order.getOrderNumber());
            // createdAt is treated as seconds and multiplied by 1000 to get milliseconds, e.g.
            // 1,500,000,000 becomes 1,500,000,000,000; the long literal keeps the product in long
            // arithmetic.
            tvOrderTime.setText(DateFormatUtils.getFormatedDate(order.getCreatedAt() * 1000L, "yyyy-MM-dd HH:mm"));
            tvOrderMoney.setText("￥ " + order.getMoney());
            // Only four pay statuses change the state text, and any other value leaves it
            // unchanged. Paying shows orange and success shows green, while cancel and failure set
            // text but keep the current colour.
            PhpDashboard.PayStatus status = order.getPayStatus();
            if (status == PhpDashboard.PayStatus.Type_Paying) {
                tvOrderState.setText("未付款(货到付款)");
                tvOrderState.setTextColor(getActivity().getResources().getColor(R.color.common_orange));
            } else if (status == PhpDashboard.PayStatus.Type_Success) {
                // For a paid order the label names the method: Alipay, balance, and every other
                // pay type falls back to the cash-on-delivery text.
                PhpDashboard.PayType payType = order.getPayType();
                if (payType == PhpDashboard.PayType.Type_AliPay) {
                    tvOrderState.setText("已付款(支付宝支付)");
                } else if (payType == PhpDashboard.PayType.Type_Balance) {
                    tvOrderState.setText("已付款(余额支付)");
                } else {
                    tvOrderState.setText("已付款(货到付款)");
                }
                tvOrderState.setTextColor(getActivity().getResources().getColor(R.color.common_text_green_1));
            } else if (status == PhpDashboard.PayStatus.Type_Cancel) {
                tvOrderState.setText("取消支付");
            } else if (status == PhpDashboard.PayStatus.Type_Failure) {
                tvOrderState.setText("支付失败");
            }

            List<PhpDashboard.Carts> productList = order.getProductsList();
            // Each section is pushed to the adapter only when it has content, so an order without
            // products or logs gets no title row for that section.
            if (!ListUtils.isEmpty(productList)) {
                adapter.updateProductData(setProductData(productList));
            }
            PhpDashboard.ShippingAddrs address = order.getShippingAddrs();
            if (address != null) {
                adapter.updateAddressData(seAddressData(address));
            }
            List<PhpDashboard.OrderLogs> orderLogs = order.getOrderLogsList();
            if (!ListUtils.isEmpty(orderLogs)) {
                adapter.updateOrderLogData(setOrderLogData(orderLogs));
            }
        } else {
            LogUtil.d("ZLOVE", "order is null");
        }
    }

    /**
     * 初始化头部数据
     */
    private void initHeadView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.order_detail_header, null);
        tvOrderNum = (TextView) headView.findViewById(R.id.tv_order_num);
        tvOrderTime = (TextView) headView.findViewById(R.id.tv_order_time);
        tvOrderMoney = (TextView) headView.findViewById(R.id.tv_order_money);
        tvOrderState = (TextView) headView.findViewById(R.id.tv_order_state);
        // The header is added to listView, so initHeadView must run after listView has been found
        // in setUpView.
        listView.addHeaderView(headView);

    }


    /**
     * Builds the product section: one SECTION title row, then one ITEM row per cart entry in input
     * order, so n carts give n + 1 rows.
     */
    private List<ProductInfo> setProductData(List<PhpDashboard.Carts> list) {
        List<ProductInfo> result = new ArrayList<ProductInfo>();
        ProductInfo title = new ProductInfo();
        title.setSectionText("商品信息");
        title.setSectionType(AdapterType.SECTION);
        result.add(title);
        for (PhpDashboard.Carts product : list) {
            ProductInfo info = new ProductInfo();
            info.setSectionType(AdapterType.ITEM);
            info.setProduct(product);
            result.add(info);


        }
        return result;
    }

    /**
     * Always returns exactly two rows: the consignee title and one ITEM wrapping the shipping
     * address.
     */
    private List<AddressInfo> seAddressData(PhpDashboard.ShippingAddrs shippingAddrs) {
        List<AddressInfo> result = new ArrayList<AddressInfo>();
        AddressInfo title = new AddressInfo();
        title.setSectionText("收货人信息");
        title.setSectionType(AdapterType.SECTION);
        result.add(title);
        AddressInfo address = new AddressInfo();
        address.setSectionType(AdapterType.ITEM);
        address.setAddress(shippingAddrs);
        result.add(address);
        return result;
    }

    /**
     * Same shape as the product section: a tracking title row, then one ITEM per log entry, so
     * three logs give four rows.
     */
    private List<OrderLogInfo> setOrderLogData(List<PhpDashboard.OrderLogs> list) {
        List<OrderLogInfo> result = new ArrayList<OrderLogInfo>();
        OrderLogInfo title = new OrderLogInfo();
        title.setSectionText("订单追踪");
        title.setSectionType(AdapterType.SECTION);
        result.add(title);
        for (PhpDashboard.OrderLogs orderLog : list) {
            OrderLogInfo o = new OrderLogInfo();
            o.setSectionType(AdapterType.ITEM);
            o.setOrderLog(orderLog);
            result.add(o);
        }
        return result;
    }

    @Override
    public void onClick(View v) {

        // Ignored until the fetch has set order; the grab uses the order's own id and the corp id
        // resolved in setUpView.
        if (v == btnGrabOrder) { //抢单
            if (order != null) {
                IBSOrderHttpRequest.submitOrderRequest(order.getId(), corpId, new GrabOrderHandler(this));
            }
        } else if (v == btnBack) {
            // The activity is finished first; when ApplicationUtil reports the app was not brought
            // to the foreground, the main activity is also started.
            getActivity().finish();
            LogUtil.v("TW", "xxxx:::" + ApplicationUtil.isApplicationBroughtToForground(ApplicationUtil.getApplicationContext()));
            if (!ApplicationUtil.isApplicationBroughtToForground(ApplicationUtil.getApplicationContext())) {
                // 要跳转的Acitivity
                Intent intent = new Intent(getActivity(), ActSolviniaMain.class);
                // 设置启动模式
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // NEW_TASK is required because the start goes through the application context
                // rather than an activity; together with CLEAR_TASK it replaces the task's
                // contents with the main activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // 启动
                ApplicationUtil.getApplicationContext().startActivity(intent);
            }
        }
    }


    /**
     * 根据id获取订单详情处理
     */
    class GetOrderByIdHandler extends HttpResponseHandlerFragment<SystemOrderDetailFragment> {

        public GetOrderByIdHandler(SystemOrderDetailFragment context) {
            super(context);
            LogUtil.d("ZLOVE", "GetOrderByIdHandler Start");
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] content) {
            super.onSuccess(statusCode, headers, content);
            // A null body or an unparsable response leaves order null, so the screen stays empty
            // and the grab button keeps doing nothing.
            if (content != null) {
                LogUtil.d("ZLOVE", "GetOrderByIdHandler onSuccess");
                PhpDashboard.PBFetchOrderByIdResp response = ProtobufUtils.parseResponseToPBPHPFrameSub(content,
                        PhpDashboard.PBFetchOrderByIdResp.class);
                if (response != null) {
                    // Setting the outer field here is what later lets the grab button send its
                    // request.
                    order = response.getOrder();
                    LogUtil.d("ZLOVE", "order.getId()----" + order.getId());
                    LogUtil.d("ZLOVE", "order.getCreatedAt()----" + order.getCreatedAt());
                    initData();
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
            super.onFailure(statusCode, headers, content, error);
            LogUtil.d("ZLOVE", "GetOrderByIdHandle onFailure---" + statusCode);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    }

    /**
     * 公共订单:抢单
     */
    class GrabOrderHandler extends HttpResponseHandlerFragment<SystemOrderDetailFragment> {

        public GrabOrderHandler(SystemOrderDetailFragment context) {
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
                // An unparsable frame returns without a toast and leaves the activity open.
                if (response == null) return;
                int errorCode = response.getErrorCode();

                // Both outcomes set RESULT_OK and close the activity; only the toast differs, and
                // a non-zero error code shows the server's detail text.
                if (errorCode == 0) {
                    showShortToast("抢单成功");
                    getActivity().setResult(Activity.RESULT_OK);
                    finishActivity();
                } else {
                    showShortToast(response.getDetail());
                    getActivity().setResult(Activity.RESULT_OK);
                    finishActivity();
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


}
