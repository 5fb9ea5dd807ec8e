/*
 * Fills an existing contract-payment approval layout with read-only values taken from the ext
 * record of a CasePayTableSix passed in as a plain Object. The constructor first binds and fills
 * every TextView through initView, then builds the ordered list of workers on the form. It stores
 * that list in the shared GlobalData singleton, replacing whatever list was there. Nothing here
 * inflates new views or accepts edits; the whole form is set up once, during construction.
 */
package com.solvinia.oa.costcontrol.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.oa.common.bean.Worker;
import com.solvinia.oa.costcontrol.GlobalData;
import com.solvinia.oa.costcontrol.activity.AppApproval;
import com.solvinia.oa.costcontrol.table.CasePayJsonTableSix;
import com.solvinia.oa.costcontrol.table.CasePayTableSix;
import com.solvinia.oa.costcontrol.table.FormsDone;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectContractPayForm {

	private Context context;
	private LayoutInflater mInflater;
	private LinearLayout view;
	private CasePayJsonTableSix op;
	private Map<String, EditText> map = new HashMap<String, EditText>();
	private TextView titleTV, appleNameTV, departmentTV, companyTV,
			projectNameTV, projectKindTV, contractNameTV, contractNumTV,
			contractAllMoneyTV, theirCompanyTV, contractDurationTV,
			contractFaSongTV, payThisTV, cardBankTV, cardNumTV, statusTV,
			remarkTV;
	/**
	 * Formats amounts with exactly two decimals, for example 1234.5 becomes 1234.50, using the
	 * device's default locale symbols.
	 */
	DecimalFormat df = new DecimalFormat("0.00");

	public ProjectContractPayForm() {
	}

	/**
	 * propertity must be a CasePayTableSix, or the cast throws ClassCastException; view must
	 * already contain the contractPay widgets, since initView only looks them up and never
	 * inflates them.
	 */
	public ProjectContractPayForm(Context context, LinearLayout view,
			Object propertity) {
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.view = view;
		this.op = ((CasePayTableSix) propertity).ext;
		initView();
		// The submitter comes first, followed by the worker of each FormsDone entry in list order;
		// a null or empty formsdone_line leaves only the submitter.
		List<Worker> workers = new ArrayList<Worker>();
		workers.add(GlobalData.getGlobalData().workerMap(op.fl_wid,
				op.fl_wid_name));
		if (op.formsdone_line != null && op.formsdone_line.size() > 0) {
			for (FormsDone fd : op.formsdone_line) {
				workers.add(GlobalData.getGlobalData().workerMap(fd.fd_wid));
			}
		}
		// Overwrites the shared list, so the last form constructed decides which workers
		// GlobalData holds.
		GlobalData.getGlobalData().workerList = workers;
	}

	private void initView() {
		titleTV = (TextView) view
				.findViewById(R.id.contractPay_textView_formBrief_formTitle);
		titleTV.setText(op.fl_title);
		appleNameTV = (TextView) view.findViewById(R.id.contractPay_name);
		appleNameTV.setText(op.fl_wid_name);
		departmentTV = (TextView) view
				.findViewById(R.id.contractPay_editText_formBrief_department);
		departmentTV.setText(AppApproval.getDept(op.fl_wid_dept));
		companyTV = (TextView) view
				.findViewById(R.id.contractPay_editText_formBrief_branch);
		companyTV.setText(op.citycorp_name);
		projectNameTV = (TextView) view
				.findViewById(R.id.contractPay_editText_formBrief_projectName);
		projectNameTV.setText(op.project_name);
		projectKindTV = (TextView) view
				.findViewById(R.id.contractPay_editText_formBrief_type);
		projectKindTV.setText(op.finance_upname + "-" + op.finance_name);
		contractNameTV = (TextView) view
				.findViewById(R.id.contractPay_textView_contractName);
		contractNameTV.setText(op.contract_name);
		contractNumTV = (TextView) view
				.findViewById(R.id.contractPay_textView_contractNum);
		contractNumTV.setText(op.contract_no);
		contractAllMoneyTV = (TextView) view
				.findViewById(R.id.contractPay_textView_contractOverallMoney);
		// The three money fields arrive as strings and are parsed before formatting; a null or
		// non-numeric value makes Double.parseDouble throw and aborts construction.
		contractAllMoneyTV.setText(df.format(Double
				.parseDouble(op.contract_amount)));
		theirCompanyTV = (TextView) view
				.findViewById(R.id.contractPay_textView_theirCompany);
		theirCompanyTV.setText(op.payee_name);
		contractDurationTV = (TextView) view
				.findViewById(R.id.contractPay_textView_contractDuration);
		// Start and end times are joined with a fixed separator into one line.
		contractDurationTV.setText(op.contract_start_time + "至"
				+ op.contract_end_time);
		contractFaSongTV = (TextView) view
				.findViewById(R.id.contractPay_textView_contractFasonghe);
		contractFaSongTV.setText(df.format(Double
				.parseDouble(op.contract_actual_amount)));
		payThisTV = (TextView) view
				.findViewById(R.id.contractPay_textView_paymentThisTime);
		payThisTV.setText(df.format(Double.parseDouble(op.payable_amount)));
		cardBankTV = (TextView) view
				.findViewById(R.id.contractPay_textView_issueBankTime);
		cardBankTV.setText(op.bank_name);
		cardNumTV = (TextView) view
				.findViewById(R.id.contractPay_textView_bankAccountTime);
		cardNumTV.setText(op.bank_account);
		statusTV = (TextView) view
				.findViewById(R.id.contractPay_textView_contractState);
		// Only is_payoff equal to 1 shows the settled label; any other value shows the unsettled
		// one.
		statusTV.setText(op.is_payoff == 1 ? "结清" : "未结清");
		remarkTV = (TextView) view.findViewById(R.id.contractPay_textView_note);
		remarkTV.setText(op.remark);
	}

}
