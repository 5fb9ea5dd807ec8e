/*
 * Screen for adding a follow-up record to a customer. setUpView reads the customer id, sale stage
 * and price from the launching Intent, and the stage picker updates the stored stage. Submit
 * checks the note text and sends it with the stage, price and customer id to
 * addCustomerRecordRequest. The inner handler closes the screen when the reply has result 1, and
 * shows the server's message otherwise.
 */
package com.fenvator.frag;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.fenvator.base.frag.BaseFragment;
import com.fenvator.base.http.HttpResponseHandlerFragment;
import com.fenvator.base.util.LogUtil;
import com.fenvator.base.util.WordsLimitationTextWatcher;
import com.fenvator.base.widget.CommonWheelPickerDialog;
import com.fenvator.constant.IntentKey;
import com.fenvator.http.MerchantsHttpRequest;
import com.fenvator.util.ProtobufUtils;

import solvinia.protobuf.ibs.zs.PhpZs;

import org.apache.http.Header;

public class MerchantsAddCustomerRecordFragment extends BaseFragment implements
		View.OnClickListener, CommonWheelPickerDialog.PickerConfirmListener {

	private EditText etContent;

	private View saleStageView;
	private TextView tvStage;

	private Button btnSubmit;

	/**
	 * Labels for the sale stages. saleStage is 1-based into this array: stage 1 shows data[0],
	 * stage 5 shows data[4], and -1 means no stage has been chosen.
	 */
	private String[] data = new String[] { "暂未联系", "初步接洽", "持续跟进", "签约合同",
			"搁置客户" };
	private String content = "";
	private long saleStage = -1;
	private long freeTermType = -1;
	private String freeTerm = "";
	private double price = 0d;
	private long customerId = 0;

	@Override
	protected int getInflateLayout() {
		return R.layout.fenvator_frag_add_customer_record;
	}

	@Override
	protected void setUpView(View view) {
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			if (intent.hasExtra(IntentKey.INTENT_KEY_CUSTOMER_ID)) {
				this.customerId = intent.getLongExtra(
						IntentKey.INTENT_KEY_CUSTOMER_ID, 0);
			}

			if (intent.hasExtra(IntentKey.INTENT_KEY_SALE_STAGE)) {
				this.saleStage = intent.getLongExtra(
						IntentKey.INTENT_KEY_SALE_STAGE, -1);
			}

			// The pay extra arrives as a String and is parsed here. A missing extra leaves price
			// at 0, and a non-numeric value throws NumberFormatException.
			if (intent.hasExtra(IntentKey.INTENT_KEY_INTENT_PAY)) {
				this.price = Double.parseDouble(intent.getStringExtra(
						IntentKey.INTENT_KEY_INTENT_PAY));
			}
		}

		setBackButton(view.findViewById(R.id.id_back));
		((TextView) view.findViewById(R.id.id_title)).setText("添加记录");

		etContent = (EditText) view.findViewById(R.id.content);
		saleStageView = view.findViewById(R.id.sale_stage_container);
		tvStage = (TextView) view.findViewById(R.id.sale_stage);
		// Only a positive stage gets a label. For example, stage 3 from the Intent shows data[2].
		if (this.saleStage > 0) {
			tvStage.setText(data[(int) (this.saleStage - 1)]);
		}

		// The watcher caps the note at 500 characters while the user types; the 3-character
		// minimum is enforced only on submit.
		etContent.addTextChangedListener(new WordsLimitationTextWatcher(500,
				"不超过500字", etContent));

		saleStageView.setOnClickListener(this);

		btnSubmit = (Button) view.findViewById(R.id.id_save);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btnSubmit) {
			onSubmitClick();
		} else if (v == saleStageView) {
			showSelectStageDialog();
		}
	}

	/**
	 * The text is trimmed first, so a note of only spaces counts as empty. A trimmed note of 1 or
	 * 2 characters is refused, and only 3 or more sends the request.
	 */
	private void onSubmitClick() {
		content = etContent.getText().toString().trim();

		if (TextUtils.isEmpty(content)) {
			showShortToast("请输入跟进记录");
		} else if (content.length() < 3) {
			showShortToast("跟进记录不得少于3字");
		} else {
			MerchantsHttpRequest.addCustomerRecordRequest(content, saleStage,
					price, freeTermType, freeTerm, customerId,
					new AddCustomerRecordHandler(this));
		}

	}

	private void showSelectStageDialog() {
		// The starting wheel item is saleStage - 1, which is -1 when no stage has been set yet.
		// The value 3 is passed to the picker unchanged.
		CommonWheelPickerDialog dialog = new CommonWheelPickerDialog(
				getActivity(), "选择销售阶段", data, 3, (int) (saleStage - 1), this);
		dialog.showDialog();
	}

	@Override
	public void confirm(String data, int item) {
		tvStage.setText(data);
		LogUtil.d("ZLOVE", "item---" + item);
		this.saleStage = item + 1;
	}

	class AddCustomerRecordHandler extends
			HttpResponseHandlerFragment<MerchantsAddCustomerRecordFragment> {

		public AddCustomerRecordHandler(
				MerchantsAddCustomerRecordFragment context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			if (content != null) {
				PhpZs.PBZsFetchCustomerPlanLogAddResp resp = ProtobufUtils
						.parseResponseToPBPHPFrameSub(content,
								PhpZs.PBZsFetchCustomerPlanLogAddResp.class);
				if (resp == null) {
					return;
				} else if (resp.getResult() == 1) {
					showShortToast("添加成功");
					Intent data = new Intent();
					finishActivity(data);
				} else {
					showShortToast(resp.getMsg());
				}
			}
		}

		/**
		 * Start, failure and finish only pass through to the base handler, so this class adds
		 * nothing for them.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content,
				Throwable error) {
			super.onFailure(statusCode, headers, content, error);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

	}
}
