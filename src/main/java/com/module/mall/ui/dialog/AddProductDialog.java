/*
 * Shows a dialog with three buttons for adding a product: pick one from the market, create a new
 * one, or cancel; the first two forward to AddProductDialogListener.
 */
package com.module.mall.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dornelio.ibs.R;

public class AddProductDialog extends Dialog {

    public interface AddProductDialogListener {
        void pickFromMarket();
        void createNewProduct();
    }

    private AddProductDialogListener listener;

    public AddProductDialog(Context context, AddProductDialogListener addListener) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.mall_view_add_product_dialog);

        // With a null listener the two choice buttons do nothing and the dialog stays open,
        // because dismiss sits inside the null check.
        listener = addListener;

        findViewById(R.id.pick_from_market).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.pickFromMarket();
                    dismiss();
                }
            }
        });

        findViewById(R.id.create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.createNewProduct();
                    dismiss();
                }

            }
        });

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog without calling the listener.
                dismiss();
            }
        });
    }
}
