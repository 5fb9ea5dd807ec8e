/*
 * Backs a member picker list that mixes pinned alphabet section headers with worker rows. Each
 * item's sectionType, 1 for a header and 0 for a worker, picks both the view type and the layout.
 * The id_type tag on each view tells getView whether a recycled view fits. updateData keeps a full
 * copy of the list and shows it. The filter searches that copy off the UI thread, skips section
 * headers, and replaces the shown items when it publishes. An empty search restores the full list,
 * and a search with no match empties the list and calls the no-result listener.
 */
package com.solvinia.chat.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.dornelio.ibs.R;
import de.halfbit.pinnedsection.PinnedSectionListView;
import com.solvinia.android.bean.IAlphabetSection;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.ui.widget.LoadableUserAvatar;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员选取Adapter
 * 
 */
public class WorkerPickAdapter extends ArrayAdapter<WorkerInfo> implements PinnedSectionListView.PinnedSectionListAdapter {
  /**
   * A single Filter instance is returned by getFilter, so repeated searches share one queue of
   * filter requests.
   */
  private MyFilter filter = new MyFilter();
  /**
   * The full list from the last updateData, kept apart from the shown items so that clearing a
   * search can restore them.
   */
  private List<WorkerInfo> originalWorkerInfoList = new ArrayList<WorkerInfo>();
  private NoFilterResultActionListener listener;

  public WorkerPickAdapter(Context context) {
    super(context, -1);
  }

  protected int getInflateLayout() {
    return R.layout.chat_view_list_item_worker_pick;
  }

  protected View newWokerView() {
    return LayoutInflater.from(getContext()).inflate(getInflateLayout(), null);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final WorkerInfo item = getItem(position);
    // sectionType 1 marks a header row that PinnedSectionListView can pin at the top.
    if (isItemViewTypePinned(item.getSectionType())) {
      ViewHolder viewHolder;
      // id_type 0 marks a view inflated as a worker row, which lacks the header layout and has to
      // be replaced, not reused.
      if (convertView == null || (Integer) convertView.getTag(R.id.id_type) == 0) {
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.common_view_list_section,
            null);
        // Creates a ViewHolder and store references to the two children views
        // we want to bind data to.
        viewHolder = new ViewHolder();
        viewHolder.tvName = (TextView) convertView.findViewById(R.id.id_name);
        convertView.setTag(R.id.id_view_holder, viewHolder);
        convertView.setTag(R.id.id_type, 1);
      } else {
        viewHolder = (ViewHolder) convertView.getTag(R.id.id_view_holder);
      }

      viewHolder.tvName.setText(item.getSectionText());

    } else {
      ViewHolder viewHolder;
      // The reverse check: a header view (id_type 1) cannot hold a worker row, so a fresh worker
      // view is made.
      if (convertView == null || (Integer)convertView.getTag(R.id.id_type) == 1) {
        convertView = newWokerView();
        viewHolder = new ViewHolder();
        viewHolder.tvName = (TextView) convertView.findViewById(R.id.id_name);
        viewHolder.ivAvatar = (LoadableUserAvatar) convertView.findViewById(R.id.id_avatar);
        viewHolder.tvDeppartName = (TextView) convertView.findViewById(R.id.id_depart);
        convertView.setTag(R.id.id_view_holder, viewHolder);
        convertView.setTag(R.id.id_type, 0);
      } else {
        viewHolder = (ViewHolder) convertView.getTag(R.id.id_view_holder);
      }
      // Tags the row and the avatar with the position for the click handlers that WorkerAdapter
      // adds in newWokerView.
      convertView.setTag(R.id.id_position, position);
      viewHolder.ivAvatar.setTag(R.id.id_position, position);
      // Falls back to the account user name when the worker's name is empty.
      viewHolder.tvName.setText(TextUtils.isEmpty(item.getWorker().getName()) ? item.getUserName() : item.getWorker().getName());
      viewHolder.ivAvatar.setUrl(item.getAvatar());
      if (!TextUtils.isEmpty(item.getDepartName())) {
        viewHolder.tvDeppartName.setText(item.getDepartName());
      } else {
        // Clears the department text so a recycled row does not show a previous worker's
        // department.
        viewHolder.tvDeppartName.setText("");
      }
    }

