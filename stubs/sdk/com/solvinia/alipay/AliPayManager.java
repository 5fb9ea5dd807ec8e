// Stand-in for the Alipay SDK wrapper (com.solvinia.alipay.AliPayManager): no payment can be made
// here, so every payment answers unpaid.
package com.solvinia.alipay;

import android.app.Activity;

public class AliPayManager {

	public interface AliPayResultListener {
		void payResult(boolean paySuccess);
	}

	private final Activity activity;
	private final AliPayResultListener listener;

	private AliPayManager(Activity activity, AliPayResultListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public static AliPayManager getInstance(Activity activity, AliPayResultListener listener) {
		return new AliPayManager(activity, listener);
	}

	public void pay(String subject, String body, String price, String tradeNo, String bizObject, String notifyUrl) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.payResult(false);
				}
			}
		});
	}
}
