/*
 * Shows each area from the base adapter's list by name. clearData empties that same list and
 * refreshes the view.
 */
package com.module.common.pickarea;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.galnetro.ui.adapter.GalneTroBaseAdapter;
import com.pb.oshop.StoreBody;

import java.util.List;

/**
 * Lists provinces, cities or districts by name.
 */
public class PickAreaAdapter extends GalneTroBaseAdapter<StoreBody.Area> {

	public PickAreaAdapter(List<StoreBody.Area> data, Context context) {
		super(data, context);
	}

	// Empties the list while the next level loads
	public void clearData() {
		// With no list yet, only the refresh runs.
		if (mData != null) {
			mData.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Row views are reused: only a fresh row is inflated, and the text is set every time.
		if (view == null) {
			view = getInflater().inflate(R.layout.view_pick_area_list, null);
		}
		((TextView) view.findViewById(R.id.text)).setText(getItem(position).getAreaName());
		return view;
	}
}
