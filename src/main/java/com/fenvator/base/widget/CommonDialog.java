/*
 * Builds its whole view in the constructor and is shown through showdialog, which centers the
 * window and clears its background. Either button dismisses the dialog, and only confirm then
 * calls the listener, which may be null.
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
 * Centered dialog with a title, a message, a confirm button (named by the caller) and cancel.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

	public interface ConfirmAction {
		public void confirm();
	}

	private final ConfirmAction listener;
	private final Button btnConfirm;

	/**
	 * button is the label of the confirm button; the cancel label comes from the layout.
	 */
	public CommonDialog(Context context, String title, String msg, String button, ConfirmAction listener) {
		super(context, R.style.MessageBox);
		this.listener = listener;
		setContentView(R.layout.fenvator_common_view_dialog);
		((TextView) findViewById(R.id.id_title)).setText(title);
		((TextView) findViewById(R.id.id_message)).setText(msg);
		btnConfirm = (Button) findViewById(R.id.id_confirm);
		btnConfirm.setText(button);
		btnConfirm.setOnClickListener(this);
		findViewById(R.id.id_cancel).setOnClickListener(this);
	}

	public void showdialog() {
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.gravity = Gravity.CENTER;
		getWindow().setAttributes(wl);
		// A transparent window background leaves only the layout's own drawing visible around the
		// content.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		show();
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// Compares by reference with the confirm button, so a cancel tap, or a confirm tap with a
		// null listener, just closes the dialog.
		if (v == btnConfirm && listener != null) {
			listener.confirm();
		}
	}
}
