/*
 * Shows pushed orders as list rows and reports taps on each row's action label to a listener the
 * caller registers. Binding masks the contact's mobile number and picks the action label from the
 * order status. It also hides that label when the shared cookie reports an auth value of 0. Rows
 * reuse a holder kept in the view tag.
 */
package com.solvinia.oa.merchants.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.common.adapter.SingleDataSetListAdapter;

import solvinia.protobuf.ibs.zs.PhpZs;

import java.util.List;

public class OrderAdapter extends SingleDataSetListAdapter<PhpZs.Order> {

	/**
	 * Receives the push id, the unmasked mobile number, and the order status of the tapped row.
	 */
	public interface CustomerCheckListener {
		public void check(long pushId, String mobile,long orderStatus);
	}
	
	/**
	 * Null until setListener is called; taps do nothing while it is null.
	 */
	private CustomerCheckListener listener;
	public OrderAdapter(List<PhpZs.Order> datas, Context context) {
		super(datas, context);
	}
	public void setListener(CustomerCheckListener listener){
		this.listener=listener;
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Declared final so the click listener created below can capture this row's item.
		final PhpZs.Order item;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_item_order, null);
			holder.tvCustomerName=(TextView)convertView.findViewById(R.id.id_name);
			holder.tvCustomerPhone=(TextView)convertView.findViewById(R.id.id_phone);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.id_time);
			holder.tvCustomerCorp=(TextView)convertView.findViewById(R.id.customer_corp);
			holder.tvCustomerIntentionArea=(TextView)convertView.findViewById(R.id.customer_intention_area);
			holder.tvCustomerIntentionPay=(TextView)convertView.findViewById(R.id.customer_intention_pay);
			holder.tvCustomerJudge=(TextView)convertView.findViewById(R.id.customer_judge);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		item = getItem(position);
		if (item != null) {
			holder.tvCustomerName.setText(item.getContactName());
			String phone =item.getContactMobi();
			// Keeps the first three characters and everything from index 7, with four asterisks
			// between them. For example, 12345678901 becomes 123****8901. A five-character 12345
			// becomes 123****, because Math.min clamps both cut points to the length.
			if(!TextUtils.isEmpty(phone)){
				// mask the digits at positions 3..6
				phone = phone.substring(0, Math.min(3, phone.length())) + "****" + phone.substring(Math.min(7, phone.length()));
				holder.tvCustomerPhone.setText("("+phone+")");
			}else{
				holder.tvCustomerPhone.setText("");
			}
			// The push time is already a string and is shown as-is.
			holder.tvTime.setText(item.getPushTime());
			holder.tvCustomerCorp.setText(item.getCustomerName());
			holder.tvCustomerIntentionArea.setText(String.valueOf(item.getAcreage())+"㎡");
			holder.tvCustomerIntentionPay.setText(item.getRentPrice()+item.getRentPriceUnit());
			// Status 1 gets one label and any other value gets the other. Both labels lead to the
			// same listener call.
			if(item.getOrderStatus()==1){
				holder.tvCustomerJudge.setText("接单");
			}else{
				holder.tvCustomerJudge.setText("继续操作");
			}
		}
		// A new listener is attached on every bind, so a recycled row reports the order at its
		// current position, not the one it was first built for.
		holder.tvCustomerJudge.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				if(listener!=null){
				    listener.check(item.getPushId(),item.getContactMobi(),item.getOrderStatus());
				}
			}
		});
		// Visibility is set in both directions on every bind, since a recycled row may carry an
		// earlier row's state.
		SolviniaCookie cookie = SolviniaCookie.getInstance();
		if(cookie.getValidAuth()==0){
			holder.tvCustomerJudge.setVisibility(View.GONE);
		}else{
			holder.tvCustomerJudge.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	class ViewHolder {
		TextView tvCustomerName;
		TextView tvCustomerPhone;
		TextView tvTime;
		TextView tvCustomerCorp;
		TextView tvCustomerIntentionArea;
		TextView tvCustomerIntentionPay;
		TextView tvCustomerJudge;
	}

}
