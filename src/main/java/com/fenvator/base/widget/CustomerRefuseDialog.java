/*
 * Keeps the pushId given at construction and hands it to orderRefuse when confirm is tapped;
 * cancel only closes. showdialog centers the window on a transparent background before showing it.
 */
package com.fenvator.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dornelio.ibs.R;

/**
 * Asks to confirm refusing an order; the listener gets the order's pushId.
 */
public class CustomerRefuseDialog extends Dialog implements View.OnClickListener {

	public interface RefuseAction {
		public void orderRefuse(long pushId);
	}

	private final RefuseAction listener;
	/**
	 * Fixed for each dialog, so another order needs a new dialog.
	 */
	private final long pushId;
	private final Button btnRefuse;

	public CustomerRefuseDialog(Context context, String msg, RefuseAction listener, long pushId) {
		super(context, R.style.MessageBox);
		this.listener = listener;
		this.pushId = pushId;
		setContentView(R.layout.fenvator_dialog_view_customer_refuse);
		((TextView) findViewById(R.id.id_message)).setText(msg);
		// The layout's confirm button acts as the refuse action here.
		btnRefuse = (Button) findViewById(R.id.id_confirm);
		btnRefuse.setOnClickListener(this);
		findViewById(R.id.id_cancel).setOnClickListener(this);
	}

	public void showdialog() {
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.gravity = Gravity.CENTER;
		getWindow().setAttributes(wl);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		show();
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// Both buttons dismiss first. Only the refuse button reports, and only with a listener, so
		// with a null listener it is a plain close.
		if (v == btnRefuse && listener != null) {
			listener.orderRefuse(pushId);
		}
	}
}
