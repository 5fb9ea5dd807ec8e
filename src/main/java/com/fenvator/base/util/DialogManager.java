package com.fenvator.base.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dornelio.ibs.R;

/**
 * The OA dialogs (loading, pick one of a list) plus the merchants' customer judgement.
 */
public class DialogManager extends com.solvinia.oa.common.widget.DialogManager {

	public interface CustomerJudgeListener {
		public void accept(long pushId);

		public void refuse(long pushId);
	}

	/** shows the server's question about a customer; the answer goes back with the pushId */
	public static void showCustomerJudgeDialog(Activity activity, String msg,
			final CustomerJudgeListener listener, final long pushId) {
		final Dialog dialog = new Dialog(activity, R.style.MessageBox);
		dialog.setContentView(R.layout.fenvator_dialog_view_customer_judge);
		((TextView) dialog.findViewById(R.id.id_message)).setText(msg);
		dialog.findViewById(R.id.id_accept).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.accept(pushId);
			}
		});
		dialog.findViewById(R.id.id_refuse).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.refuse(pushId);
			}
		});
		dialog.show();
	}
}