    return convertView;
  }

  @Override
  public int getViewTypeCount() {
    // Two types, matching the sectionType values 0 and 1 that getItemViewType returns.
    return 2;
  }
  
  @Override
  public int getItemViewType(int position) {
    int viewType = 0;
    // If reading the item throws, the row is treated as type 0, a worker row.
    try {
      viewType = getItem(position).getSectionType();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return viewType;
  }
  
  /**
   * 更新数据
   * 
   * @param workerInfoList
   */
  public synchronized void updateData(List<WorkerInfo> workerInfoList) {
    // A null list is ignored, and the current items and saved copy stay as they were.
    if (workerInfoList != null) {
      originalWorkerInfoList.clear();
      originalWorkerInfoList.addAll(workerInfoList);

      clear();
      for (WorkerInfo workerInfo : workerInfoList) {
        add(workerInfo);
      }
      notifyDataSetChanged();
    }
  }
  

  /**
   * 自定义类型，每个WorkerInfo的sectionType 不是 0, 就是 1。
   */
  @Override
  public boolean isItemViewTypePinned(int viewType) {
    return viewType == 1;
  }

  private class MyFilter extends Filter {

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
      // Runs on the filter's worker thread, so it reads only a snapshot of the saved list, never
      // the live adapter items.
      String searchingString = constraint.toString();
      FilterResults results = new FilterResults();
      List<WorkerInfo> filtedData = new ArrayList<WorkerInfo>();
      if (!TextUtils.isEmpty(searchingString)) {
        List<WorkerInfo> snapshot;
        // Locks the adapter instance, the same lock updateData holds, so the copy cannot be taken
        // halfway through a replacement.
        synchronized (WorkerPickAdapter.this) {
          snapshot = new ArrayList<WorkerInfo>(originalWorkerInfoList);
        }
        for (int i = 0; i < snapshot.size(); i++) {
          WorkerInfo workerInfo = snapshot.get(i);

          // section headers are skipped
          if (workerInfo.getSectionType() != IAlphabetSection.SECTION) {
            // Matches against the display name joined to the pinyin, case-sensitively; e.g. name
            // "Li" with pinyin "li" gives "Lili", which matches a search for "il".
            String namePinying = (TextUtils.isEmpty(workerInfo.getWorker().getName())
                ? workerInfo.getUserName() : workerInfo.getWorker().getName()) + workerInfo.getNamePinying();
            if (namePinying.contains(searchingString)) {
              filtedData.add(workerInfo);
            }
          }
        }
        results.count = filtedData.size();
        results.values = filtedData;
      } else {
        // Null values with count -1 mark an empty search, which publishResults answers by
        // restoring the full list.
        results.values = null;
        results.count = -1;
      }
      return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
      if (results.values == null) {
        // 若为空值，则表示当前没有在搜索，则直接赋值原文数据
        clear();
        addAll(originalWorkerInfoList);
      } else {
        clear();
        // A search with no match leaves the list empty and calls the listener, if one is set.
        if (((List<WorkerInfo>) results.values).size() == 0) {
          if (listener != null) {
            listener.noResultAction();
          }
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
  
  public void setNoResultListener(NoFilterResultActionListener listener){
    this.listener = listener;
  }
  
  @Override
  public int getCount(){
    // Delegates unchanged, so the count is the number of items currently shown, filtered or not.
    return super.getCount();
  }

  /**
   * Worker rows fill all three fields, while header rows fill only tvName.
   */
  public static class ViewHolder {
    LoadableUserAvatar ivAvatar = null;
    TextView tvName = null;
    TextView tvDeppartName = null;
  }
  
  public static interface NoFilterResultActionListener {
    public void noResultAction();
  }
}
