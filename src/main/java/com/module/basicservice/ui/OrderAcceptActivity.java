/*
 * Collects a note and posts it against an order, and serves as a template for the related order
 * screens. onCreate takes its layout, default type, title and hint from overridable methods.
 * submit hands the note to send, which subclasses override to call a different request.
 */
package com.module.basicservice.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.ui.BaseActivity;
import com.dornelio.ibs.R;
import com.module.basicservice.http.BasicServiceSimpleResponseListener;
import com.module.basicservice.http.ParkServiceHttpClient;
import com.pb.parkservice.ParkServiceStub;

/**
 * Accepts a service order with a progress note for the applicant.
 */
public class OrderAcceptActivity extends BaseActivity {

	public static void startActivity(Context from, long orderId, int type) {
		Intent intent = new Intent(from, OrderAcceptActivity.class);
		intent.putExtra("order_id", orderId);
		intent.putExtra("type", type);
		from.startActivity(intent);
	}

	protected long orderId;
	protected int type;
	private EditText remarkView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId());
		// Missing extras give order id 0 and the subclass's defaultType, so a launcher that puts
		// no "type" still gets a value.
		orderId = getIntent().getLongExtra("order_id", 0);
		type = getIntent().getIntExtra("type", defaultType());
		((TextView) findViewById(R.id.title)).setText(titleText());
		remarkView = (EditText) findViewById(R.id.remark);
		remarkView.setHint(hintText());
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	// The screens that decline or cancel an order differ only in what follows
	protected int layoutId() {
		return R.layout.basicservice_act_order_accept;
	}

	protected int defaultType() {
		return 0;
	}

	protected String titleText() {
		return "受理订单";
	}

	protected String hintText() {
		return "您的订单已受理，请保持电话畅通。";
	}

	protected void send(String remark, BasicServiceSimpleResponseListener listener) {
		ParkServiceHttpClient.requestForAcceptOrder(type, orderId, remark, listener);
	}

	private void submit() {
		String remark = remarkView.getText().toString().trim();
		if (TextUtils.isEmpty(remark)) {
			// A blank note falls back to the hint text, so submitting an untouched field sends the
			// screen's preset message.
			remark = remarkView.getHint().toString();
		}
		// This check runs after the fallback, so the hint counts too. A note over 500 characters
		// is rejected with a toast and nothing is sent.
		if (remark.length() > 500) {
			showShortToast("不能超过500个字");
			return;
		}
		// The loading dialog opens in onStart and closes in onFinish. Success shows a toast and
		// closes the screen; failure shows the server message, or a default text when that is
		// empty.
		send(remark, new BasicServiceSimpleResponseListener() {
			@Override
			public void onStart() {
				super.onStart();
				showLoadingDialog("");
			}

			@Override
			public void notifyError(String msg) {
				showShortToast(TextUtils.isEmpty(msg) ? "提交失败" : msg);
			}

			@Override
			protected void onReturnSuccess(ParkServiceStub.OrderDisposeResp response) {
				showShortToast("提交成功");
				finish();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissLoadingDialog();
			}
		});
	}
}
