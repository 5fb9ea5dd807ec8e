/*
 * Shows an expense request approval form with editable approved amounts per detail row, a live
 * total, and a usage percentage against the finance quota. initView records fl_id in GlobalData,
 * fills the header, sums every sp_amount into all, inflates one row per detail entry and publishes
 * the row ids and amount EditTexts to GlobalData. Each row's EditTextChangeListener adds only its
 * change to all and recomputes both the total and the percentage. The constructor then stores the
 * submitter and each FormsDone worker as GlobalData's worker list.
 */
package com.solvinia.oa.costcontrol.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.oa.common.bean.Worker;
import com.solvinia.oa.costcontrol.GlobalData;
import com.solvinia.oa.costcontrol.activity.AppApproval;
import com.solvinia.oa.costcontrol.table.FormsDone;
import com.solvinia.oa.costcontrol.table.QingkuangItemSeven;
import com.solvinia.oa.costcontrol.table.QingkuangJsonTableSeven;
import com.solvinia.oa.costcontrol.table.QingkuangTableSeven;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ProjectQingkuanForm {

	private Context context;
	private LayoutInflater mInflater;
	private LinearLayout view;
	private QingkuangJsonTableSeven op;
	/**
	 * Sum of the approved amounts; the percentage is computed from it, so both displays must be
	 * refreshed together.
	 */
	private double all = 0;
	// 布局控件
	private TextView titleTV, appleNameTV, departmentTV, companyTV,
			projectNameTV, projectKindTV, nameTV, moneyTV, overAllMoney,
			prencentTV, remarkTV;
	private EditText doubleCheck;
	private Map<String, Object> map = new HashMap<String, Object>();
	DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

	public ProjectQingkuanForm() {
	}

	public ProjectQingkuanForm(Context context, LinearLayout view,
			Object propertity) {
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.view = view;
		this.op = ((QingkuangTableSeven) propertity).ext;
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
	 * 初始化VIEW 表单标题，申请人，申请部门，分支机构，费用类别，合同或项目名称
	 */

	private void initView() {
		// Publishes this form's id to the shared GlobalData singleton, overwriting any previous
		// form's id.
		GlobalData.getGlobalData().fl_id = op.fl_id;
		titleTV = (TextView) view
				.findViewById(R.id.qingkuangdang_textView_formBrief_formTitle);
		titleTV.setText(op.fl_title);
		appleNameTV = (TextView) view.findViewById(R.id.qingkuangdang_name);
		appleNameTV.setText(op.fl_wid_name);
		departmentTV = (TextView) view
				.findViewById(R.id.qingkuangdang_editText_formBrief_department);
		departmentTV.setText(AppApproval.getDept(op.fl_wid_dept));
		companyTV = (TextView) view
				.findViewById(R.id.qingkuangdang_editText_formBrief_branch);
		companyTV.setText(op.citycorp_name);
		projectNameTV = (TextView) view
				.findViewById(R.id.qingkuangdang_editText_formBrief_projectName);
		projectNameTV.setText(op.project_name);
		projectKindTV = (TextView) view
				.findViewById(R.id.qingkuangdang_editText_formBrief_type);
		projectKindTV.setText(op.finance_upname + "-" + op.finance_name);
		// Row totals come from the sp_amount strings before any row is inflated; a non-numeric
		// value throws and stops initView.
		if (op != null && op.detail != null) {
			for (QingkuangItemSeven pi : op.detail) {
				all += Double.parseDouble(pi.sp_amount);
			}
		}
		LinearLayout itemContainer = (LinearLayout) view
				.findViewById(R.id.qingkuangdang_layout_itemContanter);
		int index = 0;
		if (op != null && op.detail != null) {
			for (QingkuangItemSeven pi : op.detail) {
				String title = pi.id;
				LinearLayout item = (LinearLayout) mInflater.inflate(
						R.layout.oa_view_cost_form_project_qingkuangdang_detail_item,
						null);
				item.setTag("");
				itemContainer.addView(item);
				nameTV = (TextView) item
						.findViewById(R.id.qingkuangdang_textView_itemName);
				nameTV.setText(pi.charge_name);
				moneyTV = (TextView) item
						.findViewById(R.id.qingkuangdang_textView_replyItemBody);
				// The requested amount is shown read-only beside the editable approved amount.
				moneyTV.setText(df.format(Double.parseDouble(pi.applying_amount)));
				doubleCheck = (EditText) item
						.findViewById(R.id.qingkuangdang_textView_replyItemName);
				doubleCheck.setText(title);
				doubleCheck.setText(df.format(Double.parseDouble(pi.sp_amount)));
				// Attached after the last setText, so neither the title nor the starting amount is
				// fed to the watcher; initValue is parsed from the same text the field shows.
				EditTextChangeListener etcListener = new EditTextChangeListener(
						Double.parseDouble(doubleCheck.getText().toString()));
				doubleCheck.addTextChangedListener(etcListener);
				// Keys follow detail[i][extid] and detail[i][sp_amount]; the second maps to the
				// EditText so the edited text is read whenever the map is used.
				map.put("detail[" + index + "][extid]", pi.id);
				map.put("detail[" + index + "][sp_amount]", doubleCheck);
				index++;
			}
			GlobalData.getGlobalData().maps = map; 
		}
		overAllMoney = (TextView) view
				.findViewById(R.id.qingkuangdang_textView_overall);
		overAllMoney.setText(df.format(all));
		prencentTV = (TextView) view
				.findViewById(R.id.qingkuangdang_textView_percentage);
		// Percentage is (finance_amount + all) / finance_quota * 100; for example 200 already
		// used, 300 here and a quota of 1000 give 50.00%. A zero quota shows -- instead of
		// dividing by zero.
		if (Double.parseDouble(op.finance_quota) != 0) {
			prencentTV.setText(df.format((Double
					.parseDouble(op.finance_amount) + all)
					/ Double.parseDouble(op.finance_quota) * 100)
					+ "%");
		} else {
			prencentTV.setText("--");
		}
		remarkTV = (TextView) view
				.findViewById(R.id.qingkuangdang_textView_note);
		remarkTV.setText(op.remark);
	}

	/** 编辑监听 */

	class EditTextChangeListener implements TextWatcher {
		private double difValue;
		private double modifyValue;
		private double initValue;

		/**
		 * textVal is the row's starting approved amount, the part of all this row already accounts
		 * for.
		 */
		public EditTextChangeListener(double textVal) {
			this.initValue = textVal;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Empty text, or text that is not yet a number such as a lone "." or "-", counts as 0.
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
			// Applies only the change: start 80, text becomes 120, difValue 40, all rises by 40
			// and initValue becomes 120.
			difValue = modifyValue - initValue;
			initValue = modifyValue;
			all += difValue;
			overAllMoney.setText(df.format(all));
			// Same formula and zero-quota guard as in initView, rerun on each edit so the
			// percentage follows the new total.
			if (Double.parseDouble(op.finance_quota) != 0) {
				prencentTV.setText(df.format((Double
						.parseDouble(op.finance_amount) + all)
						/ Double.parseDouble(op.finance_quota) * 100)
						+ "%");
			} else {
				prencentTV.setText("--");
			}
		}
	}

}
