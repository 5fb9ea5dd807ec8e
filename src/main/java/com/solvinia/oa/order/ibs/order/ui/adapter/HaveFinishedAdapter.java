/*
 * Turns finished-stage orders into have_finished_list_item rows showing the order number, a
 * colored status label, the recipient's name and phone, and the amount. The submit-money button is
 * visible only for Type_UnSubmit orders and hidden for the other eight listed statuses. Clicking
 * it hands the row's order to the SubmitMoneyActionDelegate given at construction, which does the
 * actual work. The adapter never changes its own data list.
 */
package com.solvinia.oa.order.ibs.order.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.common.adapter.SingleDataSetListAdapter;

import solvinia.protobuf.php.dashboard.PhpDashboard;
import solvinia.protobuf.php.dashboard.PhpDashboard.OrderStatus;
import solvinia.protobuf.php.dashboard.PhpDashboard.Orders;
import solvinia.protobuf.php.dashboard.PhpDashboard.ShippingAddrs;

import java.util.List;

public class HaveFinishedAdapter extends
		SingleDataSetListAdapter<PhpDashboard.Orders> {

	/**
	 * May be null; the click handler checks before calling, so a null delegate makes the button do
	 * nothing.
	 */
	private SubmitMoneyActionDelegate delegate;

	public HaveFinishedAdapter(List<Orders> list, Context context,
			SubmitMoneyActionDelegate delegate) {
		super(list, context);
		this.delegate = delegate;
	}

	/**
	 * Inflating with a null parent triggers the lint warning this suppresses.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.have_finished_list_item, null);
			holder.tvOrderNum = (TextView) convertView
					.findViewById(R.id.tv_order_num);
			holder.tvOrderState = (TextView) convertView
					.findViewById(R.id.tv_order_state);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.tvTotalMoney = (TextView) convertView
					.findViewById(R.id.tv_total_money);
			holder.tvSubmitMoney = (TextView) convertView
					.findViewById(R.id.tv_submit_order);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PhpDashboard.Orders order = mData.get(position);
		if (order != null) {
			holder.tvOrderNum.setText(order.getOrderNumber());
			// Every branch sets the button's visibility because rows are recycled: without it, a
			// row that once showed an UnSubmit order would keep its button visible. A status
			// outside these nine branches sets nothing, so the label, color and button state stay
			// from the row's previous order.
			OrderStatus orderStatus = order.getOrderStatus();
			if (orderStatus == OrderStatus.Type_Ready) {
				holder.tvOrderState.setText("未发货");
				holder.tvSubmitMoney.setVisibility(View.GONE);
				holder.tvOrderState.setTextColor(mContext.getResources()
						.getColor(R.color.common_text_green_1));
			} else if (orderStatus == OrderStatus.Type_Do) {
				holder.tvOrderState.setText("配送中");
				holder.tvSubmitMoney.setVisibility(View.GONE);
				holder.tvOrderState.setTextColor(mContext.getResources()
						.getColor(R.color.common_text_green_1));
			} else if (orderStatus == OrderStatus.Type_Done) {
				holder.tvOrderState.setText("已送达");
				holder.tvSubmitMoney.setVisibility(View.GONE);
				holder.tvOrderState.setTextColor(mContext.getResources()
						.getColor(R.color.common_text_green_1));
			} else if (orderStatus == OrderStatus.Type_Do_Back) {
				holder.tvOrderState.setText("退货中");
				holder.tvSubmitMoney.setVisibility(View.GONE);
				holder.tvOrderState.setTextColor(mContext.getResources()
						.getColor(R.color.common_red));
			} else if (orderStatus == OrderStatus.Type_Back_Done) {
				holder.tvOrderState.setText("已退货");
				holder.tvSubmitMoney.setVisibility(View.GONE);
				holder.tvOrderState.setTextColor(mContext.getResources()
						.getColor(R.color.common_red));
			} else if (orderStatus == OrderStatus.Type_Do_Cancel) {
				holder.tvOrderState.setText("已取消");
				holder.tvSubmitMoney.setVisibility(View.GONE);
				holder.tvOrderState.setTextColor(mContext.getResources()
						.getColor(R.color.common_red));
			} else if (orderStatus == OrderStatus.Type_Reject) {
				holder.tvOrderState.setText("拒收");
				holder.tvSubmitMoney.setVisibility(View.GONE);
				holder.tvOrderState.setTextColor(mContext.getResources()
						.getColor(R.color.common_orange));
			} else if (orderStatus == OrderStatus.Type_UnSubmit) {
				holder.tvOrderState.setText("已送达-未缴费");
				holder.tvSubmitMoney.setVisibility(View.VISIBLE);
				holder.tvOrderState.setTextColor(mContext.getResources()
						.getColor(R.color.common_orange));
			} else if (orderStatus == OrderStatus.Type_Submited) {
				holder.tvOrderState.setText("已送达-已缴费");
				holder.tvSubmitMoney.setVisibility(View.GONE);
				holder.tvOrderState.setTextColor(mContext.getResources()
						.getColor(R.color.common_text_green_1));
			}
			ShippingAddrs addrs = order.getShippingAddrs();
			holder.tvName.setText(addrs.getRealname());
			holder.tvPhone.setText(addrs.getPhone());
			// The amount is appended exactly as returned after the currency sign, with no rounding
			// or formatting.
			holder.tvTotalMoney.setText("￥ " + order.getMoney());
			// Reattached on every bind so the click captures this position's order; it is set even
			// when the button is hidden.
			holder.tvSubmitMoney.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (delegate != null) {
						delegate.submitMoney(order);
					}
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvOrderNum;
		TextView tvOrderState;
		TextView tvName;
		TextView tvPhone;
		TextView tvTotalMoney;
		TextView tvSubmitMoney;
	}

	/**
	 * Callback through which the hosting screen decides what submitting money for an order does.
	 */
	public interface SubmitMoneyActionDelegate {
		public void submitMoney(PhpDashboard.Orders order);
	}

}
