/*
 * Chooses a form layout by numeric activity type, inflates it, and hands the inflated view and the
 * raw message object to the matching form class, whose constructor fills it. The view is then
 * appended to the caller's layout. Type ids 0 through 10 each map to one layout and one form
 * class. The form instances are not kept; only their view survives in the layout.
 */
package com.solvinia.oa.costcontrol;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dornelio.ibs.R;
import com.solvinia.oa.costcontrol.util.ProjectAgentForm;
import com.solvinia.oa.costcontrol.util.ProjectApplyMoneyForm;
import com.solvinia.oa.costcontrol.util.ProjectBorrowCheckForm;
import com.solvinia.oa.costcontrol.util.ProjectBorrowForm;
import com.solvinia.oa.costcontrol.util.ProjectBudgetForm;
import com.solvinia.oa.costcontrol.util.ProjectContractCheckForm;
import com.solvinia.oa.costcontrol.util.ProjectContractPayForm;
import com.solvinia.oa.costcontrol.util.ProjectIncomeForm;
import com.solvinia.oa.costcontrol.util.ProjectQingkuanForm;
import com.solvinia.oa.costcontrol.util.ProjectRefundForm;
import com.solvinia.oa.costcontrol.util.ProjectReimbersementForm;

public class GetActivityView {

	/**
	 * Returns null in every case, so the result carries no information; callers use it only for
	 * its side effect on layout.
	 */
	public static String getView(Context context, LinearLayout layout,
			int activityTypeId, Object msg) {
		
		LinearLayout layoutView = null;
		
		layoutView = layout;

		// Inflating with a null parent gives a view without layout params, so addView later
		// applies the target layout's default params.
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		LinearLayout layoutItem = null;
		// For example, activityTypeId 4 inflates the reimbursement layout and builds
		// ProjectReimbersementForm on it, with msg passed through unchanged for that form to
		// interpret.
		switch (activityTypeId) {

		case 0:
			layoutItem = (LinearLayout) mInflater.inflate(
					R.layout.oa_view_cost_form_budget, null);
			new ProjectBudgetForm(context, layoutItem, msg);
			break;
		case 1:
			layoutItem = (LinearLayout) mInflater.inflate(
					R.layout.oa_view_cost_form_project_income, null);
			new ProjectIncomeForm(context, layoutItem, msg);
			break;

		case 2:
			layoutItem = (LinearLayout) mInflater.inflate(
					R.layout.oa_view_cost_form_project_refund, null);
			new ProjectRefundForm(context, layoutItem, msg);
			break;

		case 3:
			layoutItem = (LinearLayout) mInflater.inflate(
					R.layout.oa_view_cost_form_project_apply_money, null);
			new ProjectApplyMoneyForm(context, layoutItem, msg);
			break;

		case 4:
			layoutItem = (LinearLayout) mInflater.inflate(
					R.layout.oa_view_cost_form_project_reimbersement, null);
			new ProjectReimbersementForm(context, layoutItem, msg);
			break;

		case 5:
			layoutItem = (LinearLayout) mInflater.inflate(
					R.layout.oa_view_cost_form_project_contract_check, null);
			new ProjectContractCheckForm(context, layoutItem, msg);
			break;
		case 6:
			layoutItem = (LinearLayout) mInflater.inflate(
					R.layout.oa_view_cost_form_project_contract_pay, null);
			new ProjectContractPayForm(context, layoutItem, msg);
			break;
		case 7:
			layoutItem = (LinearLayout) mInflater.inflate(
					R.layout.oa_view_cost_form_project_qingkuangdang, null);
			new ProjectQingkuanForm(context, layoutItem, msg);
			break;
		case 8:
			layoutItem = (LinearLayout) mInflater.inflate(
					R.layout.oa_view_cost_form_project_borrow, null);
			new ProjectBorrowForm(context, layoutItem, msg);
			break;
		case 9:
			layoutItem = (LinearLayout) mInflater.inflate(
					R.layout.oa_view_cost_form_project_borrow_check, null);
			new ProjectBorrowCheckForm(context, layoutItem, msg);
			break;
		case 10:
			layoutItem = (LinearLayout) mInflater.inflate(
					R.layout.oa_view_cost_form_agent, null);
			new ProjectAgentForm(context, layoutItem, msg);
			break;
		}

		// The item is added after the switch, so the form has already populated it before it joins
		// the visible hierarchy.
		layoutView.addView(layoutItem);
		return null;

	}
	public static String getObjectToJson(Object obj)
	{
		return null;
	}
	public static Object getJsonToObject(String json)
	{
		return null;
	}
}
