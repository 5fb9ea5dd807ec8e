/*
 * Backs a list that shows workers first and departments after them as one flat sequence of rows,
 * each with a name and an avatar. Each update method fills both a shown list and an original copy.
 * The filter searches the original copies and publishes its matches into the shown lists, which is
 * what getCount, getItem and inWhichArea index into. Tapping a worker row opens a chat, tapping
 * its avatar opens a profile, and tapping a department row opens that department's workers.
 * Filtering reads the originals under the adapter's lock, which the update methods also hold.
 */
package com.solvinia.chat.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.chat.bean.DeptInfo;
import com.solvinia.chat.bean.RecentContact;
import com.solvinia.chat.bean.UserInfo;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.ui.activity.ActSolviniaChat;
import com.solvinia.chat.ui.activity.ActSolviniaDeptWorker;
import com.solvinia.chat.ui.activity.ActSolviniaPersonDetail;
import com.solvinia.chat.ui.widget.LoadableUserAvatar;
import com.solvinia.chat.util.AndroidUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CorpTreeAdapter extends BaseAdapter implements Filterable{
	
	/**
	 * Area codes returned by inWhichArea; AREA_OUT_OF_RANGE covers positions below 0 or at or past
	 * getCount().
	 */
	public static final int AREA_WORKER_DATA_SET = 1;
	public static final int AREA_DEPT_DATA_SET = 2;
	public static final int AREA_OUT_OF_RANGE = 3;
	private Context context;
	/**
	 * Original copies are the source for filtering and for restoring the full lists when the query
	 * is empty.
	 */
	private List<WorkerInfo> originalRootWorkerList = new ArrayList<WorkerInfo>();
	/**
	 * Shown lists, which are what the list view displays and indexes.
	 */
	private List<WorkerInfo> rootWorkerList = new ArrayList<WorkerInfo>();
	private List<DeptInfo> originalDeptList = new ArrayList<DeptInfo>();
	private List<DeptInfo> rootDeptList = new ArrayList<DeptInfo>();
	private MyFilter filter = new MyFilter();

	public CorpTreeAdapter(Context context){
		this.context = context;
	}
	
	@Override
	public int getCount() {
		int count = 0;
		if(rootWorkerList != null){
			count += rootWorkerList.size();
		}
		if(rootDeptList != null){
			count += rootDeptList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object obj = null;
		// AREA_OUT_OF_RANGE matches no case, so an out-of-range position yields null.
		switch(inWhichArea(position)){
		case AREA_WORKER_DATA_SET:
			 obj =  rootWorkerList.get(position);
			 break;
		case AREA_DEPT_DATA_SET:
			 int count = 0;
			 if(rootWorkerList != null){
				 count += rootWorkerList.size();
			 }
			 // Department positions are offset by the worker count: with 3 workers and 2
			 // departments, position 4 maps to rootDeptList.get(1).
			 obj =  rootDeptList.get(position - count);
			 break;
		}
		return obj;
	}
	
	/**
	 * Workers come first, then departments.
	 * @param position list position
	 * @return the area the position falls in
	 */
	private int inWhichArea(int position) {
		int sum = getCount();
		if(position >= 0 && position < sum){
			// Starting at -1 means that with no workers, every in-range position falls in the
			// department area.
			int workerAreaEndIndex = -1;
			if(rootWorkerList != null){
				workerAreaEndIndex = rootWorkerList.size()-1;
			}
			int deptAreaEndIndex = workerAreaEndIndex;
			if(rootDeptList != null){
				deptAreaEndIndex += rootDeptList.size();
			}
			// With 3 workers and 2 departments, workerAreaEndIndex is 2 and deptAreaEndIndex is 4,
			// so position 3 is a department.
			if(position <= workerAreaEndIndex){
				return AREA_WORKER_DATA_SET;
			}
			else if(position>workerAreaEndIndex && position <= deptAreaEndIndex){
				return AREA_DEPT_DATA_SET;
			}
		}
		return AREA_OUT_OF_RANGE;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change whenever filtering reorders or shrinks the
		// lists.
		return position;
	}


	private class ViewsHolder{
		LoadableUserAvatar icon;
		TextView name;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewsHolder holder = null;
		// Recycled rows reuse the holder stored in the view's tag instead of looking up the child
		// views again.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.chat_view_list_item_roster, null);
			holder = new ViewsHolder();
			holder.name = (TextView)convertView.findViewById(R.id.id_name);
			holder.icon = (LoadableUserAvatar)convertView.findViewById(R.id.id_avatar);
			convertView.setTag(holder);
		}else{
			holder = (ViewsHolder)convertView.getTag();
		}
		
		switch(inWhichArea(position)){
		case AREA_WORKER_DATA_SET:
			final WorkerInfo worker = (WorkerInfo)getItem(position);
			if(!TextUtils.isEmpty(worker.getWorker().getName())){
				holder.name.setText(worker.getWorker().getName());
			}else{
				holder.name.setText("");
			}
			// Listeners are rebound on every bind because a recycled row still carries the
			// listeners of whatever item it showed before.
			convertView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Only a positive user id opens a chat; any other id shows a short toast
					// instead.
					if(worker.getWorker().getUserId() > 0){
						RecentContact conversation = new RecentContact();
						// chat type 1 is a single chat
						conversation.setChatType(1);
						conversation.setTargetId(worker.getWorker().getUserId());
						conversation.setTargetName(worker.getWorker().getName());
						conversation.setAuthorAvatar(worker.getAvatar());
						Intent intent = new Intent(context, ActSolviniaChat.class);
						intent.putExtra("conversation", conversation);
						context.startActivity(intent);
					}else{
						AndroidUtil.showShortToast("无此用户!");
					}
				}
			});
			
			holder.icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UserInfo user = new UserInfo();
					user.setUserId(worker.getWorker().getUserId());
					// The user name is copied only when the worker has user info; the avatar and
					// id are always passed.
					if(!worker.isNoUserInfo()){
						user.setUserName(worker.getUserName());
					}
					user.setAvatar(worker.getAvatar());
					Intent intent = new Intent(context,ActSolviniaPersonDetail.class);
					intent.putExtra("user_info", user);
					context.startActivity(intent);
				}
			});
			
			// The default drawable also clears an image left behind on a recycled row.
			if(!TextUtils.isEmpty(worker.getAvatar())){
				holder.icon.setUrl(worker.getAvatar());
			}else{
				holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_avatar));
			}
			break;
		case AREA_DEPT_DATA_SET:
			final DeptInfo dept = (DeptInfo)getItem(position);
			if(!TextUtils.isEmpty(dept.getDept().getName())){
				holder.name.setText(dept.getDept().getName());
			}else{
				holder.name.setText("");
			}
			holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_group));
			// Clears the avatar listener a recycled worker row may carry, so a department's icon
			// does not open a profile.
			holder.icon.setOnClickListener(null);
			convertView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ActSolviniaDeptWorker.class);
					intent.putExtra("dept_name", dept.getDept().getName());
					intent.putExtra("dept_id", dept.getDept().getId());
					intent.putExtra("corp_id", dept.getDept().getCorpId());
					context.startActivity(intent);
				}
			});
			break;
		}
		return convertView;
	}

	/**
	 * Both copies are replaced, so any filtered view is discarded and the full list shows until
	 * the filter runs again.
	 */
	public synchronized void updateWorkerList(List<WorkerInfo> list){
		rootWorkerList.clear();
		originalRootWorkerList.clear();
		rootWorkerList.addAll(list);
		originalRootWorkerList.addAll(list);
		notifyDataSetChanged();
	}
	
	public synchronized void updateDeptList(List<DeptInfo> list){
		rootDeptList.clear();
		originalDeptList.clear();
		rootDeptList.addAll(list);
		originalDeptList.addAll(list);
		notifyDataSetChanged();
	}
	
	@Override
	public Filter getFilter() {
		return filter;
	}
	
	private class MyFilter extends Filter{

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// performFiltering runs off the UI thread, so it only builds new lists here and leaves
			// the shown lists to publishResults.
			String searchingString = constraint.toString();
			FilterResults results = new FilterResults();
			List<WorkerInfo> workerList = new ArrayList<WorkerInfo>();
			List<DeptInfo> deptList = new ArrayList<DeptInfo>();
			if(!TextUtils.isEmpty(searchingString)){
					
				// Holding the adapter's lock keeps updateWorkerList and updateDeptList from
				// changing the originals during iteration.
				synchronized(CorpTreeAdapter.this){
				for(WorkerInfo worker:originalRootWorkerList){
					// The query is matched against the name joined to getNamePinying, so it can
					// hit either part or a span crossing the join; contains is case-sensitive.
					String searchingCompareString = worker.getWorker().getName()+worker.getNamePinying();
					if(searchingCompareString != null){
						if(searchingCompareString.contains(searchingString)){
							workerList.add(worker);
						}
					}
				}
				
				for(DeptInfo dept:originalDeptList){
					String searchingCompareString = dept.getDept().getName();
					if(searchingCompareString != null){
						if(searchingCompareString.contains(searchingString)){
							deptList.add(dept);
						}
					}
				}
				
				}
				
				// The map keyed by area codes carries both result lists through the single values
				// field.
				Map<Integer, Object> resultMap = new HashMap<Integer, Object>();
				resultMap.put(AREA_WORKER_DATA_SET, workerList);
				resultMap.put(AREA_DEPT_DATA_SET, deptList);
				results.values = resultMap;
				results.count = workerList.size() + deptList.size();
			}else{//当搜索框为空的时候，返回原始数据
				// Null values signal publishResults to restore the full original lists.
				results.values = null;
				results.count = -1;
			}
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// publishResults runs on the UI thread, so the shown lists change there before
			// notifyDataSetChanged.
			if(results.values!=null){
				Map<Integer, Object> resultMap = (Map<Integer, Object>)results.values;
				
				rootWorkerList.clear();
				rootWorkerList.addAll((List<WorkerInfo>) resultMap.get(AREA_WORKER_DATA_SET));
				
				rootDeptList.clear();
				rootDeptList.addAll((List<DeptInfo>) resultMap.get(AREA_DEPT_DATA_SET));
				
			}else{
				rootWorkerList.clear();
				rootWorkerList.addAll(originalRootWorkerList);
				
				rootDeptList.clear();
				rootDeptList.addAll(originalDeptList);
				
			}
			notifyDataSetChanged();
		}
		
	}
}
