/*
 * Binds a list of orders to recycled rows, keeping each row's views in a ViewsHolder stored in the
 * row's tag. Each row shows the order number, park name, contact, a date, and an icon and label
 * chosen by service type 1 to 4. Tapping a row opens the detail screen that matches the same
 * service type, passing the order's id. The two switches must use the same type codes, or rows
 * would be labelled one way and open another.
 */
package com.module.basicservice.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnetro.ui.adapter.GalneTroBaseAdapter;
import com.dornelio.ibs.R;
import com.module.basicservice.ui.OrderDetailsAdviceActivity;
import com.module.basicservice.ui.OrderDetailsDecorationActivity;
import com.module.basicservice.ui.OrderDetailsFixActivity;
import com.module.basicservice.ui.OrderDetailsMeetingRoomActivity;
import com.pb.parkservice.ParkServiceStub;

import java.util.List;

/**
 * 订单列表 adapter
 *
 */
public class OrderAdapter extends GalneTroBaseAdapter<ParkServiceStub.Order> {

    public OrderAdapter(List<ParkServiceStub.Order> data, Context context) {
        super(data, context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewsHolder viewsHolder;
        // Declared final so the click listener below can capture the order for this position.
        final ParkServiceStub.Order t = getItem(position);
        // A row is inflated only when none is offered for reuse. A recycled row keeps its holder,
        // so every field is set again below.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.basicservice_view_order_list_item, null);
            viewsHolder = new ViewsHolder(convertView);
            convertView.setTag(viewsHolder);
        } else {
            viewsHolder = (ViewsHolder) convertView.getTag();
        }
        viewsHolder.orderNumView.setText("订单号:" + t.getOrderNo());
        // The view held as contactorView gets the park name, while parkNameView is given the
        // service-type label in the switch below.
        viewsHolder.contactorView.setText(t.getParkName());
        viewsHolder.phoneView.setText(t.getLinkman() + "  " + t.getLinkPhone());
        // The accept time wins. The apply time is shown only when the accept time is null or "".
        if (TextUtils.isEmpty(t.getAcceptTimeStr())) {
            viewsHolder.dateView.setText(t.getApplyTimeStr());
        } else {
            viewsHolder.dateView.setText(t.getAcceptTimeStr());
        }
        // A type outside 1 to 4 sets neither icon nor label, so a recycled row keeps the previous
        // order's values.
        switch (t.getServiceType()) {
            case 1:     // 1为报修
                viewsHolder.imageView.setImageResource(R.mipmap.ic_property);
                viewsHolder.parkNameView.setText("物业报修");
                break;
            case 2:     // 2为会议室预约
                viewsHolder.imageView.setImageResource(R.mipmap.ic_meeting_room);
                viewsHolder.parkNameView.setText("会议室预约");
                break;
            case 3:     // 3为投诉建议
                viewsHolder.imageView.setImageResource(R.mipmap.ic_complaint);
                viewsHolder.parkNameView.setText("投诉建议");
                break;
            case 4:     // 4为装修申请
                viewsHolder.imageView.setImageResource(R.mipmap.ic_decoration);
                viewsHolder.parkNameView.setText("装修申请");
                break;
        }

        // Each bind sets a new listener over the old one, so a recycled row opens the order now
        // shown in it rather than the order it last held.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is read at click time from the order captured at bind time. Unknown
                // types do nothing.
                int type = t.getServiceType();
                switch (type) {
                    case 1:     // 1为报修
                        OrderDetailsFixActivity.startActivity(getContext(), t.getOrderId());
                        break;
                    case 2:     // 2为会议室预约
                        OrderDetailsMeetingRoomActivity.startActivity(getContext(), t.getOrderId());
                        break;
                    case 3:     // 3为投诉建议
                        OrderDetailsAdviceActivity.startActivity(getContext(), t.getOrderId());
                        break;
                    case 4:     // 4为装修申请
                        OrderDetailsDecorationActivity.startActivity(getContext(), t.getOrderId());
                        break;
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the six child views of a row so findViewById runs once per inflated row.
     */
    private class ViewsHolder {
        private TextView orderNumView;
        private TextView dateView;
        private TextView parkNameView;
        private TextView contactorView;
        private TextView phoneView;
        private ImageView imageView;

        public ViewsHolder(View view) {
            orderNumView = (TextView) view.findViewById(R.id.order_num);
            dateView = (TextView) view.findViewById(R.id.date);
            parkNameView = (TextView) view.findViewById(R.id.park);
            contactorView = (TextView) view.findViewById(R.id.contactor);
            phoneView = (TextView) view.findViewById(R.id.phone);
            imageView = (ImageView) view.findViewById(R.id.image);
        }
    }
}
