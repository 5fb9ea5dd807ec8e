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
import java.util.ArrayList;

/**
 * Stops a decoration order under way, with a reason (progress status -1).
 */
public class OrderDecorationCancelActivity extends BaseActivity {

	public static void startActivity(Context from, long orderId) {
		Intent intent = new Intent(from, OrderDecorationCancelActivity.class);
		intent.putExtra("order_id", orderId);
		from.startActivity(intent);
	}

	private long orderId;
	private int type;
	private EditText remarkView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basicservice_act_order_decoration_cancel);
		orderId = getIntent().getLongExtra("order_id", 0);
		type = getIntent().getIntExtra("type", 4);
		((TextView) findViewById(R.id.title)).setText("取消装修");
		remarkView = (EditText) findViewById(R.id.remark);
		remarkView.setHint("装修申请已取消。");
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
		ParkServiceHttpClient.requestForUpdateDecoration(orderId, remark, -1, new ArrayList<Long>(), new BasicServiceSimpleResponseListener() {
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
