/*
 * A confirmation dialog that carries a push id. The caller builds it with a ConfirmAction and an
 * id, then calls showdialog to center it over a transparent background. onCreate inflates the
 * layout and wires the confirm button. Confirming passes the stored id back to the listener, and
 * every click this dialog handles dismisses it.
 */
package com.fenvator.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.dornelio.ibs.R;

public class CommonConfirmDialog extends Dialog implements View.OnClickListener {

	private ConfirmAction listener;
	
	private Button btnConfirm;
	
	private long pushId;

	public interface ConfirmAction {
		public void confirm(long pushId);
	}

	public CommonConfirmDialog(Context context) {
		// With only this constructor, listener stays null and pushId stays 0, so confirming just
		// closes the dialog.
		super(context, R.style.MessageBox);
	}

	public CommonConfirmDialog(Context context, ConfirmAction listener, long pushId) {
		this(context);
		this.listener = listener; 
		this.pushId = pushId;
	}
	
	public void showdialog() {
		getWindow().setWindowAnimations(R.style.centerDialogWindowAnim);
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.gravity = Gravity.CENTER;
		getWindow().setAttributes(wl);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		this.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fenvator_common_view_confirm_dialog);
		initView();
	}

	private void initView() {
		btnConfirm = (Button) findViewById(R.id.id_confirm);
		btnConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btnConfirm) {
			if (listener != null) {
				listener.confirm(this.pushId);
			}
		} 
		// Dismisses for any view routed here, whether or not a listener is set.
		dismiss();
	}
}
