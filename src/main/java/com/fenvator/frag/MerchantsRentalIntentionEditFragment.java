/*
 * Lets the user edit one customer's housing requirement, either renting or buying, and submit it
 * to the server. setUpView reads a customer id and an optional RentIntentBean from the host
 * activity's intent, fills the form from that bean and wires the click listeners. Taps go through
 * onClick to pick dialogs, whose results come back through setTime and selectAction. Those
 * callbacks write shared fields (type, payUnit, decorationPos, getHouseTime), and onSubmitClick
 * sends them with the trimmed text fields through MerchantsHttpRequest.
 * CustomerRentIntentEditHandler shows a loading dialog during the request and closes the activity
 * when the server reports result 1.
 */
package com.fenvator.frag;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.common.ui.dialog.LoadingDialog;
import com.fenvator.base.frag.BaseFragment;
import com.fenvator.base.http.HttpResponseHandlerFragment;
import com.fenvator.base.util.DateUtil;
import com.fenvator.base.util.DialogManager;
import com.fenvator.base.util.NumberLimitationTextWatcher;
import com.fenvator.base.util.WordsLimitationTextWatcher;
import com.fenvator.base.widget.DatePickDialogUtil;
import com.fenvator.bean.RentIntentBean;
import com.fenvator.http.MerchantsHttpRequest;
import com.fenvator.util.ProtobufUtils;

import solvinia.protobuf.ibs.zs.PhpZs;

import org.apache.http.Header;

