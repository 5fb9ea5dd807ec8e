/*
 * Builds a read-only approval view of a project refund form and keeps a live total of the editable
 * per-row check amounts. The constructor unwraps the table's ext payload. initView fills the
 * header and inflates one row per detail item. The constructor then publishes the workers on the
 * form to GlobalData. Each row's EditText gets its own EditTextChangeListener, which shifts the
 * shared all total by that row's change and rewrites the total label; the EditTexts, keyed by row
 * index, go to GlobalData.maps so their text can be read later.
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
import com.solvinia.oa.costcontrol.table.ProRefundItemTwo;
import com.solvinia.oa.costcontrol.table.ProRefundJsonTableTwo;
import com.solvinia.oa.costcontrol.table.ProRefundTableTwo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 项目收支管理表单
 * 
 */
public class ProjectRefundForm {
	private Context context;
	private LayoutInflater mInflater;
	private LinearLayout view;
	private ProRefundJsonTableTwo op;
	private TextView tiTextView,  appleNameTV,
	 departmentTV, companyTV, projectNameTV,  nameTV, 
	 phoneNumTV,  receiptTV, posNumTV, cardBankTV, cardMonryTV,
	  teamMoneyTV, refundMoneyTV,  overAllMoney;
	private EditText doubleCheck;
	/**
	 * Running sum of every row's cwhd_amount, first built in initView and afterwards moved by the
	 * listeners as rows are edited.
	 */
	private double all=0;
	
	/**
	 * Keys are "detail[i][extid]" and "detail[i][cwhd_amount]" for row i counted from 0; the
	 * amount entry holds the EditText, not a number, so a reader gets the text as edited at that
	 * moment.
	 */
	private Map<String, Object> map = new HashMap<String, Object>();
	
	public ProjectRefundForm(){}
	public ProjectRefundForm(Context context, LinearLayout view, Object op) {
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.view = view;
		// The argument must be a ProRefundTableTwo or the cast throws ClassCastException; only its
		// ext part is kept.
		this.op = ((ProRefundTableTwo) op).ext;
		initView();
		
		// The filer goes first, then each formsdone_line worker in order, and the list replaces
		// whatever GlobalData held before.
		List<Worker> list = new ArrayList<Worker>();
		list.add(GlobalData.getGlobalData().workerMap(this.op.fl_wid, this.op.fl_wid_name));
		if(this.op.formsdone_line!=null&&this.op.formsdone_line.size()>0){
			for(FormsDone temp:this.op.formsdone_line){
				list.add(GlobalData.getGlobalData().workerMap(temp.fd_wid));
			}
		}
		GlobalData.getGlobalData().workerList = list;
	}

