/*
 * A two-button dialog that reports the chosen withdrawal account type, PUBLIC or PRIVATE, to the
 * listener and then closes itself. init runs before the listener field is assigned. This is
 * harmless because the click handlers read the field only when tapped. A null listener just closes
 * the dialog.
 */
package com.module.common.withdrawcash.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dornelio.ibs.R;
import com.pb.saas.SaasBody;

public class WithdrawTypeDialog extends Dialog {

    private OnPickWithdrawTypeListener listener;

    private View divider;

    public WithdrawTypeDialog(Context context, OnPickWithdrawTypeListener listener) {
        super(context, R.style.common_dialog);
        init();
        this.listener = listener;
    }

    private void init() {
        setContentView(R.layout.view_withdraw_type_dialog);

        findViewById(R.id.public_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPickWithdrawType(SaasBody.CashType.PUBLIC);
                }
                dismiss();
            }
        });

        findViewById(R.id.private_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPickWithdrawType(SaasBody.CashType.PRIVATE);
                }
                dismiss();
            }
        });
    }

    public interface OnPickWithdrawTypeListener {
        void onPickWithdrawType(SaasBody.CashType type);
    }
}
