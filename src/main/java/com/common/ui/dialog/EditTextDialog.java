/*
 * Shows a modal prompt with a title, one text field and confirm/cancel buttons, and reports the
 * pressed button to an OnDialogClickListener. The constructor runs init() to inflate the layout
 * and wire both buttons to onClick, which calls the listener and then dismisses. The view fields
 * stay null until init() has run, so every setter depends on the constructor having called it. The
 * button show/hide methods keep the divider visible only while both buttons are visible.
 */
package com.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dornelio.ibs.R;

public class EditTextDialog extends Dialog implements View.OnClickListener {

	/**
	 * May be null, in which case a click only dismisses; setDialogListener replaces it.
	 */
	private OnDialogClickListener listener;
	private TextView cancelView;
	private TextView confirmView;
	private EditText contentView;
	private View divider;
	private TextView titleView;

	public EditTextDialog(Context context, String title, String hint,
			OnDialogClickListener onDialogClickListener) {
		super(context, R.style.common_dialog);
		// Must come before setHint/setText, because the view fields are null until init() inflates
		// the layout.
		init();
		contentView.setHint(hint);
		titleView.setText(title);
		this.listener = onDialogClickListener;
	}

	private void init() {
		setContentView(R.layout.common_dialog_edittext_dialog);
		titleView = (TextView) findViewById(R.id.title);
		contentView = (EditText) findViewById(R.id.content);
		confirmView = (TextView) findViewById(R.id.confirm);
		cancelView = (TextView) findViewById(R.id.cancel);
		divider = findViewById(R.id.divider);
		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Both branches call the listener before dismiss(), and any other view id is ignored.
		switch (view.getId()) {
		case R.id.cancel:
			if (this.listener != null) {
				this.listener.onCancelClick();
			}
			dismiss();
			break;

		case R.id.confirm:
			if (this.listener != null) {
				this.listener.onConfirmClick(contentView, contentView.getText()
						.toString());
			}
			dismiss();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void show() {
		// Any exception from Dialog.show() is caught and dropped, so this call returns quietly
		// instead of failing.
		if (getContext() != null) {
			try {
				super.show();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Overloads Dialog.setTitle(CharSequence), and a String argument resolves here. It writes the
	 * layout's title view and shows null as empty text.
	 */
	public void setTitle(String title) {
		if (this.titleView != null) {
			this.titleView.setText(title==null?"":title);
		}
	}

	public void setMessage(String message) {
		if (this.contentView != null) {
			this.contentView.setText(message==null?"":message);
		}
	}

	public void setConfirmButtonText(String confirm) {
		this.confirmView.setText(confirm==null?"":confirm);
	}

	public void setCancelButtonText(String cancel) {
		this.cancelView.setText(cancel==null?"":cancel);
	}

	public void showCancelButton() {
		this.cancelView.setVisibility(View.VISIBLE);
		// The divider appears only when both buttons are visible; for example, with confirm GONE
		// it stays GONE.
		this.divider.setVisibility(this.confirmView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
	}

	public void hideCancelButton() {
		this.cancelView.setVisibility(View.GONE);
		this.divider.setVisibility(View.GONE);
	}

	public void showConfirmButton() {
		this.confirmView.setVisibility(View.VISIBLE);
		this.divider.setVisibility(this.cancelView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
	}

	public void hideConfirmButton() {
		this.confirmView.setVisibility(View.GONE);
		this.divider.setVisibility(View.GONE);
	}

	public void setDialogListener(OnDialogClickListener listener) {
		this.listener = listener;
	}

	public static interface OnDialogClickListener {

		public void onConfirmClick(EditText contentView, String string);

		public void onCancelClick();
	}

}
