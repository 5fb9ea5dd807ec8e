/*
 * Shows a list of Code items by name, reports a tapped item through OnPickItemListener, and
 * narrows the list by name. The constructor keeps a copy of the full list in originalData.
 * NameFilter searches that copy and publishes its matches into mData, and clearFilter puts the
 * copy back, so the full set survives any number of filter passes.
 */
package com.module.basicservice.apply.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import com.galnetro.ui.adapter.GalneTroBaseAdapter;
import com.dornelio.ibs.R;
import com.pb.parkservice.ParkServiceStub;
import com.pb.parkservice.ParkServiceStub.Code;

import java.util.ArrayList;
import java.util.List;

public class CodeAdapter extends GalneTroBaseAdapter<Code> {
	private NameFilter filter = new NameFilter();
	private OnPickItemListener listener;
	private List<Code> originalData;

	public CodeAdapter(List<Code> data, Context context,
			OnPickItemListener listener) {
		super(data, context);
		this.listener = listener;
		// Copied so that later changes to the caller's list do not change what filtering and
		// clearFilter start from.
		this.originalData = new ArrayList<ParkServiceStub.Code>(data);

	}

	@Override
	public View getView(final int position, View contertView, ViewGroup arg2) {
		if (contertView == null) {
			contertView = getInflater().inflate(
					R.layout.charge_act_code_item, null);
		}
		TextView nameTx = (TextView) contertView.findViewById(R.id.name);
		nameTx.setText(getItem(position).getName());
		// The listener is set again on every bind, so a recycled row reports the item at its
		// current position.
		contertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onPickItem(getItem(position));
				}
			}
		});
		return contertView;
	}

	public NameFilter getFilter() {
		return filter;
	}

	public interface OnPickItemListener {
		public void onPickItem(Code code);
	}

	public void clearFilter() {
		if (originalData == null) {
			mData = new ArrayList<Code>();
		} else {
			mData = originalData;
		}
		notifyDataSetChanged();
	}

	public class NameFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence charSequence) {
			String strChar = "";
			if (charSequence == null) {
				strChar = "";
			} else {
				strChar = charSequence.toString();
			}
			Filter.FilterResults filterResults = new Filter.FilterResults();
			List<Code> result = new ArrayList<Code>();
			if (originalData != null) {
				for (Code code : originalData) {
					// This is a case-sensitive substring test, so "ab" matches "cab" but not "AB".
					// An empty or null constraint matches every name.
					if (code.getName().contains(strChar)) {
						result.add(code);
					}
				}
				filterResults.values = result;
			}
			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Android runs performFiltering on a worker thread and this method on the UI thread,
			// so the list swap and refresh happen on the UI thread.
			mData = (List<Code>) results.values;
			notifyDataSetChanged();
		}
	}
}
