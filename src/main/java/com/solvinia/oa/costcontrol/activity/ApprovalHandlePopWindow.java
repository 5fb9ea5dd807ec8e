/*
 * A popup menu of approval actions. The constructor inflates its layout and routes the five action
 * buttons to the caller's listener. The cancel button and any release above the pop_layout panel
 * dismiss the popup. A global tag read at construction decides the buttons shown: with tag 1 only
 * the reply button is visible, and otherwise the reply button is hidden.
 */
package com.solvinia.oa.costcontrol.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.dornelio.ibs.R;
import com.solvinia.oa.costcontrol.GlobalData;

public class ApprovalHandlePopWindow extends PopupWindow {
	private Button btn_agree_end, btn_agree_next, btn_disagree, btn_back,
			btn_repls, btn_cancel;
	private View mMenuView;

	/**
	 * The same itemsOnClick listener receives whichever action Button was pressed, so the caller
	 * tells them apart by the view's id.
	 */
	public ApprovalHandlePopWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.oa_view_handle_popwindow_dialog,
				null);
		btn_agree_end = (Button) mMenuView.findViewById(R.id.handle_agree_end);
		btn_agree_next = (Button) mMenuView.findViewById(R.id.handle_agree_next);
		btn_disagree = (Button) mMenuView.findViewById(R.id.handle_dissagree);
		btn_back = (Button) mMenuView.findViewById(R.id.handle_back);
		btn_repls = (Button) mMenuView.findViewById(R.id.handle_repls);
		btn_cancel = (Button) mMenuView.findViewById(R.id.handle_cancel);
		// 取消按钮
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听
		btn_agree_end.setOnClickListener(itemsOnClick);
		btn_agree_next.setOnClickListener(itemsOnClick);
		btn_disagree.setOnClickListener(itemsOnClick);
		btn_back.setOnClickListener(itemsOnClick);
		btn_repls.setOnClickListener(itemsOnClick);

		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// Being focusable lets the popup take key and touch focus away from the activity while it
		// is shown.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		// A translucent black background: 0xb0 is alpha 176 out of 255.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {

				// Both values are in mMenuView coordinates, so any y smaller than the panel's top
				// is a touch in the area above the panel. Returning true consumes every touch on
				// the menu view, including those on the panel.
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
		// The tag is read only here, so changing it later has no effect on a popup that already
		// exists.
		if (GlobalData.getGlobalData().tag == 1) {
			btn_repls.setVisibility(View.VISIBLE);
			btn_agree_end.setVisibility(View.GONE);
			btn_agree_next.setVisibility(View.GONE);
			btn_disagree.setVisibility(View.GONE);
			btn_back.setVisibility(View.GONE);
		}else {
			btn_repls.setVisibility(View.GONE);
		}
	}
}
