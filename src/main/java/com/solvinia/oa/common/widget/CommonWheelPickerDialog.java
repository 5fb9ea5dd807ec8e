/*
 * A centered dialog that shows a wheel picker over a string array and reports the last chosen
 * entry when the user confirms. The picker calls onChange on this dialog, which stores the entry
 * text and index; the confirm button passes those stored values to the PickerConfirmListener and
 * closes the dialog, while cancel only closes it. The views are built in onCreate, which the
 * platform runs on the first show, so callers construct the dialog and then call showDialog.
 */
package com.solvinia.oa.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.oa.common.widget.wheelview.CommonPicker;

public class CommonWheelPickerDialog extends Dialog implements View.OnClickListener,
		CommonPicker.OnChangeListener {

	private String title;
	private String[] data;
	private int visibleItemCount;
	private int defaultItem;
	private TextView tvTitle;
	private CommonPicker picker;
	private PickerConfirmListener listener;
	private Button btnConfirm;
	private Button btnCancel;
	/**
	 * Until the picker calls onChange, confirm reports index 0 and an empty string, whatever
	 * defaultItem is.
	 */
	private int currentItem= 0;
	private String currentStage = "";

	/**
	 * Uses the MessageBox style; title, data and listener keep their default values here.
	 */
	public CommonWheelPickerDialog(Context context) {
		super(context, R.style.MessageBox);
	}

	public CommonWheelPickerDialog(Context context,String title, String[] data, int visibleItemCount, int defaultItem,
			PickerConfirmListener listener) {
		super(context);
		this.title = title;
		this.data = data;
		this.visibleItemCount = visibleItemCount;
		this.defaultItem = defaultItem;
		this.listener = listener;
	}

	public interface PickerConfirmListener {
		/**
		 * 确认 回调
		 * @param stage  时间段
		 * @param currentItem 当前页
		 */
		void confirm(String stage, int currentItem);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_view_common_picker);
		initView();
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(title);
		picker = (CommonPicker) findViewById(R.id.wheel_picker);
		// Margin and font size are both chosen from the screen width in pixels; see adjustMargin
		// and adjustFontSize.
		picker.MARGIN_LEFT =adjustMargin(getWindow().getWindowManager());
		picker.init(getContext(), data, visibleItemCount, defaultItem, false);
		picker.wheelView.TEXT_SIZE=adjustFontSize(getWindow().getWindowManager());
		picker.setOnChangeListener(this);

		btnConfirm = (Button) findViewById(R.id.id_confirm);
		btnConfirm.setOnClickListener(this);
		btnCancel = (Button) findViewById(R.id.id_cancel);
		btnCancel.setOnClickListener(this);
	}

	public void showDialog() {
		// These window settings are applied before show(), so the first frame already has the
		// centered position, transparent background and animation.
		getWindow().setWindowAnimations(R.style.centerDialogWindowAnim);
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
		getWindow().setAttributes(wl);

		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		show();
	}

	@Override
	public void onClick(View v) {
		if (v == btnConfirm) {
			if (listener != null) {
				listener.confirm(currentStage, currentItem);
			}
			dismiss();
		} else if (v == btnCancel) {
			dismiss();
		}
	}


	private int adjustMargin(WindowManager windowManager) {
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		// For example, a 480 px wide screen gets 40 and a 720 px screen gets 60.
		if (screenWidth <= 480) {
			return 40;
		} else {
			return 60;
		}
	}

	private int adjustFontSize(WindowManager windowManager) {
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		//初始屏幕宽度320---------
		int size = 24;
		// Widths up to 480 keep 24. A width of 540 gives 36, 720 gives 40 and 1080 gives 46.
		if (screenWidth > 320) {
			//屏幕480
			if (screenWidth <= 480) {
				size = 24;
			} else {
				if (screenWidth <= 540) {
					size = 36;
				} else if (screenWidth <= 800) {
					size = 40;
				} else {
					size = 46;
				}
			}
		}
		return size;
	}

	@Override
	public void onChange(String time, int currentItem) {
		currentStage = time;
		this.currentItem = currentItem;
	}
}
