/*
 * Shows, in a centred borderless dialog, the bitmap that CreateBarcCodeUtil.create2DCode builds
 * from a given string, with a cancel image that closes it. The constructor stores the string,
 * onCreate builds the bitmap during the first show(), and showDialog sizes the window before
 * showing it.
 */
package com.solvinia.common.wediget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.welravio.util.CreateBarcCodeUtil;
import com.dornelio.ibs.R;
import com.solvinia.common.util.AndroidUtil;

public class CommonBarCodeDialog extends Dialog {
	private ImageView ivBarCode;
    private ImageView ivCancel;
    /**
     * Source text for the bitmap; null or empty leaves the image view unset.
     */
    private String url;
    /**
     * Cast to Activity in showDialog, so it must be an Activity; the one-argument constructor
     * leaves it null.
     */
    private Context context;
	public CommonBarCodeDialog(Context context) {
		super(context, R.style.MessageBox);
	}
	
	public CommonBarCodeDialog(Context context, String url){
	    this(context);
	    this.url = url;
	    this.context = context;
	}
	
	public void showDialog() {
		getWindow().setWindowAnimations(R.style.centerDialogWindowAnim);
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		
		wl.gravity = Gravity.CENTER;
		// Both sizes scale the window width: at 1080 px wide the dialog is 648 by 864 px.
		wl.width = (int)(AndroidUtil.getWindowsWidth((Activity)context) * 0.6);
		wl.height = (int)(AndroidUtil.getWindowsWidth((Activity)context) * 0.8);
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
	    ivBarCode = (ImageView)findViewById(R.id.iv_bar_code);
	    ivCancel = (ImageView)findViewById(R.id.cancel);
	    
	    if(!TextUtils.isEmpty(url)){
	        // A failure while building the bitmap is only printed, and the dialog stays up without
	        // an image.
	        try {
	            Bitmap bitmap = CreateBarcCodeUtil.create2DCode(url);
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
