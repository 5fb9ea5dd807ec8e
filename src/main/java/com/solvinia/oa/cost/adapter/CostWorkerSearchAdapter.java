/*
 * Backs a searchable list of WorkerInfo rows. updateData keeps a master copy of the rows, and the
 * nested filter matches against that copy on a background thread, then swaps the matches into the
 * adapter's shown items and refreshes the list. Within this class only publishResults copies rows
 * from the master copy into the shown items, so updateData alone changes nothing on screen until a
 * filter runs. getView binds the name, avatar and department of a row into a recycled view. A
 * search that matches nothing calls the no-result listener instead of adding rows.
 */
package com.solvinia.oa.cost.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.bean.IAlphabetSection;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.ui.widget.LoadableUserAvatar;

import java.util.ArrayList;
import java.util.List;

public class CostWorkerSearchAdapter extends ArrayAdapter<WorkerInfo> implements Filterable {

    public CostWorkerSearchAdapter(Context context) {
        // The resource id of -1 is never inflated, because getView is overridden and builds rows
        // from getInflateLayout.
        super(context, -1);
    }

    private MyFilter filter = new MyFilter();

    protected int getInflateLayout() {
        return R.layout.chat_view_list_item_worker_pick;
    }

    protected View newWokerView() {
        return LayoutInflater.from(getContext()).inflate(getInflateLayout(), null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final WorkerInfo item = getItem(position);
        if (convertView == null) {
            convertView = newWokerView();
        }

        LoadableUserAvatar lAvatar = (LoadableUserAvatar) convertView.findViewById(R.id.id_avatar);
        TextView tvRosterName = (TextView) convertView.findViewById(R.id.id_name);
        TextView tvDeppartName = (TextView) convertView.findViewById(R.id.id_depart);
        // Falls back to the user name when the worker's own name is empty.
        tvRosterName.setText(TextUtils.isEmpty(item.getWorker().getName()) ? item.getUserName() : item.getWorker().getName());

        lAvatar.setUrl(item.getAvatar());
        if (!TextUtils.isEmpty(item.getDepartName())) {
            tvDeppartName.setText(item.getDepartName());
        } else {
            // Sets an empty string rather than leaving the view alone, so a recycled row does not
            // keep the department of the worker it showed before.
            tvDeppartName.setText("");
        }

        // The row and its avatar both carry their adapter position, so a handler given either view
        // can find the item.
        convertView.setTag(R.id.id_position, Integer.valueOf(position));
        lAvatar.setTag(R.id.id_position, Integer.valueOf(position));
        return convertView;
    }

    /**
     * 全量更新
     * 
     * @param data 准备更新的数据
     */
    public synchronized void updateData(List<WorkerInfo> data) {
        // A null list is ignored and the previous master copy stays.
        if (data != null) {
            originalWorkerInfoList.clear();
            originalWorkerInfoList.addAll(data);
        }
    }

    /**
     * Master copy that every search runs against. It is separate from the adapter's shown items,
     * so clearing the display never loses the source rows.
     */
    private List<WorkerInfo> originalWorkerInfoList = new ArrayList<WorkerInfo>(); 

    private class MyFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            String searchingString = constraint == null ? null : constraint.toString();
            FilterResults results = new FilterResults();

            List<WorkerInfo> filtedData = new ArrayList<WorkerInfo>();

            if (!TextUtils.isEmpty(searchingString)) {
                // 实现过滤

                for (int i = 0; i < originalWorkerInfoList.size(); i++) {

                    WorkerInfo workerInfo = originalWorkerInfoList.get(i);
                    // Section header rows never appear in search results.
                    if (workerInfo.getSectionType() == IAlphabetSection.SECTION) {
                        continue;
                    }

                    // Matching is a case-sensitive substring test on name plus pinyin. For
                    // example, a name of 张三 and a pinyin of zhangsan give 张三zhangsan, which
                    // matches both "三" and "san".
                    String compareString = workerInfo.getWorker().getName() + workerInfo.getNamePinying();

                    // 如果包含，就添加到过滤列表
                    if (compareString.contains(searchingString)) {
                        filtedData.add(workerInfo);
                    }
                }

                results.count = filtedData.size();
                results.values = filtedData;

            } else {
                results.values = null;
                // A null or empty query yields null values, which publishResults reads as "show
                // everything".
                results.count = -1;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            if (results.values == null) {
                // 如果过滤条件为null，则显示原数据

                clear();
                // Restores the full master copy, section rows included.
                addAll(originalWorkerInfoList);

            } else {
                // 将过滤后的结果显示到listview中
                clear();
                if (((List<WorkerInfo>) results.values).size() == 0) {
                    // The listener is called without a null check, so setNoResultListener has to
                    // be called before any search can come back empty.
                    listener.noResultAction();
                } else {
                    addAll((List<WorkerInfo>) results.values);
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public interface NoFilterResultActionListener {
        public void noResultAction();
    }

    private NoFilterResultActionListener listener;

    public void setNoResultListener(NoFilterResultActionListener listener) {
        this.listener = listener;

    }

}
