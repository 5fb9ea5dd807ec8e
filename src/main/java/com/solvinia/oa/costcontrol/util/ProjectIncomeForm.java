/*
 * Shows a project income approval form whose detail rows each carry an editable verified amount,
 * and keeps a running total in step with those edits. initView fills the header, sums every row's
 * cwhd_amount into all, inflates one row per detail entry and publishes row ids and amount
 * EditTexts to GlobalData. Each amount field gets its own EditTextChangeListener that adds only
 * its change to all and redraws the total. The constructor then stores the submitter and each
 * FormsDone worker as GlobalData's worker list.
 */
package com.solvinia.oa.costcontrol.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.oa.common.bean.Worker;
import com.solvinia.oa.costcontrol.GlobalData;
import com.solvinia.oa.costcontrol.activity.AppApproval;
import com.solvinia.oa.costcontrol.table.FormsDone;
import com.solvinia.oa.costcontrol.table.ProIncomeItemOne;
import com.solvinia.oa.costcontrol.table.ProIncomeJsonTableOne;
import com.solvinia.oa.costcontrol.table.ProIncomeTableOne;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ProjectIncomeForm {

	private Context context;
	private LayoutInflater mInflater;
	private LinearLayout view;
	private ProIncomeJsonTableOne op;
	/**
	 * Running sum of the verified amounts; seeded from the data in initView and then adjusted by
	 * every row's text watcher.
	 */
	private double all = 0;
	// 布局控件
	private TextView tiTextView, appleNameTV, departmentTV, NameTV, companyTV,
			receiptTV, projectNameTV, posNumTV, cardMonryTV, cashTV,
			confirmMoneyTV, overAllMoney;
	private EditText doubleCheck;
	/**
	 * For row i, holds detail[i][extid] mapped to the row id and detail[i][cwhd_amount] mapped to
	 * the EditText itself, so whoever reads the map sees the text as currently typed.
	 */
	private Map<String, Object> map = new HashMap<String, Object>();
	/**
	 * US symbols keep the decimal point a dot, so text written by this formatter parses back with
	 * Double.parseDouble when each row's watcher is set up.
	 */
	DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

	public ProjectIncomeForm() {
	}

	public ProjectIncomeForm(Context context, LinearLayout view,
			Object propertity) {
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.view = view;
		this.op = ((ProIncomeTableOne) propertity).ext;
		initView();
		List<Worker> workers = new ArrayList<Worker>();
		workers.add(GlobalData.getGlobalData().workerMap(op.fl_wid,
				op.fl_wid_name));
		if (op.formsdone_line != null && op.formsdone_line.size() > 0) {
			for (FormsDone fd : op.formsdone_line) {
				workers.add(GlobalData.getGlobalData().workerMap(fd.fd_wid));
			}
		}
		GlobalData.getGlobalData().workerList = workers;
	}

	/**
	 * 初始化VIEW 表单标题，申请人，申请部门，分支机构，项目名称，收入明细
	 */

	private void initView() {
		tiTextView = (TextView) view
				.findViewById(R.id.projectIncome_textView_formBrief_formTitle);
		tiTextView.setText(op.fl_title);
		appleNameTV = (TextView) view
				.findViewById(R.id.projectIncome_appleName);
		appleNameTV.setText(op.fl_wid_name);
		departmentTV = (TextView) view
				.findViewById(R.id.projectIncome_editText_formBrief_department);
		departmentTV.setText(AppApproval.getDept(op.fl_wid_dept));
		companyTV = (TextView) view
				.findViewById(R.id.projectIncome_editText_formBrief_branch);
		companyTV.setText(op.citycorp_name);
		projectNameTV = (TextView) view
				.findViewById(R.id.projectIncome_editText_formBrief_projectName);
		projectNameTV.setText(op.project_name);
		LinearLayout itemContainer = (LinearLayout) view
				.findViewById(R.id.projectIncomeDetail_layout_itemContanter);
		if (op != null && op.detail != null) {
			for (ProIncomeItemOne pi : op.detail) {
				all += Double.parseDouble(pi.cwhd_amount);
			}
		}
		int index = 0;
		if (op != null && op.detail != null) {
			for (ProIncomeItemOne pi : op.detail) {
				String title = pi.id;
				LinearLayout item = (LinearLayout) mInflater.inflate(
						R.layout.oa_view_cost_form_project_income_detail_item,
						null);
				item.setTag("");
				itemContainer.addView(item);
				NameTV = (TextView) item
						.findViewById(R.id.projectInComeDetailItem_textView_title);
				NameTV.setText(pi.client_name);
				receiptTV = (TextView) item
						.findViewById(R.id.projectInComeDetailItem_textView_receiptNum);
				receiptTV.setText(pi.receipt_no);
				posNumTV = (TextView) item
						.findViewById(R.id.projectInComeDetailItem_textView_posNum);
				posNumTV.setText(pi.poss_no);
				cardMonryTV = (TextView) item
						.findViewById(R.id.projectInComeDetailItem_textView_cardMoney);
				cardMonryTV.setText(df.format(Double
						.parseDouble(pi.card_charge_amount)));
				cashTV = (TextView) item
						.findViewById(R.id.projectInComeDetailItem_textView_cash);
				cashTV.setText(df.format(Double.parseDouble(pi.cash_amount)));
				confirmMoneyTV = (TextView) item
						.findViewById(R.id.projectInComeDetailItem_textView_confirmMoney);
				confirmMoneyTV.setText(df.format(Double
						.parseDouble(pi.confirmed_amount)));
				doubleCheck = (EditText) item
						.findViewById(R.id.projectInComeDetailItem_textView_doubleCheck);
				doubleCheck.setText(df.format(Double.parseDouble(pi.cwhd_amount)));
				doubleCheck.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					// Captured once, right after setText, so it holds the row's starting amount
					// such as 25.00, not any later edit.
					String initStr = doubleCheck.getText().toString();

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// act on the focused field, not the last one created
						EditText editText = (EditText) v;
						// Focusing a field that reads 0.00 clears it for typing; leaving a field
						// empty puts back initStr. Example: start 25.00, erase everything, move
						// focus away: the text becomes 25.00 again and the watcher adds 25 back to
						// the total.
						if (hasFocus && editText.getText().toString().equals("0.00")) {
							editText.setText("");
						} else if (!hasFocus && editText.getText().toString().equals("")) {
							editText.setText(initStr);
						}

					}
				});
				// The watcher is attached after setText, so filling in the starting amount is not
				// counted twice; its initial value is parsed from the same formatted text shown in
				// the field.
				EditTextChangeListener etcListener = new EditTextChangeListener(
						Double.parseDouble(doubleCheck.getText().toString()));
				doubleCheck.addTextChangedListener(etcListener);
				map.put("detail[" + index + "][extid]", pi.id);
				map.put("detail[" + index + "][cwhd_amount]", doubleCheck);
				index++;
			}
			// Replaces the shared map only when detail is present; with no detail the map already
			// in GlobalData is left as it was.
			GlobalData.getGlobalData().maps = map;
		}
		// Looked up after the rows are built, which is enough because the watchers only use it
		// when text changes after initView has returned.
		overAllMoney = (TextView) view
				.findViewById(R.id.projectIncomeDetail_textView_overall);
		overAllMoney.setText(df.format(all));

	}

	/** 编辑监听 */

	class EditTextChangeListener implements TextWatcher {
		private double difValue;
		private double modifyValue;
		private double initValue;

		public EditTextChangeListener(double textVal) {
			this.initValue = textVal;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Empty text counts as 0. Other non-numeric text, such as a lone ".", also
			// counts as 0.
			if (s.toString().equals("")) {
				modifyValue = 0;
			} else {
				try {
					modifyValue = Double.parseDouble(s.toString());
				} catch (NumberFormatException e) {
					modifyValue = 0;
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Android calls onTextChanged before afterTextChanged, so modifyValue is current here.
			// Example: initValue 100, user types 150, difValue is 50, all grows by 50 and
			// initValue becomes 150 for the next edit.
			difValue = modifyValue - initValue;
			initValue = modifyValue;
			all += difValue;
			overAllMoney.setText(df.format(all));
		}
	}

}
