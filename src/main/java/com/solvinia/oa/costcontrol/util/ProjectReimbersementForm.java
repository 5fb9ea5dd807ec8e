/*
 * Shows a project reimbursement form for approval, listing each charge with its applied amount and
 * an editable approved amount, and keeps the total and the quota usage percentage current while
 * amounts change. The constructor unwraps the table's ext payload and has initView fill the header
 * and build the rows. It then publishes the filer and the workers who acted on the form to
 * GlobalData. Each row's EditTextChangeListener moves the shared all total by that row's change
 * and recomputes both labels. Row ids and EditTexts go to GlobalData.maps keyed by row index.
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
import com.solvinia.oa.costcontrol.table.ProReimbersementItemFour;
import com.solvinia.oa.costcontrol.table.ProReimbersementJsonTableFour;
import com.solvinia.oa.costcontrol.table.ProReimbersementTableFour;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ProjectReimbersementForm {
	private Context context;
	private LayoutInflater mInflater;
	private LinearLayout view;
	private ProReimbersementJsonTableFour op;
	private TextView appleNameTV, departmentTV, companyTV, projectNameTV,
	 projectKindTV, titleTV, nameTV, 
	  moneyTV, overAllMoney, prencentTV, remarkTV;
	private EditText doubleCheck;
	/**
	 * Sum of every row's sp_amount, adjusted by the listeners on each edit.
	 */
	private double all=0;
	
	/**
	 * Holds "detail[i][extid]" with the row id and "detail[i][sp_amount]" with the row's EditText,
	 * so the amount is read from the field's current text.
	 */
	private Map<String, Object> map = new HashMap<String, Object>();
	
	public ProjectReimbersementForm(){}
	public ProjectReimbersementForm(Context context, LinearLayout view, Object op) {
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.view = view;
		// Only the ext part of a ProReimbersementTableFour is used; any other type makes the cast
		// throw.
		this.op = ((ProReimbersementTableFour) op).ext;
		initView();
		
		List<Worker> list = new ArrayList<Worker>();
		// Filer first, then each formsdone_line worker in order; this replaces the previous
		// GlobalData list.
		list.add(GlobalData.getGlobalData().workerMap(this.op.fl_wid, this.op.fl_wid_name));
		if(this.op.formsdone_line!=null && this.op.formsdone_line.size()>0){
			for(FormsDone temp:this.op.formsdone_line){
				list.add(GlobalData.getGlobalData().workerMap(temp.fd_wid));
			}
		}
		GlobalData.getGlobalData().workerList = list;
	}

	private void initView() {
		titleTV = (TextView) view
				.findViewById(R.id.reimbersement_textView_formBrief_formTitle);
		titleTV.setText(op.fl_title);
		appleNameTV = (TextView) view.findViewById(R.id.reimbersement_name);
		appleNameTV.setText(op.fl_wid_name);
		departmentTV = (TextView) view
				.findViewById(R.id.reimbersement_editText_formBrief_department);
		departmentTV.setText(AppApproval.getDept(op.fl_wid_dept));
		companyTV = (TextView) view
				.findViewById(R.id.reimbersement_editText_formBrief_branch);
		companyTV.setText(op.citycorp_name);
		projectNameTV = (TextView) view
				.findViewById(R.id.reimbersement_editText_formBrief_projectName);
		projectNameTV.setText(op.project_name);
		projectKindTV = (TextView) view
				.findViewById(R.id.reimbersement_editText_formBrief_type);
		// Joins the parent and child finance names with a hyphen, e.g. "A" and "B" give "A-B".
		projectKindTV.setText(op.finance_upname+"-"+op.finance_name);
		
		//add detailitem
				//1.make detailitemView
				//2.write in data
		if(op!=null && op.detail!=null){
			for (ProReimbersementItemFour temp : op.detail){
				// A non-numeric sp_amount throws NumberFormatException and stops the form from
				// being built.
				all += Double.parseDouble(temp.sp_amount);
			}
		}
		LinearLayout itemContainer = (LinearLayout) view
				.findViewById(R.id.reimbersement_layout_itemContanter);
		int count = 0;
		if(op!=null && op.detail!=null){
			for (ProReimbersementItemFour temp : op.detail) {
				final String id= temp.id;
				final LinearLayout item = (LinearLayout) mInflater.inflate(
						R.layout.oa_view_cost_form_project_reimbersement_detail_item,
						null);

				item.setTag("");
				itemContainer.addView(item);
				nameTV = (TextView) item
						.findViewById(R.id.reimbersement_textView_itemName);
				nameTV.setText(temp.charge_name);
				moneyTV = (TextView) item
						.findViewById(R.id.reimbersement_textView_replyItemBody);
				// The applied amount is display only; the approved sp_amount below is the editable
				// value that feeds the total.
				moneyTV.setText(df.format(Double.parseDouble(temp.applying_amount)));
				doubleCheck = (EditText) item
						.findViewById(R.id.reimbersement_textView_replyItemName);
				doubleCheck.setText(df.format(Double.parseDouble(temp.sp_amount)));
				
				// Added after setText so the initial fill does not change all; its base is the
				// formatted value just shown.
				EditTextChangeListener listener = new EditTextChangeListener(
						Double.parseDouble(doubleCheck.getText().toString()));
				doubleCheck.addTextChangedListener(listener);

				map.put("detail["+count+"][extid]", temp.id);
				map.put("detail["+count+"][sp_amount]", doubleCheck);
				count++;
			}
			GlobalData.getGlobalData().maps = map;
		}
		overAllMoney = (TextView) view.findViewById(R.id.reimbersement_textView_overall);
		overAllMoney.setText(df.format(all));
		prencentTV = (TextView) view.findViewById(R.id.reimbersement_textView_percentage);
		// Usage is the amount already spent plus this form's total over the quota. Example:
		// finance_amount 300, all 200, quota 1000 gives 50.00%. A quota of 0 shows "--" rather
		// than dividing by zero.
		if(Double.parseDouble(op.finance_quota)!=0.0){
			prencentTV.setText(df.format((Double.parseDouble(op.finance_amount)+all)/Double.parseDouble(op.finance_quota)*100)+"%");
		}else{
			prencentTV.setText("--");
		}
		remarkTV = (TextView) view.findViewById(R.id.reimbersement_textView_note);
		remarkTV.setText(op.remark);
	}
	
	/**
	 * Initialized before the constructor body runs, so initView can use it though it is declared
	 * here.
	 */
	DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
	class EditTextChangeListener implements TextWatcher {
		private double modifyValue, initValue, difValue;

		public EditTextChangeListener(double lastValue) {
			initValue = lastValue;
		}

		@Override
		public void afterTextChanged(Editable arg0) {
			
			// Example: base 50, user types 80, so all rises by 30 and 80 becomes the base for the
			// next edit.
			difValue = modifyValue - initValue;
			initValue = modifyValue;
			all += difValue;
			overAllMoney.setText(df.format(all));
			// Repeats the initView formula so the percentage follows every change to the total.
			if(Double.parseDouble(op.finance_quota)!=0.0){
				prencentTV.setText(df.format((Double.parseDouble(op.finance_amount)+all)/Double.parseDouble(op.finance_quota)*100)+"%");
			}else{
				prencentTV.setText("--");
			}
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

			// A cleared field, or text that is not yet a number, counts as 0, so its old amount is taken off the total.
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
