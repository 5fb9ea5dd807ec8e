/*
 * Lists codes by name, passes a picked code to a callback, and narrows the list with a text
 * filter. A full copy of the data is kept in originalData, and refresh and load keep that copy in
 * step with the displayed list. The filter always searches the copy and swaps the shown list
 * through mData, and clearFilter points mData back at the copy.
 */
package com.module.charge.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import com.galnetro.ui.adapter.GalneTroBaseAdapter;
import com.dornelio.ibs.R;
import com.pb.oparkcharge.OparkIBSChargeStub;
import com.pb.oparkcharge.OparkIBSChargeStub.Code;

import java.util.ArrayList;
import java.util.List;

public class CodeAdapter extends GalneTroBaseAdapter<Code>{

	private List<Code> originalData;
	private OnPickItemListener listener;
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			// No holder is used, so the name view is looked up again on every bind.
			convertView = getInflater().inflate(R.layout.charge_act_code_item, null);
			
		}
		final Code code = getItem(position);
		
		((TextView)convertView.findViewById(R.id.name)).setText(code.getName());
		
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null){
					// The item is fetched again by position at click time, from whatever list the
					// adapter shows then; without a listener the click does nothing.
					listener.onPickItem(getItem(position));
				}
			}
		});
		return convertView;
	}
	
	public CodeAdapter(List<Code> data, Context ctx, OnPickItemListener listener) {
		super(data, ctx);
		this.listener = listener;
		// Copying the list means that swapping mData during filtering never shrinks the set the
		// filter searches.
		originalData = new ArrayList<OparkIBSChargeStub.Code>(data);
	}
	
	private NameFilter filter = new NameFilter();
	 
	public NameFilter getFilter() {
		return filter;
	}
	
	public class NameFilter extends Filter {
		 
		@Override
		protected FilterResults performFiltering(CharSequence charSequence) {
			// A null constraint becomes the empty string, which every name contains, so all codes
			// pass.
			String prefixString = charSequence == null ? "" : charSequence.toString();
			 
			FilterResults filterResults = new FilterResults();
			List<Code> result = new ArrayList<OparkIBSChargeStub.Code>();
			 
			if (originalData != null) {
				for (Code v : originalData) {
					// Matching is a case-sensitive substring test anywhere in the name, not only
					// at the start: "ar" keeps both "Harbor" and "Car".
					if (v.getName().contains(prefixString)) {
						result.add(v);
					}
				}
				filterResults.values = result;
			}
			return filterResults;
		}
		 
		@Override
		protected void publishResults(CharSequence constraint,
		  FilterResults results) {
			// The filtered list replaces the displayed data; getFilter hands out this same
			// NameFilter instance each time.
			mData = (List<Code>) results.values;
			notifyDataSetChanged();
		}
	}
	public void clearFilter(){
		if(originalData == null){
			mData = new ArrayList<OparkIBSChargeStub.Code>();
		}else{
			mData = originalData;
		}
		notifyDataSetChanged();
	}

	@Override
	public void refresh(List<Code> data) {
		// The copy is cleared and refilled in place, so later filter calls search the new set.
		originalData.clear();
		originalData.addAll(data);
		super.refresh(data);
	}

	@Override
	public void load(List<Code> data) {
		// Appended pages are added to the copy as well, so later filter calls include them.
		originalData.addAll(data);
		super.load(data);
	}
	
	public static interface OnPickItemListener{
		public void onPickItem(Code item);
	}
}
