/*
 * Screen that hosts OrderUpdateFixFragment for one order, whose id comes from the "order_id" extra
 * (0 when absent) and is passed to the fragment.
 */
package com.module.basicservice.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;

public class OrderUpdateFixActivity extends BaseActivity {

	private OrderUpdateFixFragment orderUpdateFixFragment = null;
	private long orderId;

	public static void startActivity(Activity from, long orderId) {
		Intent intent = new Intent(from, OrderUpdateFixActivity.class);
		intent.putExtra("order_id", orderId);
		from.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		orderId = getIntent().getLongExtra("order_id", 0);
		setContentView(R.layout.common_act_fragment_container);

		// On recreation the fragment manager restores the existing fragment, so a new one is added
		// only on first creation.
		if (savedInstanceState == null && orderUpdateFixFragment == null) {
			orderUpdateFixFragment = OrderUpdateFixFragment.newInstance(orderId);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.id_framework, orderUpdateFixFragment)
					.commit();
		}
	}
}
