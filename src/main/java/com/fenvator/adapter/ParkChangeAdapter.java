/*
 * Feeds a PinnedSectionListView with ParkChangeBean items of two kinds: section headers of type 1,
 * which stay pinned, and selectable rows. A row's check mark is selected when the bean's park id
 * equals the value given to setParkId. getItemViewType returns the bean's section type, so the
 * list recycles header and row views separately.
 */
package com.fenvator.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.fenvator.base.widget.PinnedSectionListView;
import com.fenvator.bean.ParkChangeBean;

public class ParkChangeAdapter extends ArrayAdapter<ParkChangeBean> implements PinnedSectionListView.PinnedSectionListAdapter {
    /**
     * Defaults to 0 until setParkId is called. Rows already on screen keep their check state until
     * they are bound again.
     */
    private long parkId;

    public void setParkId(long parkId) {
        this.parkId = parkId;
    }

    public ParkChangeAdapter(Context context) {
        // -1 is passed as the layout resource because getView inflates its own layouts and never
        // uses ArrayAdapter's default row.
        super(context, -1);
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType must return a value below this count, so bean section types are expected
        // to be 0 or 1.
        return 2;
    }

    public int getItemViewType(int position) {
        int viewTypecount = 0;
        // If reading the item throws, the type falls back to 0, which is bound as a selectable
        // row.
        try {
            viewTypecount = getItem(position).getSectionType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewTypecount;
    }

    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        ParkChangeBean item = getItem(position);

        // Only type 1 uses the header layout; every other type is bound as a selectable row.
        if (isItemViewTypePinned(item.getSectionType())) {
            if (convertView == null) {
                // A recycled convertView is reused as it is, which relies on the list passing back
                // a view of the same type.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.fenvator_common_view_section, null);
            }
            TextView title = (TextView) convertView.findViewById(R.id.tv_section);
            title.setText(item.getSectionText());
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.fenvator_list_item_select, null);
                TextView tvItem = (TextView) convertView.findViewById(R.id.item_select);
                TextView tvCheck = (TextView) convertView.findViewById(R.id.check);
                tvItem.setText(item.getSectionText());
                // The check mark's selected state is set either way, so a recycled row does not
                // keep an earlier selection.
                if (parkId == item.getParkId())  {
                    tvCheck.setSelected(true);
                } else {
                    tvCheck.setSelected(false);
                }
            } else {
                TextView tvItem = (TextView) convertView.findViewById(R.id.item_select);
                TextView tvCheck = (TextView) convertView.findViewById(R.id.check);
                tvItem.setText(item.getSectionText());
                if (parkId == item.getParkId())  {
                    tvCheck.setSelected(true);
                } else {
                    tvCheck.setSelected(false);
                }
            }
        }
        return convertView;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Type 1 marks the header rows that PinnedSectionListView keeps pinned.
        return viewType == 1;
    }
}
