/*
 * Shows one row per out-of-office punch report, with the punch time, date and place name taken
 * from each report's check. The list data and the inflater come from SingleDataSetListAdapter.
 * Each new row stores a holder as its tag, and later rows reuse it.
 */
package com.solvinia.oa.checkin.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.common.adapter.SingleDataSetListAdapter;
import com.solvinia.common.util.DateFormatUtil;

import solvinia.protobuf.oa.kq.PhpKq;

import java.util.List;

public class OutsidePunchRecordAdapter extends SingleDataSetListAdapter<PhpKq.PBFetchWorkerKqReportsResp.Report> {

	private class ViewsHolder {
		TextView	timeTv;
		TextView	dateTv;
		TextView	positionTv;
	}

	public OutsidePunchRecordAdapter(List<PhpKq.PBFetchWorkerKqReportsResp.Report> data, Context context) {
		super(data, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getItem comes from SingleDataSetListAdapter and is typed as a Report, so no cast is
		// needed.
		PhpKq.PBFetchWorkerKqReportsResp.Report report = getItem(position);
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
		// checkAt is in seconds. Multiplying by 1000L gives milliseconds in long arithmetic for
		// both the time and date formatters.
		holder.timeTv.setText(DateFormatUtil.getTime(report.getCheck().getCheckAt()*1000L));
		holder.dateTv.setText(DateFormatUtil.getOutsidePunchRecordTime(report.getCheck().getCheckAt()*1000L));
		holder.positionTv.setText(report.getCheck().getPname());
		return convertView;
	}

}
