/*
 * Lists decoration standards and marks the chosen row with a check.
 */
package com.fenvator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.ibs.R;

import java.util.List;

/**
 * Decoration standards, one per row; the row at pos is shown as picked.
 */
public class DecorationStandardAdapter extends SingleDataListAdapter<String> {

	/**
	 * -1 means no row is picked, since no position equals it.
	 */
	private int pos = -1;

	public DecorationStandardAdapter(List<String> data, Context context) {
		super(data, context);
	}

	/**
	 * Does not redraw the list. Rows take the new pos only when getView runs again, for example
	 * after notifyDataSetChanged.
	 */
	public void setPos(int pos) {
		this.pos = pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fenvator_list_item_select, null);
		}
		((TextView) convertView.findViewById(R.id.item_select)).setText(getItem(position));
		// Set on every call, so a recycled row drops a check left over from its earlier position.
		convertView.findViewById(R.id.check).setSelected(position == pos);
		return convertView;
	}
}
