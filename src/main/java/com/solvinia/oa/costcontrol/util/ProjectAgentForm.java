/*
 * Fills an already inflated agent approval layout from an AgentTableTen record and publishes that
 * record's worker list. The constructor reads the record's ext, then calls initView to set the
 * header texts. initView also appends one inflated row per detail item and sums agent_commission
 * into the displayed total. Only after that does the constructor replace GlobalData's workerList.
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
import com.solvinia.oa.costcontrol.table.AgentItemTen;
import com.solvinia.oa.costcontrol.table.AgentJsonTableTen;
import com.solvinia.oa.costcontrol.table.AgentTableTen;
import com.solvinia.oa.costcontrol.table.FormsDone;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ProjectAgentForm {
	
	private Context context;
	private LayoutInflater mInflater;
	private LinearLayout view;
	private TextView titleTV;
	private TextView appleNameTV;
	private TextView departmentTV; 
	private TextView cityCompanyTV;
	private TextView projectNameTV;
	private TextView typeTV;
	private TextView commissionTV;
	private TextView companyNameTV;
	private TextView overAllMoney;
	
	private AgentJsonTableTen op;
	/**
	 * Formats to exactly two decimals using the default locale's symbols.
	 */
	DecimalFormat df = new DecimalFormat("0.00");
	
	/**
	 * object must be an AgentTableTen, or the cast throws ClassCastException. view must already
	 * contain the agent_ ids that initView looks up.
	 */
	public ProjectAgentForm(Context context,LinearLayout view,Object object) {
		this.context = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.view = view;
		op = ((AgentTableTen) object).ext;
		initView();
		List<Worker> workers = new ArrayList<Worker>();
		// The applicant comes first, followed by one worker per formsdone_line entry in order. A
		// null or empty formsdone_line leaves only the applicant.
		workers.add(GlobalData.getGlobalData().workerMap(op.fl_wid, op.fl_wid_name));
		if(op.formsdone_line != null && op.formsdone_line.size() > 0){
			for(FormsDone fd: op.formsdone_line){
				workers.add(GlobalData.getGlobalData().workerMap(fd.fd_wid));
			}
		}
		// Replaces the shared list rather than appending to it, so the last form constructed
		// decides which workers GlobalData holds.
		GlobalData.getGlobalData().workerList = workers;
	}
	
	
	/**
	 * Leaves every field null and fills no view.
	 */
	public ProjectAgentForm() {
	
	}


	private void initView(){
		titleTV = (TextView) view.findViewById(R.id.agent_textView_formBrief_formTitle);
		titleTV.setText(op.fl_title);
		
		appleNameTV = (TextView) view.findViewById(R.id.agent_name);
		appleNameTV.setText(op.fl_wid_name);
		
		departmentTV = (TextView) view.findViewById(R.id.agent_editText_formBrief_department);
		departmentTV.setText(AppApproval.getDept(op.fl_wid_dept));
		
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.agent_layout_itemContanter);
		
		LinearLayout itemView;
		// Running total of the raw commissions. It stays 0 when detail is null or empty, so the
		// total then reads 0.00.
		double all = 0;
		if(op != null && op.detail != null){
			for(AgentItemTen item : op.detail){
				// Each row is inflated with no parent and then added, so every detail item gets
				// its own row appended after the container's existing children.
				itemView = (LinearLayout) mInflater.inflate(R.layout.oa_view_cost_form_agent_detail_item ,null);
				itemView.setTag("");
				layout.addView(itemView);
				
				cityCompanyTV = (TextView) itemView.findViewById(R.id.agentDetailItem_textView_cityCompany);
				cityCompanyTV.setText(item.citycorp_name);
				
				projectNameTV = (TextView) itemView.findViewById(R.id.agentDetailItem_textView_projectName);
				projectNameTV.setText(item.project_name);
				
				typeTV = (TextView) itemView.findViewById(R.id.agentDetailItem_textView_type);
				typeTV.setText(item.finance_upname + "-" + item.finance_name);
				
				commissionTV = (TextView) itemView.findViewById(R.id.agentDetailItem_textView_commission);
				// agent_commission is parsed twice, once for display and once for the sum. For
				// example, "120.5" and "79.5" show 120.50 and 79.50, and the total becomes 200.00.
				commissionTV.setText(df.format(Double.parseDouble(item.agent_commission)));
				all = all + Double.parseDouble(item.agent_commission);
				
				companyNameTV = (TextView) itemView.findViewById(R.id.agentDetailItem_textView_companyName);
				companyNameTV.setText(item.agent_name);
			
			}
		}
		
		overAllMoney = (TextView) view.findViewById(R.id.agent_textView_overall);
		overAllMoney.setText(df.format(all));
		

	}
	
	
}
