/*
 * Lists PhpCost.Attach items as rows that each show a file-type icon and the attachment name.
 * getView recycles the row through the ViewHolder tag. It lowercases the attach type, looks it up
 * in FileTypeIconResMap's map of type to drawable id, and falls back to ic_file_default.
 */
package com.solvinia.oa.cost.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.common.adapter.SingleDataSetListAdapter;
import com.solvinia.common.constants.FileTypeIconResMap;

import solvinia.protobuf.ibs.cost.PhpCost;

import java.util.List;
import java.util.Map;

public class ApproveAttachAdapter extends SingleDataSetListAdapter<PhpCost.Attach> {

	public ApproveAttachAdapter(Context context, List<PhpCost.Attach> list) {
		super(list, context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_attach, null);
			holder.attachIcon = (ImageView)convertView.findViewById(R.id.attach_icon);
			holder.attachTitle = (TextView)convertView.findViewById(R.id.attact_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		PhpCost.Attach item = getItem(position);
		Map<String, Integer> icons = FileTypeIconResMap.getFileIconMap();
		if(item != null){
			// Lowercasing makes, for example, "PDF" and "pdf" look up the same key.
			String type = item.getType().toLowerCase();
			// An empty type skips the icon step entirely, so a recycled row keeps the icon it last
			// showed.
			if(!TextUtils.isEmpty(type)){
				// A map value of -1 selects the default file icon. A type missing from the map
				// also selects the default file icon.
				Integer imgId = icons.get(type);
				if(imgId != null && imgId != -1){
					holder.attachIcon.setImageDrawable(mContext.getResources().getDrawable(imgId));
				}else{
					holder.attachIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_default));
				}
			}
			holder.attachTitle.setText(item.getName());
		}
		return convertView;
	}
	/**
	 * Caches the icon and name views on the row tag so recycled rows skip findViewById.
	 */
	class ViewHolder{
		ImageView attachIcon;
		TextView attachTitle;
	}
}
