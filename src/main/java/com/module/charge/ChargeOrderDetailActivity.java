/*
 * Shows one charge order fetched by its id. onCreate reads the id from the launching intent, binds
 * every view, then requests the detail, and the listener fills the screen through showDetail once
 * the response arrives. The header fields come from the order itself. Two fee breakdowns, the boji
 * group and the ckb group, are both filled from the same response, and the payee type decides
 * which group is visible. Inside each group a fee row is shown only when its amount is non-zero.
 */
package com.module.charge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.common.utils.StringFormatUtils;
import com.module.charge.http.ChargeHttpClient;
import com.module.charge.http.ChargeHttpResponseListener;
import com.pb.oparkcharge.OparkIBSChargeStub;

public class ChargeOrderDetailActivity extends BaseActivity
{
	private TextView totalView;// 合计金额
	private TextView dateView;// 日期
	private TextView orderNoView;// 订单编号
	private TextView payTypeView;// 支付类型
	private TextView payeeView;// 收款方
	private TextView parkView;// 园区名字
	private TextView parkTagView;// 园区 或者 基地
	private TextView payerView;// 付费人
	private TextView remarkView;// 备注
	
	/**
	 * Outer container for the boji fee rows. showDetail makes it visible for payee type 0 and
	 * hides it for payee type 1.
	 */
	private View bojiContainer;// 园区的
	private TextView waterView;// 水费
	private TextView powerView;// 电费
	private TextView parkingView;// 停车费
	private TextView serviceView;// 服务费
	private TextView otherView;// 其他
	private View waterContainer;// 水费item
	private View powerContainer;// 电费item
	private View parkingContainer;// 停车费item
	private View serviceContainer;// 服务费item
	private View otherContainer;// 其他item

	/**
	 * Outer container for the ckb fee rows, the mirror of bojiContainer: visible for payee type 1
	 * and hidden for payee type 0.
	 */
	private View ckbContainer;// 基地的
	private TextView pointView;// 积分
	private TextView depositeView;// 押金
	private TextView vipView;// 会员
	private TextView ckbOtherView;// 其他
	private View pointContainer;// 积分费item
	private View depositeContainer;///押金费item
	private View vipContainer;//会员费item
	private View ckbOtherContainer;//基地其他费item

	
	/**
	 * Order to load, read from the "id" extra in onCreate; it is 0 when the extra is absent.
	 */
	private long orderId;
	
	/**
	 * Entry point for other screens. The order id travels under the "id" key that onCreate reads
	 * back, so both places must use the same key.
	 */
	public static void startActivity(Context from,long orderId) {
		Intent i = new Intent(from,ChargeOrderDetailActivity.class);
		i.putExtra("id", orderId);
		from.startActivity(i);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charge_act_order_detail);
		
		orderId = getIntent().getLongExtra("id", 0);
		
		totalView = (TextView) findViewById(R.id.total);
		dateView = (TextView) findViewById(R.id.date);
		orderNoView = (TextView) findViewById(R.id.order_no);
		payTypeView = (TextView) findViewById(R.id.pay_type);
		payeeView = (TextView) findViewById(R.id.payee);
		parkTagView = (TextView) findViewById(R.id.park_tag);
		parkView = (TextView) findViewById(R.id.park);
		payerView = (TextView) findViewById(R.id.payer);
		remarkView = (TextView) findViewById(R.id.remark);
		bojiContainer = findViewById(R.id.boji_container);
		waterView = (TextView) findViewById(R.id.water);
		powerView = (TextView) findViewById(R.id.power);
		parkingView = (TextView) findViewById(R.id.parking);
		serviceView = (TextView) findViewById(R.id.server);
		otherView = (TextView) findViewById(R.id.other);
		waterContainer = findViewById(R.id.water_container);
		powerContainer = findViewById(R.id.power_container);
		parkingContainer = findViewById(R.id.parking_container);
		serviceContainer = findViewById(R.id.server_container);
		otherContainer = findViewById(R.id.other_container);
		
