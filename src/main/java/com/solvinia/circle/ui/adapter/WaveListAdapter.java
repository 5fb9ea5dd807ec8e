/*
 * Adapts a list of WaveInfo rows for a ListView: each getView call has WaveItemFactory build a
 * WaveItem for the row's wave, and that item inflates or reuses the row view. getItemViewType maps
 * each wave type code to one of five view types, so the list recycles a convertView only into a
 * row of the same kind. Tapping a row opens the wave detail screen unless the wave is type 2 or
 * its stored data is incomplete.
 */
package com.solvinia.circle.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.ui.activity.ActSolviniaWaveDetail;
import com.solvinia.circle.ui.adapter.waveitem.WaveItem;
import com.solvinia.circle.ui.adapter.waveitem.WaveItemFactory;
import com.solvinia.common.adapter.SingleDataSetListAdapter;

import java.util.List;

public class WaveListAdapter extends SingleDataSetListAdapter<WaveInfo> {
	/**
	 * The list requires every value from getItemViewType to be below this count; the view types
	 * run from 0 (NONE) to 4 (EVENT), so adding a type means raising it.
	 */
	public static int TYPE_COUNT = 5;
	
	public static int ITEM_VIEW_TYPE_NONE = 0;
	// 图片
	public static int ITEM_VIEW_TYPE_IMAGE = 1;
	// 链接
	public static int ITEM_VIEW_TYPE_LINK = ITEM_VIEW_TYPE_IMAGE + 1;
	// 红包
	public static int ITEM_VIEW_TYPE_REDENVELOPE = ITEM_VIEW_TYPE_LINK + 1;
	
	/**
	 * Chained from IMAGE = 1, this gives LINK = 2, REDENVELOPE = 3, EVENT = 4.
	 */
	public static int ITEM_VIEW_TYPE_EVENT = ITEM_VIEW_TYPE_REDENVELOPE + 1;


	public WaveListAdapter(List<WaveInfo> data, Context cxt) {
		super(data, cxt);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final WaveInfo waveInfo = getItem(position);
		// A fresh WaveItem is built on every call and is handed the recycled convertView to fill.
		WaveItem waveItem = WaveItemFactory.createWaveItem(waveInfo, getContext());
		View view = waveItem.getView(convertView);
		// Setting the listener on each bind replaces the one left on a recycled view, so the tap
		// always uses this row's waveInfo.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// wave type 2 (red envelope) has no detail page
				if (waveInfo != null
						&& waveInfo.getWaveType() != 2
						&& waveInfo.getDBWave() != null
						&& waveInfo.getDBWave().getPBWave() != null
						&& waveInfo.getDBWave().getBasicInfo() != null) {
					Intent it = new Intent(getContext(), ActSolviniaWaveDetail.class);
					it.putExtra("wave_id", waveInfo.getDBWave().getBasicInfo().getWaveId());
					it.putExtra("author_id", waveInfo.getDBWave().getPBWave().getSenderPassportId());
					getContext().startActivity(it);
				}
			}
		});

		return view;
	}
	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}
	
	@Override
	public int getItemViewType(int position) {
		int type = ITEM_VIEW_TYPE_NONE;
		if (getItem(position) == null) {
			type = ITEM_VIEW_TYPE_NONE;
		} else {
			// Wave types 1 and 3 both map to LINK (2) and share one layout; a null item or an
			// unknown code falls back to NONE (0).
			switch (getItem(position).getWaveType()) {
			case 0:
				type = ITEM_VIEW_TYPE_IMAGE;
				break;
			case 1:
				type = ITEM_VIEW_TYPE_LINK;
				break;
			case 2:
				type = ITEM_VIEW_TYPE_REDENVELOPE;
				break;
			case 3:
				type = ITEM_VIEW_TYPE_LINK;
				break;
			case 4:
				type = ITEM_VIEW_TYPE_EVENT;
				break;
			default:
				type = ITEM_VIEW_TYPE_NONE;
				break;
			}
		}
		return type;
	}

}
