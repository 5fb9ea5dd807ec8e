/*
 * Shows a list of HashMap rows in one of two layouts, chosen by the resource id given at
 * construction or in updateData. For the joint item layout it reads the "title", "time", "author",
 * optional "reply" and "headpic" keys. For the reply layout it reads the same keys except "reply".
 * The layout is stored in each row's holder so that a recycled row is reused only for the layout
 * it was built with. updateData swaps the data and layout together and triggers a redraw.
 */
package com.solvinia.oa.joint.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.common.global.GImageLoader;
import com.solvinia.common.util.imageloader.ImageLoaderDisplayAsCircleListener;

import java.util.HashMap;
import java.util.List;

public class OASimpleAdapter extends BaseAdapter {
	private Context context;
	private List<HashMap<String, Object>> data;
	private int resource;

	private LayoutInflater mInflater;
	/**
	 * Holder of the row being bound; it is reassigned on every getView call, so it only means
	 * something within that call.
	 */
	private ViewHolder holder;

	class ViewHolder {
		TextView tvTitle = null;
		TextView tvAuthor = null;
		TextView tvTime = null;
		ImageView ivHead = null;
		/**
		 * The resource id this row was inflated from, checked before the row is reused.
		 */
		int layout;
	}

	public OASimpleAdapter(Context context, List<HashMap<String, Object>> data,
			int resource) {
		this.context = context;
		this.resource = resource;
		this.data = data;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it was built from the current resource. After
		// updateData switches layouts, old rows are inflated again, so they are never bound by ids
		// they lack.
		if (convertView == null || ((ViewHolder) convertView.getTag()).layout != resource) {
			holder = new ViewHolder();
			holder.layout = resource;
			convertView = mInflater.inflate(resource, null);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// In both branches the child views are looked up on every bind, so in practice the holder
		// carries only the layout id.
		if (resource == R.layout.oa_view_listitem_joint) {

			holder.tvTitle = (TextView) convertView.findViewById(R.id.jointDesc);
			holder.tvTime = (TextView) convertView.findViewById(R.id.jointTime);
			holder.tvAuthor = (TextView) convertView.findViewById(R.id.jointAuthor);			
			holder.ivHead = (ImageView) convertView.findViewById(R.id.jointHead);
			ImageView flag = (ImageView) convertView.findViewById(R.id.jointFlag);
			// The title, time and author values must be CharSequence or null, or the cast throws.
			holder.tvTitle.setText((CharSequence) data.get(position).get("title"));
			holder.tvTime.setText((CharSequence) data.get(position).get("time"));
			holder.tvAuthor.setText((CharSequence) data.get(position).get("author"));
			// When the "reply" key is missing, the flag's visibility is not changed. When it is
			// present, only Integer 1 shows the flag, and any other Integer hides it.
			if(data.get(position).get("reply") != null){
				if((Integer)data.get(position).get("reply") == 1){
					flag.setVisibility(View.VISIBLE);
				}else{
					flag.setVisibility(View.GONE);
				}
			}			
		} else if (resource == R.layout.oa_view_listitem_joint_reply) {

			// Reply rows map the same keys to reply text, time, name and head picture views.
			holder.tvTitle = (TextView) convertView.findViewById(R.id.app_joint_reply_reply);
			holder.tvTime = (TextView) convertView.findViewById(R.id.app_joint_reply_time);
			holder.tvAuthor = (TextView) convertView.findViewById(R.id.app_joint_reply_name);
			holder.ivHead = (ImageView) convertView.findViewById(R.id.app_joint_reply_headpic);
			holder.tvTitle.setText((CharSequence) data.get(position).get("title"));
			holder.tvTime.setText((CharSequence) data.get(position).get("time"));
			holder.tvAuthor.setText((CharSequence) data.get(position).get("author"));
		}
		
		// The "headpic" string is loaded for both layouts and drawn as a circle through the
		// listener.
		String head =(String) data.get(position).get("headpic");
		
		GImageLoader.getInstance().getImageLoader()
				.displayImage(head, holder.ivHead,
						GImageLoader.getInstance().getOptions(),
						new ImageLoaderDisplayAsCircleListener());
		return convertView;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the data is replaced or
		// reordered.
		return position;
	}

	/**
	 * Replaces the context, layout and list together and then refreshes. Rows built for the old
	 * layout are then inflated again by the layout check in getView.
	 */
	public void updateData(Context context, List<HashMap<String, Object>> newdata, int resource) {
		this.context = context;
		this.resource = resource;
		this.data = newdata;
		notifyDataSetChanged();
	}
}
