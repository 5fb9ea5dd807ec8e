/*
 * Lets the user drill down a category tree in two lists: the left list shows the top level and the
 * right one starts with the first category's children. Tapping a category with children puts those
 * children into the right list; tapping a leaf reports it through PickCategoryDialogListener and
 * closes the dialog.
 */
package com.module.mall.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galnetro.ui.adapter.GalneTroBaseAdapter;
import com.galnetro.utils.ListUtils;
import com.dornelio.ibs.R;
import com.pb.oshop.StoreBody;

import java.util.List;

public class PickCategoryDialog extends Dialog {

    public interface PickCategoryDialogListener {
        void pick(StoreBody.CategoryTree categoryTree);
    }

    private PickCategoryDialogListener listener;
    private List<StoreBody.CategoryTree> data;
    private ListView listView;
    private ListView subListView;

    public PickCategoryDialog(Context context, List<StoreBody.CategoryTree> data, PickCategoryDialogListener addListener) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.mall_view_pick_category_dialog);
        listener = addListener;
        this.data = data;
        listView = (ListView) findViewById(R.id.listview);
        subListView = (ListView) findViewById(R.id.sub_list);
        listView.setAdapter(new CategoryListAdapter(data, getContext()));
        // Requires a non-empty data list, because get(0) throws IndexOutOfBoundsException on an
        // empty one.
        subListView.setAdapter(new CategoryListAdapter(data.get(0).getChildListList(), getContext()));
    }

    /**
     * Used by both lists; its click handler always targets subListView, so tapping a right-list
     * item with children replaces the right list again, allowing any depth.
     */
    private class CategoryListAdapter extends GalneTroBaseAdapter<StoreBody.CategoryTree> {

        public CategoryListAdapter(List<StoreBody.CategoryTree> data, Context context) {
            super(data, context);
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Rows are recycled without a holder, so the text view is looked up on every bind.
            if (view == null) {
                view = getInflater().inflate(R.layout.mall_view_text, null);
            }
            ((TextView) view.findViewById(R.id.text)).setText(getItem(i).getCtgyName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A category whose child list is non-empty is only expanded and never picked;
                    // only leaves reach the listener.
                    if (!ListUtils.isEmpty(getItem(i).getChildListList())) {
                        subListView.setAdapter(new CategoryListAdapter(getItem(i).getChildListList(), getContext()));

                    } else {
                        if (listener != null) {
                            listener.pick(getItem(i));
                        }
                        dismiss();
                    }
                }
            });
            return view;
        }
    }
}
