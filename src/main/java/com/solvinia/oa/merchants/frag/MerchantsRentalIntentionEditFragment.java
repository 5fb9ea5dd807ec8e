/*
 * Edits a customer's rent-or-buy requirement. setUpView reads the customer id and an optional
 * serialized RentIntentBean from the hosting activity's intent, fills the form from the bean, and
 * resolves the company id from shared preferences or the current corp. Clicks open pickers: the
 * pay-unit and decoration dialogs share one callback, selectAction, which uses the flag field to
 * tell which field is being chosen, and the date picker reports through setTime. Submitting checks
 * only that the area is filled, then sends every field through MerchantsHttpRequest. The nested
 * handler shows progress, toasts the outcome and calls finishActivity when the response result
 * equals 1.
 */
package com.solvinia.oa.merchants.frag;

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
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.boji.park.common.ProtobufUtils;
import com.fenvator.base.util.DateUtil;
import com.solvinia.chat.util.SharePrefrenceUtil;
import com.solvinia.common.global.GOA;
import com.solvinia.common.util.WordsLimitationTextWatcher;
import com.solvinia.oa.common.NumberLimitationTextWatcher;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;
import com.solvinia.oa.common.widget.DialogManager;
import com.fenvator.bean.RentIntentBean;
import com.solvinia.oa.merchants.http.MerchantsHttpRequest;
import com.fenvator.base.widget.DatePickDialogUtil;

import solvinia.protobuf.ibs.zs.PhpZs;

import org.apache.http.Header;

/**
 * 客户租房需求编辑
 */

public class MerchantsRentalIntentionEditFragment extends BaseFragment implements View.OnClickListener, DatePickDialogUtil.SetGetHouseTimeListener, DialogManager.SelectListener {

	private EditText etArea, etIntentTime, etRemark;

	private TextView  tvGetHouseTime;
	private View payContainer, getHouseTimeView, decorationStandardView, rentalTimeContainer, typeContainer;
	private Button btnSubmit;
	private long customerId = 0;
	private RentIntentBean bean;
	private EditText etIntentPay;
	private TextView tvPayUnit;
	/**
	 * Order matters: selectAction stores the picked position plus one, so the first entry becomes
	 * decorationPos 1 and the fourth becomes 4.
	 */
	private String[] decorationType = { " 毛坯  ", " 简装  ", " 精装  ", " 无所谓  " };
	/**
	 * Entry 0 pairs with payUnit 1, the default used when there is no bean or the bean has no unit
	 * label.
	 */
	private String[] payUnitType = { " 元/天/㎡   ", " 元/月/㎡  ", " 元/月  " };
	/**
	 * -1 means no decoration chosen; it is sent unchanged if there is no bean and the user never
	 * picks one.
	 */
	private long decorationPos = -1;
	private long payUnit = 0;
	private EditText etFloorReq;
	private TextView tvDecorationStandard;

	private String floorReq = "";
	/**
	 * Kept in seconds, with 0 meaning unset; setTime divides milliseconds by 1000, and the prefill
	 * multiplies by 1000 again before formatting.
	 */
	private long getHouseTime = 0;
	/**
	 * Set to 0 by the pay-unit dialog and 1 by the decoration dialog just before showing it, so
	 * selectAction knows which field the answer belongs to; -1 means neither.
	 */
	private int flag = -1;
	private long cid = 0;
	private TextView typeView;
	private TextView titleView;
	/**
	 * 1 is rent and 2 is buy; it stays 0 when there is no bean, and setRentType(0) then changes no
	 * views.
	 */
	private long type;

	@Override
	protected int getInflateLayout() {
		return R.layout.frag_rental_intention_edit;
	}

