/*
 * Feeds the add-app grid with one square cell per OfficeAppInfo in the list it was given, each
 * cell showing an add badge. The list is held by reference, so the owning screen changes it and
 * then calls notifyDataSetChanged. Cell and icon sizes are computed once in the constructor from
 * the screen width and reused for every cell. The icon comes from a bundled drawable for a fixed
 * set of app names, or is loaded from the app's icon URL otherwise.
 */
package com.solvinia.oa.addApp;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.boji.park.common.util.AnimateFirstDisplayListener;
import com.solvinia.common.global.GImageLoader;
import com.solvinia.common.util.DisplayUtil;
import com.solvinia.oa.approve.bean.OfficeAppInfo;

import java.util.List;

public class AddAppinfoAdapter extends BaseAdapter {
	private boolean removeMode = false;
	private Context mContext;
	/**
	 * Shared with the caller, not copied; getCount, getItem and getView all read it live.
	 */
	private List<OfficeAppInfo> appInfos;
	private TextView tvUnRead;
	private int screen_width;
	private AbsListView.LayoutParams params;
	private RelativeLayout.LayoutParams iconParams;
	private RelativeLayout.LayoutParams titleParams;
	private FrameLayout.LayoutParams frameParams;

	public AddAppinfoAdapter(Context context, List<OfficeAppInfo> appInfos) {
		this.mContext = context;
		this.appInfos = appInfos;
		// Element 0 of DisplayUtil's result is taken as the screen width.
		screen_width = DisplayUtil.getScreenWidthAndHeight(ApplicationUtil.getApplicationContext())[0];
		// Four cells per screen width: on a 1080-pixel-wide screen each cell is 270 × 270 and the
		// icon 90 × 90.
		int view_width = screen_width / 4;
		params = new AbsListView.LayoutParams(view_width, view_width);

		iconParams = new RelativeLayout.LayoutParams(view_width / 3, view_width / 3);
		iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

		titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleParams.setMargins(0, 3, 0, 0);

		frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		frameParams.gravity = Gravity.CENTER;
		
		iconParams.setMargins(0, 0, 0, 8);
	}

	public void refreshUnReadCount() {
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Reports 0 whenever ListUtils.isEmpty says the list is empty, so the grid can be attached
		// before any data arrives.
		return !ListUtils.isEmpty(appInfos) ? appInfos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// No range check; positions come from the grid, which stays below getCount.
		return appInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setRemoveMode(boolean removeMode) {
		this.removeMode = removeMode;
	}

	public boolean isRemoveMode() {
		return removeMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Inflates the cell once and caches its child views in a ViewHolder on the tag, so
		// recycled cells skip the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.oa_drag_gridview_new_item, null);
			holder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rl_item);
			holder.rlMain = (RelativeLayout) convertView.findViewById(R.id.rl_main);
			holder.ivAppIcon = (ImageView) convertView.findViewById(R.id.item_image);
			holder.tvAppName = (TextView) convertView.findViewById(R.id.item_text);
			holder.ivAddIcon = (ImageView) convertView.findViewById(R.id.id_delete);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Layout params are reapplied on every call, for new and recycled cells alike, so every
		// cell keeps the square size.
		convertView.setLayoutParams(params);

		((RelativeLayout) convertView.findViewById(R.id.view_icon_layout)).setLayoutParams(frameParams);

		holder.ivAppIcon.setLayoutParams(iconParams);

		// Every candidate cell shows the add badge.
		holder.ivAddIcon.setVisibility(View.VISIBLE);
		holder.ivAddIcon.setBackgroundResource(R.drawable.approval_add);
		
		holder.tvAppName.setText(appInfos.get(position).getAppName());
		String key = appInfos.get(position).getAppName();
		// Clears both image and background first, because a recycled cell still carries the
		// previous app's icon and only one of the two is set below.
		holder.ivAppIcon.setImageDrawable(null);
		holder.ivAppIcon.setBackgroundResource(0);
		// Known app names map to bundled selector drawables; any other name falls through to the
		// image loader.
		if(key.equals("审批")||key.equals("审批Ⅱ")||key.equals("审批Ⅲ")){
			holder.ivAppIcon.setBackgroundResource(R.drawable.oa_icon_approval_selector);
		}else if(key.equals("任务")){
			holder.ivAppIcon.setBackgroundResource(R.drawable.oa_icon_task_selector);
		}else if(key.equals("协同")){
			holder.ivAppIcon.setBackgroundResource(R.drawable.oa_icon_coordination_selector);
		}else if(key.equals("日志")){
			holder.ivAppIcon.setBackgroundResource(R.drawable.oa_icon_journal_selector);
		}else if(key.equals("公告")){
			holder.ivAppIcon.setBackgroundResource(R.drawable.oa_icon_announcement_selector);
		}else if(key.equals("日程")){
			holder.ivAppIcon.setBackgroundResource(R.drawable.oa_icon_schedule_selector);
		}else if(key.equals("考勤")){
			holder.ivAppIcon.setBackgroundResource(R.drawable.oa_icon_check_selector);
		}else if(key.equals("CRM")){
			holder.ivAppIcon.setBackgroundResource(R.drawable.oa_icon_crm_selector);
		}else if(key.equals("添加应用")){
			holder.ivAppIcon.setBackgroundResource(R.drawable.btn_add);
		}else{
			// Icons that are not bundled are fetched by the shared image loader from the app's
			// getAppIconA URL into the cleared view.
			GImageLoader.getInstance().getImageLoader()
			.displayImage(appInfos.get(position).getAppIconA(), holder.ivAppIcon, 
					GImageLoader.getInstance().getOptions(), new AnimateFirstDisplayListener());
		}
		return convertView;
	}


	/**
	 * Child views found once per inflated cell and reused while it is recycled.
	 */
	class ViewHolder {
		RelativeLayout rlItem;
		RelativeLayout rlMain;
		ImageView ivAppIcon;
		TextView tvAppName;
		ImageView ivAddIcon;
	}
}
