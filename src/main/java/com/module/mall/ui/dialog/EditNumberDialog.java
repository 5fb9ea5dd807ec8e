/*
 * Prompts for a value, treated as a price by its empty-input message, and hands the raw text to
 * EditNumberDialogListener.edit when confirmed.
 */
package com.module.mall.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dornelio.ibs.R;

public class EditNumberDialog extends Dialog {

    public interface EditNumberDialogListener {
        void edit(String string);
    }

    private EditNumberDialogListener listener;
    private EditText numberEditView;

    public EditNumberDialog(Context context, EditNumberDialogListener addListener) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.mall_view_change_price_dialog);

        listener = addListener;

        numberEditView = (EditText) findViewById(R.id.edit_number);
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked and the text is passed on unparsed, so the listener
                // must handle its conversion; empty input shows a "price cannot be empty" toast
                // and keeps the dialog open.
                if (TextUtils.isEmpty(numberEditView.getText().toString())) {
                    Toast.makeText(getContext(), "价格不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // With a null listener the confirm button does nothing, since dismiss is
                    // inside the check.
                    if (listener != null) {
                        listener.edit(numberEditView.getText().toString());
                        dismiss();
                    }
                }
            }
        });

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
