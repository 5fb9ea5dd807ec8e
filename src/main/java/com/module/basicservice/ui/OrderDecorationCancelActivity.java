/*
 * Reuses the accept screen's flow to stop a decoration order. Instead of an accept or decline
 * call, send posts the note through the decoration update request with status -1 and an empty id
 * list.
 */
package com.module.basicservice.ui;

import android.content.Context;
import android.content.Intent;

import com.dornelio.ibs.R;
import com.module.basicservice.http.BasicServiceSimpleResponseListener;
import com.module.basicservice.http.ParkServiceHttpClient;

import java.util.ArrayList;

/**
 * Stops a decoration order under way, with a reason (progress status -1).
 */
public class OrderDecorationCancelActivity extends OrderAcceptActivity {

	/**
	 * Puts no "type" extra, so the inherited onCreate falls back to defaultType, which is 4.
	 */
	public static void startActivity(Context from, long orderId) {
		Intent intent = new Intent(from, OrderDecorationCancelActivity.class);
		intent.putExtra("order_id", orderId);
		from.startActivity(intent);
	}

	@Override
	protected int layoutId() {
		return R.layout.basicservice_act_order_decoration_cancel;
	}

	@Override
	protected int defaultType() {
		return 4;
	}

	@Override
	protected String titleText() {
		return "取消装修";
	}

	@Override
	protected String hintText() {
		return "装修申请已取消。";
	}

	@Override
	protected void send(String remark, BasicServiceSimpleResponseListener listener) {
		ParkServiceHttpClient.requestForUpdateDecoration(orderId, remark, -1, new ArrayList<Long>(), listener);
	}
}
