/*
 * Binds each store order to a recycled list row. A ViewsHolder caches the row's subviews, and
 * getView sets the texts and the status label and decides which action buttons show. It also picks
 * a single-product or image-strip layout from the order's item list and wires the click handlers.
 * The handlers either open the delivery, price-change or details screen for the order's uuId, or
 * show a dialog and then call MallHttpClient to cancel the order or confirm receipt. Those network
 * callbacks treat the adapter's context as a BaseActivity for loading dialogs and toasts, and ask
 * a MallOrderManageActivity host to refresh after a success.
 */
package com.module.mall.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnetro.ui.adapter.GalneTroBaseAdapter;
import com.galnetro.utils.DisplayUtils;
import com.galnetro.utils.ListUtils;
import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.common.ui.dialog.NormalDialog;
import com.common.utils.StringFormatUtils;
import com.common.utils.UniImageLoader;
import com.module.mall.http.MallHttpClient;
import com.module.mall.http.SuperMallHttpResponseListener;
import com.module.mall.ui.MallDeliveryActivity;
import com.module.mall.ui.MallOrderChangePriceActivity;
import com.module.mall.ui.MallOrderDetailsActivity;
import com.module.mall.ui.MallOrderManageActivity;
import com.module.mall.ui.dialog.CancelOrderDialog;
import com.pb.oshop.StoreBody;

import java.util.List;

/**
 * The tab filter passed in only changes how shipped orders are labelled. Every other part of the
 * row depends on the order alone.
 */
public class MallOrderListAdapter extends GalneTroBaseAdapter<StoreBody.ViewOrder> {
    /**
     * Order-state filter of the list this adapter serves. In getView it is read only for shipped
     * orders, to choose between the generic shipped label (ALL) and a label taken from the
     * delivery status.
     */
    private StoreBody.OrderState state = null;

