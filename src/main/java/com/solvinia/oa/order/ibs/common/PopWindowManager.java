/*
 * Builds a drop-down that is ready to show: a single-choice ListView bound to the caller's
 * adapter, wrapped in a full-width PopupWindow whose height follows its content, which takes focus
 * and closes when touched outside; the caller shows it and keeps the adapter's data current.
 */
package com.solvinia.oa.order.ibs.common;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dornelio.ibs.R;

public class PopWindowManager {
	
	public static PopupWindow getNaviDropDownList(Activity context,BaseAdapter adapter ,OnItemClickListener onItemClickListener) {
		ListView lv = new ListView(context);
		// A fully transparent cache hint and selector keep scrolling and pressed rows from
		// painting a solid color over the background set below.
		lv.setCacheColorHint(Color.parseColor("#00000000"));
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv.setAdapter(adapter);
		lv.setDivider(context.getResources().getDrawable(R.drawable.service_list_divider));
		lv.setDividerHeight(1);
		lv.setSelector(new ColorDrawable(Color.parseColor("#00000000")));
		lv.setBackgroundColor(context.getResources().getColor(R.color.common_bg_content));
		// The listener is optional; with null, taps on rows reach no callback.
		if(onItemClickListener != null){
			lv.setOnItemClickListener(onItemClickListener);
		}
				
		PopupWindow popupWindow = new PopupWindow(lv, LayoutParams.MATCH_PARENT,	LayoutParams.WRAP_CONTENT);
		// On older Android releases a PopupWindow reacts to outside touches only when it has a
		// background, so this drawable is what lets the outside-touch dismissal below take effect.
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_em_bg));
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		
		
		return popupWindow;		
	}
	
	

}
