package com.solvinia.chat.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.dornelio.ibs.R;

/**
 * Dialogs of the chat screens: the picture menu (save, forward, copy, cancel) of the gallery.
 */
public class DialogMangerImpl {

	public interface OnPicMenuClickListener {
		void onSave();

		void onForward();

		void onCopy();

		void onCancel();
	}

	/** A bottom menu; each row calls the listener, which closes the dialog itself. */
	public static Dialog getPicMenuDialog(Activity activity, final OnPicMenuClickListener listener) {
		Dialog dialog = new Dialog(activity, R.style.MessageBox);
		dialog.setContentView(R.layout.chat_view_dialog_img_menu);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
		}
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.btn_save) {
					listener.onSave();
				} else if (id == R.id.btn_forward) {
					listener.onForward();
				} else if (id == R.id.btn_copy) {
					listener.onCopy();
				} else {
					listener.onCancel();
				}
			}
		};
		dialog.findViewById(R.id.btn_save).setOnClickListener(click);
		dialog.findViewById(R.id.btn_forward).setOnClickListener(click);
		dialog.findViewById(R.id.btn_copy).setOnClickListener(click);
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(click);
		return dialog;
	}
}