public class MerchantsRentalIntentionEditFragment extends BaseFragment implements View.OnClickListener
		, DatePickDialogUtil.SetGetHouseTimeListener , DialogManager.SelectListener {

	private EditText etArea;
	private TextView tvGetHouseTime;
	private EditText etIntentPay;
	private EditText etFloorReq;
	private EditText etIntentTime;
	private TextView tvDecorationStandard;
	private EditText etRemark;
	private Button btnSubmit;
	
	private TextView titleView;	
	private View getHouseTimeView;
	private View typeContainer;
	private TextView typeView;

	private LoadingDialog loadingDialog;

	private long customerId = 0;
	private RentIntentBean bean;
	
	private String area;
	private String pay;
	
	/**
	 * Display labels for the decoration picker; a pick at index i is stored in decorationPos as i
	 * + 1, so the first label maps to 1.
	 */
	private String[] decorationType = new String[]{" 毛坯  ", " 简装  ", " 精装  "," 无所谓  "};
	/**
	 * Display labels for the pay unit picker; the first label goes with payUnit 1, which is the
	 * value setUpView pairs with it by default.
	 */
	private String[] payUnitType = new String[]{" 元/天/㎡   ", " 元/月/㎡  ", " 元/月  "};
	
	/**
	 * Stays -1 when no bean supplies a value and nothing is picked, and is sent unchanged on
	 * submit in that case.
	 */
	private long decorationPos = -1;
	/**
	 * Set to 1 without a bean or when a bean has an empty unit text, until a unit is picked.
	 */
	private long payUnit = 0;
	private String floorReq = "";
	private String term; 
	private String remark;

	private View decorationStandardView;
	private View payContainer;
	private View rentalTimeContainer;
	private TextView tvPayUnit;
	/**
	 * Hand-over time in seconds; 0 means no date was chosen, and 0 is what gets submitted then.
	 */
	private long getHouseTime = 0;
	
	/**
	 * Stays 0 without a bean until the type dialog is used, and setRentType changes no views for
	 * 0.
	 */
	private long type; // 1表示租房 2表示买房
	
	@Override
	protected int getInflateLayout() {
		return R.layout.fenvator_frag_rental_intention_edit;
	}

	@Override
	protected void setUpView(View root) {
		// Both extras are optional: without _customer_id the id stays 0, and without a bean the
		// form opens empty apart from the default pay unit.
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			if (intent.hasExtra("_customer_id")) {
				customerId = intent.getLongExtra("_customer_id", 0l);
			}
			if (intent.hasExtra("_rent_intent_bean")) {
				bean = (RentIntentBean) intent.getSerializableExtra("_rent_intent_bean");
			}
		}
		setBackButton(root.findViewById(R.id.id_back));
		
		titleView = (TextView) root.findViewById(R.id.id_title);
		
		// type has to be set here because setRentType, at the end of this method, uses it to
		// choose which fields are shown.
		if (bean != null) {
			type = bean.getType();
		}
		
		etArea = (EditText) root.findViewById(R.id.area);
		payContainer = root.findViewById(R.id.pay_container);
		
		typeContainer = root.findViewById(R.id.type_container);
		typeView = (TextView) root.findViewById(R.id.type);
		
		etIntentPay = (EditText) root.findViewById(R.id.rental_pay);
		tvPayUnit = (TextView) root.findViewById(R.id.unit_2);
		etFloorReq = (EditText) root.findViewById(R.id.floor_req);
		etIntentTime = (EditText) root.findViewById(R.id.rental_time);
		decorationStandardView = root.findViewById(R.id.decoration_standard_container);
		tvDecorationStandard = (TextView) root.findViewById(R.id.decoration_standard);
		tvGetHouseTime = (TextView) root.findViewById(R.id.get_house_time);
		getHouseTimeView = root.findViewById(R.id.get_house_time_container);
		etRemark = (EditText) root.findViewById(R.id.remark);
		btnSubmit = (Button) root.findViewById(R.id.submit);

		rentalTimeContainer = root.findViewById(R.id.rental_time_container);
		
		// 限制数字和文字
		etArea.addTextChangedListener(new NumberLimitationTextWatcher(etArea));
		etIntentPay.addTextChangedListener(new NumberLimitationTextWatcher(etIntentPay));
		etRemark.addTextChangedListener(new WordsLimitationTextWatcher(200, "不超过两百字", etRemark));
		
		if (bean != null) {
			etArea.setText(String.valueOf(bean.getArea()));
			etIntentPay.setText(String.valueOf(bean.getPay()));
			if (TextUtils.isEmpty(bean.getPayUnit())) {
				tvPayUnit.setText(payUnitType[0]);
				payUnit = 1;
			} else {
				tvPayUnit.setText(bean.getPayUnit());
				payUnit = bean.getPayUnitType();
			}
			etFloorReq.setText(bean.getFloorReq());
			etIntentTime.setText(bean.getTerm());
			tvDecorationStandard.setText(bean.getDecoration());
			// The bean stores seconds, so multiplying by 1000 gives the milliseconds the formatter
			// takes; for example 1500000000 becomes 1500000000000. A zero or negative time leaves
			// getHouseTime at 0 and the label blank.
			if (bean.getHouseTime() > 0) {
				getHouseTime = bean.getHouseTime();
				tvGetHouseTime.setText(DateUtil.getFormateDate(bean.getHouseTime() * 1000, "yyyy-MM-dd"));
			} else {
				tvGetHouseTime.setText("");
			}
			etRemark.setText(bean.getRemark());
			// The bean's decoration code is kept, so submitting without a new pick sends the same
			// value back.
			decorationPos = bean.getDecoratyionType();
		} else {
			tvPayUnit.setText(payUnitType[0]);
			payUnit = 1;
		}

		decorationStandardView.setOnClickListener(this);
		payContainer.setOnClickListener(this);
		getHouseTimeView.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		typeContainer.setOnClickListener(this);
		
		// Runs last because it uses titleView, typeView and both containers, which are all looked
		// up above.
		setRentType(type);
	}

	/**
	 * Handles the edit request. onStart creates loadingDialog and onFinish dismisses it, so
	 * onFinish relies on onStart having run first.
	 */
	class CustomerRentIntentEditHandler extends HttpResponseHandlerFragment<MerchantsRentalIntentionEditFragment> {
		public CustomerRentIntentEditHandler(MerchantsRentalIntentionEditFragment context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
			loadingDialog = new LoadingDialog(MerchantsRentalIntentionEditFragment.this.getActivity());
			loadingDialog.setMessage("正在提交");
			loadingDialog.show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			boolean success = false;
			// A null body, a body that does not parse, or any result other than 1 all end in the
			// failure toast.
			if (content != null) {
				PhpZs.PBZsFetchCustomerRentRequiresEditResp resp = ProtobufUtils.parseResponseToPBPHPFrameSub(content, PhpZs.PBZsFetchCustomerRentRequiresEditResp.class);
				if (resp != null && resp.getResult() == 1) {
					success = true;
				}
			}
			if (success) {
				MerchantsRentalIntentionEditFragment.this.showShortToast("修改成功");
				Intent data = new Intent();
				// Closes the host activity with an empty data intent; on failure the page stays
				// open with the entered values.
				MerchantsRentalIntentionEditFragment.this.finishActivity(data);
			} else {
				MerchantsRentalIntentionEditFragment.this.showShortToast("提交失败");
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
			MerchantsRentalIntentionEditFragment.this.showShortToast("提交失败");
		}

		@Override
		public void onFinish() {
			super.onFinish();
			loadingDialog.dismiss();
		}
	}


	/**
	 * Matches the clicked view by identity against the stored views; the date picker reports back
	 * through setTime and the select dialogs through selectAction.
	 */
	@Override
	public void onClick(View v) {
		if (v == decorationStandardView) {
			showSelectDecorationDialog();
		} else if (v == payContainer) {
			showSelectPayUnitDialog();
		} else if (v == getHouseTimeView) {
				new DatePickDialogUtil(getActivity(), this).showDateSelectDialog("选择交房时间");
		} else if (v == btnSubmit) {
			onSubmitClick();
		} else if (v == typeContainer) {
			showChangeTypeDialog();
		}
	}
	
	/**
	 * Shows a full-width sheet anchored at the bottom. Each choice calls setRentType, which
	 * updates type and shows or hides the rent-only rows, then closes the dialog.
	 */
	private void showChangeTypeDialog() {
		final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fenvator_dialog_pick_rent_type, null);
		view.findViewById(R.id.buy_house).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setRentType(2l);
				dialog.dismiss();
			}
		});
		
		view.findViewById(R.id.rent_a_house).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setRentType(1l);
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setWindowAnimations(R.style.AnimBottom);
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.alpha = 1.0f;
		dialogWindow.setAttributes(lp);

		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	
	/**
	 * Only 1 and 2 change the views; any other value is stored in type but leaves the labels and
	 * containers as they were. Choosing to buy hides the duration and pay rows, but their current
	 * values are still read and sent on submit.
	 */
	private void setRentType(long renttype) {
			type = renttype;
			if (renttype == 1) {
				typeView.setText("租房");
				rentalTimeContainer.setVisibility(View.VISIBLE);
				payContainer.setVisibility(View.VISIBLE);
				titleView.setText("租房需求");
			} else if (renttype == 2) {
				typeView.setText("买房");
				rentalTimeContainer.setVisibility(View.GONE);
				payContainer.setVisibility(View.GONE);
				titleView.setText("买房需求");
			}
	}

	/**
	 * Records which select dialog is open, since both use this fragment as their SelectListener: 0
	 * for pay unit, 1 for decoration; while it is -1 a selection is ignored.
	 */
	private int flag = -1;
	
	private void showSelectPayUnitDialog() {
		flag = 0;
		DialogManager.showSelectDialog(getActivity(), payUnitType, this);
	}
	
	private void showSelectDecorationDialog() {
		flag = 1;
		DialogManager.showSelectDialog(getActivity(), decorationType, this);
	}
	
	/**
	 * Only area is required; the other fields are sent as trimmed text and may be empty.
	 */
	private void onSubmitClick() {
		if (TextUtils.isEmpty(etArea.getText().toString().trim())) {
			showShortToast("请填写需求面积");
		} else {
			area = etArea.getText().toString().trim();
			pay = etIntentPay.getText().toString().trim();
			term = etIntentTime.getText().toString().trim();
			floorReq = etFloorReq.getText().toString().trim();
			remark = etRemark.getText().toString().trim();
			MerchantsHttpRequest.requestCustomerRentIntentEdit(type, customerId, area, pay, 
					term, decorationPos, remark, payUnit, floorReq, getHouseTime, new CustomerRentIntentEditHandler(this));
		}
	}

	@Override
	public void setTime(long time) {
		// The picker passes milliseconds, and storing seconds matches the bean's format; for
		// example 1500000000000 ms is kept as 1500000000.
		getHouseTime = time / 1000;
		tvGetHouseTime.setText(DateUtil.getFormateDate(time, "yyyy-MM-dd"));
		
	}

	@Override
	public void selectAction(String content, long item) {
		// Indices are shifted by one, so picking the second pay unit (item 1) sets payUnit to 2.
		if (flag == 0) {
			tvPayUnit.setText(content);
			payUnit = item + 1; // 注意下标
		} else if (flag == 1) {
			tvDecorationStandard.setText(content);
			decorationPos = item + 1; // 注意下标
		}
		
	}

}