    /**
     * state may be null. In that case shipped orders are labelled by delivery status, since null
     * never equals ALL.
     */
    public MallOrderListAdapter(List<StoreBody.ViewOrder> data, Context context, StoreBody.OrderState state) {
        super(data, context);
        this.state = state;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Final so the listeners created below capture this row's order. Because every listener is
        // set again on each call, a recycled row never acts on the order it showed before.
        final StoreBody.ViewOrder item = getItem(position);
        ViewsHolder holder = null;
        // Inflate and build the holder only for a new row. A recycled row reuses the holder stored
        // in its tag, so the subview lookups run once per row.
        if (view == null) {
            // With no parent given, the layout params on the layout's root element are not applied
            // from viewGroup.
            view = getInflater().inflate(R.layout.mall_view_order_list, null);
            holder = new ViewsHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewsHolder) view.getTag();
        }
        holder.orderNumView.setText(item.getOrderSn() == null ? "" : item.getOrderSn());
        holder.dateView.setText(item.getOrderDate() == null ? "" : item.getOrderDate());
        // The status number picks the label and which action areas show. Each case sets the
        // visibility of all four action views, because a recycled row may still show the previous
        // order's buttons. For example, status 0 (awaiting payment) shows only the price-change
        // area.
        switch (item.getStatus().getNumber()) {
            case -1: {// 空
                holder.stateView.setText("");
                holder.changePriceContainer.setVisibility(View.GONE);
                holder.deliveryContainer.setVisibility(View.GONE);
                holder.confirmView.setVisibility(View.GONE);
                holder.providerView.setVisibility(View.GONE);
            }
            break;
            case 0: {// 待付款
                holder.stateView.setText("待付款");
                holder.changePriceContainer.setVisibility(View.VISIBLE);
                holder.deliveryContainer.setVisibility(View.GONE);
                holder.confirmView.setVisibility(View.GONE);
                holder.providerView.setVisibility(View.GONE);
            }
            break;
            case 1: {// 待发货
                holder.stateView.setText("待发货");
                holder.changePriceContainer.setVisibility(View.GONE);
                holder.confirmView.setVisibility(View.GONE);
                // Order type 1 is supplied by a supplier, so the store's delivery area is hidden
                // and a note says so. Any other type shows the delivery area instead.
                if (item.getOrderType().getNumber() == 1) {// 供货商供货
                    holder.deliveryContainer.setVisibility(View.GONE);
                    holder.providerView.setVisibility(View.VISIBLE);
                    holder.providerView.setText("订单由供货商供货");
                } else {
                    holder.providerView.setVisibility(View.GONE);
                    holder.deliveryContainer.setVisibility(View.VISIBLE);
                }
            }
            break;
            case 2: {// 已发货
                // On the ALL tab a shipped order reads as shipped. On other tabs the label comes
                // from deliveryStatus: "0" means not yet delivered, and any other value, null
                // included, reads as delivered.
                if (state == StoreBody.OrderState.ALL) {
                    holder.stateView.setText("已发货");
                } else {
                    if ("0".equals(item.getDeliveryStatus())) {
                        holder.stateView.setText("未送达");
                    } else {
                        holder.stateView.setText("已送达");
                    }
                }
                holder.changePriceContainer.setVisibility(View.GONE);
                holder.deliveryContainer.setVisibility(View.GONE);
                // The confirm-receipt button needs both conditions: deliveryStatus "0" and a
                // goodsDispathing number of 2. A delivered order, or any other dispatch mode,
                // hides it.
                if ("0".equals(item.getDeliveryStatus()) && item.getGoodsDispathing().getNumber() == 2) {
                    holder.confirmView.setVisibility(View.VISIBLE);
                } else {
                    holder.confirmView.setVisibility(View.GONE);
                }
                // Hidden first and shown again only for supplier orders, so both paths leave the
                // note in a known state.
                holder.providerView.setVisibility(View.GONE);
                if (item.getOrderType().getNumber() == 1) {// 供货商供货
                    holder.providerView.setVisibility(View.VISIBLE);
                    holder.providerView.setText("订单由供货商供货");
                }
            }
            break;
            case 3:// 已完成
                holder.stateView.setText("已完成");
                holder.changePriceContainer.setVisibility(View.GONE);
                holder.deliveryContainer.setVisibility(View.GONE);
                holder.confirmView.setVisibility(View.GONE);
                holder.providerView.setVisibility(View.GONE);
                if (item.getOrderType().getNumber() == 1) {// 供货商供货
                    holder.providerView.setVisibility(View.VISIBLE);
                    holder.providerView.setText("订单由供货商供货");
                }
                break;
            case 4:// 正在退款
                holder.stateView.setText("正在退款");
                holder.changePriceContainer.setVisibility(View.GONE);
                holder.deliveryContainer.setVisibility(View.GONE);
                holder.confirmView.setVisibility(View.GONE);
                holder.providerView.setVisibility(View.GONE);
                break;
            case 5:// 已取消
                holder.stateView.setText("已取消");
                holder.changePriceContainer.setVisibility(View.GONE);
                holder.deliveryContainer.setVisibility(View.GONE);
                holder.confirmView.setVisibility(View.GONE);
                holder.providerView.setVisibility(View.GONE);
                break;
            // Status numbers outside -1 to 5 hide all four action views. The status label is not
            // set on this path.
            default:
                holder.changePriceContainer.setVisibility(View.GONE);
                holder.deliveryContainer.setVisibility(View.GONE);
                holder.confirmView.setVisibility(View.GONE);
                holder.providerView.setVisibility(View.GONE);
                break;
        }
        // Example: a stuNum of 3 shows 共3件. Payment and profit are printed with String.valueOf,
        // without the formatting used for item prices.
        holder.totalCountView.setText("共" + String.valueOf(item.getStuNum()) + "件");
        holder.totalPriceView.setText(String.valueOf(item.getOrderPayment()));
        holder.totalProfitView.setText(String.valueOf(item.getProfit()));

