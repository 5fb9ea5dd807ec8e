/*
 * Modal loading indicator with a progress wheel and an optional message line; show() ignores
 * window errors and starts the wheel spinning once.
 */
package com.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galnetro.ui.ProgressWheel;
import com.dornelio.ibs.R;

public class LoadingDialog extends Dialog {

	private ProgressWheel progressWheel;
	private TextView messageView;
	private boolean isSpinned = false;

	public LoadingDialog(Context context) {
		super(context, R.style.common_dialog);
		setContentView(R.layout.common_dialog_loading);
		messageView = (TextView) findViewById(R.id.loading_text);
		progressWheel = (ProgressWheel) findViewById(R.id.progress_bar);
	}

	public void setMessage(String message) {
		// Null or empty text hides the message view rather than leaving a blank line.
		if (!TextUtils.isEmpty(message)) {
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(message);
		} else {
			messageView.setVisibility(View.GONE);
		}
	}

	@Override
	public void show() {
		try {
			super.show();
		} catch (Exception e) {
		}
		// isSpinned makes spin() run on the first show() only, so later shows don't call spin()
		// again.
		if (!isSpinned) {
			progressWheel.spin();
			isSpinned = true;
		}
	}
}
