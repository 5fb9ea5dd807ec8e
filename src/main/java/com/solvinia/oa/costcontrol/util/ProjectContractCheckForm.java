/*
 * Fills a contract check approval view from a ContractTableFive record's ext data: header fields,
 * contract details, the payment method and one inflated row per payment installment. When ext is
 * null, initView sets nothing and the worker list sent to GlobalData is empty. Otherwise the
 * worker list holds the form filler followed by each formsdone_line worker.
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
import com.solvinia.oa.costcontrol.Utils;
import com.solvinia.oa.costcontrol.activity.AppApproval;
import com.solvinia.oa.costcontrol.table.ContractItemFive;
import com.solvinia.oa.costcontrol.table.ContractJsonTableFive;
import com.solvinia.oa.costcontrol.table.ContractTableFive;
import com.solvinia.oa.costcontrol.table.FormsDone;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectContractCheckForm {
	DecimalFormat df = new DecimalFormat("0.00");
	private LayoutInflater mInflater;
	private LinearLayout view;
	private Context context;

	private Map<String, EditText> map = new HashMap<String, EditText>();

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

	// 项目类别
	private TextView projectKindTV;

	// 合同名称
	private TextView contractNameTV;

	// 合同编号
	private TextView contractNumTV;

	// 合同总金额
	private TextView contractAllMoneyTV;

	// 对方公司
	private TextView theirCompanyTV;

	// 合同期限
	private TextView contractDurationTV;

	// 合同简述
	private TextView contractAbstTV;

	// 付款方式
	private TextView paymentKindTV;
	// 付款期次
	private TextView codeTV;
	/**
	 * codeTV, timeTV and moneyTV are reassigned for each installment row, so afterwards they refer
	 * to the last row's views.
	 */
	private TextView timeTV;
	private TextView moneyTV;

	private ContractJsonTableFive op;

	public ProjectContractCheckForm() {
	}

	/**
	 * obj must be a ContractTableFive; other types throw ClassCastException.
	 */
	public ProjectContractCheckForm(Context context, LinearLayout view,
			Object obj) {
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.view = view;
		ContractTableFive data = (ContractTableFive) obj;
		op = data.ext;
		initView();
		
		List<Worker> workList = new ArrayList<Worker>();

		// With a non-null ext, the form filler comes first, then each formsdone_line worker in
		// order. This replaces GlobalData's earlier list.
		if (op != null) workList.add(GlobalData.getGlobalData().workerMap(op.fl_wid, op.fl_wid_name));
		// op is checked again here because a null ext only made initView skip its work, not the
		// constructor.
		if(op != null && op.formsdone_line != null && op.formsdone_line.size()>0){
			for(FormsDone oi : op.formsdone_line){
				workList.add(GlobalData.getGlobalData().workerMap(oi.fd_wid));
			}
		}
		GlobalData.getGlobalData().workerList = workList;
	}

	private void initView() {
		// Every field below is set only when ext is present; with a null ext the view keeps its
		// layout defaults.
		if (op != null) {

			// 申请标题
			titleTV = (TextView) view
					.findViewById(R.id.contractCheck_textView_formBrief_formTitle);
			titleTV.setText(op.fl_title);

			// 填表人
			appleNameTV = (TextView) view.findViewById(R.id.contractCheck_name);
			appleNameTV.setText(op.fl_wid_name);
			// 部门
			departmentTV = (TextView) view
					.findViewById(R.id.contractCheck_editText_formBrief_department);
			departmentTV.setText(AppApproval.getDept(op.fl_wid_dept));

			// 所属公司
			companyTV = (TextView) view
					.findViewById(R.id.contractCheck_editText_formBrief_branch);
			companyTV.setText(op.citycorp_name);

			// 项目名称
			projectNameTV = (TextView) view
					.findViewById(R.id.contractCheck_editText_formBrief_projectName);
			projectNameTV.setText(op.project_name);

			// 项目类别
			projectKindTV = (TextView) view
					.findViewById(R.id.contractCheck_editText_formBrief_type);
			// The category is the parent and child finance names joined by a dash.
			projectKindTV.setText(op.finance_upname+"-"+op.finance_name);

			// 合同名称
			contractNameTV = (TextView) view
					.findViewById(R.id.contractCheck_textView_contractName);
			contractNameTV.setText(op.contract_name);

			// 合同编号
			contractNumTV = (TextView) view
					.findViewById(R.id.contractCheck_textView_contractNum);
			contractNumTV.setText(op.contract_no);

			// 合同总金额
			contractAllMoneyTV = (TextView) view
					.findViewById(R.id.contractCheck_textView_contractOverallMoney);
			// A null contract_amount leaves the view's text as it was; any other value must parse
			// as a double or parseDouble throws.
			if (op != null && op.contract_amount != null) {
				contractAllMoneyTV.setText(df.format(Double
						.parseDouble(op.contract_amount)));
			}

			// 对方公司
			theirCompanyTV = (TextView) view
					.findViewById(R.id.contractCheck_textView_theirCompany);
			theirCompanyTV.setText(op.contractor_name);

			// 合同期限
			contractDurationTV = (TextView) view
					.findViewById(R.id.contractCheck_textView_contractDuration);
			// Shows the start and end joined by 至, the same joining the budget form uses for its
			// project time.
			contractDurationTV.setText(op.contract_start_time + "至"
					+ op.contract_end_time);

			// 合同简述
			contractAbstTV = (TextView) view
					.findViewById(R.id.contractCheck_textView_contractAbst);
			contractAbstTV.setText(op.contract_summary);

			// 付款方式
			paymentKindTV = (TextView) view
					.findViewById(R.id.contractCheck_textView_payment);
			// payment_lot picks the payment method text: 1 gives 一次付款 and 2 gives 多次付款. Null,
			// empty, 0 or any other integer shows 未知. Text that is not an integer makes
			// Integer.parseInt throw NumberFormatException.
			if (Utils.stringIsNullOrEmpty(op.payment_lot)) {
				paymentKindTV.setText("未知");
			} else {
				if (Integer.parseInt(String.valueOf(op.payment_lot)) == 0) {
					paymentKindTV.setText("未知");
				} else if (Integer.parseInt(String.valueOf(op.payment_lot)) == 1) {
					paymentKindTV.setText("一次付款");
				} else if (Integer.parseInt(String.valueOf(op.payment_lot)) == 2) {
					paymentKindTV.setText("多次付款");
				} else {
					paymentKindTV.setText("未知");
				}
			}
			// k counts installments from 1, since it is incremented before use, so the first row
			// is labeled 第1次.
			int k = 0;
			// 付款期次显示
			LinearLayout contractCheckLay = (LinearLayout) view
					.findViewById(R.id.contractCheck_layout_paymentTimes);
			// A null detail adds no installment rows. Each row is added to contractCheckLay, and
			// its views are looked up within that row, so the same ids in earlier rows are not
			// matched.
			if (op.detail != null) {
				for (ContractItemFive oi : op.detail) {
					k++;
					String id = oi.id;
					LinearLayout prentItem = (LinearLayout) mInflater
							.inflate(
									R.layout.oa_view_cost_form_project_contract_check_part_detail_item,
									null);
					prentItem.setTag("");
					contractCheckLay.addView(prentItem);

					codeTV = (TextView) prentItem
							.findViewById(R.id.contractCheck_textView_itemCode);
					codeTV.setText("第" + k + "次");

					timeTV = (TextView) prentItem
							.findViewById(R.id.contractCheck_textView_itemTime);
					timeTV.setText(oi.payment_time);

					moneyTV = (TextView) prentItem
							.findViewById(R.id.contractCheck_textView_replyItemBody);
					// payment_amount must parse as a double; 5000 shows as 5000.00.
					moneyTV.setText(df.format(Double
							.parseDouble(oi.payment_amount)));

				}
			}

		}
	}

}
