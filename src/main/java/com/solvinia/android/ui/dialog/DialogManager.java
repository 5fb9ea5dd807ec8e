/*
 * Builds a loading dialog and returns it without showing it, so the caller decides when to call
 * show() and dismiss(). The dialog's layout has a text label and a spinning wheel; the label is
 * filled in or hidden depending on the message, and the window is centred with a light dim.
 */
package com.solvinia.android.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.solvinia.android.library.R;

public class DialogManager {
    public static Dialog getLoadingDialog(Context context, String msg) {
        Dialog loadingDialog = new Dialog(context, R.style.Dialog);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View loadingView = inflater.inflate(R.layout.view_loadingdialog, null);
        TextView loadtext = (TextView) loadingView.findViewById(R.id.loading_text);
        ProgressWheel progressWheel = (ProgressWheel) loadingView.findViewById(R.id.progressBarFour);

        // A null or empty message hides the label with GONE, so the wheel sits alone with no blank
        // gap under it.
        if (!TextUtils.isEmpty(msg)) {
            loadtext.setText(msg);
            loadtext.setVisibility(View.VISIBLE);
        } else {
            loadtext.setText("");
            loadtext.setVisibility(View.GONE);
        }
        loadingDialog.setContentView(loadingView);

        WindowManager.LayoutParams lp = loadingDialog.getWindow().getAttributes();

        lp.gravity = android.view.Gravity.CENTER;
        // A dim of 0.1 darkens the screen behind the dialog only slightly.
        lp.dimAmount = 0.1f;
        lp.alpha = 1f; // （0.0-1.0）设置本身透明度
        loadingDialog.getWindow().setAttributes(lp);
        progressWheel.spin();
        progressWheel.setVisibility(View.VISIBLE);
        // Touching outside the dialog does not close it, but setCancelable is left at its default,
        // so the back key can still cancel it.
        loadingDialog.setCanceledOnTouchOutside(false);
        return loadingDialog;
    }
}
