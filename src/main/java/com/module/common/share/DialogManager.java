/*
 * Builds a full-width dialog anchored to the bottom, with seven buttons, and reports the pressed
 * one through BiddingShareListener. The dialog is returned unshown, so the caller must call show.
 */
package com.module.common.share;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dornelio.ibs.R;

/**
 * Share picker for store pages: WeChat friend, moments, e-mail, SMS, QR code, copy link.
 */
public class DialogManager {

	public interface BiddingShareListener {
		enum SHARE_WAY {
			SHARE_CANCEL, SHARE_WXHY, SHARE_PYQ, SHARE_YX, SHARE_DX, SHARE_EWM, SHARE_FZ
		}

		void shareAction(SHARE_WAY way);
	}

	public static Dialog getBiddingShareDialog(Activity activity, final BiddingShareListener listener) {
		View view = activity.getLayoutInflater().inflate(R.layout.share_dialog_old, null);
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// The i-th id maps to the i-th SHARE_WAY constant by declaration order, so reordering
		// either the ids or the enum reassigns the buttons. Both hold seven entries.
		int[] ids = { R.id.share_cancel, R.id.wxhyContainer, R.id.share_pyq, R.id.share_yx, R.id.share_dx,
				R.id.share_ewm, R.id.share_fz };
		final BiddingShareListener.SHARE_WAY[] ways = BiddingShareListener.SHARE_WAY.values();
		for (int i = 0; i < ids.length; i++) {
			final BiddingShareListener.SHARE_WAY way = ways[i];
			view.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Every press, cancel included, closes the dialog first. With a null listener,
					// it only closes.
					dialog.dismiss();
					if (listener != null) {
						listener.shareAction(way);
					}
				}
			});
		}
		return dialog;
	}
}
