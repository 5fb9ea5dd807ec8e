/*
 * Supplies a pinned-section list of parks. Items of section type 1 render as headers that the
 * pinned list view can hold at the top; all others render as selectable rows. setParkId records
 * the chosen park, and a row's check view is marked selected when its park id equals it.
 */
package com.solvinia.oa.merchants.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dornelio.ibs.R;
import de.halfbit.pinnedsection.PinnedSectionListView;
import com.fenvator.bean.ParkChangeBean;

public class ParkChangeAdapter extends ArrayAdapter<ParkChangeBean> implements PinnedSectionListView.PinnedSectionListAdapter{
	/**
	 * Zero until setParkId is called. getView reads it on each bind, so a new value shows only in
	 * rows bound afterwards.
	 */
	private long parkId;
	public ParkChangeAdapter(Context context) {
		// The base class never inflates resource id -1, because getView is overridden and inflates
		// its own layouts.
		super(context, -1);
		
	}
	public void setParkId(long id){
		this.parkId=id;
	}
	@Override
	public int getViewTypeCount() {
		// ListView expects every getItemViewType result to fall within 0..1 for this count.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Falls back to type 0, a normal row, if looking up the item throws.
		int type =0;
		try {
			type = getItem(position).getSectionType();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return type;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ParkChangeBean data = getItem(position);
		int type = data.getSectionType();
		
		// ListView hands back only a convertView of the same view type, so a header view is reused
		// only as a header.
		if (isItemViewTypePinned(type)) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.common_view_section, null);
				
			} 
			TextView tv = (TextView) convertView.findViewById(R.id.tv_section);
			tv.setText(data.getSectionText());
		} else {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.list_item_select, null);
				
				TextView content = (TextView)convertView.findViewById(R.id.item_select);
				TextView check = (TextView)convertView.findViewById(R.id.check);
				content.setText(data.getSectionText());
				if(parkId==data.getParkId()){
					check.setSelected(true);
				}else{
					check.setSelected(false);
				}
			}else{
				TextView content = (TextView)convertView.findViewById(R.id.item_select);
				TextView check = (TextView)convertView.findViewById(R.id.check);
				content.setText(data.getSectionText());
				if(parkId==data.getParkId()){
					check.setSelected(true);
				}else{
					check.setSelected(false);
				}
			}
		} 

		return convertView;
	}

	

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Section type 1 marks header rows.
		return viewType == 1;
	}
}
