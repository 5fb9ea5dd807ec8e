/*
 * Fills an already inflated apply-money approval layout from a ProAppleMoneyTableThree record and
 * lets the approver edit each row's sp_amount. initView shows the header, sums every sp_amount
 * into all, and adds one row per detail item with an EditText. It then shows the total and its
 * share of finance_quota. A watcher on each EditText shifts all by the edit's difference and
 * refreshes both views. Each row's id and EditText are published in GlobalData.maps, and the
 * constructor finally replaces GlobalData's workerList.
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
import com.solvinia.oa.costcontrol.table.ProAppleMoneyItemThree;
import com.solvinia.oa.costcontrol.table.ProAppleMoneyJsonTableThree;
import com.solvinia.oa.costcontrol.table.ProAppleMoneyTableThree;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ProjectApplyMoneyForm {
	
	private Context context;
	private LayoutInflater mInflater;
	private LinearLayout view;
	private TextView tiTextView;
	private TextView appleNameTV;
	private TextView departmentTV; 
	private TextView companyTV;
	private TextView projectNameTV;
	private TextView projectKindTV;
	private TextView overAllMoney;
	private TextView prencentTV;
	private TextView remarkTV;
	
	private TextView nameTV;
	private TextView moneyTV;
	private EditText doubleCheck;
	private ProAppleMoneyJsonTableThree op;
	/**
	 * Sum of all rows' sp_amount values. initView seeds it, and each watcher then moves it by the
	 * difference between a row's new value and its last counted value.
	 */
	private double all = 0;
	/**
	 * For row i, "detail[i][extid]" maps to the item's id and "detail[i][sp_amount]" maps to the
	 * EditText itself. A reader of GlobalData.maps therefore gets the text as it stands when read.
	 */
	private Map<String, Object> map =  new HashMap<String, Object>();
	/**
	 * Locale.US fixes the decimal point to '.', so text written into each EditText parses back
	 * with Double.parseDouble when the watcher is created and in onTextChanged.
	 */
	DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
	
	public ProjectApplyMoneyForm() {
		
	}
	
	public ProjectApplyMoneyForm(Context context,LinearLayout view,Object object) {
		this.context = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.view = view;
		op = ((ProAppleMoneyTableThree) object).ext;
		initView();
		List<Worker> workers = new ArrayList<Worker>();
		workers.add(GlobalData.getGlobalData().workerMap(op.fl_wid, op.fl_wid_name));
		if(op.formsdone_line != null && op.formsdone_line.size() > 0){
			for(FormsDone fd: op.formsdone_line){
				workers.add(GlobalData.getGlobalData().workerMap(fd.fd_wid));
			}
		}
		GlobalData.getGlobalData().workerList = workers;
	}
	
	
	private void initView(){
		tiTextView = (TextView) view.findViewById(R.id.applyMoney_textView_formBrief_formTitle);
		tiTextView.setText(op.fl_title);
		
		appleNameTV = (TextView) view.findViewById(R.id.applyMoney_name);
		appleNameTV.setText(op.fl_wid_name);
		
		departmentTV = (TextView) view.findViewById(R.id.applyMoney_editText_formBrief_department);
		departmentTV.setText(AppApproval.getDept(op.fl_wid_dept));
		
		companyTV = (TextView) view.findViewById(R.id.applyMoney_editText_formBrief_branch);
		companyTV.setText(op.citycorp_name);
		
		projectNameTV = (TextView) view.findViewById(R.id.applyMoney_editText_formBrief_projectName);
		projectNameTV.setText(op.project_name);
		
		projectKindTV = (TextView) view.findViewById(R.id.applyMoney_editText_formBrief_type);
		projectKindTV.setText(op.finance_upname + "-" + op.finance_name);
		
		// The total sums sp_amount, not applying_amount. For example, rows with "100" and "50.5"
		// give all = 150.5. A null or non-numeric sp_amount throws here.
		if(op != null && op.detail != null){
			for(ProAppleMoneyItemThree item : op.detail){
				all = all + Double.parseDouble(item.sp_amount);
			}
		}
		
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.applyMoney_layout_itemContanter);
		
		LinearLayout itemView;
		if(op != null && op.detail != null){
			int i = 0;
			for(ProAppleMoneyItemThree item : op.detail){
				String id = item.id;
				itemView = (LinearLayout) mInflater.inflate(R.layout.oa_view_cost_form_project_apply_money_detail_item ,null);
				itemView.setTag("");
				layout.addView(itemView);
				
				nameTV = (TextView) itemView.findViewById(R.id.applyMoney_textView_itemName);
				nameTV.setText(item.charge_name);
				
				moneyTV = (TextView) itemView.findViewById(R.id.applyMoney_textView_replyItemBody);
				moneyTV.setText(df.format(Double.parseDouble(item.applying_amount)));
				
				doubleCheck = (EditText) itemView.findViewById(R.id.applyMoney_textView_replyItemName);
				// The text is set before the watcher is attached, so filling the field does not
				// fire it and the amount already in all is not counted twice. initValue is parsed
				// back from the formatted text, so "100" becomes "100.00" and then 100.0.
				doubleCheck.setText(df.format(Double.parseDouble(item.sp_amount)));
				
				EditTextChangeListener changeListener = new EditTextChangeListener(Double.parseDouble(doubleCheck.getText().toString()));
				doubleCheck.addTextChangedListener(changeListener);
				map.put("detail[" + i + "][extid]", item.id);
				map.put("detail[" + i + "][sp_amount]", doubleCheck);
				i ++;
			}
			
			// Only set when detail is non-null; otherwise GlobalData.maps keeps whatever it held
			// before.
			GlobalData.getGlobalData().maps = map;
		}
		
		overAllMoney = (TextView) view.findViewById(R.id.applyMoney_textView_overall);
		overAllMoney.setText(df.format(all));
		
		prencentTV = (TextView) view.findViewById(R.id.applyMoney_textView_percentage);
		// Percentage = (finance_amount + all) / finance_quota * 100. For example, 200 + 150.5 over
		// a quota of 1000 shows 35.05%. A quota of 0 shows "--" instead of dividing.
		if(Double.parseDouble(op.finance_quota) != 0){
			prencentTV.setText(df.format((Double.parseDouble(op.finance_amount) +all)/Double.parseDouble(op.finance_quota) * 100 )+ "%");
		}else{
			prencentTV.setText("--");
		}
		
		remarkTV = (TextView) view.findViewById(R.id.applyMoney_textView_note);
		remarkTV.setText(op.remark);
	}
	
	// Keeps the overall sum and percentage in step with edits of an approved amount
	class EditTextChangeListener implements TextWatcher{  
	      
	    private double difValue;  
	    private double modifyValue;  
	    /**
	     * The value of this row last counted in all; it starts at the row's initial sp_amount.
	     */
	    private double initValue;  
	      
	    public EditTextChangeListener(double initValue){  
	        this.initValue = initValue;  
	    }  
	    
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			  // Empty text counts as 0, so clearing the field subtracts the whole amount. Any
			  // other non-numeric text, such as a lone "." or "-", also counts as 0.
			  if(s.toString().equals("")){  
				  modifyValue = 0;  
			  }else{  
				  try{
					  modifyValue = Double.parseDouble(s.toString());  
				  }catch(NumberFormatException e){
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
			// Relies on onTextChanged having set modifyValue for the same edit, which the
			// TextWatcher call order provides. For example, a row at 100 edited to "10" moves all
			// by -90, from 150.5 to 60.5. Clearing that row then moves all by a further -10.
			difValue = modifyValue - initValue;  
	        initValue = modifyValue;  
	        all = all + difValue;
			overAllMoney.setText(df.format(all));
			// Same percentage formula as in initView, recomputed from the updated all.
			if(Double.parseDouble(op.finance_quota) != 0){
				prencentTV.setText(df.format((Double.parseDouble(op.finance_amount) +all)/Double.parseDouble(op.finance_quota) * 100 )+ "%");
			}else{
				prencentTV.setText("--");
			}
			
		}
	      
	}  
	
}