		ckbContainer = findViewById(R.id.ckb_container);
		pointView = (TextView) findViewById(R.id.point);
		depositeView = (TextView) findViewById(R.id.deposite);
		vipView = (TextView) findViewById(R.id.vip);
		ckbOtherView = (TextView) findViewById(R.id.other_ckb);
		pointContainer = findViewById(R.id.point_container);
		depositeContainer = findViewById(R.id.deposite_container);
		vipContainer = findViewById(R.id.vip_container);
		ckbOtherContainer = findViewById(R.id.other_ckb_container);
		
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		// Requested last, so every view field is already bound by the time the response reaches
		// showDetail.
		requestForData();
	}
	
	private void requestForData(){
		// The listener is given the response class so its base class can produce an
		// OrderDetailResp from the reply; a successful reply goes to showDetail.
		ChargeHttpClient.requestForOrderDetail(orderId, new OrderDetailListener(OparkIBSChargeStub.OrderDetailResp.class));
	}
	
	// 加载订单详情
	private class OrderDetailListener extends ChargeHttpResponseListener<OparkIBSChargeStub.OrderDetailResp>{

		public <T> OrderDetailListener(Class<T> clazz)
		{
			super(clazz);
		}
		
		/**
		 * The loading dialog opened here is closed in onFinish, so these two overrides must stay
		 * paired.
		 */
		@Override
		public void onStart()
		{
			super.onStart();
			showLoadingDialog("正在加载");
		}
		
		@Override
		protected void onReturnSuccess(OparkIBSChargeStub.OrderDetailResp resp)
		{
			showDetail(resp);
		}
		
		@Override
		public void onFinish()
		{
			super.onFinish();
			dismissLoadingDialog();
		}
		
	}
	
	/**
	 * Both getBojiOrder and getCkbOrder are read and applied on every call, whatever the payee
	 * type. Only the two outer containers decide which breakdown the user actually sees.
	 */
	private void showDetail(OparkIBSChargeStub.OrderDetailResp resp){
		// Each amount gets the currency sign prefixed to the text from StringFormatUtils, and
		// every fee row below uses the same pattern.
		totalView.setText("￥" + StringFormatUtils.getFormatedDoubleString(resp.getOrder().getTotalFee()));
		dateView.setText(resp.getOrder().getPayTimeStr());
		orderNoView.setText(resp.getOrder().getOrderNo());
		
		// 支付类型 2:支付宝  4:微信
		if("2".equals(resp.getOrder().getPayType())){
			// The pay type is compared as a string. Any value other than "2" or "4" matches
			// neither branch and leaves this label unchanged.
			payTypeView.setText("支付宝");
		}else if("4".equals(resp.getOrder().getPayType())){
			payTypeView.setText("微信");
		}
		
		parkView.setText(resp.getOrder().getPayeeName());
		// Payee types 0 and 1 each set the tag text, a fixed payee name and which breakdown
		// container is visible. Any other value changes none of these, so both containers keep
		// their layout visibility.
		if(resp.getOrder().getPayeeType() == 0){// 0 园区
			parkTagView.setText("园区        ");
			payeeView.setText("星河");
			bojiContainer.setVisibility(View.VISIBLE);
			ckbContainer.setVisibility(View.GONE);
		}
		else if(resp.getOrder().getPayeeType() == 1){// 1 基地
			parkTagView.setText("基地        ");
			payeeView.setText("云桥");
			bojiContainer.setVisibility(View.GONE);
			ckbContainer.setVisibility(View.VISIBLE);
		}
		payerView.setText(resp.getOrder().getDrawee());
		remarkView.setText(resp.getOrder().getRemark());
		
		// Both breakdowns come from the same response, and each fee row below is toggled on its
		// own.
		OparkIBSChargeStub.ChargeOrderForBOJI bojiCharge = resp.getBojiOrder();
		OparkIBSChargeStub.ChargeOrderForCKB ckbCharge = resp.getCkbOrder();
		
		// A zero amount hides the row instead of showing a zero fee. For example, a water charge
		// of 0 gives GONE, while 12.5 makes the row visible with the formatted amount after the
		// sign. The same test applies to each of the nine fee rows.
		if(bojiCharge.getWaterCharge() != 0){
			waterContainer.setVisibility(View.VISIBLE);
			waterView.setText("￥"+StringFormatUtils.getFormatedDoubleString(bojiCharge.getWaterCharge()));
		}else{
			waterContainer.setVisibility(View.GONE); 
		}
		
		if(bojiCharge.getPowerCharge() != 0){
			powerContainer.setVisibility(View.VISIBLE);
			powerView.setText("￥"+StringFormatUtils.getFormatedDoubleString(bojiCharge.getPowerCharge()));
		}else{
			powerContainer.setVisibility(View.GONE); 
		}
		
		if(bojiCharge.getParkingCharge() != 0){
			parkingContainer.setVisibility(View.VISIBLE);
			parkingView.setText("￥"+StringFormatUtils.getFormatedDoubleString(bojiCharge.getParkingCharge()));
		}else{
			parkingContainer.setVisibility(View.GONE); 
		}
		
		if(bojiCharge.getServiceCharge() != 0){
			serviceContainer.setVisibility(View.VISIBLE);
			serviceView.setText("￥"+StringFormatUtils.getFormatedDoubleString(bojiCharge.getServiceCharge()));
		}else{
			serviceContainer.setVisibility(View.GONE); 
		}
		
		if(bojiCharge.getOtherIncome() != 0){
			otherContainer.setVisibility(View.VISIBLE);
			otherView.setText("￥"+StringFormatUtils.getFormatedDoubleString(bojiCharge.getOtherIncome()));
		}else{
			otherContainer.setVisibility(View.GONE); 
		}
		
		
		
		// The ckb rows follow the same zero-hides rule. The view names differ from the getters
		// here: pointView shows getStationIncome and vipView shows getYcMemberIncome.
		if(ckbCharge.getStationIncome() != 0){
			pointContainer.setVisibility(View.VISIBLE);
			pointView.setText("￥"+StringFormatUtils.getFormatedDoubleString(ckbCharge.getStationIncome()));
		}else{
			pointContainer.setVisibility(View.GONE); 
		}
		
		if(ckbCharge.getStationDeposit() != 0){
			depositeContainer.setVisibility(View.VISIBLE);
			depositeView.setText("￥"+StringFormatUtils.getFormatedDoubleString(ckbCharge.getStationDeposit()));
		}else{
			depositeContainer.setVisibility(View.GONE); 
		}
		
		if(ckbCharge.getYcMemberIncome() != 0){
			vipContainer.setVisibility(View.VISIBLE);
			vipView.setText("￥"+StringFormatUtils.getFormatedDoubleString(ckbCharge.getYcMemberIncome()));
		}else{
			vipContainer.setVisibility(View.GONE); 
		}
		
		// This reads the ckb breakdown's own getOtherIncome, separate from the boji otherIncome
		// shown in otherView above.
		if(ckbCharge.getOtherIncome() != 0){
			ckbOtherContainer.setVisibility(View.VISIBLE);
			ckbOtherView.setText("￥"+StringFormatUtils.getFormatedDoubleString(ckbCharge.getOtherIncome()));
		}else{
			ckbOtherContainer.setVisibility(View.GONE); 
		}
		
	}
	
}
