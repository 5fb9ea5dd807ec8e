/*
 * Builds its menu in code when showdialog is called, not at construction, so the menu appears only
 * through showdialog. Each row stores its 1-based position as a tag, and onClick reads that tag to
 * pick the listener method.
 */
package com.solvinia.chat.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.ibs.R;

/**
 * Long-press menu: one row per given text; a tap on row n (from 1) calls the listener's button n
 * method and closes the menu.
 */
public class ChatCommonDialog extends Dialog implements View.OnClickListener {
	private final ChatDialogClickListener listener;
	private final String[] items;

	public ChatCommonDialog(Context context, ChatDialogClickListener listener, String[] items) {
		super(context, R.style.MessageBox);
		this.listener = listener;
		this.items = items;
	}

	public void showdialog() {
		LinearLayout content = new LinearLayout(getContext());
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
		// At most four rows are built and extra texts are dropped, matching the four listener
		// methods.
		for (int i = 0; i < items.length && i < 4; i++) {
			TextView row = new TextView(getContext());
			row.setText(items[i]);
			row.setTextColor(i == 0 ? Color.GRAY : Color.BLACK);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(pad, pad, pad, pad);
			row.setTag(i + 1);
			row.setOnClickListener(this);
			content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		setContentView(content);
		setCanceledOnTouchOutside(true);
		show();
	}

	@Override
	public void onClick(View v) {
		// The menu closes on every tap, even when there is no listener.
		dismiss();
		if (listener == null) {
			return;
		}
		switch ((Integer) v.getTag()) {
		case 1:
			listener.onBtnOneClik();
			break;
		case 2:
			listener.onBtnTwoClik();
			break;
		case 3:
			listener.onBtnThreeClik();
			break;
		// Tag 4 lands here; the default covers it because no other tag is ever set.
		default:
			listener.onBtnFourClik();
			break;
		}
	}
}
