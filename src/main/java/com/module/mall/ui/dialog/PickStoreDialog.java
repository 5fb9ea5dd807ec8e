/*
 * Lists MemStoreRole entries by store name and returns the tapped one to PickStoreDialogListener
 * after closing the dialog.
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
import com.pb.oshop.StoreBody;

import java.util.List;

public class PickStoreDialog extends Dialog {

    public interface PickStoreDialogListener {
        void pick(StoreBody.MemStoreRole store);
    }

    private PickStoreDialogListener listener;
    private ListView listView;

    public PickStoreDialog(Context context, List<StoreBody.MemStoreRole> data, PickStoreDialogListener addListener) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.mall_view_pick_list_dialog);
        listener = addListener;
        listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(new CategoryListAdapter(data, getContext()));
    }

    /**
     * Same recycling and click pattern as the express company adapter, applied to MemStoreRole
     * items.
     */
    private class CategoryListAdapter extends GalneTroBaseAdapter<StoreBody.MemStoreRole> {

        public CategoryListAdapter(List<StoreBody.MemStoreRole> data, Context context) {
            super(data, context);
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = getInflater().inflate(R.layout.mall_view_text, null);
            }
            ((TextView) view.findViewById(R.id.text)).setText(getItem(i).getStoreName()==null?"":getItem(i).getStoreName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole MemStoreRole record is passed, not just the name shown in the row.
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
