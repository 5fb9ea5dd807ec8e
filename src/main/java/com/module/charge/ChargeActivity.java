/*
 * Collects a charge order for one of two payee kinds, switched by two radio buttons: boji mode
 * (park, payee type 0) with five fee fields, and ckb mode (base, payee type 1) with four. Every
 * fee field has a FeeChangeWatcher that caps the digits and recomputes totalFee through sum().
 * requestForData loads the park and base lists. The park/base row and the payer row start pickers
 * for a result, and onActivityResult stores the chosen Code for the active mode. The next button
 * validates the input, builds the order from the fields and submits it; a successful reply opens
 * PickChargeTypeActivity.
 */
package com.module.charge;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.common.utils.StringFormatUtils;
import com.solvinia.android.configure.SolviniaCookie;
import com.module.charge.http.ChargeHttpClient;
import com.module.charge.http.ChargeHttpResponseListener;
import com.pb.oparkcharge.OparkIBSChargeStub.ChargeOrder;
import com.pb.oparkcharge.OparkIBSChargeStub.ChargeOrderForBOJI;
import com.pb.oparkcharge.OparkIBSChargeStub.ChargeOrderForCKB;
import com.pb.oparkcharge.OparkIBSChargeStub.Code;
import com.pb.oparkcharge.OparkIBSChargeStub.FetchCodeListResp;
import com.pb.oparkcharge.OparkIBSChargeStub.OrderApplyResp;

import java.util.ArrayList;

public class ChargeActivity extends BaseActivity implements OnClickListener {

	private RadioButton bjRadioButton;
	private RadioButton ckbRadioButton;
	
	// 园区/基地
	private TextView parkOrBaseTagView;
	private TextView parkOrBaseView;
	
	private TextView payerView;
	
	// 园区收费
	private EditText waterView,electronicView,serverView,parkingView,otherView;
	// 基地收费
	private EditText pointView,depositeView,vipView;
	private EditText ckbOtherView;
	// 总金额
	private TextView totalView;
	// 备注
	private EditText remarkView;

	private TextView orderListView;
	
	private View bojiChargeContainer;
	private View ckbChargeContainer;
	
	private View nextView;
	
	private ScrollView scrollView;
	
	/**
	 * Filled only when RequestForDataListener succeeds. While parkList is null, tapping the
	 * park/base row opens no picker.
	 */
	private ArrayList<Code> baseList;
	private ArrayList<Code> parkList;

	/**
	 * Selections for park mode. Picking a new park clears currentParkCorp in onActivityResult, so
	 * a payer chosen for the previous park is dropped.
	 */
	private Code currentPark;
	private Code currentParkCorp;
	
	/**
	 * Same pair for base mode. Both pairs survive a mode switch, so changeType can show the
	 * earlier choice again.
	 */
	private Code currentBase;
	private Code currentBaseCorp;
	
	/**
	 * True while the boji button is checked; changeType keeps it in step. sum, onClick and
	 * onActivityResult all branch on it. It starts true to match the containers made visible in
	 * onCreate.
	 */
	private boolean isParkChecked = true;
	
