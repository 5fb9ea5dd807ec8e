/*
 * Lists an order's progress records passed in the "schedules" extra. startActivity writes the
 * list, and onCreate reads it back and hands it to an OrderTraceAdapter.
 */
package com.module.basicservice.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.common.ui.BaseActivity;
import com.dornelio.ibs.R;
import com.module.basicservice.ui.adapter.OrderTraceAdapter;
import com.pb.parkservice.ParkServiceStub;

import java.util.ArrayList;

/**
 * All progress records of a service order, newest first as the detail gave them.
 */
public class OrderTraceActivity extends BaseActivity {

	/**
	 * A null list is replaced by an empty one, so the extra is always present and onCreate reads
	 * an empty list rather than null.
	 */
	public static void startActivity(Context from, ArrayList<ParkServiceStub.OrderSchedule> schedules) {
		Intent intent = new Intent(from, OrderTraceActivity.class);
		// Protobuf messages are Serializable
		intent.putExtra("schedules", schedules == null ? new ArrayList<ParkServiceStub.OrderSchedule>() : schedules);
		from.startActivity(intent);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basicservice_act_order_trace);
		// The extra comes back as a plain Serializable, hence the unchecked cast. The value must
		// stay the ArrayList type written in startActivity.
		ArrayList<ParkServiceStub.OrderSchedule> schedules = (ArrayList<ParkServiceStub.OrderSchedule>) getIntent()
				.getSerializableExtra("schedules");
		((ListView) findViewById(R.id.listview)).setAdapter(new OrderTraceAdapter(schedules, this));
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
