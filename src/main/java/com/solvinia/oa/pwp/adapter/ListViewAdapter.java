/*
 * Adapts a list of maps to the rows of the day view's schedule list; each map supplies a row's
 * clock bitmap, time and title.
 */
package com.solvinia.oa.pwp.adapter;

import java.util.List;
import java.util.Map;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;

/**
 * Rows of the day view: clock icon ("clock", a Bitmap), "time" and "title".
 */
public class ListViewAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	/**
	 * Kept by reference, so the adapter reads whatever the caller's list holds at each call.
	 */
	private final List<Map<String, Object>> data;

	public ListViewAdapter(Context context, List<Map<String, Object>> data) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row view is filled again from scratch, so every field is set on every call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.oa_view_pwp_schedule_day_list_item, parent, false);
		}
		Map<String, Object> item = data.get(position);
		ImageView clock = (ImageView) convertView.findViewById(R.id.pwp_item_clock);
		Object bmp = item.get("clock");
		// Any value other than a Bitmap clears the icon, so a reused row does not keep the
		// previous row's clock.
		clock.setImageBitmap(bmp instanceof Bitmap ? (Bitmap) bmp : null);
		((TextView) convertView.findViewById(R.id.pwp_item_time)).setText(String.valueOf(item.get("time")));
		((TextView) convertView.findViewById(R.id.pwp_item_title)).setText(String.valueOf(item.get("title")));
		return convertView;
	}
}