        // The item list picks the layout. No items hides both product areas, one item shows its
        // name, quantity, price and image, and more than one shows a strip of images only.
        List<StoreBody.OrderStu> products = item.getStuListList();
        if (ListUtils.isEmpty(products)) {
            holder.singleProductContainer.setVisibility(View.GONE);
            holder.multiProductContainer.setVisibility(View.GONE);
        } else if (products.size() == 1) {
            StoreBody.OrderStu product = products.get(0);
            holder.singleProductContainer.setVisibility(View.VISIBLE);
            holder.multiProductContainer.setVisibility(View.GONE);
            holder.singleProductNameView.setText(product.getGoodsName() == null ? "" : product.getGoodsName());
            holder.singleProductCountView.setText("x" + String.valueOf(product.getPayQuantity()));
            // The unit price goes through StringFormatUtils and gets the yuan sign in front.
            holder.singleProductPriceView.setText("￥" + StringFormatUtils.getFormatedDoubleString(product.getGoodsPrice()));
            UniImageLoader.displayImage(product.getImgUrl(), holder.singleProductImageView);
        } else {
            holder.singleProductContainer.setVisibility(View.GONE);
            holder.multiProductContainer.setVisibility(View.VISIBLE);
            // Cleared first because a recycled row still holds the image views added for its
            // previous order. Without this, images would pile up on every rebind.
            holder.multiProductContainer.removeAllViews();
            // Each thumbnail is a 76 dp square converted to pixels for this display. The left
            // margin of 12 is set in raw pixels.
            int size = (int) DisplayUtils.convertDpToPixel(76, getContext());
            for (StoreBody.OrderStu product : products) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.leftMargin = 12;
                holder.multiProductContainer.addView(imageView, lp);
                UniImageLoader.displayImage(product.getImgUrl(), imageView);
            }
            // Tapping the strip as a whole opens the order details, the same screen as the row
            // click below.
            holder.multiProductContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MallOrderDetailsActivity.startActivity(item.getUuId(), getContext());
                }
            });
        }
        // isModif "1" shows the price-changed tag. Any other value, including null, hides it.
        if ("1".equals(item.getIsModif())) {
            holder.isModifyView.setVisibility(View.VISIBLE);
        } else {
            holder.isModifyView.setVisibility(View.GONE);
        }
        // Both buttons start their screen with the order's uuId. Whether a user can reach them
        // depends on the container visibility set in the status switch.
        holder.deliveryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MallDeliveryActivity.startActivity(item.getUuId(), getContext());
            }
        });
        holder.changePriceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MallOrderChangePriceActivity.startActivity(item.getUuId(), getContext());
            }
        });
        // Cancel flow: a CancelOrderDialog collects a reason, then cancelOrder is sent with the
        // order's uuId. The callbacks cast the adapter's context to BaseActivity, so the adapter
        // must be built with such an activity as its context or the cast fails.
        holder.cancelView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CancelOrderDialog(getContext(), new CancelOrderDialog.CancelOrderDialogListener() {
                    @Override
                    public void cancelOrder(String cancelReason) {
                        // onStart shows the loading dialog and onFinish dismisses it, so the
                        // dialog covers the whole request.
                        MallHttpClient.cancelOrder(item.getUuId(), cancelReason, new SuperMallHttpResponseListener(StoreBody.CMDAddStoreGoodsResponse.class) {
                            @Override
                            public void onStart() {
                                super.onStart();
                                ((BaseActivity) getContext()).showLoadingDialog("正在提交");
                            }

                            @Override
                            protected void onReturnSuccess(Object object) {
                                ((BaseActivity) getContext()).showShortToast("取消成功");
                                // The list is refreshed only when the host screen is a
                                // MallOrderManageActivity. Under any other host the toast still
                                // shows, but the row keeps its old state.
                                if (getContext() instanceof MallOrderManageActivity) {
                                    ((MallOrderManageActivity) getContext()).refreshFragment();
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                ((BaseActivity) getContext()).dismissLoadingDialog();
                            }
                        });
                    }
                }).show();
            }
        });
        // The second cancel button runs the same dialog, request, callbacks and refresh as the
        // first.
        holder.cancelView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CancelOrderDialog(getContext(), new CancelOrderDialog.CancelOrderDialogListener() {
                    @Override
                    public void cancelOrder(String cancelReason) {
                        MallHttpClient.cancelOrder(item.getUuId(), cancelReason, new SuperMallHttpResponseListener(StoreBody.CMDAddStoreGoodsResponse.class) {
                            @Override
                            public void onStart() {
                                super.onStart();
                                ((BaseActivity) getContext()).showLoadingDialog("正在提交");
                            }

                            @Override
                            protected void onReturnSuccess(Object object) {
                                ((BaseActivity) getContext()).showShortToast("取消成功");
                                if (getContext() instanceof MallOrderManageActivity) {
                                    ((MallOrderManageActivity) getContext()).refreshFragment();
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                ((BaseActivity) getContext()).dismissLoadingDialog();
                            }
                        });
                    }
                }).show();
            }
        });
        // Confirming receipt first asks through a NormalDialog, where cancel does nothing. Confirm
        // sends confirmDelivery with the order's uuId and uses the same loading, toast and refresh
        // pattern as cancelling.
        holder.confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new NormalDialog(getContext(), "确认买家已经签收吗?", new NormalDialog.OnDialogClickListener() {
                    @Override
                    public void onCancelClick() {
                    }

                    @Override
                    public void onConfirmClick() {
                        MallHttpClient.confirmDelivery(item.getUuId(), new SuperMallHttpResponseListener(StoreBody.CMDAddStoreGoodsResponse.class) {
                            @Override
                            public void onStart() {
                                super.onStart();
                                ((BaseActivity) getContext()).showLoadingDialog("正在提交");
                            }

                            @Override
                            protected void onReturnSuccess(Object object) {
                                ((BaseActivity) getContext()).showShortToast("确认成功");
                                if (getContext() instanceof MallOrderManageActivity) {
                                    ((MallOrderManageActivity) getContext()).refreshFragment();
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                ((BaseActivity) getContext()).dismissLoadingDialog();
                            }
                        });
                    }
                }).show();
            }
        });
        // Tapping the row opens the order's details.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MallOrderDetailsActivity.startActivity(item.getUuId(), getContext());
            }
        });
        return view;
    }

    /**
     * Holds the row's subviews, each looked up once when the row is inflated. It is static, so it
     * keeps no reference to the adapter.
     */
    private static class ViewsHolder {
        TextView orderNumView;
        TextView dateView;
        TextView stateView;
        TextView totalCountView;
        TextView totalPriceView;
        TextView totalProfitView;
        TextView singleProductNameView;
        TextView singleProductPriceView;
        TextView singleProductCountView;
        ImageView singleProductImageView;
        View isModifyView;
        View deliveryView;
        View cancelView1;
        View changePriceView;
        View cancelView2;
        View confirmView;
        View singleProductContainer;
        LinearLayout multiProductContainer;
        View deliveryContainer;
        View changePriceContainer;
        TextView providerView;

        public ViewsHolder(View view) {
            orderNumView = (TextView) view.findViewById(R.id.order_number);
            dateView = (TextView) view.findViewById(R.id.order_date);
            stateView = (TextView) view.findViewById(R.id.order_state);
            totalCountView = (TextView) view.findViewById(R.id.total_count);
            totalPriceView = (TextView) view.findViewById(R.id.order_price);
            totalProfitView = (TextView) view.findViewById(R.id.products_profit);
            singleProductNameView = (TextView) view.findViewById(R.id.products_name);
            singleProductPriceView = (TextView) view.findViewById(R.id.products_price);
            singleProductCountView = (TextView) view.findViewById(R.id.products_count);
            singleProductImageView = (ImageView) view.findViewById(R.id.products_image);
            isModifyView = view.findViewById(R.id.change_price_tag);
            deliveryView = view.findViewById(R.id.delivery);
            cancelView1 = view.findViewById(R.id.cancel_order_1);
            changePriceView = view.findViewById(R.id.change_price);
            cancelView2 = view.findViewById(R.id.cancel_order_2);
            confirmView = view.findViewById(R.id.confirm);
            singleProductContainer = view.findViewById(R.id.single_product_container);
            multiProductContainer = (LinearLayout) view.findViewById(R.id.multi_product_container);
            deliveryContainer = view.findViewById(R.id.delivery_container);
            changePriceContainer = view.findViewById(R.id.change_price_container);
            providerView = (TextView) view.findViewById(R.id.provider);
        }
    }
}
