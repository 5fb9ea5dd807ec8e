/*
 * Shows a two-button prompt whose title, message and button labels are given to the constructor
 * and applied to the views in onCreate. Each button reports to a DialogBtnClickListener and then
 * dismisses the dialog.
 */
package com.solvinia.common.wediget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dornelio.ibs.R;

/**
 * 系统提示框
 */
@SuppressWarnings("unused")
public class CommonSystemDialog extends Dialog implements View.OnClickListener {
    private String title;
    private String content;
    private String sure;
    private String cancel;
    private TextView tvTitle;
    private TextView tvContent;
    private Button btnSure;
    private Button btnCancel;
    private DialogBtnClickListener listener;

    public CommonSystemDialog(Context context) {
        // The context-only and six-argument constructors use R.style.Dialog; the two-argument one
        // takes any theme.
        super(context, R.style.Dialog);
    }

    public CommonSystemDialog(Context context, int theme) {
        super(context, theme);
    }
    
    public CommonSystemDialog(Context context, String title, String content, String sure, String cancel,
            DialogBtnClickListener listener) {
        this(context);
        this.title = title;
        this.content = content;
        this.sure = sure;
        this.cancel = cancel;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_view);
        initUI();
    }

    private void initUI() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        btnSure = (Button) findViewById(R.id.btn_sure);
        btnCancel = (Button) findViewById(R.id.btn_cancel);

        // Strings stored by the constructor are applied here, so they must be set before the first
        // show() to appear.
        tvTitle.setText(title);
        tvContent.setText(content);
        btnSure.setText(sure);
        btnCancel.setText(cancel);
        btnSure.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnSure) {
            // Without a listener, neither button dismisses the dialog.
            if (listener != null) {
                listener.onSureAction();
                // The callback runs before dismiss(), so the dialog is still showing while it
                // runs.
                dismiss();
            }
        } else if (v == btnCancel) {
            if (listener != null) {
                listener.onCancelAction();
                dismiss();
            }
        }
    }

    public interface DialogBtnClickListener {
        void onSureAction();

        void onCancelAction();
    }
}
