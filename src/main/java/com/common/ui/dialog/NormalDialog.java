/*
 * Two-button confirmation dialog with a message. Clicks on confirm or cancel go to an
 * OnDialogClickListener, and then the dialog dismisses itself. Every constructor runs init() first
 * to inflate the layout and cache the views, then may set the message, button labels and listener.
 * The one-argument form keeps the layout defaults and has no listener until setDialogListener is
 * called. The show/hide button methods keep the divider visible only while both buttons are
 * visible.
 */
package com.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dornelio.ibs.R;

public class NormalDialog extends Dialog implements android.view.View.OnClickListener {
	
	private OnDialogClickListener listener;
	private TextView messageView;
	private TextView confirmView;
	private TextView cancelView;
	private View divider;

	/**
	 * Labels passed here override the layout's defaults. init() must run first because the view
	 * fields are null until then.
	 */
	public NormalDialog(Context context, String message, String confirmmsg, String cancelmsg, OnDialogClickListener onDialogClickListener) {
		super(context, R.style.common_dialog);
		init();
		messageView.setText(message);
		confirmView.setText(confirmmsg);
		cancelView.setText(cancelmsg);
		listener = onDialogClickListener;
	}
	
	public NormalDialog(Context context, String message, OnDialogClickListener onDialogClickListener) {
		super(context, R.style.common_dialog);
		init();
		messageView.setText(message);
		listener = onDialogClickListener;
	}

	public NormalDialog(Context context) {
		super(context, R.style.common_dialog);
		init();
	}

	private void init() {
		setContentView(R.layout.common_dialog_normal_dialog);
		messageView = (TextView) findViewById(R.id.message);
		confirmView = (TextView) findViewById(R.id.confirm);
		cancelView = (TextView) findViewById(R.id.cancel);
		divider = findViewById(R.id.divider);
		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.confirm).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		// The listener runs before dismiss(), and with a null listener the click still dismisses;
		// unknown ids do nothing.
		switch (view.getId()) {
		case R.id.cancel:
			if (listener != null) {
				listener.onCancelClick();
			}
			dismiss();
			break;
			
		case R.id.confirm:
			if (listener != null) {
				listener.onConfirmClick();
			}
			dismiss();
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void show() {
		// Exceptions from Dialog.show() are caught and dropped, so a failed show returns silently.
		if (getContext() != null) {
			try {
				super.show();
			} catch (Exception e) {
			}
		}
	}
	
	public void setMessage(String message) {
		if (messageView != null) {
			messageView.setText(message);
		}
	}
	
	public void setConfirmButtonText(String confirm) {
		confirmView.setText(confirm);
	}
	
	public void setCancelButtonText(String cancel) {
		cancelView.setText(cancel);
	}
	
	public void showCancelButton() {
		cancelView.setVisibility(View.VISIBLE);
		// The divider mirrors whether both buttons show; for example, cancel VISIBLE with confirm
		// GONE leaves it GONE.
		divider.setVisibility(confirmView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
	}
	
	public void hideCancelButton() {
		cancelView.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
	}
	
	public void showConfirmButton() {
		confirmView.setVisibility(View.VISIBLE);
		divider.setVisibility(cancelView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
	}
	
	public void hideConfirmButton() {
		confirmView.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
	}
	
	public void setDialogListener(OnDialogClickListener listener) {
		this.listener = listener;
	}
	
	public static interface OnDialogClickListener {
		public void onConfirmClick();
		public void onCancelClick();
	}

}
