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
 * Declines a service order with a reason for the applicant.
 */
public class OrderCancelActivity extends BaseActivity {

	public static void startActivity(Context from, long orderId, int type) {
		Intent intent = new Intent(from, OrderCancelActivity.class);
		intent.putExtra("order_id", orderId);
		intent.putExtra("type", type);
		from.startActivity(intent);
	}

	private long orderId;
	private int type;
	private EditText remarkView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basicservice_act_order_cancel);
		orderId = getIntent().getLongExtra("order_id", 0);
		type = getIntent().getIntExtra("type", 0);
		((TextView) findViewById(R.id.title)).setText("拒绝订单");
		remarkView = (EditText) findViewById(R.id.remark);
		remarkView.setHint("很抱歉，您的申请暂时无法受理。");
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

	private void submit() {
		String remark = remarkView.getText().toString().trim();
		if (TextUtils.isEmpty(remark)) {
			remark = remarkView.getHint().toString();
		}
		if (remark.length() > 500) {
			showShortToast("不能超过500个字");
			return;
		}
		ParkServiceHttpClient.requestForDeclineOrder(type, orderId, remark, new BasicServiceSimpleResponseListener() {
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
