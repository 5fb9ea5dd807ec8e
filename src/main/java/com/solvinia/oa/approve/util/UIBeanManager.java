/*
 * Maps approval list replies and search replies onto row beans for list screens. The public entry
 * points unwrap the reply and return a new empty list when it or its rs is null. All of them share
 * the private toUIBean(List), which copies each item field by field and derives the date text and
 * the department-plus-author label. removeSame drops repeated rows, and
 * setListViewHeightBasedOnChildreno sizes a list view so that all its rows show.
 */
package com.solvinia.oa.approve.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solvinia.common.util.DateFormatUtil;
import com.solvinia.oa.approve.bean.ApproveItem;
import com.solvinia.oa.approve.bean.ApproveItemJson;
import com.solvinia.oa.approve.bean.ApproveListItemUIBean;
import com.solvinia.oa.approve.bean.ApproveSeachItemJson;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Turns the approval list replies into list rows.
 */
public class UIBeanManager {

	/** Rows of a list reply; empty, never null. */
	public static ArrayList<ApproveListItemUIBean> toUIBean(ApproveItemJson json, Context context) {
		// A null reply gives a fresh empty list. A null rs is passed on to the private overload,
		// which also returns an empty list.
		return json == null ? new ArrayList<ApproveListItemUIBean>() : toUIBean(json.getRs());
	}

	/** Search hits by title. */
	public static ArrayList<ApproveListItemUIBean> getApproveSearchTitle(ApproveSeachItemJson json, Context context) {
		// A null reply and a null rs both give an empty list before getTitle is reached; a null
		// title list is handled by the overload.
		return json == null || json.getRs() == null ? new ArrayList<ApproveListItemUIBean>() : toUIBean(json.getRs().getTitle());
	}

	/** Search hits by applicant. */
	public static ArrayList<ApproveListItemUIBean> getApproveSearchCreator(ApproveSeachItemJson json, Context context) {
		return json == null || json.getRs() == null ? new ArrayList<ApproveListItemUIBean>() : toUIBean(json.getRs().getCreator());
	}

	/**
	 * Builds one new row bean per reply item, keeping the reply's order. A null list gives an
	 * empty, non-null list.
	 */
	private static ArrayList<ApproveListItemUIBean> toUIBean(List<ApproveItem> items) {
		ArrayList<ApproveListItemUIBean> list = new ArrayList<ApproveListItemUIBean>();
		if (items == null) {
			return list;
		}
		for (ApproveItem item : items) {
			ApproveListItemUIBean bean = new ApproveListItemUIBean();
			bean.setId(item.getForm_list_id());
			bean.setName(item.getTitle());
			bean.setProcessId(item.getProcess_id());
			bean.setTaskId(item.getTask_id());
			bean.setAttachs(item.getAttachs());
			bean.setAuthor(item.getCreator_name());
			bean.setCreate_time(item.getCreatetime());
			// create_time keeps the raw string while date holds the formatted text made from it.
			bean.setDate(formatDate(item.getCreatetime()));
			bean.setStatus(item.getStatus());
			bean.setSummary(item.getSummary());
			bean.setIconPath(item.getAvatar());
			String dept = item.getDept_name();
			// Label is "dept author" when a department name is present, e.g. dept "Sales" and
			// creator "X" give "Sales X". A null or empty dept gives the creator name alone.
			bean.setDeptsNName(dept == null || dept.length() == 0 ? item.getCreator_name() : dept + " " + item.getCreator_name());
			bean.setCurrent_apply_wname(item.getCurrent_apply_wname());
			bean.setApproval_result(item.getApproval_result());
			list.add(bean);
		}
		return list;
	}

	/**
	 * Reads the text as seconds and multiplies by 1000 for milliseconds, e.g. "1500" becomes
	 * 1500000. Non-numeric text is returned unchanged, and so is null, since Long.parseLong throws
	 * NumberFormatException on null.
	 */
	private static String formatDate(String seconds) {
		try {
			return DateFormatUtil.getFormatedDate(Long.parseLong(seconds) * 1000);
		} catch (NumberFormatException e) {
			return seconds;
		}
	}

	/** Drops later rows whose id repeats an earlier one, keeping the order. */
	public static ArrayList<ApproveListItemUIBean> removeSame(ArrayList<ApproveListItemUIBean> list) {
		// A null list gives a new empty list rather than null.
		if (list == null) {
			return new ArrayList<ApproveListItemUIBean>();
		}
		// LinkedHashSet keeps the first of each group of equal elements in insertion order. What
		// counts as a repeat therefore rests on ApproveListItemUIBean's equals and hashCode.
		return new ArrayList<ApproveListItemUIBean>(new LinkedHashSet<ApproveListItemUIBean>(list));
	}

	/** Makes a list inside a scroll view as tall as all its rows. */
	public static void setListViewHeightBasedOnChildreno(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		// Without an adapter the height is left unchanged.
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// getView with a null convertView builds a fresh row for each position, and measure(0,
			// 0) passes UNSPECIFIED specs, so each row reports its natural height.
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, so n rows add n-1 divider heights. For example, 3 rows
		// of 40 px with 2 px dividers give 120 + 4 = 124 px; an empty adapter gives 0.
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
