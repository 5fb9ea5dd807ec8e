/*
 * A single-field text dialog: cancel closes it, and confirm passes the current text to an
 * OnEditListener. Confirm does not close the dialog, so the listener decides when to dismiss it
 * and can keep it open after rejecting the input.
 */
package com.module.me.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.dornelio.ibs.R;

public class EditDialog extends Dialog {

	private EditText edittext;
	private OnEditListener listener;

	public EditDialog(Context context, OnEditListener addListener) {
		super(context, R.style.common_dialog);

		setContentView(R.layout.me_view_edit_dialog);

		edittext = (EditText) findViewById(R.id.edit);
		listener = addListener;

		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				dismiss();
			}
		});

		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// With no listener set, confirm does nothing and the dialog stays open.
				if (listener != null){
					listener.onEdit(edittext.getText().toString());
				}
			}
		});

	}
	
	/**
	 * Receives the raw text, which may be empty; validation is left to the implementer.
	 */
	public interface OnEditListener {
		void onEdit(String txt);
	}
}
