/*
 * Collects the handling result for one order and sends it with acceptOrderRequest. A result of 1
 * closes the screen with RESULT_OK. Any other reply, or a failed request, leaves the screen open
 * and shows a toast. The order is named by the "_order_push_id" extra, which onCreate reads once.
 */
package com.fenvator.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.common.ui.BaseActivity;
import com.dornelio.ibs.R;
import com.fenvator.http.MerchantsHttpRequest;
import com.fenvator.util.ProtobufUtils;
import com.fenvator.base.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import solvinia.protobuf.ibs.zs.PhpZs;

/**
 * Reports how a claimed order was handled: a feedback type (1 valid customer, 2 invalid) and a
 * remark. Finishes with a data Intent on success, so the order screens close and refresh.
 */
public class ActMerchantsDeal extends BaseActivity {

	private long pushId;
	private RadioGroup typeGroup;
	private EditText remarkView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fenvator_frag_deal);
		// This is 0 when the extra is missing, and the request is then sent with 0.
		pushId = getIntent().getLongExtra("_order_push_id", 0);
		((TextView) findViewById(R.id.id_title)).setText("订单处理");
		typeGroup = (RadioGroup) findViewById(R.id.deal_type);
		remarkView = (EditText) findViewById(R.id.remark);
		findViewById(R.id.id_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		// Only the invalid button gives 2. A valid choice, or no choice at all (id -1), gives 1.
		long type = typeGroup.getCheckedRadioButtonId() == R.id.deal_invalid ? 2 : 1;
		String remark = remarkView.getText().toString().trim();
		// A remark is required only for type 2; type 1 may be sent with an empty remark. The text
		// is trimmed, so a remark of only spaces counts as empty.
		if (type == 2 && TextUtils.isEmpty(remark)) {
			Toast.makeText(this, "请填写原因", Toast.LENGTH_SHORT).show();
			return;
		}
		MerchantsHttpRequest.acceptOrderRequest(pushId, type, remark, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				PhpZs.PBZsFetchOrderCustomerValidResp resp = ProtobufUtils.parseResponseToPBPHPFrameSub(
						responseBody, PhpZs.PBZsFetchOrderCustomerValidResp.class);
				// A reply that could not be parsed (null) counts as a failure. The toast then
				// shows the server's msg when there is one, and otherwise the fixed text.
				if (resp != null && resp.getResult() == 1) {
					setResult(RESULT_OK, new Intent());
					finish();
				} else {
					Toast.makeText(ActMerchantsDeal.this, resp == null || TextUtils.isEmpty(resp.getMsg())
							? "提交失败" : resp.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(ActMerchantsDeal.this, "提交失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
