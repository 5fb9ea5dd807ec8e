/*
 * Adapter that draws each title as a row with an optional icon, taking titles and drawable ids
 * from parallel arrays.
 */
package com.solvinia.oa.common.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;

/**
 * @category 审批导航栏下拉菜单适配器
 * 
 */
public class NaviDropdownListAdapter extends BaseAdapter {

	String[] titleStrings;
	/**
	 * Drawable ids indexed like titleStrings. When non-null it needs at least as many entries as
	 * there are titles; when null, every icon is hidden.
	 */
	int[] res;
	LayoutInflater inflater;

	public NaviDropdownListAdapter(String[] titleStrings, int[] res, LayoutInflater inflater) {
		this.titleStrings = titleStrings;
		this.res = res;
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		return titleStrings.length;
	}

	@Override
	public Object getItem(int position) {
		// Items are not exposed; callers work with the position, which getItemId returns as the
		// id.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = inflater.inflate(R.layout.oa_view_listitem_approve_navidropdown, null);
		ImageView icon = (ImageView) view.findViewById(R.id.approve_navilistItemIcon_imageView);
		TextView textView = (TextView) view.findViewById(R.id.approve_navilistItemName_textView);

		if (res != null) {
			icon.setVisibility(View.VISIBLE);
			icon.setBackgroundResource(res[position]);
		} else
			icon.setVisibility(View.GONE);
		textView.setText(titleStrings[position]);

		return view;
	}

}
