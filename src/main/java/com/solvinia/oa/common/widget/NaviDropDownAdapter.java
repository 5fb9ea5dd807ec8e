/*
 * List adapter for a dropdown of CorpInfo entries that shows each corp's name and a tick on one
 * selected row. The adapter keeps the selected position and reads it each time a row is drawn.
 */
package com.solvinia.oa.common.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.chat.bean.CorpInfo;
import com.solvinia.common.adapter.SingleDataSetListAdapter;

import java.util.List;

public class NaviDropDownAdapter extends SingleDataSetListAdapter<CorpInfo> {

	private Context mContext;
	private List<CorpInfo> mData;

	private int curSelectedPos = 0; // 当前选中的位置

	public NaviDropDownAdapter(List<CorpInfo> list, Context context) {
		super(list, context);
		this.mData = list;
		this.mContext = context;
	}

	/**
	 * Positions at or past the end of the list are ignored and the previous selection stays. Only
	 * rows drawn after this call show the new tick.
	 */
	public void setSelectedItemPos(int pos) {
		if (pos < mData.size()) {
			curSelectedPos = pos;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.oa_view_listitem_navidropdown, null);
		CorpInfo corpInfo = mData.get(position);
		TextView name_tv = (TextView) view.findViewById(R.id.navidropdown_itemName_tv);
		ImageView tick_img = (ImageView) view.findViewById(R.id.navidropdown_tick_img);
		name_tv.setText(corpInfo.getCorp().getName());

		if (curSelectedPos == position)
			tick_img.setVisibility(View.VISIBLE);
		else
			tick_img.setVisibility(View.GONE);

		return view;
	}

}
