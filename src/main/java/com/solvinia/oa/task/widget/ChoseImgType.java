/*
 * Builds a full-screen focusable popup with take-photo, local-picture and cancel buttons. All
 * three share the one listener passed in, so that listener must tell them apart by view id. A
 * touch released above the menu panel dismisses the popup.
 */
package com.solvinia.oa.task.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.dornelio.ibs.R;

public class ChoseImgType extends PopupWindow {

	private Button btn_take_photo, btn_local_pic, btn_cancel;
	private View mMenuView;

	public ChoseImgType(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(
				R.layout.oa_view_headimg_popwindow_dialog, null);
		btn_take_photo = (Button) mMenuView.findViewById(R.id.takephoto);
		btn_local_pic = (Button) mMenuView.findViewById(R.id.localpic);
		btn_cancel = (Button) mMenuView.findViewById(R.id.handle_cancel);

		btn_take_photo.setOnClickListener(itemsOnClick);
		btn_local_pic.setOnClickListener(itemsOnClick);
		btn_cancel.setOnClickListener(itemsOnClick);

		this.setContentView(mMenuView);
		// MATCH_PARENT in both directions makes the popup cover the window, so its own touch
		// listener sees taps outside the menu panel.
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// Dismiss when the touch is released above the popup content
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The top of pop_layout marks where the menu starts, and y is read in mMenuView
				// coordinates. Returning true consumes every touch, including ones that do not
				// dismiss.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}

}
