/*
 * Renders order rows from ListOrder entries, each split into product, order and info parts, and
 * sets each row's state label and single action button from the numeric order status. For some
 * statuses the action button asks for confirmation, cancels the order over HTTP and then reports
 * back through OnPickListener; for others it opens the allocation screen for the order's UUID. A
 * tap anywhere else on the row opens the order detail screen. Rows are recycled through a holder
 * kept in the view tag.
 */
package com.module.service.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnetro.ui.adapter.GalneTroBaseAdapter;
import com.dornelio.ibs.R;
import com.common.ui.dialog.NormalDialog;
import com.common.utils.StringFormatUtils;
import com.common.utils.UniImageLoader;
import com.google.protobuf.ByteString;
import com.module.service.http.ServiceHttpClient;
import com.module.service.http.ServiceHttpResponseListener;
import com.module.service.ui.ServiceAllocOrderActivity;
import com.module.service.ui.ServiceOrderDetailActivity;
import com.pb.service.ServiceStoreBody;

import java.util.List;

public class ServiceOrderAdapter extends GalneTroBaseAdapter<ServiceStoreBody.ListOrder> {

    /**
     * This is null when the two-argument constructor is used. A successful cancel then still shows
     * its toast but notifies nobody.
     */
    private OnPickListener listener;

    public ServiceOrderAdapter(List<ServiceStoreBody.ListOrder> data, Context context) {
        super(data, context);
    }

    public ServiceOrderAdapter(List<ServiceStoreBody.ListOrder> data, Context context, OnPickListener listener) {
        super(data, context);
        this.listener = listener;
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        final ServiceStoreBody.ListOrder item = getItem(position);
        final ServiceStoreBody.OrderProd orderProd = item.getProd();
        final ServiceStoreBody.Order order = item.getOrder();
        final ServiceStoreBody.OrderInf orderInf = item.getInfo();

        ViewsHolder viewsHolder = null;
        // A recycled row already carries its holder in its tag, so child lookups happen once per
        // inflated row. Every branch of the switch below resets both visibilities, so a recycled
        // row does not keep the previous order's layout.
        if (view == null) {
            view = getInflater().inflate(R.layout.service_view_order_list, null);
            viewsHolder = new ViewsHolder(view);
            view.setTag(viewsHolder);
        }
        else {
            viewsHolder = (ViewsHolder) view.getTag();
        }


        viewsHolder.orderNumView.setText(orderInf.getOrderSn() == null ? "" : orderInf.getOrderSn());
        viewsHolder.productNameView.setText(orderProd.getProduct().getName() == null ? "" : orderProd.getProduct().getName());
        viewsHolder.dateView.setText(orderInf.getOrderTime() == null ? "" : orderInf.getOrderTime());
        viewsHolder.priceView.setText("￥" + StringFormatUtils.getFormatedDoubleString(orderInf.getOrderMoney()));
        viewsHolder.serverInfoView.setText("服务商:" + item.getServer().getName());
        // The procedure name is the default state label. The branches for statuses 1, 2, 4 and 5
        // to 9 overwrite it with fixed text.
        viewsHolder.orderStateView.setText(order.getProcedureName() == null ? "" : order.getProcedureName());
        UniImageLoader.displayImage(orderProd.getProduct().getImg(), viewsHolder.iconView);

        // Worked example: status 5 falls through to the 5–9 branch, which replaces the label,
        // shows the server line and hides the action button. Status 16, or any unlisted value such
        // as 3, hides both.
        int orderStatus = order.getStatus().getNumber();

        switch (orderStatus) {
            // Status 0 offers cancellation. The button only opens a confirm dialog, and the cancel
            // request for this order's UUID is sent only from the dialog's confirm callback.
            case 0:
                viewsHolder.serverInfoView.setVisibility(View.GONE);
                viewsHolder.actionView.setVisibility(View.VISIBLE);
                viewsHolder.actionView.setText("取消订单");
                viewsHolder.actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        NormalDialog dialog = new NormalDialog(getContext(), "确认要取消该订单?", new NormalDialog.OnDialogClickListener() {
                            @Override
                            public void onConfirmClick() {
                                ServiceHttpClient.cancelOrder(order.getUuId(), new ServiceHttpResponseListener() {
                                    @Override
                                    protected void onReturnSuccess(ByteString data) {
                                        // This runs only on the response listener's success
                                        // callback, so the toast and the onPick notification
                                        // follow a cancel the server accepted.
                                        Toast.makeText(getContext(), "确认成功", Toast.LENGTH_SHORT).show();
                                        if (listener != null) listener.onPick();
                                    }
                                });
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        });
                        dialog.show();



                    }
                });
                break;
            // Statuses 1, 2 and 4 share this branch through fall-through. Here the button opens
            // ServiceAllocOrderActivity for this order's UUID.
            case 1:
            case 2:
            case 4:
                viewsHolder.orderStateView.setText("待接单");
                viewsHolder.serverInfoView.setVisibility(View.GONE);
                viewsHolder.actionView.setVisibility(View.VISIBLE);
                viewsHolder.actionView.setText("派单");
                viewsHolder.actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ServiceAllocOrderActivity.startActivity(order.getUuId(), getContext());
                    }
                });
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                viewsHolder.orderStateView.setText("已接单");
                viewsHolder.serverInfoView.setVisibility(View.VISIBLE);
                viewsHolder.actionView.setVisibility(View.GONE);
                break;
            case 10:
                viewsHolder.serverInfoView.setVisibility(View.VISIBLE);
                viewsHolder.actionView.setVisibility(View.GONE);
                break;
            case 16:
                viewsHolder.serverInfoView.setVisibility(View.GONE);
                viewsHolder.actionView.setVisibility(View.GONE);
                break;

            default:
                viewsHolder.serverInfoView.setVisibility(View.GONE);
                viewsHolder.actionView.setVisibility(View.GONE);
                break;

        }

        // The listener is set on every bind, so a recycled row opens the detail screen of the
        // order it now shows rather than the one it first showed.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceOrderDetailActivity.startActivity(order.getUuId(), getContext());
            }
        });


        return view;
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated and stored as the view
     * tag.
     */
    private static class ViewsHolder {

        TextView orderNumView;
        TextView orderStateView;
        TextView productNameView;
        TextView actionView;
        TextView dateView;
        TextView priceView;
        ImageView iconView;
        TextView serverInfoView;


        public ViewsHolder(View view) {
            orderNumView = view.findViewById(R.id.order_number);
            orderStateView = view.findViewById(R.id.order_state);
            productNameView = view.findViewById(R.id.products_name);
            actionView = view.findViewById(R.id.action);
            dateView = view.findViewById(R.id.order_date);
            priceView = view.findViewById(R.id.order_price);
            iconView = view.findViewById(R.id.products_image);
            serverInfoView = view.findViewById(R.id.server_info);
        }
    }

    /**
     * Fired after a successful cancel. It takes no arguments, so the receiver must work out for
     * itself which order changed.
     */
    public interface OnPickListener {
        void onPick();
    }


}
