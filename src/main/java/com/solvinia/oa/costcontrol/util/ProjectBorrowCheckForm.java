/*
 * Fills an already inflated borrow-check approval layout from a ReturnTableNine record. initView
 * writes the header texts, the remark, and the amounts lend_amount, reimburse_amount and
 * return_amount formatted to two decimals. No detail rows or sums are built. After initView, the
 * constructor replaces GlobalData's workerList with the applicant followed by one worker per
 * completed step.
 */
package com.solvinia.oa.costcontrol.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.oa.common.bean.Worker;
import com.solvinia.oa.costcontrol.GlobalData;
import com.solvinia.oa.costcontrol.activity.AppApproval;
import com.solvinia.oa.costcontrol.table.FormsDone;
import com.solvinia.oa.costcontrol.table.ReturnJsonTableNine;
import com.solvinia.oa.costcontrol.table.ReturnTableNine;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ProjectBorrowCheckForm {

	private Context context;
	private LayoutInflater mInflater;
	private LinearLayout view;
	private TextView titleTV;
	private TextView appleNameTV;
	private TextView departmentTV; 
	private TextView companyTV;
	private TextView projectNameTV;
	private TextView projectKindTV;
	private TextView borrowAmountTV;
	private TextView reimbsermentAmountTV;
	private TextView returnMoneyTV;
	private TextView remarkTV;
	
	private ReturnJsonTableNine op;
	/**
	 * Formats to exactly two decimals using the default locale's symbols.
	 */
	DecimalFormat df = new DecimalFormat("0.00");
	
	/**
	 * Leaves every field null and fills no view.
	 */
	public ProjectBorrowCheckForm() {
		
	}
	
	/**
	 * object must be a ReturnTableNine, or the cast throws ClassCastException.
	 */
	public ProjectBorrowCheckForm(Context context,LinearLayout view,Object object) {
		this.context = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.view = view;
		op = ((ReturnTableNine) object).ext;
		initView();
		List<Worker> workers = new ArrayList<Worker>();
		// The applicant comes first, then one worker per formsdone_line entry in order. A null or
		// empty list leaves only the applicant, and the result replaces the shared list.
		workers.add(GlobalData.getGlobalData().workerMap(op.fl_wid, op.fl_wid_name));
		if(op.formsdone_line != null && op.formsdone_line.size() > 0){
			for(FormsDone fd: op.formsdone_line){
				workers.add(GlobalData.getGlobalData().workerMap(fd.fd_wid));
			}
		}
		GlobalData.getGlobalData().workerList = workers;
	}
	
	
	private void initView(){
		titleTV = (TextView) view.findViewById(R.id.borrowcheck_textView_formBrief_formTitle);
		titleTV.setText(op.fl_title);
		
		appleNameTV = (TextView) view.findViewById(R.id.borrowcheck_name);
		appleNameTV.setText(op.fl_wid_name);
		
		departmentTV = (TextView) view.findViewById(R.id.borrowcheck_editText_formBrief_department);
		departmentTV.setText(AppApproval.getDept(op.fl_wid_dept));
		
		companyTV = (TextView) view.findViewById(R.id.borrowcheck_editText_formBrief_branch);
		companyTV.setText(op.citycorp_name);
		
		projectNameTV = (TextView) view.findViewById(R.id.borrowcheck_editText_formBrief_projectName);
		projectNameTV.setText(op.project_name);
		
		projectKindTV = (TextView) view.findViewById(R.id.borrowcheck_editText_formBrief_type);
		projectKindTV.setText(op.finance_upname + "-" + op.finance_name);
		
		// Each amount must be numeric text. For example, lend "5000", reimburse "3200.5" and
		// return "1799.5" show 5000.00, 3200.50 and 1799.50. The three values are shown as given
		// and not checked against each other.
		borrowAmountTV = (TextView) view.findViewById(R.id.borrowCheck_textView_borrowAmount);
		borrowAmountTV.setText(df.format(Double.parseDouble(op.lend_amount)));
		
		reimbsermentAmountTV = (TextView) view.findViewById(R.id.borrowCheck_textView_reimbsermentAmount);
		reimbsermentAmountTV.setText(df.format(Double.parseDouble(op.reimburse_amount)));
		
		returnMoneyTV = (TextView) view.findViewById(R.id.borrowCheck_textView_returnDate);
		returnMoneyTV.setText(df.format(Double.parseDouble(op.return_amount)));
		
		remarkTV = (TextView) view.findViewById(R.id.borrowCheck_textView_note);
		remarkTV.setText(op.remark);
		
	}
	
	
}
