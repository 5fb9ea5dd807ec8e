/*
 * Lets the user pick one of four fixed decoration standards. The index chosen earlier is read from
 * the launching activity's intent and highlighted through the adapter. Tapping an entry marks it
 * and finishes the activity, returning the index and the text.
 */
package com.fenvator.frag;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.fenvator.adapter.DecorationStandardAdapter;
import com.fenvator.base.frag.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MerchantsDecorationStandardFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    private DecorationStandardAdapter adapter;
    private List<String> standards = new ArrayList<String>();
    /**
     * -1 means nothing is preselected. Otherwise it is an index into standards.
     */
    private int pos = -1;

    @Override
    protected int getInflateLayout() {
        return R.layout.fenvator_common_view_list_with_top;
    }

    @Override
    protected void setUpView(View view) {
        Intent intent = getActivity().getIntent();
        // Without the extra, pos stays -1 and no row is highlighted.
        if (intent != null && intent.hasExtra("_decpration_item_key")) {
            pos = intent.getIntExtra("_decpration_item_key", -1);
        }
        setBackButton(view.findViewById(R.id.id_back));
        ((TextView) view.findViewById(R.id.id_title)).setText("装修标准");
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        // The insertion order defines the indices sent back. Reordering these entries changes what
        // any stored index means.
        standards.add("毛坯");
        standards.add("简装");
        standards.add("精装");
        standards.add("无所谓");
        adapter = new DecorationStandardAdapter(standards, getActivity());
        adapter.setPos(pos);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String standard = adapter.getItem(position);
        // Entries with empty text are ignored and leave the selection unchanged.
        if (!TextUtils.isEmpty(standard)) {
            adapter.setPos(position);
            adapter.notifyDataSetChanged();
            Intent intent = new Intent();
            // The index goes back under the same key that setUpView reads, so the caller can pass
            // it in again to restore the highlight.
            intent.putExtra("_decpration_item_key", position);
            intent.putExtra("_decpration_item_content", standard);
            finishActivity(intent);
        }
    }
}