	private void initView() {
		tiTextView = (TextView) view
				.findViewById(R.id.refund_textView_formBrief_formTitle);
		tiTextView.setText(op.fl_title);
		appleNameTV = (TextView) view.findViewById(R.id.refund_appleName);
		appleNameTV.setText(op.fl_wid_name);
		departmentTV = (TextView) view
				.findViewById(R.id.refund_editText_formBrief_department);
		departmentTV.setText(AppApproval.getDept(op.fl_wid_dept));
		companyTV = (TextView) view
				.findViewById(R.id.refund_editText_formBrief_branch);
		companyTV.setText(op.citycorp_name);
		projectNameTV = (TextView) view
				.findViewById(R.id.refund_editText_formBrief_projectName);
		projectNameTV.setText(op.project_name);

		//add detailitem
				//1.make detailitemView
				//2.write in data
		if(op!=null && op.detail!=null){
			// Each amount must parse as a double; a non-numeric string throws
			// NumberFormatException out of the constructor. For "10.00" and "5.50" all becomes
			// 15.5, shown as 15.50.
			for (ProRefundItemTwo temp : op.detail){
				all += Double.parseDouble(temp.cwhd_amount);
			}
		}
		LinearLayout itemContainer = (LinearLayout) view
				.findViewById(R.id.projectRefundDetail_layout_itemContanter);
		int count = 0;
		if(op!=null && op.detail!=null){
			for (ProRefundItemTwo temp : op.detail) {
				final String id= temp.id;
				final LinearLayout item = (LinearLayout) mInflater.inflate(
						R.layout.oa_view_cost_form_project_refund_detail_item,
						null);

				item.setTag("");
				itemContainer.addView(item);
				// These TextView fields are reassigned for every row, so after the loop they refer
				// only to the last row's views.
				nameTV = (TextView) item
						.findViewById(R.id.projectRefundDetailItem_textView_title);
				nameTV.setText(temp.client_name);
				phoneNumTV = (TextView) item
						.findViewById(R.id.projectRefundDetailItem_textView_phoneNum);
				phoneNumTV.setText(temp.client_telephone);
				receiptTV = (TextView) item
						.findViewById(R.id.projectRefundDetailItem_textView_receiptNum);
				receiptTV.setText(temp.receipt_no);
				posNumTV = (TextView) item
						.findViewById(R.id.projectRefundDetailItem_textView_posNum);
				posNumTV.setText(temp.poss_no);
				cardBankTV = (TextView) item
						.findViewById(R.id.projectRefundDetailItem_textView_cardBank);
				cardBankTV.setText(temp.bank_name);
				cardMonryTV = (TextView) item
						.findViewById(R.id.projectRefundDetailItem_textView_cardNum);
				cardMonryTV.setText(temp.bank_card_no);
				teamMoneyTV = (TextView) item
						.findViewById(R.id.projectRefundDetailItem_textView_receivedMoney);
				teamMoneyTV.setText(df.format(Double
						.parseDouble(temp.received_groupbuy_amount)));
				refundMoneyTV = (TextView) item
						.findViewById(R.id.projectRefundDetailItem_textView_refundMoney);
				refundMoneyTV.setText(df.format(Double
						.parseDouble(temp.return_amount)));
				doubleCheck = (EditText) item
						.findViewById(R.id.projectRefundDetailItem_textView_doubleCheck);
				doubleCheck.setText(df.format(Double
						.parseDouble(temp.cwhd_amount)));
				
				// The listener is added after setText, so filling in the starting value does not
				// fire it; its base is the parsed two-decimal text, e.g. "12.50" gives 12.5.
				EditTextChangeListener listener = new EditTextChangeListener(
						Double.parseDouble(doubleCheck.getText().toString()));
				doubleCheck.addTextChangedListener(listener);

				// count gives a row's id and its amount field the same index.
				map.put("detail["+count+"][extid]", temp.id);
				map.put("detail["+count+"][cwhd_amount]", doubleCheck);
				count++;
			}
			GlobalData.getGlobalData().maps = map;
		}
		// Listeners only read this label when the user edits, by which time it has been assigned.
		overAllMoney = (TextView) view.findViewById(R.id.projectRefundDetail_textView_overall);
		overAllMoney.setText(df.format(all));
	}
	
	/**
	 * Field initializers run before the constructor body, so df is ready when initView uses it
	 * although it is declared below.
	 */
	DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
	/**
	 * Tracks one row's last value: onTextChanged parses the new text into modifyValue, then
	 * afterTextChanged adds modifyValue minus initValue to all and makes the new value the base.
	 * Example: base 10 and total 15.5; typing 8 gives a difference of -2 and the total shows
	 * 13.50.
	 */
	class EditTextChangeListener implements TextWatcher {
		private double modifyValue, initValue, difValue;

		public EditTextChangeListener(double lastValue) {
			initValue = lastValue;
		}

		@Override
		public void afterTextChanged(Editable arg0) {
			
			difValue = modifyValue - initValue;
			initValue = modifyValue;
			all += difValue;
			overAllMoney.setText(df.format(all));
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

			// Empty or unparseable text counts as 0, so the row's previous amount leaves the total
			// until valid text is entered.
			if(arg0.toString().equals("")){
				modifyValue = 0;
				
			}else{
				try {
					modifyValue = Double.parseDouble(arg0.toString());
				} catch (NumberFormatException e) {
					modifyValue = 0;
				}
			}
		}

	}

}
