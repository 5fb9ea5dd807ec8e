/*
 * Builds a dialog docked at the bottom for choosing a photo source, with pick, camera and cancel
 * buttons. The pick and camera buttons call the matching listener method and then dismiss the
 * dialog; cancel only dismisses it. The window is full width and as tall as its content, slides in
 * from the bottom, and can be cancelled by the back key or an outside touch. The caller must show
 * the returned dialog.
 */
package com.module.basicservice.apply.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.dornelio.ibs.R;

public class DialogManager {
	
	/**
	 * 底部弹出选择照片来源的对话框
	 */
	public static Dialog getPhotoSelectDialog(Context context, OnPhotoSelectClickListener clickListener ) {
		final Dialog dialog = new Dialog(context, R.style.common_dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.select_photo_menu_dialog, null);
		Button btn_pick_photo = (Button) view.findViewById(R.id.btn_pick_photo);
		Button btn_camera_photo = (Button) view.findViewById(R.id.btn_camera_photo);
		Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		
		// Copied into a final local so the anonymous click listeners below can use it.
		final OnPhotoSelectClickListener listener = clickListener;
		btn_pick_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The callback runs before the dialog closes.
				listener.selectFromPick();
				dialog.dismiss();
			}
		});
		
		btn_camera_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.selectWithCamera();
				dialog.dismiss();
			}
		});
		
		btn_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		// Changes to these attributes take effect only when setAttributes writes them back below.
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		// 设置window属性
		dialogWindow.setWindowAnimations(R.style.AnimBottom);
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; 
		lp.alpha = 1.0f; 

		dialogWindow.setAttributes(lp);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		
		return dialog;
	}
	/**
	 * 选择照片来源的回调
	 */
	public interface OnPhotoSelectClickListener {
		/**
		 * Called when the pick button is tapped, before the dialog is dismissed.
		 */
		public void selectFromPick();
		
		public void selectWithCamera();
	}
}
