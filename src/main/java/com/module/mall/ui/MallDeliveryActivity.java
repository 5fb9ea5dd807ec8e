/*
 * Screen that marks an order as delivered, either by a named courier at the door or by an express
 * carrier with a tracking number. Both static starters pass the order uuid in the "uuid" intent
 * extra. The two radio buttons toggle which input container is visible, and the carrier is chosen
 * from a dialog filled by a server request. submit validates the checked mode and then calls the
 * matching MallHttpClient method. On success, order management is flagged for refresh, RESULT_OK
 * is set and the screen closes.
 */
package com.module.mall.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.module.mall.http.GetExpressCorpClient;
import com.module.mall.http.MallHttpClient;
import com.module.mall.http.SuperMallHttpResponseListener;
import com.module.mall.ui.dialog.PickExpressCorpDialog;
import com.pb.oshop.StoreBody;
import com.pb.saas.SaasBody;

public class MallDeliveryActivity extends BaseActivity implements
		View.OnClickListener {

	private View sendView;
	private View toDoorConainer;
	private View expressContainer;
	private EditText courierNameView;
	private EditText courierPhoneView;
	private EditText deliveryNumView;

	private RadioButton toDoorView;
	private RadioButton expressView;
	private View pickDeliveryCorpContainer;
	private TextView pickDeliveryCorpView;

	private String orderUuid;

	/**
	 * Carrier picked from PickExpressCorpDialog. It stays null until a pick is made, which blocks
	 * express submission.
	 */
	private SaasBody.Code category;

	/**
	 * For callers that need to know delivery succeeded: DeliverResponseListener sets RESULT_OK
	 * before finishing.
	 */
	public static void startActivityForResult(String orderUuid,
			Activity activity, int requestCode) {
		Intent intent = new Intent(activity, MallDeliveryActivity.class);
		intent.putExtra("uuid", orderUuid);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void startActivity(String orderUuid, Context ctx) {
		Intent intent = new Intent(ctx, MallDeliveryActivity.class);
		intent.putExtra("uuid", orderUuid);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_act_delivery);

		orderUuid = getIntent().getStringExtra("uuid");

		this.courierNameView = (EditText) findViewById(R.id.courier_name);
		this.courierPhoneView = (EditText) findViewById(R.id.courier_phone);
		this.sendView = findViewById(R.id.send);
		this.toDoorConainer = findViewById(R.id.to_door_container);
		this.expressContainer = findViewById(R.id.express_container);
		this.pickDeliveryCorpContainer = findViewById(R.id.pick_delivery_corp_container);
		this.pickDeliveryCorpView = (TextView) findViewById(R.id.pick_delivery_corp);
		this.deliveryNumView = (EditText) findViewById(R.id.delivery_num);
		this.toDoorView = (RadioButton) findViewById(R.id.to_door);
		this.expressView = (RadioButton) findViewById(R.id.express);

		sendView.setOnClickListener(this);
		pickDeliveryCorpContainer.setOnClickListener(this);
		findViewById(R.id.pick_delivery_corp).setOnClickListener(this);
		toDoorView.setOnClickListener(this);
		expressView.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only visibility changes here. The mode that gets submitted is read from the radio
		// buttons' checked state in submit.
		case R.id.to_door:
			toDoorConainer.setVisibility(View.VISIBLE);
			expressContainer.setVisibility(View.GONE);
			break;

		case R.id.express:
			toDoorConainer.setVisibility(View.GONE);
			expressContainer.setVisibility(View.VISIBLE);
			break;
		// Both the container and the label inside it open the picker, and each tap fetches the
		// carrier list again.
		case R.id.pick_delivery_corp_container:
			pickExpressCorp();
			break;

		case R.id.pick_delivery_corp:
			pickExpressCorp();
			break;

		case R.id.send:
			submit();
			break;
		}
	}

	/**
	 * Requests the carrier code list on every call. The dialog opens only after a response with
	 * error code "1", and its pick callback stores the Code and shows its name.
	 */
	private void pickExpressCorp() {
		GetExpressCorpClient
				.requestForCorpList(new SuperMallHttpResponseListener(
						SaasBody.CMDFetchCodeListResponse.class) {
					@Override
					public void onStart() {
						super.onStart();
						showLoadingDialog("正在请求可选快递公司");
					}

					@Override
					protected void onReturnSuccess(Object subObj) {
						SaasBody.CMDFetchCodeListResponse response = (SaasBody.CMDFetchCodeListResponse) subObj;
						new PickExpressCorpDialog(MallDeliveryActivity.this,
								response.getCodeListList(),
								new PickExpressCorpDialog.PickExpressCorpDialogListener() {
									@Override
									public void pick(SaasBody.Code code) {
										category = code;
										pickDeliveryCorpView.setText(code
												.getCodeName());
									}
								}).show();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dismissLoadingDialog();
					}
				});
	}

	/**
	 * Validates only the fields of the checked mode. Door delivery needs a non-empty name and a
	 * phone of exactly 11 characters, so a 10-character entry is rejected. Length is checked, not
	 * whether the characters are digits. Express delivery needs a picked carrier and a non-empty
	 * tracking number. Each failed check shows a toast and sends nothing.
	 */
	private void submit() {
		if (toDoorView.isChecked()) {
			if (TextUtils.isEmpty(courierNameView.getText().toString())) {
				showShortToast("姓名不能为空");
				return;
			}
			if (TextUtils.isEmpty(courierPhoneView.getText().toString())) {
				showShortToast("电话不能为空");
				return;
			}
			if (courierPhoneView.getText().toString().length() != 11) {
				showShortToast("请输入正确的手机号");
				return;
			}

			// Both modes parse the reply as CMDAddStoreGoodsResponse, so only its error code
			// decides success.
			MallHttpClient.toDoorDeliverOrder(orderUuid, courierNameView
					.getText().toString(), courierPhoneView.getText().toString(),
					new DeliverResponseListener(StoreBody.CMDAddStoreGoodsResponse.class));
		}
		if (expressView.isChecked()) {
			if (category == null) {
				showShortToast("快递公司不能为空");
				return;
			}
			if (TextUtils.isEmpty(deliveryNumView.getText().toString())) {
				showShortToast("订单号不能为空");
				return;
			}
			
			// The carrier is sent as its code value, not its display name.
			MallHttpClient.expressDeliverOrder(orderUuid, category.getCodeValue(), deliveryNumView.getText().toString(), new DeliverResponseListener(StoreBody.CMDAddStoreGoodsResponse.class));
		}
	}

	/**
	 * Shared by both delivery requests. It shows a loading dialog in onStart and removes it in
	 * onFinish. Failures fall back to the base class toast because isProcessFailureInfo is not
	 * overridden.
	 */
	private class DeliverResponseListener extends
			SuperMallHttpResponseListener {

		public <T> DeliverResponseListener(Class<T> clazz) {
			super(clazz);
		}

		@Override
		public void onStart() {
			super.onStart();
			showLoadingDialog("正在提交");
		}

		@Override
		protected void onReturnSuccess(Object subObj) {
			showShortToast("发货成功");
			// Marks the order management screen for refresh. This also covers callers that opened
			// this screen with startActivity and receive no result.
			MallOrderManageActivity.setNeedsRefresh(true);
			setResult(RESULT_OK, null);
			finish();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			dismissLoadingDialog();
		}
	}
}
