/*
 * Shows the detail screen for one approval form. onCreate reads the form's ids and display fields
 * from the launch intent's extras, maps the form type ftid to flag_code, fills the header views
 * and starts a worker thread that fetches the form. The fetched object is stored in opp, and a
 * GET_DETAIL_COMPLETE message brings control back to the UI thread. There setContent builds the
 * form views, puts attachment lists into the shared intent and bundle, copies result fields into
 * the GlobalData singleton and appends the opinions section. The click handlers then reuse the
 * launch intent to open the accept, reject, back, opinion or attachment screens, so they depend on
 * the fields that onCreate and setContent filled.
 */
package com.solvinia.oa.costcontrol.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.ui.widget.LoadableUserAvatar;
import com.solvinia.oa.costcontrol.ApprovalReplys;
import com.solvinia.oa.costcontrol.GetActivityView;
import com.solvinia.oa.costcontrol.GlobalData;
import com.solvinia.oa.costcontrol.Utils;
import com.solvinia.oa.costcontrol.http.SolviniaAppServiceImpl;
import com.solvinia.oa.costcontrol.model.opreturncode;
import com.solvinia.oa.costcontrol.table.AgentTableTen;
import com.solvinia.oa.costcontrol.table.Attach;
import com.solvinia.oa.costcontrol.table.BudgetTableZero;
import com.solvinia.oa.costcontrol.table.CasePayTableSix;
import com.solvinia.oa.costcontrol.table.ContractTableFive;
import com.solvinia.oa.costcontrol.table.FormRepls;
import com.solvinia.oa.costcontrol.table.FormsDone;
import com.solvinia.oa.costcontrol.table.ProAppleMoneyTableThree;
import com.solvinia.oa.costcontrol.table.ProBorrowTableEight;
import com.solvinia.oa.costcontrol.table.ProIncomeTableOne;
import com.solvinia.oa.costcontrol.table.ProRefundTableTwo;
import com.solvinia.oa.costcontrol.table.ProReimbersementTableFour;
import com.solvinia.oa.costcontrol.table.QingkuangTableSeven;
import com.solvinia.oa.costcontrol.table.ReturnTableNine;
import com.solvinia.oa.pwp.constant.CheckDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Needs to be hosted inside a parent activity whose layout holds joint_single and joint_middle,
 * because onCreate and setContent reach those views through getParent(), which returns null for an
 * activity that is not embedded.
 */
public class AppApprovalDetails extends ActSolviniaFragmentBase {
	/**
	 * Both come from long extras that default to 0; wid is also compared with each FormsDone
	 * entry's fd_wid in setContent to pick this step's tag.
	 */
	private long cid, wid;
	//flag由哪个fragment传来
	private int flag,sq_id;
	//表格类型代码，由ftid换算而来
	int flag_code = -1;
	
	/**
	 * The activity's own launch intent; setContent retargets it to ApprovalAttach and adds the
	 * attachment lists, and btn_Approval_toAttach starts it.
	 */
	Intent intent;
	/**
	 * Extras read once in onCreate; onSaveInstanceState and setContent read "id" from it again,
	 * and the attachment lists are written into it before it is put back on the intent.
	 */
	Bundle bundle;
	/**
	 * Written by the worker thread in getDetails and read on the UI thread only after
	 * GET_DETAIL_COMPLETE arrives; its runtime class must match the table class that flag_code
	 * selects in setContent, or the cast there throws ClassCastException.
	 */
	Object opp;
	//附件控件
	ArrayList<CharSequence> names, urls;
	
	/**
	 * Receives the generated form views, the opinions header and the ApprovalReplys output; it is
	 * looked up in onCreate before the fetch starts.
	 */
	LinearLayout approvalTableLayout;
	WebView wv;
	
