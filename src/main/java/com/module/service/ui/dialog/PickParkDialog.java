/*
 * Shows a list of parks in a dialog and reports the one tapped. The inner adapter renders each
 * park's project name, and a row tap dismisses the dialog before passing that park to the
 * listener.
 */
package com.module.service.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galnetro.ui.adapter.GalneTroBaseAdapter;
import com.dornelio.ibs.R;

import solvinia.protobuf.ibs.zs.PhpZs;

import java.util.List;

public class PickParkDialog extends Dialog {


    private PickParkDialogListener listener;

    private ListView listView;


    public PickParkDialog(Context context, List<PhpZs.Park> data, PickParkDialogListener addListener) {
        super(context, R.style.common_dialog);

        // The content view must be set before findViewById, or the list view lookup returns null.
        setContentView(R.layout.mall_view_pick_list_dialog);

        listener = addListener;

        listView = findViewById(R.id.listview);
        listView.setAdapter(new CategoryListAdapter(data, getContext()));

    }

    private class CategoryListAdapter extends GalneTroBaseAdapter<PhpZs.Park> {

        public CategoryListAdapter(List<PhpZs.Park> data, Context context) {
            super(data, context);
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            // Only a null view is inflated. Because no holder is kept, the text view is looked up
            // again on every bind.
            if (view == null) {
                view = getInflater().inflate(R.layout.mall_view_text, null);
            }

            final TextView nameView = view.findViewById(R.id.text);
            nameView.setText(getItem(position).getProjName() == null ? "" : getItem(position).getProjName());
            // The listener is recreated on each bind, so a recycled row reports the park at its
            // current position. It dismisses the dialog first, then calls the listener only if one
            // was given.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                    if (listener != null) {
                        listener.pick(getItem(position));
                    }
                }
            });
            return view;
        }
    }


    public interface PickParkDialogListener {
        void pick(PhpZs.Park park);
    }


}
