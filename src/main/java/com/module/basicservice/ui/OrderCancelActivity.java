/*
 * Reuses the accept screen's flow to decline an order. It swaps in its own layout, title and
 * default note, and send calls the decline request with the type and order id that the launcher
 * put in the extras.
 */
package com.module.basicservice.ui;

import android.content.Context;
import android.content.Intent;

import com.dornelio.ibs.R;
import com.module.basicservice.http.BasicServiceSimpleResponseListener;
import com.module.basicservice.http.ParkServiceHttpClient;

/**
 * Declines a service order with a reason for the applicant.
 */
public class OrderCancelActivity extends OrderAcceptActivity {

	/**
	 * Uses the same extra keys as the parent's launcher, because the inherited onCreate reads
	 * "order_id" and "type".
	 */
	public static void startActivity(Context from, long orderId, int type) {
		Intent intent = new Intent(from, OrderCancelActivity.class);
		intent.putExtra("order_id", orderId);
		intent.putExtra("type", type);
		from.startActivity(intent);
	}

	@Override
	protected int layoutId() {
		return R.layout.basicservice_act_order_cancel;
	}

	@Override
	protected String titleText() {
		return "拒绝订单";
	}

	@Override
	protected String hintText() {
		return "很抱歉，您的申请暂时无法受理。";
	}

	@Override
	protected void send(String remark, BasicServiceSimpleResponseListener listener) {
		ParkServiceHttpClient.requestForDeclineOrder(type, orderId, remark, listener);
	}
}
