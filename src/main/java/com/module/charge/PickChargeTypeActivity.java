/*
 * Lets the user choose a payment channel for an order applied for on a previous screen. The order
 * response arrives as a serializable intent extra. Tapping a channel sends the order's pay number
 * with a channel code to ChargeHttpClient.payCode. On success, the returned QR code, amount and
 * order id open ChargeBarcodeActivity.
 */
package com.module.charge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.module.charge.http.ChargeHttpClient;
import com.module.charge.http.ChargeHttpResponseListener;
import com.pb.oparkcharge.OparkIBSChargeStub;

public class PickChargeTypeActivity extends BaseActivity
{
	/**
	 * Order response passed in by startActivity under the "data" key; both channel buttons read
	 * its pay number.
	 */
	private OparkIBSChargeStub.OrderApplyResp data;
	
	public static void startActivity(Context from,OparkIBSChargeStub.OrderApplyResp data){
		Intent intent =new Intent(from, PickChargeTypeActivity.class);
		intent.putExtra("data", data);
		from.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charge_act_pick_charge_type);
		
		data = (OparkIBSChargeStub.OrderApplyResp) getIntent().getSerializableExtra("data");
		if(data == null){
			finish();
		}
		
		findViewById(R.id.wxpay_container);
		findViewById(R.id.wxpay_container).setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Channel code 4 here and 2 below are the same codes the order detail screen maps
				// to pay-type labels. The listener keeps the code so it can pass it on to the
				// barcode screen.
				ChargeHttpClient.payCode(4,data.getPayNo(), new HttpReponseListener(OparkIBSChargeStub.PrePayExcuteResp.class,4));
			}
		});
		
		findViewById(R.id.alipay_container).setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				ChargeHttpClient.payCode(2,data.getPayNo(), new HttpReponseListener(OparkIBSChargeStub.PrePayExcuteResp.class,2));
			}
		});
		
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
	}
	
	private class HttpReponseListener extends ChargeHttpResponseListener<OparkIBSChargeStub.PrePayExcuteResp>{

		private int type;
		
		public <T> HttpReponseListener(Class<T> clazz , int type)
		{
			super(clazz);
			this.type = type;
		}
		
		@Override
		public void onStart()
		{
			super.onStart();
			// The dialog shown here is dismissed in onFinish.
			showLoadingDialog("");
		}
		
		@Override
		protected void onReturnSuccess(OparkIBSChargeStub.PrePayExcuteResp resp)
		{
			String payCode = resp.getQrCode();
			// The channel code stored in type is forwarded unchanged, together with the response
			// fields.
			ChargeBarcodeActivity.startActivity(PickChargeTypeActivity.this,payCode,resp.getAmount(),resp.getOrderId(),type);
		}
		
		@Override
		public void onFinish()
		{
			super.onFinish();
			dismissLoadingDialog();
		}
		
	}

}
