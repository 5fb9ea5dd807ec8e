/*
 * Fills a project borrowing approval view, already inflated by the caller, with the fields of a
 * ProBorrowTableEight record's ext data. It then rebuilds GlobalData's worker list from the form
 * filler and each formsdone_line entry. The constructor casts obj without a check. It sets op
 * before calling initView, because initView reads op.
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
import com.solvinia.oa.costcontrol.table.ProBorrowJsonTableEight;
import com.solvinia.oa.costcontrol.table.ProBorrowTableEight;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ProjectBorrowForm {
	DecimalFormat df = new DecimalFormat("0.00");
	private LayoutInflater mInflater;
	private LinearLayout view;
	private Context context;

	// 申请标题
	private TextView titleTV;
	// 填表人
	private TextView appleNameTV;
	// 部门
	private TextView departmentTV;
	// 所属公司
	private TextView companyTV;
	// 项目名称
	private TextView projectNameTV;
	// 项目类型
	private TextView projectKindTV;
	// 借款金额（元）
	private TextView borrowAmountTV;
	// 预计还款日期
	private TextView returnDateTV;
	// 备注
	private TextView remarkTV;

	private ProBorrowJsonTableEight op;
	public ProjectBorrowForm(){}
	/**
	 * Expects obj to be a ProBorrowTableEight; any other type throws ClassCastException. The view
	 * must already contain the borrow_* ids, since initView looks each one up by id and sets its
	 * text.
	 */
	public ProjectBorrowForm(Context context, LinearLayout view, Object obj) {
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.view = view;

		ProBorrowTableEight data = (ProBorrowTableEight) obj;
		op = data.ext;
		initView();
		
		// The filler is added first, then each formsdone_line worker in list order. The new list
		// replaces GlobalData's workerList, so the last form built decides it.
		List<Worker> workList = new ArrayList<Worker>();
		workList.add(GlobalData.getGlobalData().workerMap(op.fl_wid, op.fl_wid_name));
		if(op.formsdone_line != null && op.formsdone_line.size()>0){
			for(FormsDone oi : op.formsdone_line){
				workList.add(GlobalData.getGlobalData().workerMap(oi.fd_wid));
			}
		}
		GlobalData.getGlobalData().workerList = workList;
		
	}

	private void initView() {

		// 申请标题
		titleTV = (TextView) view
				.findViewById(R.id.borrow_textView_formBrief_formTitle);
		titleTV.setText(op.fl_title);
		// 填表人
		appleNameTV = (TextView) view.findViewById(R.id.borrow_name);
		appleNameTV.setText(op.fl_wid_name);
		// 部门
		departmentTV = (TextView) view
				.findViewById(R.id.borrow_editText_formBrief_department);
		departmentTV.setText(AppApproval.getDept(op.fl_wid_dept));

		// 所属公司
		companyTV = (TextView) view
				.findViewById(R.id.borrow_editText_formBrief_branch);
		companyTV.setText(op.citycorp_name);

		// 项目名称
		projectNameTV = (TextView) view
				.findViewById(R.id.borrow_editText_formBrief_projectName);
		projectNameTV.setText(op.project_name);

		// 项目类型
		projectKindTV = (TextView) view
				.findViewById(R.id.borrow_editText_formBrief_type);
		// Shows the parent and child finance names joined by a dash.
		projectKindTV.setText(op.finance_upname+"-"+op.finance_name);

		// 借款金额（元）
		borrowAmountTV = (TextView) view
				.findViewById(R.id.borrow_textView_borrowAmount);
		// lend_amount must parse as a double or parseDouble throws NumberFormatException; 1234.5
		// shows as 1234.50 with two fixed decimals.
		borrowAmountTV
				.setText(df.format(Double.parseDouble(op.lend_amount)));

		// 预计还款日期
		returnDateTV = (TextView) view
				.findViewById(R.id.borrow_textView_returnDate);
		returnDateTV.setText(op.payback_day);

		// 备注
		remarkTV = (TextView) view.findViewById(R.id.borrow_textView_note);
		remarkTV.setText(op.reason);
	}
}
