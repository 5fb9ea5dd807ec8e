/*
 * Fills a project budget approval view from a BudgetTableZero record and adds one editable row per
 * income item and per expense child. It keeps the income, expense and balance totals in step as
 * real amounts are edited. initView sums real income into allInValue and each expense group's real
 * amounts into outChildAllMap, then draws rows and percentages. Two TextWatcher classes later
 * shift those totals by each edit's difference and redraw the summary views. Each editable field
 * is also put into map under detail[k] keys, which goes to GlobalData.maps along with a fresh
 * worker list.
 */
package com.solvinia.oa.costcontrol.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.oa.common.bean.Worker;
import com.solvinia.oa.costcontrol.GlobalData;
import com.solvinia.oa.costcontrol.Utils;
import com.solvinia.oa.costcontrol.activity.AppApproval;
import com.solvinia.oa.costcontrol.table.BudgetTableZero;
import com.solvinia.oa.costcontrol.table.FormsDone;
import com.solvinia.oa.costcontrol.table.InItem;
import com.solvinia.oa.costcontrol.table.One;
import com.solvinia.oa.costcontrol.table.OutItem;
import com.solvinia.oa.costcontrol.table.Three;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ProjectBudgetForm {
	/**
	 * Locale.US keeps '.' as the decimal mark, so the formatted text put into each EditText can be
	 * read back with Double.parseDouble when the listeners are created.
	 */
	DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
	private LayoutInflater mInflater;
	private LinearLayout view;
	private Context context;

	private LinearLayout inLayout;
	private LinearLayout outLayout;

	/**
	 * Running total of real income; initView sets it and InEditTextChangeListener changes it, and
	 * both read it for the summary percentages.
	 */
	private double allInValue = 0.0;
	private TextView itemAllTextView;
	private TextView overallExpense;
	private TextView overallLeft;

	/**
	 * Real expense total per group, keyed by finance_id. OutEditTextChangeListener updates its own
	 * group's entry, and both listeners sum all entries for overall expense. If two groups share a
	 * finance_id, the later group's sum replaces the earlier one's.
	 */
	private Map<String, Double> outChildAllMap = new HashMap<String, Double>();

	private One op;

	// 申请标题
	private TextView titleNameTV;

	// 填表人
	private TextView appleNameTV;
	// 部门
	private TextView departmentTV;

	// 所属公司
	private TextView companyTV;
	// 项目名称
	private TextView projectNameTV;

	// 项目时间
	private TextView projectTimeTV;
	// 项目集团资金预算方案
	private TextView groupMoneySchemeTV;

	public ProjectBudgetForm() {
	}

	/**
	 * object must be a BudgetTableZero; the cast throws ClassCastException otherwise.
	 */
	public ProjectBudgetForm(Context context, LinearLayout view,
			Object object) {
		this.context = context;
		this.view = view;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		BudgetTableZero data = (BudgetTableZero) object;

		op = data.ext;

		initView();
		
		List<Worker> workList = new ArrayList<Worker>();

		workList.add(GlobalData.getGlobalData().workerMap(op.fl_wid, op.fl_wid_name));
		if(op.formsdone_line != null && op.formsdone_line.size()>0){
			for(FormsDone oi : op.formsdone_line){
				workList.add(GlobalData.getGlobalData().workerMap(oi.fd_wid));
			}
		}
		GlobalData.getGlobalData().workerList = workList;
	}

	/**
	 * These views are reassigned for each row drawn, so after initView they point at the last
	 * row's views.
	 */
	TextView nameTV;
	TextView moneyTV;
	TextView prcentTV;
	TextView outNameTextView;
	TextView count;

	private void initView() {
		// 申请标题
		titleNameTV = (TextView) view
				.findViewById(R.id.budget_textView_formBrief_formTitle);
		titleNameTV.setText(op.fl_title);

		// 填表人
		appleNameTV = (TextView) view.findViewById(R.id.budget_apple_name);
		appleNameTV.setText(op.fl_wid_name);
		// 部门
		departmentTV = (TextView) view
				.findViewById(R.id.budget_editText_formBrief_department);
		departmentTV.setText(AppApproval.getDept(op.fl_wid_dept));

		// 所属公司
		companyTV = (TextView) view
				.findViewById(R.id.budget_editText_formBrief_branch);
		companyTV.setText(op.citycorp_name);

		// 项目名称
		projectNameTV = (TextView) view
				.findViewById(R.id.budget_editText_formBrief_projectName);
		projectNameTV.setText(op.project_name);

		// 项目时间
		projectTimeTV = (TextView) view
				.findViewById(R.id.budget_editText_formBrief_projectDuration);
		projectTimeTV.setText(op.project_start_time + "至"
				+ op.project_end_time);
		// 项目集团资金预算方案
		groupMoneySchemeTV = (TextView) view
				.findViewById(R.id.budget_editText_formBrief_groupMoneyScheme);
		groupMoneySchemeTV.setText(op.project_remark);

		inLayout = (LinearLayout) view.findViewById(R.id.in_item_list);
		itemAllTextView = (TextView) view
				.findViewById(R.id.budgetDetail_textView_overallIncome);

		// k numbers every editable row across income and expense rows, so the map keys run on
		// without a gap: two income rows use detail[0] and detail[1], and the first expense child
		// gets detail[2].
		int k = 0;
		// Real income is summed before any row is drawn, so allInValue is complete when the
		// summary lines use it at the end of initView.
		List<InItem> InItems = op.detail.in;
		for (InItem oi : InItems) {
			// Starts as the sum of real income. The income listeners later shift it by each
			// edit's difference.
			allInValue += Double.parseDouble(oi.sy_real_quota);
		}

		double someValue = 0.0;
		// Plan amounts and percent views are keyed by row index, so the percentages can be set
		// after the loop, once the total plan in someValue is known.
		Map<String, String> tempMap = new HashMap<String, String>();
		Map<String, TextView> tvMap = new HashMap<String, TextView>();
		for (InItem oi : InItems) {
			LinearLayout prentItem = (LinearLayout) mInflater
					.inflate(R.layout.oa_view_cost_item_three, null);

			nameTV = (TextView) prentItem.findViewById(R.id.item_three_name_tv);
			nameTV.setText(oi.sy_finance_name);
			moneyTV = (TextView) prentItem
					.findViewById(R.id.item_three_money_tv);
			moneyTV.setText(df.format(Double.parseDouble(oi.sy_plan_quota)));

			prcentTV = (TextView) prentItem
					.findViewById(R.id.item_three_precent_tv);
			tempMap.put("" + k, oi.sy_plan_quota);
			tvMap.put("" + k, prcentTV);

			realMoneyET = (EditText) prentItem
					.findViewById(R.id.item_three_real_et);
			realMoneyET.setText(df.format(Double.parseDouble(oi.sy_real_quota)));

			// The listener starts from the text just set, and it is added after setText, so
			// filling the field does not fire it.
			InEditTextChangeListener inEditTextChangeListener = new InEditTextChangeListener(
					Double.parseDouble(realMoneyET.getText().toString()));
			realMoneyET.addTextChangedListener(inEditTextChangeListener);

			inLayout.addView(prentItem);
			
			map.put("detail["+k+"][extid]", oi.sye_id);
			map.put("detail["+k+"][sy_real_quota]", realMoneyET);
			k++;

			someValue += Double.parseDouble(oi.sy_plan_quota);
		}
		Iterator<Map.Entry<String, String>> tempMapIter = tempMap.entrySet()
				.iterator(); 
		while (tempMapIter.hasNext()) {
			Map.Entry<String, String> entry = tempMapIter.next();
			Log.d("123456789", entry.getKey() + ":" + entry.getValue()
					+ "\t");
			// Each income row shows its plan as a share of all plans: plans of 300 and 100 give
			// 75.00% and 25.00%. A zero total shows "--" instead of dividing by zero.
			if (someValue != 0) {
				tvMap.get(entry.getKey()).setText(
						df.format(Double.parseDouble(entry.getValue()) * 100
								/ someValue)
								+ "%");
			} else {
				tvMap.get(entry.getKey()).setText("--");
			}
		}
		itemAllTextView.setText(df.format(allInValue));

		outLayout = (LinearLayout) view.findViewById(R.id.out_item_list);

		List<OutItem> OutItems = op.detail.out;

		for (OutItem oi : OutItems) {
			// A null or empty real quota counts as 0 here and in the row loop below.
			double allChildValue = 0.0;
			List<Three> childList = oi.children;
			for (Three t : childList) {
				boolean isEmpty = Utils.stringIsNullOrEmpty(t.sy_real_quota);
				allChildValue += Double.parseDouble(isEmpty ? "0"
						: t.sy_real_quota);
			}

			outChildAllMap.put(oi.finance_id, allChildValue);
		}

		// allcount is the sum of all group real totals; j indexes expense children for boomMap
		// separately from k.
		double allcount = 0;
		int j = 0;
		Map<String, String> boomMap = new HashMap<String, String>();
		Map<String, TextView> boomTvMap = new HashMap<String, TextView>();
		for (OutItem oi : OutItems) {
			LinearLayout prentItem = (LinearLayout) mInflater
					.inflate(R.layout.oa_view_cost_item_two, null);

			outNameTextView = (TextView) prentItem
					.findViewById(R.id.budgetDetail_textView_ads);
			outNameTextView.setText(oi.finance_name);

			List<Three> childList = oi.children;
			LinearLayout layout = (LinearLayout) prentItem
					.findViewById(R.id.item_contain_all);

			double childPlanValue = 0.0;

			count = (TextView) prentItem
					.findViewById(R.id.budgetDetail_textView_all);
			// The group header starts with the group's real total from the first pass, and that
			// group's listeners update this same view.
			count.setText(df.format(outChildAllMap.get(oi.finance_id)));
			for (Three t : childList) {
				LinearLayout childPrentItem = (LinearLayout) mInflater
						.inflate(R.layout.oa_view_cost_item_three, null);

				nameTV = (TextView) childPrentItem
						.findViewById(R.id.item_three_name_tv);
				nameTV.setText(t.sy_finance_name);
				moneyTV = (TextView) childPrentItem
						.findViewById(R.id.item_three_money_tv);
				moneyTV.setText(df.format(Double.parseDouble(t.sy_plan_quota)));

				prcentTV = (TextView) childPrentItem
						.findViewById(R.id.item_three_precent_tv);
				String realQuota = Utils.stringIsNullOrEmpty(t.sy_real_quota) ? "0"
						: t.sy_real_quota;
				boomMap.put("" + j, realQuota);
				boomTvMap.put("" + j, prcentTV);

				realMoneyET = (EditText) childPrentItem
						.findViewById(R.id.item_three_real_et);
				realMoneyET.setText(df.format(Double
						.parseDouble(realQuota)));

				// Each child listener gets its group's key and header view, so an edit changes
				// that group's total and header.
				OutEditTextChangeListener outEditTextChangeListener = new OutEditTextChangeListener(
						Double.parseDouble(realMoneyET.getText().toString()),
						outChildAllMap.get(oi.finance_id), count, oi.finance_id);
				realMoneyET.addTextChangedListener(outEditTextChangeListener);

				layout.addView(childPrentItem);
				
				map.put("detail["+k+"][extid]", t.sye_id);
				map.put("detail["+k+"][sy_real_quota]", realMoneyET);
				k++;
				j++;

				childPlanValue += Double.parseDouble(t.sy_plan_quota);
			}

			allcount += outChildAllMap.get(oi.finance_id);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			outLayout.addView(prentItem, params);
		}
		Iterator<Map.Entry<String, String>> boomMapIter = boomMap.entrySet()
				.iterator();
		while (boomMapIter.hasNext()) {
			Map.Entry<String, String> entry = boomMapIter.next();
			Log.d("123456789", entry.getKey() + ":" + entry.getValue()
					+ "\t");
			// Each expense child shows its real amount as a share of all real expense, so 50 out
			// of 200 gives 25.00%. A zero total expense shows "--".
			if (allcount != 0) {
				boomTvMap.get(entry.getKey()).setText(
						df.format((Double.parseDouble(entry.getValue()) * 100
								/ allcount))
								+ "%");
			} else {
				boomTvMap.get(entry.getKey()).setText("--");
			}
		}

		overallExpense = (TextView) view
				.findViewById(R.id.budgetDetail_textView_overallExpense);

		// Shows spent real amount and its share of real income, as the listeners do. For example,
		// 400 income and 100 spent give "100.00    25.00%".
		if (allInValue != 0.0) {
			overallExpense.setText(df.format(allcount) + "    "
					+ df.format(allcount / allInValue * 100) + "%");
		} else {
			overallExpense.setText("--");
		}

		overallLeft = (TextView) view
				.findViewById(R.id.budgetDetail_textView_overall);

		// Shows what is left of real income after expense, and its share of income: 400 income and
		// 100 spent give "300.00    75.00%".
		if (allInValue != 0.0) {
			overallLeft.setText(df.format((allInValue - allcount))
					+ "    "
					+ df.format((allInValue - allcount) / allInValue * 100)
					+ "%");
		} else {
			overallLeft.setText("--");
		}
		// Hands the map to GlobalData. Under detail[k][extid] it holds the item id string, and
		// under detail[k][sy_real_quota] it holds the EditText itself rather than its text.
		GlobalData.getGlobalData().maps = map;
	}

	/**
	 * Watches one income field and moves allInValue by the change in that field, then redraws the
	 * income total and the overall expense and balance lines.
	 */
	class InEditTextChangeListener implements TextWatcher {
		private double initValue;
		private double modifyValue;
		private double difValue;

		public InEditTextChangeListener(double initValue) {
			this.initValue = initValue;
		}

		@Override
		public void afterTextChanged(Editable arg0) {
			// initValue holds the field's previous value, so each edit's difference is applied
			// once. Typing 150 over 100 adds 50 to allInValue, and initValue becomes 150.
			difValue = modifyValue - initValue;
			initValue = modifyValue;
			allInValue += difValue;

			itemAllTextView.setText(df.format(allInValue));

			// Overall expense is summed again from outChildAllMap here, because the percentages
			// depend on it even though income edits do not change it.
			double outAllValue = 0.0;
			Iterator<String> iter = outChildAllMap.keySet().iterator();
			while (iter.hasNext()) {
				double number = 0.0;
				number = outChildAllMap.get(iter.next());
				outAllValue += number;
			}

			// With no income the percentages would divide by zero, so both lines show "--".
			if (allInValue == 0.0) {
				overallExpense.setText("--");
				overallLeft.setText("--");
			} else {
				overallExpense.setText(df.format(outAllValue) + "    "
						+ df.format(outAllValue / allInValue * 100) + "%");
				overallLeft
						.setText(df.format(allInValue - outAllValue)
								+ "    "
								+ df.format((allInValue - outAllValue)
										/ allInValue * 100) + "%");
			}

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			// Android calls this before afterTextChanged, so modifyValue is ready when the
			// difference is taken. Empty or other non-numeric text counts as 0.
			if (arg0.toString().equals("")) {
				modifyValue = 0;
			} else {
				try {
					modifyValue = Double.parseDouble(arg0.toString());
				} catch (NumberFormatException e) {
					modifyValue = 0;
				}
			}
		}

	}

	/**
	 * Watches one expense child field and moves its group's entry in outChildAllMap by the change,
	 * then redraws the group header and the overall lines.
	 */
	class OutEditTextChangeListener implements TextWatcher {
		private double initValue;
		private double modifyValue;
		private double difValue;
		private double outChildAllValue;
		private TextView countInner;
		private String key;

		public OutEditTextChangeListener(double initValue,
				double outChildAllValue, TextView count, String key) {
			this.initValue = initValue;
			this.outChildAllValue = outChildAllValue;
			this.countInner = count;
			this.key = key;
		}

		@Override
		public void afterTextChanged(Editable arg0) {
			difValue = modifyValue - initValue;
			initValue = modifyValue;
			// The group total is read from the map rather than from the value given to the
			// constructor, so edits in sibling fields of the same group are included. For example,
			// a group at 300 whose child goes from 100 to 80 becomes 280, and the header shows
			// 280.00.
			outChildAllValue = outChildAllMap.get(key) + difValue;

			outChildAllMap.put(key, outChildAllValue);

			countInner.setText(df.format(outChildAllValue));

			double outAllValue = 0.0;
			Iterator<String> iter = outChildAllMap.keySet().iterator();
			while (iter.hasNext()) {
				double number = 0.0;
				number = outChildAllMap.get(iter.next());
				outAllValue += number;
			}

			if (allInValue == 0.0) {
				overallExpense.setText("--");
				overallLeft.setText("--");
			} else {
				overallExpense.setText(df.format(outAllValue) + "    "
						+ df.format(outAllValue / allInValue * 100) + "%");
				overallLeft
						.setText(df.format(allInValue - outAllValue)
								+ "    "
								+ df.format((allInValue - outAllValue)
										/ allInValue * 100) + "%");
			}

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			// Empty or other non-numeric text counts as 0.
			if (arg0.toString().equals("")) {
				modifyValue = 0;
			} else {
				try {
					modifyValue = Double.parseDouble(arg0.toString());
				} catch (NumberFormatException e) {
					modifyValue = 0;
				}
			}
		}

	}

	EditText realMoneyET;
	Map<String, Object> map = new HashMap<String, Object>();

}
