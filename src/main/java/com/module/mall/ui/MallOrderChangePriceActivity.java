/*
 * Shows one mall order's details and lets the user edit per-product prices, then submits the
 * edits. The order identifier arrives as the "uuid" extra written by startActivity. onCreate binds
 * the views and calls refresh, whose response listener passes the order detail to showDetail,
 * which fills the header and builds one row per product. Each row opens a number dialog whose
 * value updates that row's EditOrderProduct and recomputes the displayed totals. The submit button
 * sends only the edited products; on success it flags the order manage screen for refresh and
 * closes.
 */
package com.module.mall.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnetro.utils.ListUtils;
import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.common.utils.StringFormatUtils;
import com.common.utils.UniImageLoader;
import com.module.mall.bean.EditOrderProduct;
import com.module.mall.http.MallHttpClient;
import com.module.mall.http.SuperMallHttpResponseListener;
import com.module.mall.ui.dialog.EditNumberDialog;
import com.pb.oshop.StoreBody;

import java.util.ArrayList;
import java.util.List;

public class MallOrderChangePriceActivity extends BaseActivity {

    private TextView orderNumberView, customerNameView, customerPhoneView, customerAddressView, totalPriceBeforeView, totalPriceAfterView, deliveryFeeView, realPayView, orderDateView, orderStateView;
    private TextView shopTotalCountView, shopTotalPriceView, shopFeeView;
    private LinearLayout changePriceContainer;
    private View confirmView;
    /**
     * Read once in onCreate and reused both for fetching the detail and for submitting the price
     * change; null when the extra is absent.
     */
    private String orderUuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_act_change_order_price);
        // The "uuid" key must match the one written in startActivity below.
        orderUuid = getIntent().getStringExtra("uuid");
        orderNumberView = (TextView) findViewById(R.id.order_number);
        orderStateView = (TextView) findViewById(R.id.order_state);
        orderDateView = (TextView) findViewById(R.id.order_date);
        customerNameView = (TextView) findViewById(R.id.customer_name);
        customerPhoneView = (TextView) findViewById(R.id.customer_phone);
        customerAddressView = (TextView) findViewById(R.id.customer_address);
        totalPriceAfterView = (TextView) findViewById(R.id.products_total_change_price);
        totalPriceBeforeView = (TextView) findViewById(R.id.products_total_price);
        deliveryFeeView = (TextView) findViewById(R.id.freight_2);
        realPayView = (TextView) findViewById(R.id.customer_pay);
        shopTotalCountView = (TextView) findViewById(R.id.products_count);
        shopTotalPriceView = (TextView) findViewById(R.id.total_price);
        shopFeeView = (TextView) findViewById(R.id.freight);
        changePriceContainer = (LinearLayout) findViewById(R.id.change_price_container);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Called last because showDetail writes into the views bound above; the request is
        // asynchronous, so the views stay empty until the response arrives.
        refresh();
    }

    private void refresh() {
        // The response class given to the listener is the same one RequestOrderDetailListener
        // casts the body to.
        MallHttpClient.requestForOrderDetail(orderUuid, new RequestOrderDetailListener(StoreBody.CMDFetchStoreDetailResponse.class));
    }

    /**
     * Null order number, date, name and phone are shown as empty text; the address line joins
     * province, city and street with no separator.
     */
    private void showDetail(StoreBody.CMDFetchStoreDetailResponse resp) {
        final StoreBody.ViewOrder order = resp.getOrder();
        StoreBody.Consignee address = resp.getConsignee();
        orderNumberView.setText(order.getOrderSn() == null ? "" : order.getOrderSn());
        orderDateView.setText(order.getOrderDate() == null ? "" : order.getOrderDate());
        customerNameView.setText(address.getConsigneeName() == null ? "" : address.getConsigneeName());
        customerPhoneView.setText(address.getConsigMobile() == null ? "" : address.getConsigMobile());
        customerAddressView.setText(address.getProvinceName() + address.getCityName() + address.getConsigAddress());
        totalPriceBeforeView.setText("￥" + StringFormatUtils.getFormatedDoubleString(order.getOriginSaleAmount()));
        // The original sale amount is struck through so it reads as the old price next to the
        // changed one.
        totalPriceBeforeView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        totalPriceAfterView.setText("￥" + StringFormatUtils.getFormatedDoubleString(order.getSaleAmount()));
        deliveryFeeView.setText("￥" + StringFormatUtils.getFormatedDoubleString(order.getFareAmount()));
        realPayView.setText("￥" + StringFormatUtils.getFormatedDoubleString(order.getOrderPayment()));
        // Before any edit, both the customer-pay and shop-total views show the order payment;
        // later edits overwrite both with the recomputed total plus fare.
        shopTotalPriceView.setText("￥" + StringFormatUtils.getFormatedDoubleString(order.getOrderPayment()));
        shopFeeView.setText("￥" + StringFormatUtils.getFormatedDoubleString(order.getFareAmount()));
        shopTotalCountView.setText(String.valueOf(order.getStuListCount()));
        // Maps the status number to a label; -1 and any unlisted number leave the label empty.
        switch (order.getStatus().getNumber()) {
            case 0:
                orderStateView.setText("待付款");
                break;
            case 1:
                orderStateView.setText("待发货");
                break;
            case 2:
                orderStateView.setText("待收货");
                break;
            case 3:
                orderStateView.setText("已完成");
                break;
            case 4:
                orderStateView.setText("正在退款");
                break;
            case 5:
                orderStateView.setText("已取消");
                break;
            case -1:
                orderStateView.setText("");
                break;
            default:
                orderStateView.setText("");
                break;
        }
        List<StoreBody.OrderStu> products = order.getStuListList();
        int index = 0;
        // Rows and the submit handler are only set up when the order has products; with an empty
        // list the submit button gets no click listener here.
        if (!ListUtils.isEmpty(products)) {
            // Holds one EditOrderProduct per row in row order and is the source for recomputing
            // totals after every edit.
            final List<EditOrderProduct> newProducts = new ArrayList<EditOrderProduct>();
            // only the products whose price was edited are submitted
            final List<EditOrderProduct> submitProducts = new ArrayList<EditOrderProduct>();
            for (StoreBody.OrderStu product : products) {
                View view = getLayoutInflater().inflate(R.layout.mall_view_order_change_price, null);
                ImageView iconView = (ImageView) view.findViewById(R.id.products_image);
                TextView nameView = (TextView) view.findViewById(R.id.products_name);
                TextView priceView = (TextView) view.findViewById(R.id.products_price);
                TextView countView = (TextView) view.findViewById(R.id.products_count);
                final TextView editView = (TextView) view.findViewById(R.id.change_price);
                nameView.setText(product.getGoodsName());
                priceView.setText("￥" + StringFormatUtils.getFormatedDoubleString(product.getGoodsPrice()));
                countView.setText("x" + String.valueOf(product.getPayQuantity()));
                // The product's current discount is shown as a hint, so the field looks filled
                // until the user enters a new value.
                editView.setHint(StringFormatUtils.getFormatedDoubleString(product.getDiscount()));
                UniImageLoader.displayImage(product.getImgUrl(), iconView);
                // This one object is captured by the row's click listener and may also be placed
                // in submitProducts, so an edit made through the dialog is seen by both lists.
                final EditOrderProduct editOrderProduct = new EditOrderProduct(product.getOrderStuId(), (float) product.getDiscount());
                newProducts.add(editOrderProduct);
                editView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new EditNumberDialog(MallOrderChangePriceActivity.this, new EditNumberDialog.EditNumberDialogListener() {
                            @Override
                            public void edit(String price) {
                                // Float.valueOf throws NumberFormatException if the dialog returns
                                // text that is not a number.
                                float priceChangeFloat = Float.valueOf(price);
                                editOrderProduct.setDiscount(priceChangeFloat);
                                // Editing the same row again only updates its discount; the check
                                // stops the object from being added to the submit list a second
                                // time.
                                if (!submitProducts.contains(editOrderProduct)) {
                                    submitProducts.add(editOrderProduct);
                                }
                                // Sums the discount value of every row, edited or not, without
                                // multiplying by quantity; e.g. rows at 10 and 25.5 with the first
                                // edited to 8 give 8 + 25.5 = 33.5.
                                float totalPrice = 0;
                                for (EditOrderProduct editProduct : newProducts) {
                                    totalPrice += editProduct.getDiscount();
                                }
                                editView.setText(price);
                                totalPriceAfterView.setText("￥" + StringFormatUtils.getFormatedDoubleString(totalPrice));
                                // The order's fare is added on top of the summed prices, so with a
                                // fare of 5 the example above shows 38.5 as the amount to pay.
                                realPayView.setText("￥" + StringFormatUtils.getFormatedDoubleString(totalPrice + order.getFareAmount()));
                                shopTotalPriceView.setText("￥" + StringFormatUtils.getFormatedDoubleString(totalPrice + order.getFareAmount()));
                            }
                        }).show();
                    }
                });
                changePriceContainer.addView(view);
                index++;
            }
            findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends only the rows edited since the screen was built; if none were edited,
                    // the list sent is empty.
                    MallHttpClient.changePrice(orderUuid, submitProducts, new SuperMallHttpResponseListener(StoreBody.CMDEditStoreOrderPriceResponse.class) {
                        @Override
                        public void onStart() {
                            super.onStart();
                            // Paired with dismissLoadingDialog in onFinish.
                            showLoadingDialog("正在提交修改");
                        }

                        @Override
                        protected void onReturnSuccess(Object body) {
                            // An error code of "1" is treated as success; any other code shows a
                            // failure toast and keeps the screen open so the user can retry.
                            if (!((StoreBody.CMDEditStoreOrderPriceResponse) body).getErrorCode().equals("1")) {
                                showShortToast("修改失败");
                            } else {
                                showShortToast("修改成功");
                                // Flags the order manage screen to reload, so the changed prices
                                // appear after this screen finishes.
                                MallOrderManageActivity.setNeedsRefresh(true);
                                finish();
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            dismissLoadingDialog();
                        }
                    });
                }
            });
        }
    }

    /**
     * Casts the successful body to the detail response and hands it to showDetail; no failure
     * callback is overridden here.
     */
    private class RequestOrderDetailListener extends SuperMallHttpResponseListener {

        public <T> RequestOrderDetailListener(Class<T> clazz) {
            super(clazz);
        }

        @Override
        protected void onReturnSuccess(Object body) {
            StoreBody.CMDFetchStoreDetailResponse resp = (StoreBody.CMDFetchStoreDetailResponse) body;
            showDetail(resp);
        }
    }

    /**
     * Builds the intent with the "uuid" extra that onCreate reads, so callers should open this
     * screen through this method.
     */
    public static void startActivity(String orderUuid, Context from) {
        Intent intent = new Intent(from, MallOrderChangePriceActivity.class);
        intent.putExtra("uuid", orderUuid);
        from.startActivity(intent);
    }
}
