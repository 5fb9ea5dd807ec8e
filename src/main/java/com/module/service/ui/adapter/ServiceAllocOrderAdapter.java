/*
 * Binds Server entries to rows, each with a checkbox showing the server's name and a label showing
 * its receive count, and records which servers are ticked in the public checkedItems list. Each
 * row reads its checked state back from that list when it is built, so ticks persist across
 * scrolling, and the host reads the selection through getCheckedItems.
 */
package com.module.service.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galnetro.ui.adapter.GalneTroBaseAdapter;
import com.dornelio.ibs.R;
import com.pb.service.ServiceStoreBody;

import java.util.ArrayList;
import java.util.List;

public class ServiceAllocOrderAdapter extends GalneTroBaseAdapter<ServiceStoreBody.Server> {

    /**
     * Callers get this list by reference. The contains guard in the click handler keeps each
     * server in it at most once, and membership is decided by the item's equals.
     */
    public List<ServiceStoreBody.Server> checkedItems = new ArrayList<ServiceStoreBody.Server>();

    public ServiceAllocOrderAdapter(List<ServiceStoreBody.Server> data, Context context) {
        super(data, context);
    }

    public List<ServiceStoreBody.Server> getCheckedItems() {
        return checkedItems;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        final ServiceStoreBody.Server item = getItem(position);

        // A fresh row is inflated on every call and the passed-in view is ignored, so each row
        // gets its own holder and a listener bound to this position's item.
        view = getInflater().inflate(R.layout.service_view_alloc_order_list, null);
        final ViewsHolder holder = new ViewsHolder(view);

        holder.nameCheckbox.setText(item.getName() == null ? "" : item.getName());
        holder.orderCountView.setText("历史接单:" + item.getReceiveNum());
        holder.nameCheckbox.setChecked(checkedItems.contains(item));

        holder.nameCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.nameCheckbox.isChecked()) {
                    if (!checkedItems.contains(item)) checkedItems.add(item);
                }
                else {
                    checkedItems.remove(item);
                }
            }
        });

        return view;
    }

    private static class ViewsHolder {

        CheckBox nameCheckbox;
        TextView orderCountView;

        public ViewsHolder(View view) {
            nameCheckbox = view.findViewById(R.id.name);
            orderCountView = view.findViewById(R.id.order_count);
        }
    }
}
