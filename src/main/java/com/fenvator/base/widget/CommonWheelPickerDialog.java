/*
 * A dialog that shows a titled single-column wheel picker and reports the chosen string and its
 * index. onCreate inflates the layout, sizes the picker's margin and font from the screen width,
 * and registers this dialog as the change listener. Registering immediately records the default
 * item, and each wheel move then updates currentStage and currentItem. Confirm hands those two
 * values to the PickerConfirmListener and dismisses; cancel only dismisses.
 */
package com.fenvator.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.fenvator.base.widget.wheelview.CommonPicker;

public class CommonWheelPickerDialog extends Dialog implements
		View.OnClickListener, CommonPicker.OnChangeListener {

	private String[] data;
	private PickerConfirmListener listener;
	private CommonPicker picker;

	private TextView tvTitle;
	private Button btnConfirm;
	private Button btnCancel;
	
	private int visibleItemCount;
	private int defaultItem;
	private String title;

	private int currentItem = 0;
	private String currentStage = "";

	public interface PickerConfirmListener {
		public void confirm(String data, int currentItem);
	}

	public CommonWheelPickerDialog(Context context) {
		super(context, R.style.MessageBox);
	}

	public CommonWheelPickerDialog(Context context, String title,
			String[] data, int visibleItemCount, int defaultItem,
			PickerConfirmListener listener) {
		// Unlike the one-argument constructor, this calls super without the MessageBox style, so
		// the default dialog theme applies.
		super(context);
		this.title = title;
		this.data = data;
		this.visibleItemCount = visibleItemCount;
		this.defaultItem = defaultItem;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fenvator_dialog_view_common_picker);
		initView();
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(this.title);
		picker = (CommonPicker) findViewById(R.id.wheel_picker);
		// Must be set before init, because init copies MARGIN_LEFT into the wheel's layout params.
		picker.MARGIN_LEFT = adjustMargin(this.getWindow().getWindowManager());
		picker.init(this.getContext(), this.data, visibleItemCount, defaultItem,
				false);
		// wheelView exists only after init creates it, so the font size can be assigned only after
		// that call.
		picker.wheelView.TEXT_SIZE = adjustFontSize(this.getWindow()
				.getWindowManager());
		// setOnChangeListener calls onChange at once, so currentStage holds the default item's
		// text even if the user confirms without scrolling.
		picker.setOnChangeListener(this);

		btnConfirm = (Button) findViewById(R.id.id_confirm);
		btnConfirm.setOnClickListener(this);
		btnCancel = (Button) findViewById(R.id.id_cancel);
		btnCancel.setOnClickListener(this);
	}

	public void showDialog() {
		getWindow().setWindowAnimations(R.style.centerDialogWindowAnim);
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.gravity = Gravity.CENTER;
		getWindow().setAttributes(wl);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		this.show();
	}

	@Override
	public void onClick(View v) {
		if (v == btnConfirm) {
			if (listener != null) {
				listener.confirm(currentStage, currentItem);
			}
			this.dismiss();
		} else if (v == btnCancel) {
			this.dismiss();
		}
	}

	private int adjustMargin(WindowManager windowManager) {
		// Displays 480 pixels wide or less get a margin of 40; wider displays get 60.
		return windowManager.getDefaultDisplay().getWidth() <= 480 ? 40 : 60;
	}

	private int adjustFontSize(WindowManager windowManager) {
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		// Width bands: up to 480 gives 24, up to 540 gives 36, up to 800 gives 40, and anything
		// wider gives 46. For example, a display 720 wide gets 40.
		if (screenWidth <= 320) {
			return 24;
		} else if (screenWidth > 320 && screenWidth <= 480) {
			return 24;
		} else if (screenWidth > 480 && screenWidth <= 540) {
			return 36;
		} else if (screenWidth > 540 && screenWidth <= 800) {
			return 40;
		} else {
			return 46;
		}
	}

	@Override
	public void onChange(String time, int currentItem) {
		currentStage = time;
		this.currentItem = currentItem;
	}
}
