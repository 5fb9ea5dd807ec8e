/*
 * Renders a customer's follow-up log entries as list rows. Each row has a progress icon, a time,
 * the content, the stage, and a rent price per square metre. Rows are recycled through a tagged
 * holder, as in the customer list.
 */
package com.solvinia.oa.merchants.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.fenvator.base.util.DateUtil;
import com.solvinia.common.adapter.SingleDataSetListAdapter;

import solvinia.protobuf.ibs.zs.PhpZs;

import java.util.List;

public class CustomerRecordAdapter extends SingleDataSetListAdapter<PhpZs.Log>{

	public CustomerRecordAdapter(List<PhpZs.Log> datas, Context context) {
		super(datas, context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_item_customer_record, null);
			holder.progressIcon = (ImageView) convertView
					.findViewById(R.id.progress_icon);
			holder.tvTime = (TextView) convertView.findViewById(R.id.id_time);
			holder.tvRecordContent = (TextView) convertView
					.findViewById(R.id.content);
			holder.tvStage=(TextView)convertView.findViewById(R.id.stage);
			holder.tvIntentPay=(TextView)convertView.findViewById(R.id.intent_pay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The icon is set on every bind, not only on inflation, because a recycled view may have
		// served another position. Only position 0 gets the done icon.
		if(position==0){
			holder.progressIcon.setBackgroundResource(R.drawable.ic_procedure_done);
		}else{
			holder.progressIcon.setBackgroundResource(R.drawable.ic_before_progress);
		}
		PhpZs.Log item = getItem(position);
		if (item != null) {
			// The creation time is scaled by 1000 in long arithmetic and shown down to the minute.
			holder.tvTime.setText(DateUtil.getFormateDate(
					item.getCreateTime() * 1000L, "yyyy-MM-dd HH:mm"));
			holder.tvRecordContent.setText(item.getContent());
			holder.tvStage.setText(item.getStage());
			// The price unit is fixed here rather than read from the record.
			holder.tvIntentPay.setText(item.getRentPrice()+"元/㎡");
		}
		return convertView;
	}
	class ViewHolder {
		ImageView progressIcon;
		TextView tvTime;
		TextView tvRecordContent;
		TextView tvStage;
		TextView tvIntentPay;
	}

}
