/*
 * Shows express company codes in one list and returns the tapped entry to
 * PickExpressCorpDialogListener, closing the dialog.
 */
package com.module.mall.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galnetro.ui.adapter.GalneTroBaseAdapter;
import com.dornelio.ibs.R;
import com.pb.saas.SaasBody;

import java.util.List;

public class PickExpressCorpDialog extends Dialog {

    public interface PickExpressCorpDialogListener {
        void pick(SaasBody.Code code);
    }

    private PickExpressCorpDialogListener listener;
    private ListView listView;

    public PickExpressCorpDialog(Context context, List<SaasBody.Code> data, PickExpressCorpDialogListener addListener) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.mall_view_pick_list_dialog);
        listener = addListener;
        listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(new CategoryListAdapter(data, getContext()));
    }

    /**
     * Despite its name, binds SaasBody.Code items and shows each by its code name.
     */
    private class CategoryListAdapter extends GalneTroBaseAdapter<SaasBody.Code> {

        public CategoryListAdapter(List<SaasBody.Code> data, Context context) {
            super(data, context);
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = getInflater().inflate(R.layout.mall_view_text, null);
            }
            ((TextView) view.findViewById(R.id.text)).setText(getItem(i).getCodeName());
            // The listener is reset on every bind so a recycled row reports its current position
            // i.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Here dismiss comes before the callback, the reverse of PickCategoryDialog;
                    // the callback still runs because dismiss does not end the click handler.
                    dismiss();
                    if (listener != null) {
                        listener.pick(getItem(i));
                    }
                }
            });
            return view;
        }
    }
}