	/**
	 * Last total from sum(). The next button rejects zero or below, then recomputes it from the
	 * fields before building the order.
	 */
	private double totalFee = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charge_act_main);
		
		scrollView = (ScrollView) findViewById(R.id.scroll);
		
		bjRadioButton = (RadioButton) findViewById(R.id.boji);
		ckbRadioButton = (RadioButton) findViewById(R.id.ckb);
		
		parkOrBaseTagView = (TextView) findViewById(R.id.park_tag);
		parkOrBaseView = (TextView) findViewById(R.id.park);
		payerView = (TextView) findViewById(R.id.payer);
		
		bojiChargeContainer = findViewById(R.id.boji_charge_container);
		ckbChargeContainer = findViewById(R.id.ckb_charge_container);
		
		waterView = (EditText) findViewById(R.id.water);
		electronicView = (EditText) findViewById(R.id.electronic);
		serverView = (EditText) findViewById(R.id.server);
		parkingView = (EditText) findViewById(R.id.parking);
		otherView = (EditText) findViewById(R.id.other);
		
		pointView = (EditText) findViewById(R.id.point);
		depositeView = (EditText) findViewById(R.id.deposite);
		vipView = (EditText) findViewById(R.id.vip);
		
		ckbOtherView = (EditText) findViewById(R.id.other_ckb_fee);
		
		totalView = (TextView) findViewById(R.id.total);
		remarkView = (EditText) findViewById(R.id.remark);
		orderListView = (TextView) findViewById(R.id.order_list);
		nextView = findViewById(R.id.next);
		
		// Both buttons run changeType on any check change. changeType reads isChecked rather than
		// the callback argument, so repeated calls for one switch end in the same state.
		bjRadioButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				changeType();
			}
		});
		
		ckbRadioButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				changeType();
			}
		});
		
		// Every fee field of both modes is watched, so any edit re-runs sum for whichever mode is
		// active.
		waterView.addTextChangedListener(new FeeChangeWatcher());
		electronicView.addTextChangedListener(new FeeChangeWatcher());
		serverView.addTextChangedListener(new FeeChangeWatcher());
		parkingView.addTextChangedListener(new FeeChangeWatcher());
		otherView.addTextChangedListener(new FeeChangeWatcher());
		pointView.addTextChangedListener(new FeeChangeWatcher());
		depositeView.addTextChangedListener(new FeeChangeWatcher());
		vipView.addTextChangedListener(new FeeChangeWatcher());
		ckbOtherView.addTextChangedListener(new FeeChangeWatcher());
		
		parkOrBaseView.setOnClickListener(this);
		payerView.setOnClickListener(this);
		nextView.setOnClickListener(this);
		orderListView.setOnClickListener(this);
		
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Start in boji mode. Until requestForData succeeds, tapping the park/base row does
		// nothing.
		bojiChargeContainer.setVisibility(View.VISIBLE);
		ckbChargeContainer.setVisibility(View.GONE);
		requestForData();
	}
	
	/**
	 * Shows the container, row label and chosen park/base and payer names for the checked button,
	 * with placeholder text where nothing is chosen yet. It ends with sum() because each mode adds
	 * a different set of fields. The hidden fields keep their input, so switching back restores
	 * the old total.
	 */
	private void changeType() {
		if(bjRadioButton.isChecked()) {
			bojiChargeContainer.setVisibility(View.VISIBLE);
			ckbChargeContainer.setVisibility(View.GONE);
			
			isParkChecked = true;
			
			parkOrBaseTagView.setText("园区");
			
			if(currentPark == null) {
				parkOrBaseView.setText("请选择园区");
			}else {
				parkOrBaseView.setText(currentPark.getName());
			}
			if(currentParkCorp == null) {
				payerView.setText("请选择付款方");
			}else {
				payerView.setText(currentParkCorp.getName());
			}
		} else {
			bojiChargeContainer.setVisibility(View.GONE);
			ckbChargeContainer.setVisibility(View.VISIBLE);
			
			isParkChecked = false;
			
			parkOrBaseTagView.setText("基地");

			if(currentBase == null) {
				parkOrBaseView.setText("请选择基地");
			}else {
				parkOrBaseView.setText(currentBase.getName());
			}
			if(currentBaseCorp == null) {
				payerView.setText("请选择付款方");
			}else {
				payerView.setText(currentBaseCorp.getName());
			}
		}
		// Returns the view to the top after the container swap.
		scrollView.fullScroll(ScrollView.FOCUS_UP);
		sum();
	}
	
	/**
	 * Adds the active mode's fee fields, with an empty field counted as 0, stores the result in
	 * totalFee and shows it after a ￥ sign. Example in boji mode: water 12.5, power 7 and the rest
	 * empty give totalFee 19.5.
	 */
	private void sum() {
		
		if(isParkChecked) {
			double water = TextUtils.isEmpty(waterView.getText().toString())? 0 : Double.valueOf(waterView.getText().toString())
					,electronic = TextUtils.isEmpty(electronicView.getText().toString())? 0 : Double.valueOf(electronicView.getText().toString())
					,server = TextUtils.isEmpty(serverView.getText().toString())? 0 : Double.valueOf(serverView.getText().toString())
					,parking = TextUtils.isEmpty(parkingView.getText().toString())? 0 : Double.valueOf(parkingView.getText().toString())
					,other = TextUtils.isEmpty(otherView.getText().toString())? 0 :  Double.valueOf(otherView.getText().toString());
			totalFee = water + electronic + server + parking + other;
		} else {
			double point = TextUtils.isEmpty(pointView.getText().toString())? 0 : Double.valueOf(pointView.getText().toString())
					,deposite = TextUtils.isEmpty(depositeView.getText().toString())? 0 : Double.valueOf(depositeView.getText().toString())
					,vip = TextUtils.isEmpty(vipView.getText().toString())? 0 : Double.valueOf(vipView.getText().toString())
					,other = TextUtils.isEmpty(ckbOtherView.getText().toString())? 0 : Double.valueOf(ckbOtherView.getText().toString());
					
			totalFee = point + deposite + vip + other;
		}
		totalView.setText("￥" + StringFormatUtils.getFormatedDoubleString(totalFee));
	}
	
	/**
	 * RequestForDataListener handles the reply and shows a loading dialog while the call runs.
	 */
	private void requestForData() {
		ChargeHttpClient.requestForChargeInfo(new RequestForDataListener(FetchCodeListResp.class));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Request code 1 marks a park/base pick in onActivityResult. The list and title passed
		// follow the current mode.
		case R.id.park:
			if(parkList != null) {
				if(isParkChecked) {
					PickParkActivity.startActivityForResult(this, 1, parkList,"选择园区");					
				} else {
					PickParkActivity.startActivityForResult(this, 1, baseList,"选择基地");
				}
			}
			break;
		case R.id.order_list:
			startActivity(ChargeOrderListActivity.class);
			break;
		// The payer picker needs the chosen park or base id. Type 0 is park mode and 1 is base
		// mode. Request code 2 routes the result to the payer fields.
		case R.id.payer:
			long id = 0;
			String parkId;
			int type;
			if(isParkChecked) {
				if(currentPark == null) {
					showInfoDialog("请先选择园区");
					return;
				}
				parkId = currentPark.getVal();
				type = 0;
			} else {
				if(currentBase == null) {
					showInfoDialog("请先选择基地");
					return;
				}
				parkId = currentBase.getVal();
				type = 1;
			}
			// getVal is parsed as a long. A null value leaves id at 0.
			if(parkId != null) {
				id = Long.valueOf(parkId);
			}
			PickCorpActivity.startActivityForResult(this, 2, type, id);
			break;
		// Checks run in this order: park/base, payer, a positive total, then a remark of at most
		// 100 characters. The first failure shows a dialog and stops the submit.
		case R.id.next:
			if(isParkChecked) {
				if(currentPark == null) {
					showInfoDialog("请选择园区");
					return;
				}
				if(currentParkCorp == null) {
					showInfoDialog("请选择付款方");
					return;
				}
				if(totalFee <= 0) {
					showInfoDialog("请至少输入一项收费项");
					return;
				}
			} else {
				if(currentBase == null) {
					showInfoDialog("请选择基地");
					return;
				}
				if(currentBaseCorp == null) {
					showInfoDialog("请选择付款方");
					return;
				}	
				if(totalFee <= 0) {
					showInfoDialog("请至少输入一项收费项");
					return;
				}
			}
			if(remarkView.getText().toString() != null && remarkView.getText().toString().length() > 100) {
				showInfoDialog("备注不能超过100个字");
				return;
			}
			// The fees are read from the fields again, so the item amounts and totalFee in the
			// request come from one read.
			if(isParkChecked) {
				double water = TextUtils.isEmpty(waterView.getText().toString())? 0 : Double.valueOf(waterView.getText().toString())
						,electronic = TextUtils.isEmpty(electronicView.getText().toString())? 0 : Double.valueOf(electronicView.getText().toString())
						,server = TextUtils.isEmpty(serverView.getText().toString())? 0 : Double.valueOf(serverView.getText().toString())
						,parking = TextUtils.isEmpty(parkingView.getText().toString())? 0 : Double.valueOf(parkingView.getText().toString())
						,other = TextUtils.isEmpty(otherView.getText().toString())? 0 :  Double.valueOf(otherView.getText().toString());
				totalFee = water + electronic + server + parking + other;
				ChargeOrderForBOJI boji = ChargeOrderForBOJI.newBuilder()
						.setWaterCharge(water)
						.setServiceCharge(server)
						.setPowerCharge(electronic)
						.setParkingCharge(parking)
						.setOtherIncome(other)
						.build();
				// Payee type 0 and createOrder's first argument 0 both mark park mode, and the ckb
				// breakdown is passed as null. Payee and drawee ids are parsed from getVal. The
				// deal uid is the user id held by the cookie singleton.
				ChargeOrder order = ChargeOrder.newBuilder()
						.setPayeeType(0)
						.setPayeeId(Long.valueOf(currentPark.getVal()))
						.setPayeeName(currentPark.getName())
						.setDrawee(currentParkCorp.getName())
						.setTotalFee(totalFee)
						.setRemark(remarkView.getText().toString())
						.setDraweeId(Long.valueOf(currentParkCorp.getVal()))
						.setDealUid(SolviniaCookie.getInstance().getUserId())
						.build();
				ChargeHttpClient.createOrder(0, order, boji, null, new SubmitOrderListener(OrderApplyResp.class));
			} else {
				double point = TextUtils.isEmpty(pointView.getText().toString())? 0 : Double.valueOf(pointView.getText().toString())
						,deposite = TextUtils.isEmpty(depositeView.getText().toString())? 0 : Double.valueOf(depositeView.getText().toString())
						,vip = TextUtils.isEmpty(vipView.getText().toString())? 0 : Double.valueOf(vipView.getText().toString())
						,other = TextUtils.isEmpty(ckbOtherView.getText().toString())? 0 : Double.valueOf(ckbOtherView.getText().toString());
				totalFee = point + deposite + vip + other;
				ChargeOrderForCKB ckb = ChargeOrderForCKB.newBuilder()
						.setStationIncome(point)
						.setStationDeposit(deposite)
						.setYcMemberIncome(vip)
						.setOtherIncome(other)
						.build();
				// Mirrors the park branch with type 1, passing the ckb breakdown and null for the
				// boji one.
				ChargeOrder order = ChargeOrder.newBuilder()
						.setPayeeType(1)
						.setPayeeId(Long.valueOf(currentBase.getVal()))
						.setPayeeName(currentBase.getName())
						.setDrawee(currentBaseCorp.getName())
						.setTotalFee(totalFee)
						.setRemark(remarkView.getText().toString())
						.setDraweeId(Long.valueOf(currentBaseCorp.getVal()))
						.setDealUid(SolviniaCookie.getInstance().getUserId())
						.build();
				ChargeHttpClient.createOrder(1, order, null, ckb, new SubmitOrderListener(OrderApplyResp.class));
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Applies a picker result to the active mode's selection. Results that are not RESULT_OK, or
	 * that have no data, are ignored. Both codes read the Code from the "code" extra: code 1
	 * replaces the park or base and clears that mode's payer, and code 2 sets the payer.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK && data != null) {
			if(requestCode == 1) {
				Code code = (Code) data.getSerializableExtra("code");
				if(isParkChecked) {
					currentPark = code;
					currentParkCorp = null;
				} else {
					currentBase = code;
					currentBaseCorp = null;
				}
				parkOrBaseView.setText(code.getName());
				payerView.setText("请选择付款方");
			} else if(requestCode == 2) {
				Code code = (Code) data.getSerializableExtra("code");
				if(isParkChecked) {
					currentParkCorp = code;
				} else {
					currentBaseCorp = code;
				}
				payerView.setText(code.getName());
			}
		}
	}
	
	/**
	 * Copies the base and park lists from FetchCodeListResp into new ArrayLists, which the picker
	 * receives. A loading dialog covers the call from onStart to onFinish.
	 */
	private class RequestForDataListener extends ChargeHttpResponseListener<FetchCodeListResp> {

		public <T> RequestForDataListener(Class<T> clazz) {
			super(clazz);
		}

		@Override
		public void onStart() {
			super.onStart();
			showLoadingDialog("");
		}
		
		@Override
		protected void onReturnSuccess(FetchCodeListResp resp) {
			baseList = new ArrayList<Code>(resp.getBaseListList());
			parkList = new ArrayList<Code>(resp.getParkListList());
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			dismissLoadingDialog();
		}
	}
	
	/**
	 * On success, hands the OrderApplyResp to PickChargeTypeActivity. The loading dialog is
	 * dismissed in onFinish whatever the outcome.
	 */
	private class SubmitOrderListener extends ChargeHttpResponseListener<OrderApplyResp> {

		public <T> SubmitOrderListener(Class<T> clazz) {
			super(clazz);
		}

		@Override
		public void onStart() {
			super.onStart();
			showLoadingDialog("");
		}
		
		@Override
		protected void onReturnSuccess(OrderApplyResp resp) {
			PickChargeTypeActivity.startActivity(ChargeActivity.this, resp);
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			dismissLoadingDialog();
		}
	}
	
	/**
	 * Only afterTextChanged does any work. It trims the text and re-runs sum for the active mode.
	 */
	private class FeeChangeWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}

		/**
		 * Trims one character per change. Deleting from the Editable fires this watcher again,
		 * which repeats the trim and the sum. Example: "12345678" becomes "1234567", and "1.234"
		 * becomes "1.23". A leading dot (pos 0) gets a "0" put in front of it.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			// 限制整数部分最多7位，小数部分最多2位
			String result = s.toString();
			if(result.toString() != null) {
				int pos = result.indexOf(".");
				// A leading dot becomes "0.". The early return skips sum because the insert fires
				// this watcher again, and that pass sums.
				if(pos == 0) {
					s.insert(0, "0");
					return;
				}
				// With no dot, at most 7 characters are kept. Example: pasting "123456789" deletes
				// index 7 to give "12345679", and the nested pass deletes index 7 again to give
				// "1234567".
				if(pos <= 0) {
					if(result.length() > 7) {
						s.delete(7, 8);
					}
				} else {
					// A dot past position 7 loses the character at index 7, a digit of the integer
					// part. Otherwise, more than two decimals drop the third one. Example:
					// "12.345" has pos 2, so 6-2-1=3 and index 5 is deleted, giving "12.34".
					if(pos > 7) {
						s.delete(7, 8);
					} else if(result.length() - pos - 1 > 2) {
						s.delete(pos + 3, pos + 4);
					}
				}
			}
			// Runs on every pass, including the nested passes set off by the edits above.
			sum();
		}
	}
}
