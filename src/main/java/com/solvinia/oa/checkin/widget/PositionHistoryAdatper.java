/*
 * Shows one row per position-history item, with time, date and place name taken from the item's
 * check-in fields. It uses the same row layout and holder pattern as OutsidePunchRecordAdapter,
 * but its time is a string that must be parsed.
 */
package com.solvinia.oa.checkin.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.common.adapter.SingleDataSetListAdapter;
import com.solvinia.common.util.DateFormatUtil;
import com.solvinia.oa.checkin.bean.PositionHistoryListItem;

import java.util.List;

public class PositionHistoryAdatper extends SingleDataSetListAdapter<PositionHistoryListItem> {

	private class ViewsHolder {
		TextView	timeTv;
		TextView	dateTv;
		TextView	positionTv;
	}

	public PositionHistoryAdatper(List<PositionHistoryListItem> data, Context context) {
		super(data, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PositionHistoryListItem item = getItem(position);
		ViewsHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.oa_view_list_item_position_history, null);
			holder = new ViewsHolder();
			holder.timeTv = (TextView) convertView.findViewById(R.id.time);
			holder.dateTv = (TextView) convertView.findViewById(R.id.date);
			holder.positionTv = (TextView) convertView.findViewById(R.id.position);
			convertView.setTag(holder);
		} else {
			holder = (ViewsHolder) convertView.getTag();
		}
		// record_checkin_at is a string of seconds. Long.parseLong throws on null or non-numeric
		// text, and its long result keeps the ×1000 millisecond conversion in long arithmetic.
		holder.timeTv.setText(DateFormatUtil.getTime(Long.parseLong(item.getRecord_checkin_at())*1000));
		holder.dateTv.setText(DateFormatUtil.getDate(Long.parseLong(item.getRecord_checkin_at())*1000));
		holder.positionTv.setText(item.getRecord_checkin_pname());
		return convertView;
	}

}
