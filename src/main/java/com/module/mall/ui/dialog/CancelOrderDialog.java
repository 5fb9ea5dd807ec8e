/*
 * Offers five fixed reasons for cancelling an order; tapping one passes its Chinese reason text to
 * CancelOrderDialogListener.cancelOrder and closes the dialog, while the cancel button just closes
 * it.
 */
package com.module.mall.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dornelio.ibs.R;

public class CancelOrderDialog extends Dialog {

    public interface CancelOrderDialogListener {
        void cancelOrder(String string);
    }

    private CancelOrderDialogListener listener;

    public CancelOrderDialog(Context context, CancelOrderDialogListener addListener) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.mall_view_cancel_order_dialog);

        listener = addListener;

        // Each reason button sends a literal display string rather than a code, so the receiver
        // gets the text exactly as written here, in this case "unable to get the goods ready".
        findViewById(R.id.reason1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.cancelOrder("无法备齐货物");
                }
                // Unlike AddProductDialog, dismiss runs even when the listener is null, so a
                // reason tap always closes the dialog.
                dismiss();
            }
        });

        findViewById(R.id.reason2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.cancelOrder("不是有效订单");
                }
                dismiss();
            }
        });

        findViewById(R.id.reason3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.cancelOrder("买家主动要求");
                }
                dismiss();
            }
        });

        findViewById(R.id.reason4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.cancelOrder("买家拒收");
                }
                dismiss();
            }
        });
        // Catch-all "other reason" option; no free text is collected, so the receiver only ever
        // sees this fixed phrase.
        findViewById(R.id.reason5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.cancelOrder("其他原因");
                }
                dismiss();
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