	//定义发送到handler的message类型常量
	protected static final int GET_DETAIL_COMPLETE = 0x1;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, the
	 * main thread, so setContent and the alerts run on the UI thread. Any other what value is
	 * handed to Utils.alertDialog as an error code.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case GET_DETAIL_COMPLETE:
				setContent();
				break;
			default:
				//提示异常代码
				Utils.alertDialog(AppApprovalDetails.this, what);
			}}};
	
	/**
	 * Form type parsed from the "ftid" extra; it stays -1 if onCreate fails before reaching the
	 * parse.
	 */
	private int ftid = -1;
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		// Applies on API level 11 and above only. The thread policy only logs disk and network
		// access on the main thread, while the VM policy kills the process when a leaked SQLite or
		// closeable object is detected.
		if (Build.VERSION.SDK_INT>10){
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
		.detectDiskReads()
		.detectDiskWrites()
		.detectNetwork() 
		.penaltyLog() 
		.build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
		.detectLeakedSqlLiteObjects()
		.detectLeakedClosableObjects()
		.penaltyLog()
		.penaltyDeath()
		.build());
		}
		// All setup after StrictMode sits in one try block. A missing extra or a non-numeric "id"
		// or "ftid" is logged, and every later step, getDetails included, is skipped, leaving the
		// screen partly built.
		try {
			super.onCreate(savedInstanceState);
			
			//接收相关数据
			intent = this.getIntent();
			// getExtras returns null when the intent carries no extras, so the next line would
			// throw into the catch below.
			bundle = intent.getExtras();
			cid = bundle.getLong("cid", 0);
			wid = bundle.getLong("wid", 0);
			//由哪个fragment传来
			flag = bundle.getInt("flag");
			// 为所需要的id赋值
			sq_id = Integer.parseInt(bundle.getString("id"));
			//标题
			bundle.getString("title");
			
			
			// "ftid" arrives as a string and must hold a decimal integer; anything else throws
			// NumberFormatException before flag_code is set.
			ftid = Integer.parseInt(bundle.getString("ftid"));
			//根据表的不同定义对应的类型
			switch (ftid) {
			case 1:flag_code = 0;
				break;
			case 2:flag_code = 1;
				break;
			case 3:flag_code = 2;
				break;
			case 4:flag_code = 3;
				break;
			case 5:flag_code = 4;
				break;
			case 6:flag_code = 5;
				break;
			case 7:flag_code = 6;
				break;
			case 8:flag_code = 7;
				break;
			case 9:flag_code = 8;
				break;
			case 10:flag_code =9;
				break;
			case 11:flag_code =10;
				break;
			default:
				break;
			}
			//正常情况下
			setContentView(R.layout.oa_act_cost_details);
			setBackButton(findViewById(R.id.id_back));
			//标题设置
			((TextView) findViewById(R.id.id_title)).setText("成本详情");
			
			 // 设置主题
			if (GlobalData.getGlobalData().status.equals("back")) {
				// GlobalData status is shared state, and this activity only writes it later in
				// setContent, so the check sees whatever earlier code left there. The value "back"
				// adds the "-[回复]" suffix to the "tip" extra.
				Utils.setTextView(this, R.id.tVapproval_detail_title,bundle.getString("tip")+"-[回复]");
			}else{
			Utils.setTextView(this, R.id.tVapproval_detail_title,bundle.getString("tip"));
			}
			// 用户名
			if (flag==3) {
				String index = ""; 
				// "disagree" is tested before "agree" because any string containing "disagree"
				// also contains "agree". A status of "disagree" therefore stops at the second test
				// and shows "不同意". A status matching none of the four leaves the field empty.
				if (String.valueOf(bundle.getString("status")).contains("wait")) {index = "审批中";
				}else if (bundle.getString("status").contains("disagree")) {index = "不同意";
				}else if (bundle.getString("status").contains("agree")) {index = "同意";
				}else if (bundle.getString("status").contains("back")) {index = "回退";}
				Utils.setTextView(this, R.id.tVapproval_detail_user, index);
				
			}else {
			Utils.setTextView(this, R.id.tVapproval_detail_user,bundle.getString("user"));
			}
			// 会话时间
			Utils.setTextView(this, R.id.tVapproval_detail_time,
					CheckDate.getFormatedDate(bundle.getString("realtime")));
			// 头像
			LoadableUserAvatar iv = (LoadableUserAvatar)this.findViewById(R.id.iVapproval_detail_headpic);
			// The "pic" extra is passed as the avatar URL.
			String head = bundle.getString("pic");
			iv.setUrl(head);
			
			//点击跟踪或消息出现右上方的跟踪查询
			if (flag == 2) {
				// Only flag 2 shows the parent's joint_single view; the lookup goes through
				// getParent(), so it needs the hosting parent activity.
				this.getParent().findViewById(R.id.joint_single).setVisibility(View.VISIBLE);
			}
			//动态填充区域id
			approvalTableLayout = (LinearLayout) this.findViewById(R.id.approval_table_layout);
			// The completion message is queued on the main thread, so setContent cannot run until
			// onCreate has returned, even if the fetch finishes at once.
			getDetails(sq_id);		
		} catch (Exception ex) {
			// Errors are only logged here, and no alert is shown for them.
			ex.printStackTrace();
			Log.e("flo", "AppApprovalDetails:onCreate" + ex);
		}
	}
	
	//屏幕切换的时候
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		// Stores flag, the raw "id" string under the key "sq_id", and flag_code. cid, wid and ftid
		// are not saved, because onCreate reads them from the intent again.
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putInt("flag",bundle.getInt("flag"));
		savedInstanceState.putString("sq_id", bundle.getString("id"));
		savedInstanceState.putInt("flag_code", flag_code);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Runs after onCreate, so these values replace the ones onCreate just read from the
		// intent; the "sq_id" string is parsed back with Integer.parseInt, the same way onCreate
		// parses "id".
		super.onRestoreInstanceState(savedInstanceState);		
		sq_id = Integer.parseInt(savedInstanceState.getString("sq_id"));
		flag = savedInstanceState.getInt("flag");
		flag_code = savedInstanceState.getInt("flag_code");
	}
	
	//根据页面返回的ID值，判断要联网的表，以及返回来的数据类型
	private void getDetails(final int id){
		// The network call runs on a worker thread. If it throws, the error is posted to the
		// handler and shown to the user.
		new Thread(new Runnable() {			
			@Override
			public void run() {
				try {
					// Passes the sq_id field, together with cid, wid and flag_code as they are
					// when the thread runs; flag_code tells the service which table type to
					// return.
					opp = SolviniaAppServiceImpl.getApprovalDetails(cid,wid,sq_id, flag_code);
					// The message is sent only after opp is assigned, so setContent sees the
					// result. A null result still triggers setContent, where the matching case
					// breaks on null.
					handler.sendEmptyMessage(GET_DETAIL_COMPLETE);
				} catch (final Exception e) {
				e.printStackTrace();
				// The alert is posted through the handler because dialogs must be built on the UI
				// thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						Utils.alertDialog(AppApprovalDetails.this, e);
					}
				});
				}
			}
		}).start();
	}

	
	/**
	 * Runs on the UI thread after each successful fetch. Every case from 0 to 10 follows the same
	 * steps with its own table class: cast opp, stop if it or its ext is null, handle attachments,
	 * take formsmsg, then copy fl_result, fl_wid_name, a table code and a tag into GlobalData.
	 */
	private void setContent(){
		// GetActivityView fills the container with the views for this form type from opp.
		if (approvalTableLayout != null) {
			//按表格类型填充动态控件
			GetActivityView.getView(AppApprovalDetails.this, approvalTableLayout,flag_code, opp);
		}
		//准备一个formsmsg为了意见的显示
		List<FormRepls> formsmsg = null;
		//根据返回表的对象按照统一的顺序制定 switch（flag_code）
		switch (flag_code) {
		case 0:
			// Table for flag_code 0.
			BudgetTableZero op = (BudgetTableZero) opp;
			//根据返回的table类型判断成员变量赋值
			if (op == null || op.ext == null) {break;}
			// With n attachments the parent's joint_middle button reads "附件(n)", for example
			// "附件(3)" for three. Nothing is changed when the list is empty, so names and urls keep
			// any earlier lists.
			if (op.ext.attach != null && op.ext.attach.size() > 0) {
				//将附件的名称，附件的URL保存到Url中
				((Button) this.getParent().findViewById(R.id.joint_middle)).setText("附件(" + op.ext.attach.size() + ")");
				List<Attach> list = op.ext.attach;
				names = new ArrayList<CharSequence>();
				urls = new ArrayList<CharSequence>();
				for (Attach attach : list) {
					// names and urls are filled in parallel, so index i in both describes the same
					// attachment; fa_showname "plan" with fa_showtype "xls" gives "plan.xls".
					names.add(attach.fa_showname + "." + attach.fa_showtype);
					urls.add(attach.fa_url);}
				//设置意图
				intent.setClass(this, ApprovalAttach.class);
				//将附件的链接放入意图
				bundle.putCharSequenceArrayList("attach_names", names);
				bundle.putCharSequenceArrayList("attach_uris", urls);
				// The bundle is copied back onto the intent so that ApprovalAttach receives both
				// lists.
				intent.putExtras(bundle);
			}
			// formsmsg is handed to ApprovalReplys after the switch.
			formsmsg = op.ext.formsmsg;
			//将返回的同意结果
			GlobalData.getGlobalData().status = op.ext.fl_result;
			//将返回表的wid_name
			GlobalData.getGlobalData().workName = op.ext.fl_wid_name;
			//关于此表的一些信息传给GlobalData保存
			GlobalData.getGlobalData().tableCode = 0;
			// Compares values through String.valueOf, so a numeric fd_wid matches wid as text; 12
			// and 12L both give "12". The loop does not break, so the last matching entry decides
			// the tag, and if no entry matches, tag keeps its earlier value.
			if (op.ext.formsdone_line != null && op.ext.formsdone_line.size() > 0) {
				List<FormsDone> fds = op.ext.formsdone_line;
				//如果找到当前页面就返回相应的Tag
				for (FormsDone fd : fds) {
					if (String.valueOf(fd.fd_wid).equals(String.valueOf(wid))) {
						if (String.valueOf(fd.fd_tag).equals("back")) {
							GlobalData.getGlobalData().tag = 1;
						} else {
							GlobalData.getGlobalData().tag = 0;
						}
					}
				}
			}
			break;
		// Same steps as case 0 for ProIncomeTableOne, with tableCode 1.
		case 1:
			ProIncomeTableOne op1 = (ProIncomeTableOne) opp;
			//根据返回的table类型判断成员变量赋值
			if (op1 == null || op1.ext == null) {break;}
			if (op1.ext.attach != null && op1.ext.attach.size() > 0) {
				((Button) this.getParent().findViewById(R.id.joint_middle)).setText("附件(" + op1.ext.attach.size() + ")");
				List<Attach> list = op1.ext.attach;
				names = new ArrayList<CharSequence>();
				urls = new ArrayList<CharSequence>();
				for (Attach attach : list) {
					names.add(attach.fa_showname + "." + attach.fa_showtype);
					urls.add(attach.fa_url);}
				//设置意图
				intent.setClass(this, ApprovalAttach.class);
				//将附件的链接放入意图
				bundle.putCharSequenceArrayList("attach_names", names);
				bundle.putCharSequenceArrayList("attach_uris", urls);
				intent.putExtras(bundle);
			}
			formsmsg = op1.ext.formsmsg;
			//将返回的同意结果
			GlobalData.getGlobalData().status = op1.ext.fl_result;
			//将返回表的wid_name
			GlobalData.getGlobalData().workName = op1.ext.fl_wid_name;
			//关于此表的一些信息传给GlobalData保存
			GlobalData.getGlobalData().tableCode = 1;
			if (op1.ext.formsdone_line != null && op1.ext.formsdone_line.size() > 0) {
				List<FormsDone> fds = op1.ext.formsdone_line;
				//如果找到当前页面就返回相应的Tag
				for (FormsDone fd : fds) {
					if (String.valueOf(fd.fd_wid).equals(String.valueOf(wid))) {
						if (String.valueOf(fd.fd_tag).equals("back")) {
							GlobalData.getGlobalData().tag = 1;
						} else {
							GlobalData.getGlobalData().tag = 0;
						}
					}
				}
			}
			break;
		// Same steps for ProRefundTableTwo; this case also writes tableCode 1.
		case 2:
			ProRefundTableTwo op2 = (ProRefundTableTwo) opp;
			//根据返回的table类型判断成员变量赋值
			if (op2 == null || op2.ext == null) {break;}
			if (op2.ext.attach != null && op2.ext.attach.size() > 0) {
				((Button) this.getParent().findViewById(R.id.joint_middle)).setText("附件(" + op2.ext.attach.size() + ")");
				List<Attach> list = op2.ext.attach;
				names = new ArrayList<CharSequence>();
				urls = new ArrayList<CharSequence>();
				for (Attach attach : list) {
					names.add(attach.fa_showname + "." + attach.fa_showtype);
					urls.add(attach.fa_url);}
				//设置意图
				intent.setClass(this, ApprovalAttach.class);
				//将附件的链接放入意图
				bundle.putCharSequenceArrayList("attach_names", names);
				bundle.putCharSequenceArrayList("attach_uris", urls);
				intent.putExtras(bundle);
			}
			formsmsg = op2.ext.formsmsg;
			//将返回的同意结果
			GlobalData.getGlobalData().status = op2.ext.fl_result;
			//将返回表的wid_name
			GlobalData.getGlobalData().workName = op2.ext.fl_wid_name;
			//关于此表的一些信息传给GlobalData保存
			GlobalData.getGlobalData().tableCode = 1;
			if (op2.ext.formsdone_line != null && op2.ext.formsdone_line.size() > 0) {
				List<FormsDone> fds = op2.ext.formsdone_line;
				//如果找到当前页面就返回相应的Tag
				for (FormsDone fd : fds) {
					if (String.valueOf(fd.fd_wid).equals(String.valueOf(wid))) {
						if (String.valueOf(fd.fd_tag).equals("back")) {
							GlobalData.getGlobalData().tag = 1;
						} else {
							GlobalData.getGlobalData().tag = 0;
						}
					}
				}
			}
			break;
		// Same steps for ProAppleMoneyTableThree, with tableCode 0.
		case 3:
			ProAppleMoneyTableThree op3 = (ProAppleMoneyTableThree) opp;
			//根据返回的table类型判断成员变量赋值
			if (op3 == null || op3.ext == null) {break;}
			if (op3.ext.attach != null && op3.ext.attach.size() > 0) {
				((Button) this.getParent().findViewById(R.id.joint_middle)).setText("附件(" + op3.ext.attach.size() + ")");
				List<Attach> list = op3.ext.attach;
				names = new ArrayList<CharSequence>();
				urls = new ArrayList<CharSequence>();
				for (Attach attach : list) {
					names.add(attach.fa_showname + "." + attach.fa_showtype);
					urls.add(attach.fa_url);}
				//设置意图
				intent.setClass(this, ApprovalAttach.class);
				//将附件的链接放入意图
				bundle.putCharSequenceArrayList("attach_names", names);
				bundle.putCharSequenceArrayList("attach_uris", urls);				
				intent.putExtras(bundle);
			}
			formsmsg = op3.ext.formsmsg;
			//将返回的同意结果
			GlobalData.getGlobalData().status = op3.ext.fl_result;
			//将返回表的wid_name
			GlobalData.getGlobalData().workName = op3.ext.fl_wid_name;
			//关于此表的一些信息传给GlobalData保存
			GlobalData.getGlobalData().tableCode = 0;
			if (op3.ext.formsdone_line != null && op3.ext.formsdone_line.size() > 0) {
				List<FormsDone> fds = op3.ext.formsdone_line;
				//如果找到当前页面就返回相应的Tag
				for (FormsDone fd : fds) {
					if (String.valueOf(fd.fd_wid).equals(String.valueOf(wid))) {
						if (String.valueOf(fd.fd_tag).equals("back")) {
							GlobalData.getGlobalData().tag = 1;
						} else {
							GlobalData.getGlobalData().tag = 0;
						}
					}
				}
			}
			break;
		// Same steps for ProReimbersementTableFour, with tableCode 0.
		case 4:
			ProReimbersementTableFour op4 = (ProReimbersementTableFour) opp;
			//根据返回的table类型判断成员变量赋值
			if (op4 == null || op4.ext == null) {break;}
			if (op4.ext.attach != null && op4.ext.attach.size() > 0) {
				((Button) this.getParent().findViewById(R.id.joint_middle)).setText("附件(" + op4.ext.attach.size() + ")");
				List<Attach> list = op4.ext.attach;
				names = new ArrayList<CharSequence>();
				urls = new ArrayList<CharSequence>();
				for (Attach attach : list) {
					names.add(attach.fa_showname + "." + attach.fa_showtype);
					urls.add(attach.fa_url);}			
				//设置意图
				intent.setClass(this, ApprovalAttach.class);
				//将附件的链接放入意图
				bundle.putCharSequenceArrayList("attach_names", names);
				bundle.putCharSequenceArrayList("attach_uris", urls);				
				intent.putExtras(bundle);
			}
			formsmsg = op4.ext.formsmsg;
			//将返回的同意结果
			GlobalData.getGlobalData().status = op4.ext.fl_result;
			//将返回表的wid_name
			GlobalData.getGlobalData().workName = op4.ext.fl_wid_name;
			//关于此表的一些信息传给GlobalData保存
			GlobalData.getGlobalData().tableCode = 0;
			if (op4.ext.formsdone_line != null && op4.ext.formsdone_line.size() > 0) {
				List<FormsDone> fds = op4.ext.formsdone_line;
				//如果找到当前页面就返回相应的Tag
				for (FormsDone fd : fds) {
					if (String.valueOf(fd.fd_wid).equals(String.valueOf(wid))) {
						if (String.valueOf(fd.fd_tag).equals("back")) {
							GlobalData.getGlobalData().tag = 1;
						} else {
							GlobalData.getGlobalData().tag = 0;
						}
					}
				}
			}
			break;
		// Same steps for ContractTableFive, with tableCode 0.
		case 5:
			ContractTableFive op5 = (ContractTableFive) opp;
			//根据返回的table类型判断成员变量赋值
			if (op5 == null || op5.ext == null) {break;}
			if (op5.ext.attach != null && op5.ext.attach.size() > 0) {
				((Button) this.getParent().findViewById(R.id.joint_middle)).setText("附件(" + op5.ext.attach.size() + ")");
				List<Attach> list = op5.ext.attach;
				names = new ArrayList<CharSequence>();
				urls = new ArrayList<CharSequence>();
				for (Attach attach : list) {
					names.add(attach.fa_showname + "." + attach.fa_showtype);
					urls.add(attach.fa_url);}
				//设置意图
				intent.setClass(this, ApprovalAttach.class);
				//将附件的链接放入意图
				bundle.putCharSequenceArrayList("attach_names", names);
				bundle.putCharSequenceArrayList("attach_uris", urls);				
				intent.putExtras(bundle);
			}
			formsmsg = op5.ext.formsmsg;
			//将返回的同意结果
			GlobalData.getGlobalData().status = op5.ext.fl_result;
			//将返回表的wid_name
			GlobalData.getGlobalData().workName = op5.ext.fl_wid_name;
			//关于此表的一些信息传给GlobalData保存
			GlobalData.getGlobalData().tableCode = 0;
			if (op5.ext.formsdone_line != null && op5.ext.formsdone_line.size() > 0) {
				List<FormsDone> fds = op5.ext.formsdone_line;
				//如果找到当前页面就返回相应的Tag
				for (FormsDone fd : fds) {
					if (String.valueOf(fd.fd_wid).equals(String.valueOf(wid))) {
						if (String.valueOf(fd.fd_tag).equals("back")) {
							GlobalData.getGlobalData().tag = 1;
						} else {
							GlobalData.getGlobalData().tag = 0;
						}
					}
				}
			}
			break;
		// Same steps for CasePayTableSix, with tableCode 0.
		case 6:
			CasePayTableSix op6 = (CasePayTableSix) opp;
			//根据返回的table类型判断成员变量赋值
			if (op6 == null || op6.ext == null) {break;}
			if (op6.ext.attach != null && op6.ext.attach.size() > 0) {
				((Button) this.getParent().findViewById(R.id.joint_middle)).setText("附件(" + op6.ext.attach.size() + ")");
				List<Attach> list = op6.ext.attach;
				names = new ArrayList<CharSequence>();
				urls = new ArrayList<CharSequence>();
				for (Attach attach : list) {
					names.add(attach.fa_showname + "." + attach.fa_showtype);
					urls.add(attach.fa_url);}
				//设置意图
				intent.setClass(this, ApprovalAttach.class);
				//将附件的链接放入意图
				bundle.putCharSequenceArrayList("attach_names", names);
				bundle.putCharSequenceArrayList("attach_uris", urls);				
				intent.putExtras(bundle);
			}
			formsmsg = op6.ext.formsmsg;
			//将返回的同意结果
			GlobalData.getGlobalData().status = op6.ext.fl_result;
			//将返回表的wid_name
			GlobalData.getGlobalData().workName = op6.ext.fl_wid_name;
			//关于此表的一些信息传给GlobalData保存
			GlobalData.getGlobalData().tableCode = 0;
			if (op6.ext.formsdone_line != null && op6.ext.formsdone_line.size() > 0) {
				List<FormsDone> fds = op6.ext.formsdone_line;
				//如果找到当前页面就返回相应的Tag
				for (FormsDone fd : fds) {
					if (String.valueOf(fd.fd_wid).equals(String.valueOf(wid))) {
						if (String.valueOf(fd.fd_tag).equals("back")) {
							GlobalData.getGlobalData().tag = 1;
						} else {
							GlobalData.getGlobalData().tag = 0;
						}
					}
				}
			}
			break;
		// Same steps for QingkuangTableSeven, with tableCode 0.
		case 7:
			QingkuangTableSeven op7 = (QingkuangTableSeven) opp;
			//根据返回的table类型判断成员变量赋值
			if (op7 == null || op7.ext == null) {break;}
			if (op7.ext.attach != null && op7.ext.attach.size() > 0) {
				((Button) this.getParent().findViewById(R.id.joint_middle)).setText("附件(" + op7.ext.attach.size() + ")");
				List<Attach> list = op7.ext.attach;
				names = new ArrayList<CharSequence>();
				urls = new ArrayList<CharSequence>();
				for (Attach attach : list) {
					names.add(attach.fa_showname + "." + attach.fa_showtype);
					urls.add(attach.fa_url);}
				//设置意图
				intent.setClass(this, ApprovalAttach.class);
				//将附件的链接放入意图
				bundle.putCharSequenceArrayList("attach_names", names);
				bundle.putCharSequenceArrayList("attach_uris", urls);				
				intent.putExtras(bundle);
			}
			formsmsg = op7.ext.formsmsg;
			//将返回的同意结果
			GlobalData.getGlobalData().status = op7.ext.fl_result;
			//将返回表的wid_name
			GlobalData.getGlobalData().workName = op7.ext.fl_wid_name;
			//关于此表的一些信息传给GlobalData保存
			GlobalData.getGlobalData().tableCode = 0;
			if (op7.ext.formsdone_line != null && op7.ext.formsdone_line.size() > 0) {
				List<FormsDone> fds = op7.ext.formsdone_line;
				//如果找到当前页面就返回相应的Tag
				for (FormsDone fd : fds) {
					if (String.valueOf(fd.fd_wid).equals(String.valueOf(wid))) {
						if (String.valueOf(fd.fd_tag).equals("back")) {
							GlobalData.getGlobalData().tag = 1;
						} else {
							GlobalData.getGlobalData().tag = 0;
						}
					}
				}
			}
			break;
		// Same steps for ProBorrowTableEight, with tableCode 0.
		case 8:
			ProBorrowTableEight op8 = (ProBorrowTableEight) opp;
			//根据返回的table类型判断成员变量赋值
			if (op8 == null || op8.ext == null) {break;}
			if (op8.ext.attach != null && op8.ext.attach.size() > 0) {
				((Button) this.getParent().findViewById(R.id.joint_middle)).setText("附件(" + op8.ext.attach.size() + ")");
				List<Attach> list = op8.ext.attach;
				names = new ArrayList<CharSequence>();
				urls = new ArrayList<CharSequence>();
				for (Attach attach : list) {
					names.add(attach.fa_showname + "." + attach.fa_showtype);
					urls.add(attach.fa_url);}
				//设置意图
				intent.setClass(this, ApprovalAttach.class);
				//将附件的链接放入意图
				bundle.putCharSequenceArrayList("attach_names", names);
				bundle.putCharSequenceArrayList("attach_uris", urls);				
				intent.putExtras(bundle);
			}
			formsmsg = op8.ext.formsmsg;
			//将返回的同意结果
			GlobalData.getGlobalData().status = op8.ext.fl_result;
			//将返回表的wid_name
			GlobalData.getGlobalData().workName = op8.ext.fl_wid_name;
			//关于此表的一些信息传给GlobalData保存
			GlobalData.getGlobalData().tableCode = 0;
			if (op8.ext.formsdone_line != null && op8.ext.formsdone_line.size() > 0) {
				List<FormsDone> fds = op8.ext.formsdone_line;
				//如果找到当前页面就返回相应的Tag
				for (FormsDone fd : fds) {
					if (String.valueOf(fd.fd_wid).equals(String.valueOf(wid))) {
						if (String.valueOf(fd.fd_tag).equals("back")) {
							GlobalData.getGlobalData().tag = 1;
						} else {
							GlobalData.getGlobalData().tag = 0;
						}
					}
				}
			}
			break;
		// Same steps for ReturnTableNine, with tableCode 0.
		case 9:
			ReturnTableNine op9 = (ReturnTableNine) opp;
			//根据返回的table类型判断成员变量赋值
			if (op9 == null || op9.ext == null) {break;}
			if (op9.ext.attach != null && op9.ext.attach.size() > 0) {
				((Button) this.getParent().findViewById(R.id.joint_middle)).setText("附件(" + op9.ext.attach.size() + ")");
				List<Attach> list = op9.ext.attach;
				names = new ArrayList<CharSequence>();
				urls = new ArrayList<CharSequence>();
				for (Attach attach : list) {
					names.add(attach.fa_showname + "." + attach.fa_showtype);
					urls.add(attach.fa_url);}
				//设置意图
				intent.setClass(this, ApprovalAttach.class);
				//将附件的链接放入意图
				bundle.putCharSequenceArrayList("attach_names", names);
				bundle.putCharSequenceArrayList("attach_uris", urls);				
				intent.putExtras(bundle);
			}
			formsmsg = op9.ext.formsmsg;
			//将返回的同意结果
			GlobalData.getGlobalData().status = op9.ext.fl_result;
			//将返回表的wid_name
			GlobalData.getGlobalData().workName = op9.ext.fl_wid_name;
			//关于此表的一些信息传给GlobalData保存
			GlobalData.getGlobalData().tableCode = 0;
			if (op9.ext.formsdone_line != null && op9.ext.formsdone_line.size() > 0) {
				List<FormsDone> fds = op9.ext.formsdone_line;
				//如果找到当前页面就返回相应的Tag
				for (FormsDone fd : fds) {
					if (String.valueOf(fd.fd_wid).equals(String.valueOf(wid))) {
						if (String.valueOf(fd.fd_tag).equals("back")) {
							GlobalData.getGlobalData().tag = 1;
						} else {
							GlobalData.getGlobalData().tag = 0;
						}
					}
				}
			}
			break;
		// Same steps for AgentTableTen, with tableCode 0.
		case 10:
			AgentTableTen op10 = (AgentTableTen) opp;
			//根据返回的table类型判断成员变量赋值
			if (op10 == null || op10.ext == null) {break;}
			if (op10.ext.attach != null && op10.ext.attach.size() > 0) {
				((Button) this.getParent().findViewById(R.id.joint_middle)).setText("附件(" + op10.ext.attach.size() + ")");
				List<Attach> list = op10.ext.attach;
				names = new ArrayList<CharSequence>();
				urls = new ArrayList<CharSequence>();
				for (Attach attach : list) {
					names.add(attach.fa_showname + "." + attach.fa_showtype);
					urls.add(attach.fa_url);}
				//设置意图
				intent.setClass(this, ApprovalAttach.class);
				//将附件的链接放入意图
				bundle.putCharSequenceArrayList("attach_names", names);
				bundle.putCharSequenceArrayList("attach_uris", urls);				
				intent.putExtras(bundle);
			}
			formsmsg = op10.ext.formsmsg;
			//将返回的同意结果
			GlobalData.getGlobalData().status = op10.ext.fl_result;
			//将返回表的wid_name
			GlobalData.getGlobalData().workName = op10.ext.fl_wid_name;
			//关于此表的一些信息传给GlobalData保存
			GlobalData.getGlobalData().tableCode = 0;
			if (op10.ext.formsdone_line != null && op10.ext.formsdone_line.size() > 0) {
				List<FormsDone> fds = op10.ext.formsdone_line;
				//如果找到当前页面就返回相应的Tag
				for (FormsDone fd : fds) {
					if (String.valueOf(fd.fd_wid).equals(String.valueOf(wid))) {
						if (String.valueOf(fd.fd_tag).equals("back")) {
							GlobalData.getGlobalData().tag = 1;
						} else {
							GlobalData.getGlobalData().tag = 0;
						}
					}
				}
			}
			break;
		// flag_code -1, from an ftid outside 1 to 11, ends up here, and GlobalData is left
		// untouched.
		default:
			break;
		}
		// The opinions header is added after the switch in every case; formsmsg is null when a
		// case broke early or no case matched.
		TextView tView = new TextView(this);
		// Full width and wrapped height, so the header spans the container.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tView.setText("   意见");
		tView.setTextSize(16);
		approvalTableLayout.addView(tView, params);
		// ApprovalReplys gets the "id" string parsed again from the bundle, not the sq_id field,
		// along with the container and formsmsg.
		new ApprovalReplys(AppApprovalDetails.this,Integer.parseInt(bundle.getString("id")), approvalTableLayout, formsmsg);
	}
	
	/**
	 * Has the public single-View signature that a layout onClick attribute requires; it only
	 * closes this screen.
	 */
	public void iB_Back_Click(View v) {
		this.finish();
	}
	
	/**
	 * opinion 0 with cid, wid and the int id is put on the shared launch intent, so
	 * AppApprovalHandler also receives every extra the intent already carried.
	 */
	public void iBApproval_Accept_Click(View v) {
		Intent intent = this.getIntent();
		intent.putExtra("opinion", 0);
		intent.putExtra("cid", cid);
		intent.putExtra("wid", wid);
		// This puts an int under "id" on the shared intent, where the launch extra was a string.
		intent.putExtra("id", sq_id);
		intent.setClass(this, AppApprovalHandler.class);
		startActivity(intent);
	}

	/**
	 * Same as the accept handler, but with opinion 1.
	 */
	public void iBApproval_Unaccept_Click(View v) {
		Intent intent = this.getIntent();
		intent.putExtra("opinion", 1);
		intent.putExtra("cid", cid);
		intent.putExtra("wid", wid);
		intent.putExtra("id", sq_id);
		intent.setClass(this, AppApprovalHandler.class);
		startActivity(intent);
	}

	/**
	 * Before opening AppApprovalHandler with opinion 2, it asks the service for the previous
	 * person on a worker thread.
	 */
	public void iBApproval_Back_Click(View v) {
		final Intent intent = this.getIntent();
		// sq_id is copied into a final local so the worker thread's anonymous class can use it.
		final int sqid = sq_id;
		new Thread(new Runnable() {
			@Override
			public void run() {
		try {
			// The lookup runs on a worker thread and the result is handled on the UI thread. An
			// opreturncode result shows "审批异常" and stops there, without opening the handler. An
			// exception shows an alert and does not open the handler either.
			final Object result = SolviniaAppServiceImpl.getAppPrevPerson(cid,wid,sqid);
			handler.post(new Runnable() {
				@Override
				public void run() {
			if (result instanceof opreturncode) {
				opreturncode code = (opreturncode) result;
				String alert = "审批异常";
				// The "确定" button's listener is empty, so the button only closes the dialog.
				new AlertDialog.Builder(AppApprovalDetails.this)
						.setNegativeButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).setMessage(alert).show();
				return;
			} 
			// Unlike the accept and reject handlers, cid, wid and id are not added here; the
			// handler receives only the extras the intent already holds, plus opinion 2.
			intent.putExtra("opinion", 2);
			intent.setClass(AppApprovalDetails.this, AppApprovalHandler.class);
			startActivity(intent);
				}
			});
		} catch (final Exception e) {
			// The exception is logged with this class's name, and an alert is then posted to the
			// UI thread.
			Log.d("flo", AppApprovalDetails.this.getClass().getName() + e);
			handler.post(new Runnable() {
				@Override
				public void run() {
					Utils.alertDialog(AppApprovalDetails.this, e);
				}
			});
			Log.e("flo", "AppApprovalDetails:iBApproval_Back_Click");
		}
			}
		}).start();
	}
	
	//打开意见页面
	public void iB_Approval_Opinion_Click(View v) {
		// Opens AppApprovalReplys with the same launch intent and all of its extras.
		Intent intent = this.getIntent();
		intent.setClass(this, AppApprovalReplys.class);
		startActivity(intent);
	}
	
	/**
	 * Same behaviour as iB_Back_Click.
	 */
	public void iBBack_Button_Click(View v) {
		this.finish();
	}
	
	/**
	 * names and urls hold the lists from the last setContent; before the details load, or when the
	 * form had no attachments, they are null and are put into the bundle as null.
	 */
	public void btn_Approval_toAttach(View v){
		intent.setClass(this, ApprovalAttach.class);
		bundle.putCharSequenceArrayList("attach_names", names);
		bundle.putCharSequenceArrayList("attach_uris", urls);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
