/*
 * Turns a list of orders waiting to be handled into rows of system_order_list_item. Each row shows
 * the order number, the payment status, the accept time relative to a caller-supplied current
 * time, the recipient, the delivery time, the remark and the amount. Each row's handle button
 * opens a dialog from a new GrabOrderManager and passes this adapter as its item-select listener.
 * When that listener's sendOrder callback runs, the order with the matching id leaves the shared
 * data list, the list redraws and the optional HandlerOrderListener is notified. Call setCurTime
 * before rows are drawn, because curTime starts at 0.
 */
package com.solvinia.oa.order.ibs.order.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.common.adapter.SingleDataSetListAdapter;
import com.solvinia.oa.order.ibs.common.util.DateFormatUtils;
import com.solvinia.oa.order.ibs.common.util.GrabOrderManager;

import solvinia.protobuf.php.dashboard.PhpDashboard;
import solvinia.protobuf.php.dashboard.PhpDashboard.DeliveryType;
import solvinia.protobuf.php.dashboard.PhpDashboard.Orders;
import solvinia.protobuf.php.dashboard.PhpDashboard.ShippingAddrs;

import java.util.Iterator;
import java.util.List;

public class ForDistributionAdapter extends
		SingleDataSetListAdapter<PhpDashboard.Orders> implements
		GrabOrderManager.OnGrabOrderItemSelectListener {
	/**
	 * Reference "now" in seconds, multiplied by 1000 the same way as the accept time and passed to
	 * getCircleDate; left at 0, the reference is the epoch.
	 */
	private long curTime = 0;
	/**
	 * Optional; sendOrder checks it for null, so an adapter without one still removes orders.
	 */
	private HandlerOrderListener listener;

	public void setListener(HandlerOrderListener listener) {
		this.listener = listener;
	}

	public ForDistributionAdapter(List<Orders> list, Context context) {
		super(list, context);
	}

	public void setCurTime(long curTime) {
		this.curTime = curTime;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.system_order_list_item, null);
			holder.tvOrderNum = (TextView) convertView
					.findViewById(R.id.tv_order_num);
			holder.tvPayStatus = (TextView) convertView
					.findViewById(R.id.tv_order_state);
			holder.tvOrderTime = (TextView) convertView
					.findViewById(R.id.tv_order_time);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.tvAddress = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.tvDiliverTime = (TextView) convertView
					.findViewById(R.id.tv_diliver_time);
			holder.tvRemark = (TextView) convertView
					.findViewById(R.id.tv_remark);
			holder.tvTotalMoney = (TextView) convertView
					.findViewById(R.id.tv_total_money);
			holder.tvSubmitOrder = (TextView) convertView
					.findViewById(R.id.tv_submit_order);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PhpDashboard.Orders order = mData.get(position);
		if (order != null) {
			holder.tvOrderNum.setText(order.getOrderNumber());
			// A pay status matching none of the four branches sets nothing here, so the row keeps
			// the text and color of whatever order last used this recycled view.
			PhpDashboard.PayStatus payStatus = order.getPayStatus();
			if (payStatus == PhpDashboard.PayStatus.Type_Paying) {
				holder.tvPayStatus.setText("未付款");
				holder.tvPayStatus.setTextColor(mContext.getResources()
						.getColor(R.color.common_orange));
			} else if (payStatus == PhpDashboard.PayStatus.Type_Success) {
				holder.tvPayStatus.setText("已付款(支付宝支付)");
				holder.tvPayStatus.setTextColor(mContext.getResources()
						.getColor(R.color.common_text_green_1));
			} else if (payStatus == PhpDashboard.PayStatus.Type_Cancel) {
				holder.tvPayStatus.setText("取消支付");
				holder.tvPayStatus.setTextColor(mContext.getResources()
						.getColor(R.color.common_orange));
			} else if (payStatus == PhpDashboard.PayStatus.Type_Failure) {
				holder.tvPayStatus.setText("支付失败");
				holder.tvPayStatus.setTextColor(mContext.getResources()
						.getColor(R.color.common_orange));
			}
			// Both timestamps are in seconds and become milliseconds, e.g. acceptAt 60 becomes
			// 60000 ms.
			holder.tvOrderTime.setText(DateFormatUtils.getCircleDate(order
					.getAcceptAt() * 1000L, this.curTime * 1000L) + "接单");
			ShippingAddrs shippingAddrs = order.getShippingAddrs();
			holder.tvName.setText(shippingAddrs.getRealname());
			holder.tvPhone.setText(shippingAddrs.getPhone());
			// Park name and address are joined with no separator between them.
			holder.tvAddress.setText(shippingAddrs.getParkName()
					+ shippingAddrs.getAddress());
			DeliveryType deliveryType = order.getDeliveryType();
			// Type_Now gets a fixed immediate label; any other delivery type formats deliveryAt
			// (seconds times 1000) with the yyyy-MM-dd HH:mm pattern.
			if (deliveryType == DeliveryType.Type_Now) {
				holder.tvDiliverTime.setText("即时");
			} else {
				holder.tvDiliverTime.setText(DateFormatUtils.getFormatedDate(
						order.getDeliveryAt() * 1000L, "yyyy-MM-dd HH:mm"));
			}
			// A null or empty remark shows a placeholder instead of a blank field.
			if(TextUtils.isEmpty(order.getRemark())){
				holder.tvRemark.setText("无");
			}else {
				holder.tvRemark.setText(order.getRemark());
			}
			holder.tvTotalMoney.setText("￥ " + order.getMoney());
			holder.tvSubmitOrder.setText("处理");
			// A fresh listener on every bind captures this row's final order, so a recycled row
			// never acts on the order it showed before; each click also builds a new manager and
			// dialog.
			holder.tvSubmitOrder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GrabOrderManager manager = new GrabOrderManager(order);
					Dialog dialog = manager.getGrabOrderDialog(mContext, order,
							ForDistributionAdapter.this);
					dialog.show();
				}
			});
		}
		return convertView;
	}

	@Override
	public void sendOrder(PhpDashboard.Orders removeItem) {
		Iterator<PhpDashboard.Orders> iter = mData.iterator();
		while (iter.hasNext()) {
			PhpDashboard.Orders orders =  iter.next();
			if (orders.getId() == removeItem.getId()) {
				iter.remove();
				break;
			}
		}
		// Redraws the ListView only after the removal so the handled order's row disappears; then
		// the outer listener hears about it.
		notifyDataSetChanged();
		if (this.listener != null) {
			listener.handleOrder();
		}
	}

	class ViewHolder {
		TextView tvOrderNum;
		TextView tvPayStatus;
		TextView tvOrderTime;
		TextView tvName;
		TextView tvPhone;
		TextView tvAddress;
		TextView tvDiliverTime;
		TextView tvRemark;
		TextView tvTotalMoney;
		TextView tvSubmitOrder;
	}

	public interface HandlerOrderListener {
		void handleOrder();
	}
}
