/*
 * Shows a payment code for one order and polls that order's status until it is paid. startActivity
 * passes the code string, pay type, amount text and order id as extras. onCreate styles the screen
 * for pay type 2 or 4 and draws the code into an ImageView. onStart replaces the Timer with one
 * that calls check() every 2 seconds and onStop cancels it. The first reply with pay status 1
 * stops the polling and opens the order list.
 */
package com.module.charge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.welravio.util.CreateBarcCodeUtil;
import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.google.zxing.WriterException;
import com.module.charge.http.ChargeHttpClient;
import com.module.charge.http.ChargeHttpResponseListener;
import com.pb.oparkcharge.OparkIBSChargeStub.OrderStatusCheckResp;

import java.util.Timer;
import java.util.TimerTask;

public class ChargeBarcodeActivity extends BaseActivity {

	private String barStr;
	private String totalMoney;
	
	private ImageView barCodeView;
	
	private ImageView payImageView;
	private TextView payTextView;
	private TextView totalMomeyView;
	
	private View rootContainer;
	
	private int payType;
	
	/**
	 * Set once payment is seen. After that, later timer ticks skip polling and later replies do
	 * not open the order list again.
	 */
	private boolean isSuccessed = false;
	/**
	 * Replaced in every onStart, because a cancelled java.util.Timer cannot schedule new tasks.
	 */
	private Timer timer = new Timer();
	
	private long orderId;
	
	public static void startActivity(Context from,String barStr, String total,long orderId,int payType) {
		Intent intent = new Intent(from, ChargeBarcodeActivity.class);
		intent.putExtra("code", barStr);
		intent.putExtra("type", payType);
		intent.putExtra("momey", total);
		intent.putExtra("order_id", orderId);
		from.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charge_act_barcode);
		
		// A missing type defaults to 2. Any type other than 2 or 4 skips both style methods.
		payType = getIntent().getIntExtra("type", 2);
		barStr = getIntent().getStringExtra("code");
		totalMoney = getIntent().getStringExtra("momey");
		orderId = getIntent().getLongExtra("order_id", 0L);
		
		payImageView = (ImageView) findViewById(R.id.pay_image);
		payTextView = (TextView) findViewById(R.id.pay_txt);
		totalMomeyView = (TextView) findViewById(R.id.money);
		barCodeView = (ImageView) findViewById(R.id.barcode);
		rootContainer = findViewById(R.id.root_container);
		// 2: 支付宝, 4: 微信
		if(payType == 2) {
			showAlipay();
		} else if(payType == 4) {
			showWxpay();
		}
		totalMomeyView.setText("￥" + totalMoney);
		try {
			// A WriterException from building the code is only printed, and the screen still
			// opens.
			CreateBarcCodeUtil.set2DcodeImageView(barStr, barCodeView, ChargeBarcodeActivity.this);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if(timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// 定时查询订单支付状态
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				if(!isSuccessed) {
					check();
				}
			}
		}, 2000, 2000);
	}
	
	private void check() {
		ChargeHttpClient.checkOrderStatus(orderId, new CheckHttpListener(OrderStatusCheckResp.class));
	}
	
	private void showWxpay() {
		payImageView.setImageResource(R.drawable.ic_wx_pay);
		payTextView.setText("微信扫一扫，向我付款");
		rootContainer.setBackgroundColor(Color.parseColor("#00C800"));
	}
	
	private void showAlipay() {
		payImageView.setImageResource(R.drawable.ic_ali_pay);
		payTextView.setText("支付宝扫一扫，向我付款");
		rootContainer.setBackgroundColor(Color.parseColor("#00A0E8"));
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(timer != null) {
			timer.cancel();
		}
	}
	
	private class CheckHttpListener extends ChargeHttpResponseListener<OrderStatusCheckResp> {

		public <T> CheckHttpListener(Class<T> clazz) {
			super(clazz);
		}

		@Override
		protected void onReturnSuccess(OrderStatusCheckResp resp) {
			// Acts only on the first reply with pay status 1. It cancels the timer, sets the flag,
			// shows a toast and opens the order list with true.
			if(!isSuccessed && resp.getPayStatus() == 1) {
				if(timer != null) {
					timer.cancel();
				}
				isSuccessed = true;
				showShortToast("付款成功");
				ChargeOrderListActivity.startActivity(ChargeBarcodeActivity.this, true);
			}
		}
	}
}
