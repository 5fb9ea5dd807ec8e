/*
 * Renders a list of orders offered for grabbing, one row per order, showing its number, payment
 * state, order time, recipient, delivery time, remark and total. Each row's views are cached in a
 * ViewHolder stored as the row's tag. Every bind of a non-null order rewrites the row's text
 * fields, so a recycled row shows the current order. Order times are shown relative to curTime,
 * which the caller sets in seconds through setCurTime. Tapping a row's submit view reports that
 * order to the GrabOrderListener set through setListener.
 */
package com.solvinia.oa.order.ibs.order.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.common.adapter.SingleDataSetListAdapter;
import com.solvinia.oa.order.ibs.common.util.DateFormatUtils;

import solvinia.protobuf.php.dashboard.PhpDashboard;

import java.util.List;

/**
 * 系统订单列表----抢单adapter
 */
public class SystemOrderAdapter extends SingleDataSetListAdapter<PhpDashboard.Orders> {

	/**
	 * Receives grab requests; while it is null, taps on the submit view do nothing.
	 */
	private GrabOrderListener listener;
	// 当前的时间戳
	private long curTime = 0;

	public SystemOrderAdapter(List<PhpDashboard.Orders> data, Context context) {
		super(data, context);
	}

	public void setListener(GrabOrderListener listener) {
		this.listener = listener;
	}

	/**
	 * Seconds, like the order timestamps; both are multiplied by 1000 before formatting. It stays
	 * 0 until this is called.
	 */
	public void setCurTime(long curTime) {
		this.curTime = curTime;
	}

	class ViewHolder {
		TextView tvOrderNum;
		TextView tvPayStatus;
		/**
		 * Text colors captured from the freshly inflated status view, used to undo the orange or
		 * green applied in an earlier bind.
		 */
		ColorStateList payStatusDefaultColors;
		TextView tvOrderTime;
		TextView tvName;
		TextView tvPhone;
		TextView tvAddress;
		TextView tvDiliverTime;
		TextView tvRemark;
		TextView tvTotalMoney;
		TextView tvSubmitOrder;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.system_order_list_item, null);
			viewholder.tvOrderNum = (TextView) convertView.findViewById(R.id.tv_order_num);
			viewholder.tvPayStatus = (TextView) convertView.findViewById(R.id.tv_order_state);
			viewholder.payStatusDefaultColors = viewholder.tvPayStatus.getTextColors();
			viewholder.tvOrderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
			viewholder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			viewholder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
			viewholder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
			viewholder.tvDiliverTime = (TextView) convertView.findViewById(R.id.tv_diliver_time);
			viewholder.tvRemark = (TextView) convertView.findViewById(R.id.tv_remark);

			viewholder.tvTotalMoney = (TextView) convertView.findViewById(R.id.tv_total_money);
			viewholder.tvSubmitOrder = (TextView) convertView.findViewById(R.id.tv_submit_order);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// 拿出当前的对象
		final PhpDashboard.Orders order = mData.get(position);
		if (order != null) {
			// 订单编号
			viewholder.tvOrderNum.setText(order.getOrderNumber());
			// 付款状态和tv_payStatus字体颜色的设置
			PhpDashboard.PayStatus payStatus = order.getPayStatus();
			// Resetting first matters for recycled rows: the cancelled and failed states set no
			// color of their own, so they would otherwise keep the color of the row's previous
			// order.
			viewholder.tvPayStatus.setTextColor(viewholder.payStatusDefaultColors);
			if (payStatus == PhpDashboard.PayStatus.Type_Paying) {
				viewholder.tvPayStatus.setText("(未付款)");
				viewholder.tvPayStatus.setTextColor(mContext.getResources().getColor(R.color.common_orange));

			} else if (payStatus == PhpDashboard.PayStatus.Type_Success) {
				viewholder.tvPayStatus.setText("(已付款)");
				viewholder.tvPayStatus.setTextColor(mContext.getResources().getColor(R.color.common_text_green_1));
			} else if (payStatus == PhpDashboard.PayStatus.Type_Cancel) {
				viewholder.tvPayStatus.setText("取消支付");
			} else if (payStatus == PhpDashboard.PayStatus.Type_Failure) {
				viewholder.tvPayStatus.setText("支付失败");
			}
			// 下单时间
			viewholder.tvOrderTime.setText(DateFormatUtils.getCircleDate(order.getCreatedAt() * 1000L, curTime * 1000L) + "下单");

			// 收货人信息
			PhpDashboard.ShippingAddrs addrs = order.getShippingAddrs();
			viewholder.tvName.setText(addrs.getRealname());
			viewholder.tvPhone.setText(addrs.getPhone());
			viewholder.tvAddress.setText(addrs.getParkName() + addrs.getAddress());
			// 送货时间
			PhpDashboard.DeliveryType deliveryType = order.getDeliveryType();
			if (deliveryType == PhpDashboard.DeliveryType.Type_Now) {
				viewholder.tvDiliverTime.setText("即时");
			} else {
				// Every delivery type other than immediate shows the scheduled delivery time,
				// converted from seconds to milliseconds.
				viewholder.tvDiliverTime.setText(DateFormatUtils.getFormatedDate(order.getDeliveryAt() * 1000L, "yyyy-MM-dd HH:mm"));
			}
			// 备注
			if (TextUtils.isEmpty(order.getRemark().trim())) {
				viewholder.tvRemark.setText("无");
			} else {
				viewholder.tvRemark.setText(order.getRemark());
			}
			// 总金额
			viewholder.tvTotalMoney.setText("￥ " + order.getMoney());
			// 接单操作
			viewholder.tvSubmitOrder.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The order captured at bind time is passed along with its id, so the callback
					// receives the order shown in this row.
					if (listener != null) {
						listener.grabOrderAction(order.getId(), order);
					}
				}
			});
		}
		return convertView;
	}

	public interface GrabOrderListener {
		/**
		 * Called with the order's id and the order itself when that order's submit view is tapped.
		 */
		void grabOrderAction(long orderId, PhpDashboard.Orders order);
	}
}
