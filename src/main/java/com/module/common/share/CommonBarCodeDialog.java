/*
 * Dialog that draws a QR code for the string given to its constructor, with a cancel view that
 * dismisses it. showDialog sets a centred, transparent window of 60% screen width and 80% height,
 * then calls show(). onCreate inflates the layout and draws the code. The message must therefore
 * be set through the two-argument constructor before showDialog, because initView reads it during
 * onCreate.
 */
package com.module.common.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galnetro.utils.DisplayUtils;
import com.dornelio.ibs.R;
import com.welravio.util.CreateBarcCodeUtil;

/**二维码的时候弹出框
 */
public class CommonBarCodeDialog extends Dialog {
	private String message;

	private ImageView ivBarCode;

	private View ivCancel;
	private Context context;

	/**
	 * With this constructor alone, message stays null, so no code is drawn.
	 */
	public CommonBarCodeDialog(Context context) {
		super(context, R.style.MessageBox);
	}

	public CommonBarCodeDialog(Context context, String string) {
		this(context);
		message = string;
		this.context = context;
	}

	public void showDialog() {
		getWindow().setWindowAnimations(R.style.centerDialogWindowAnim);
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.gravity = Gravity.CENTER;
		int[] wh = DisplayUtils.getScreenWidthAndHeight(getContext());
		// On a 1080x1920 screen the window becomes 648x1536.
		wl.width = (int) (wh[0] * 0.6);
		wl.height = (int) (wh[1] * 0.8);
		getWindow().setAttributes(wl);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_view_barcode_dialog);
		initView();
	}

	private void initView() {
		ivBarCode = (ImageView) findViewById(R.id.iv_bar_code);
		ivCancel = findViewById(R.id.cancel);
		// A null or empty message leaves the ImageView as the layout defines it. A failure while
		// generating the code is printed and the dialog still opens.
		if (!TextUtils.isEmpty(message)) {
			try {
				Bitmap bitmap = CreateBarcCodeUtil.create2DCode(message);
				ivBarCode.setImageBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		ivCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