	@Override
	protected void setUpView(View parent) {

		Intent itn = getActivity().getIntent();
		if (itn != null) {
			if (itn.hasExtra("_customer_id")) {
				customerId = itn.getLongExtra("_customer_id", 0);
			}
			if (itn.hasExtra("_rent_intent_bean")) {
				bean = (RentIntentBean) itn.getSerializableExtra("_rent_intent_bean");
			}
		}

		setBackButton(parent.findViewById(R.id.id_back));
		titleView = (TextView) parent.findViewById(R.id.id_title);
		if (bean != null) {
			type = bean.getType();
		}
		etArea = (EditText) parent.findViewById(R.id.area);

		payContainer = parent.findViewById(R.id.pay_container);

		// 类型编辑
		typeContainer = parent.findViewById(R.id.type_container);
		typeView = (TextView) parent.findViewById(R.id.type);

		etIntentPay = (EditText) parent.findViewById(R.id.rental_pay);

		tvPayUnit = (TextView) parent.findViewById(R.id.unit_2);

		etFloorReq = (EditText) parent.findViewById(R.id.floor_req);

		etIntentTime = (EditText) parent.findViewById(R.id.rental_time);

		decorationStandardView = parent.findViewById(R.id.decoration_standard_container);


		tvDecorationStandard = (TextView) parent.findViewById(R.id.decoration_standard);
		tvGetHouseTime = (TextView) parent.findViewById(R.id.get_house_time);

		getHouseTimeView = parent.findViewById(R.id.get_house_time_container);

		etRemark = (EditText) parent.findViewById(R.id.remark);

		btnSubmit = (Button) parent.findViewById(R.id.submit);
		rentalTimeContainer = parent.findViewById(R.id.rental_time_container);

		etArea.addTextChangedListener(new NumberLimitationTextWatcher(etArea));

		etIntentPay.addTextChangedListener(new NumberLimitationTextWatcher(etIntentPay));
		etRemark.addTextChangedListener(new WordsLimitationTextWatcher(200, "不超过两百字", etRemark));

		// Falls back to the current corp's id when the preference holds 0.
		cid = SharePrefrenceUtil.getInstance(ApplicationUtil.getApplicationContext()).getTimeFromSD("ibs_merchants_cid");
		if (cid == 0) {
			cid = GOA.curCorp.getCorp().getId();
		}

		if (bean != null) {

			etArea.setText(String.valueOf(bean.getArea()));
			etIntentPay.setText(String.valueOf(bean.getPay()));
			// A bean without a unit label falls back to the first unit and type 1, keeping label
			// and submitted code in step.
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
			// The bean holds seconds, so they are multiplied by 1000 for formatting; a value of 0
			// or less leaves the field blank and getHouseTime at 0.
			if (bean.getHouseTime() > 0) {
				getHouseTime = bean.getHouseTime();
				tvGetHouseTime.setText(DateUtil.getFormateDate(bean.getHouseTime() * 1000, "yyyy-MM-dd"));
			} else {
				tvGetHouseTime.setText("");
			}
			etRemark.setText(bean.getRemark());

			// Copying the stored type means a resubmit without opening the decoration dialog keeps
			// the previous choice.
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
		// Runs after all views are bound because it toggles the containers and the title; with
		// type 0 neither branch matches, so the layout's own text stays.
		setRentType(type);
	}

	@Override
	public void onClick(View v) {
		if (v == decorationStandardView) {
			// 装修标准
			showSelectDecorationDialog();
		} else if (v == payContainer) {
			// 租金单位
			showSelectPayUnitDialog();
		} else if (v == getHouseTimeView) {
			// 期望交房时间
			new DatePickDialogUtil(getActivity(), this).showDateSelectDialog("选择交房时间");
		} else if (v == btnSubmit) {
			onSubmitClick();
		} else if (v == typeContainer) {
			showChangeTypeDialog();
		}
	}

	private void showChangeTypeDialog() {
		// Shown as a full-width sheet at the bottom of the screen; each choice calls setRentType
		// and then dismisses.
		final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pick_rent_type, null);
		// 买房
		view.findViewById(R.id.buy_house).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setRentType(2);
				dialog.dismiss();
			}
		});
		// 租房
		view.findViewById(R.id.rent_a_house).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setRentType(1);
				dialog.dismiss();
			}
		});

		// 取消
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
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.alpha = 1.0f; // 透明度
		dialogWindow.setAttributes(lp);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private void setRentType(long renttype) {
		type = renttype;
		// Rent (1) shows the rental-time and pay rows, buy (2) hides them; any other value leaves
		// the views as they are.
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

	private void showSelectPayUnitDialog() {
		flag = 0;
		DialogManager.showSelectDialog(getActivity(), payUnitType, this);
	}

	private void showSelectDecorationDialog() {
		flag = 1;
		DialogManager.showSelectDialog(getActivity(), decorationType, this);
	}

	private String area, pay, remark, term;

	/**
	 * Only the area is required; pay, term, floor and remark may be sent as empty strings.
	 */
	private void onSubmitClick() {
		// 提交
		if (TextUtils.isEmpty(etArea.getText().toString().trim())) {
			showShortToast("请填写需求面积");
			return;
		}

		area = etArea.getText().toString().trim();
		pay = etIntentPay.getText().toString().trim();
		term = etIntentTime.getText().toString().trim();
		floorReq = etFloorReq.getText().toString().trim();
		remark = etRemark.getText().toString().trim();

		// Sends the current type, the resolved cid, the decoration and pay-unit codes and the
		// handover time in seconds along with the text fields.
		MerchantsHttpRequest.requestCustomerRentIntentEdit(type, cid, customerId, area, pay, term, decorationPos, remark, payUnit, floorReq, getHouseTime, new CustomerRentIntentEditHandler(this));

	}

	class CustomerRentIntentEditHandler extends HttpResponseHandlerFragment<MerchantsRentalIntentionEditFragment> {

		public CustomerRentIntentEditHandler(MerchantsRentalIntentionEditFragment context) {
			super(context);
		}

		@Override
		public void onStart() {
			showInteractingProgressDialog("正在提交");
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {

			super.onSuccess(statusCode, headers, content);
			// Success needs content that is not null, a parsed response that is not null and a
			// result of 1; anything else falls through to the failure toast.
			if (content != null) {
				PhpZs.PBZsFetchCustomerRentRequiresEditResp res = ProtobufUtils.parseResponseToPBPHPFrameSub(content, PhpZs.PBZsFetchCustomerRentRequiresEditResp.class);
				if (res != null && res.getResult() == 1) {
					// 成功
					showShortToast("修改成功");
					Intent itn = new Intent();
					finishActivity(itn);
					return;
				}
			}
			showShortToast("提交失败");

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
			showShortToast("提交失败");
		}

		@Override
		public void onFinish() {
			// onFinish closes the progress dialog opened in onStart, whether the request succeeded
			// or failed.
			dismissInteractingProgressDialog();
			super.onFinish();
		}
	}

	@Override
	public void setTime(long timeMillis) {
		// Stores seconds, for example 86400000 ms becomes 86400, but formats the label from the
		// original milliseconds.
		getHouseTime = timeMillis / 1000;
		tvGetHouseTime.setText(DateUtil.getFormateDate(timeMillis, "yyyy-MM-dd"));
	}

	@Override
	public void selectAction(String content, long pos) {
		// Picking the second pay unit (pos 1) gives payUnit 2; if flag is -1 the selection is
		// ignored.
		if (flag == 0) {
			tvPayUnit.setText(content);
			payUnit = pos + 1;
		} else if (flag == 1) {
			tvDecorationStandard.setText(content);
			decorationPos = pos + 1; 
		}
	}

}
