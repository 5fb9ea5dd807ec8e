/*
 * Expandable-list adapter over template groups. Each NewFormList is a group row showing its name,
 * and each of its NewForm entries is a child row showing the template name. The adapter keeps the
 * list reference passed in rather than a copy, so the caller's later changes to that list are what
 * it shows.
 */
package com.solvinia.oa.approve.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.oa.approve.bean.NewForm;
import com.solvinia.oa.approve.bean.NewFormList;

import java.util.ArrayList;

/**
 * Template groups with their templates, for the new-approval screen.
 */
public class ApproveNewFormListAdapter extends BaseExpandableListAdapter {

	/**
	 * Same reference as the constructor argument; getmData hands this reference back out.
	 */
	private ArrayList<NewFormList> mData;
	private LayoutInflater mInflater;

	public ApproveNewFormListAdapter(Context context, ArrayList<NewFormList> data) {
		mData = data;
		mInflater = LayoutInflater.from(context);
	}

	public ArrayList<NewFormList> getmData() {
		return mData;
	}

	@Override
	public int getGroupCount() {
		return mData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose forms list is null reports no children, so getChild is not reached for it
		// through this count.
		return mData.get(groupPosition).getForms() == null ? 0 : mData.get(groupPosition).getForms().size();
	}

	@Override
	public NewFormList getGroup(int groupPosition) {
		return mData.get(groupPosition);
	}

	@Override
	public NewForm getChild(int groupPosition, int childPosition) {
		return mData.get(groupPosition).getForms().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which fits hasStableIds returning false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are positions within their group only, so the same id appears in different
		// groups.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view is offered. The text is set on every
			// call, so a reused view shows the current group.
			convertView = mInflater.inflate(R.layout.oa_view_listgroupitem_approve_newform, parent, false);
		}
		((TextView) convertView.findViewById(R.id.approveNewFormList_formName_tv)).setText(getGroup(groupPosition).getName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.oa_view_listchilditem_approve_newform, parent, false);
		}
		((TextView) convertView.findViewById(R.id.approveNewFormItem_title_tv)).setText(getChild(groupPosition, childPosition).getName());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
