/*
 * Shows an order's trace records, one row per TraceOrder, with its info text and date. Only the
 * first row gets the record_do marker, and every later row gets record_undo. Both markers are set
 * on each call because rows are recycled and must not keep their old state.
 */
package com.module.mall.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnetro.ui.adapter.GalneTroBaseAdapter;
import com.dornelio.ibs.R;
import com.pb.oshop.StoreBody;

import java.util.List;

public class MallOrderTraceAdapter extends GalneTroBaseAdapter<StoreBody.TraceOrder> {
    public MallOrderTraceAdapter(List<StoreBody.TraceOrder> data, Context context) {
        super(data, context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // No holder is cached in the tag, so the four subviews are looked up again on every call.
        if (view == null) {
            view = getInflater().inflate(R.layout.mall_view_trace_order_record, null);
        }
        TextView stateView = (TextView) view.findViewById(R.id.state);
        TextView dateView = (TextView) view.findViewById(R.id.date);
        ImageView recordDoView = (ImageView) view.findViewById(R.id.record_do);
        ImageView recordUnDoView = (ImageView) view.findViewById(R.id.record_undo);
        stateView.setText(getItem(position).getOrderInfo());
        dateView.setText(getItem(position).getOrderDate());
        if (position == 0) {
            recordDoView.setVisibility(View.VISIBLE);
            recordUnDoView.setVisibility(View.GONE);
        } else {
            recordDoView.setVisibility(View.GONE);
            recordUnDoView.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
