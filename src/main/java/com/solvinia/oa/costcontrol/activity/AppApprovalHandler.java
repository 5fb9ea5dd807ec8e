/*
 * Lets the user act on one approval request. The launching intent supplies the company id, the
 * worker id, the request id and an opinion code from 0 to 4. That code picks the default comment,
 * the picker rows that are shown and the workflow action sent to the server. The picker buttons
 * open the worker-picking screen with request codes 0, 1 and 2, and onActivityResult stores the
 * chosen approver, copy recipients or back-to person as id strings. Submitting first checks the
 * picker the opinion requires, then a background task gathers the form values from the shared
 * global data and calls the approval service. On success it removes the handled entry from the
 * memory cache's to-do list and redirects to the approval list.
 */
package com.solvinia.oa.costcontrol.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.ui.activity.ActSolviniaPickWorker;
import com.solvinia.chat.ui.widget.LoadableUserAvatar;
import com.solvinia.oa.common.bean.Worker;
import com.solvinia.oa.costcontrol.GlobalData;
import com.solvinia.oa.costcontrol.OaMemoryCache;
import com.solvinia.oa.costcontrol.Utils;
import com.solvinia.oa.costcontrol.http.SolviniaAppServiceImpl;
import com.solvinia.oa.costcontrol.model.opRapprovalperson;
import com.solvinia.oa.costcontrol.model.opreturncode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AppApprovalHandler extends ActSolviniaFragmentBase {

	/**
	 * Company and worker ids from the intent extras (0 when absent), passed through to every
	 * service call and to the worker picker.
	 */
	private long cid;
	private long wid;
	
	private String sqid = "";
	/**
	 * Comma-separated ids of the copy recipients, built in onActivityResult for request code 1; it
	 * stays empty if none are picked.
	 */
	private String ccIds = "";
	/**
	 * Id of the single approver chosen with request code 0; opinion 0 cannot be submitted while
	 * this is empty.
	 */
	private String apprId = "";
    /**
     * Id of the person chosen with request code 2 to send the request back to; opinion 2 requires
     * it.
     */
    private String backId = "";

    /**
     * Opinion code from the intent: 0 sends agree2next, 1 disagree2over, 2 back2next, 3 agree2over
     * and 4 reply2next.
     */
    int opinion = 0;
    Object tag = null;
    String nextPName = "";
	
	private Approval_Hadler_SubmitTask task ;
	/**
	 * Text sent as the approval comment. initView sets a default for the opinion, and submit
	 * replaces it with the field's text when that text is non-empty.
	 */
	private String comment;
	
	Button btnAddspr;
	TextView tvSpr;
	TextView tvCC;
	TextView tvBK;
	TextView tvFake;
	TextView tvCom;
    
    private OaMemoryCache cache;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 严苛模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The thread policy only logs violations, but the VM policy uses penaltyDeath, so a
            // leaked SQLite or closable object kills the process.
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
		setContentView(R.layout.oa_act_approval_handle);

        //缓存
        cache = OaMemoryCache.getInstance();
        Log.d("ioppiepofjiiaojfoi",String.valueOf(cache));
		
        tvSpr = (TextView)findViewById(R.id.tVapp_handler_spr);
        tvCC = (TextView)findViewById(R.id.tVapp_handler_cc);
        tvBK = (TextView)findViewById(R.id.tVapp_handler_back);
        tvFake = (TextView)findViewById(R.id.tVapp_handler_fake);
        btnAddspr = (Button)findViewById(R.id.iBapp_handler_add_spr);
        tvCom = (EditText)findViewById(R.id.eTapproval_opinion);
        
		Intent it;
		Bundle extras;
		it = getIntent();
		extras = it.getExtras();
		
		// Reading the extras assumes the intent carries a bundle; getExtras returns null
		// otherwise, and the first getLong would then throw.
		cid = extras.getLong("cid",0);
		wid = extras.getLong("wid", 0);
		sqid = extras.getString("id");
	    opinion = extras.getInt("opinion");
		
        // Prefills the editable comment field for the opinion. This prefilled text, not initView's
        // shorter default, is what gets sent unless the user clears the field.
        switch (opinion) {
		case 0:
			tvCom.setText("同意并提交");
			break;
		case 1:
			tvCom.setText("不同意");
			break;
		case 2:
			tvCom.setText("回退");
			break;
		case 3:
			tvCom.setText("同意");
			break;
		case 4:
			tvCom.setText("回复");
			break;
		default:
			break;
		}
        
		Utils.setTextView(this, R.id.tVapproval_handler_title, extras.getString("title"));
		Utils.setTextView(this, R.id.tVapproval_handler_dept, extras.getString("dept"));
		Utils.setTextView(this, R.id.tVapproval_handler_user, extras.getString("user"));
		Utils.setTextView(this, R.id.tVapproval_handler_time, extras.getString("time"));
		
		LoadableUserAvatar avatar = (LoadableUserAvatar)findViewById(R.id.iVapproval_handler_headpic);
		String head = extras.getString("pic");
		avatar.setUrl(head);
		
		// Runs after opinion is read, because initView chooses the title, the default comment and
		// the visible rows from it.
		initView();
		
	}
	
	private class Approval_Hadler_SubmitTask extends AsyncTask<Void, Void, opreturncode>{

		@Override
		protected opreturncode doInBackground(Void... params) {
			opreturncode opreturncode = null;
			// Prepares a Looper on the pool thread if it has none, since creating a Handler on a
			// thread without a Looper throws.
			if (Looper.myLooper() == null) {
				Looper.prepare();
			}
			try {
				Map<String, Object> mapData = GlobalData.getGlobalData().maps;
				String fl_id = GlobalData.getGlobalData().fl_id;	//保存传过来的工作流ID
				Map<String, String> map = new HashMap<String, String>();
				
				Set<String> set = mapData.keySet(); 
				// Flattens the shared form map into strings: EditText entries contribute their
				// current text and every other value is cast to String. A non-String value throws
				// and falls into the outer catch, which reports code 1.
				for (String key : set) { 
					Object object = mapData.get(key);
					if(object instanceof EditText){
						map.put(key, ((EditText) object).getText().toString());
						Log.d("987654321", ((EditText) object).getText().toString());
					} else {
						map.put(key, (String) object);
					}
				}
				
				
				
				switch (opinion) {
				case 0:
					try {
						// If apprId is empty no call is made and the result stays null, so
						// onPostExecute shows nothing. A NumberFormatException from the call
						// retries it with "0" as the target id.
						if(!Utils.stringIsNullOrEmpty(apprId)){
							opreturncode = SolviniaAppServiceImpl.ApprovalHandle(AppApprovalHandler.this, cid, wid, "save2tasks", sqid, ccIds, apprId, comment, "agree2next", map);
						} 
					} catch (NumberFormatException e) {
						e.printStackTrace();
						opreturncode = SolviniaAppServiceImpl.ApprovalHandle(AppApprovalHandler.this, cid, wid, "save2tasks", sqid, ccIds, "0", comment, "agree2next", map);
					}
					break;
				case 1:
					opreturncode = SolviniaAppServiceImpl.ApprovalHandle(AppApprovalHandler.this, cid, wid, "save2tasks", sqid, ccIds, "0", comment, "disagree2over", map);
					break;
				case 2:
					try {
						// With no back-to person, message 333 goes to the handler, which shows an
						// alert for that code, and the null result suppresses any toast.
						if(!Utils.stringIsNullOrEmpty(backId)){
							opreturncode = SolviniaAppServiceImpl.ApprovalHandle(AppApprovalHandler.this, cid, wid, "save2tasks", sqid, ccIds, backId, comment, "back2next", map);
							
						} else {
							handler.sendEmptyMessage(333);
						}
					} catch (NumberFormatException e) {
						opreturncode = SolviniaAppServiceImpl.ApprovalHandle(AppApprovalHandler.this, cid, wid, "save2tasks", sqid, ccIds, "0", comment, "back2next", map);
					}
					break;
				case 3:
					opreturncode = SolviniaAppServiceImpl.ApprovalHandle(AppApprovalHandler.this, cid, wid, "save2tasks", sqid, ccIds, "0", comment, "agree2over", map);
					break;
				case 4:
					// Null entries are dropped first so the last element is a real worker, whose
					// id becomes the reply target. A null or empty list throws here and ends up as
					// code 1 through the outer catch.
					if (GlobalData.getGlobalData().workerList != null) {
						GlobalData.getGlobalData().workerList.removeAll(Collections.singleton(null));
					} 
					
					String fl_wid = String.valueOf(GlobalData.getGlobalData().workerList.get(GlobalData.getGlobalData().workerList.size()-1).id);
					try {
						// Replies send no copy recipients, unlike the other opinions.
						opreturncode = SolviniaAppServiceImpl.ApprovalHandle(AppApprovalHandler.this, cid, wid, "save2tasks", sqid, "", fl_wid, comment, "reply2next", map);
					} catch (NumberFormatException e) {
						opreturncode = SolviniaAppServiceImpl.ApprovalHandle(AppApprovalHandler.this, cid, wid, "save2tasks", sqid, "", "0", comment, "reply2next", map);
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// Any failure in gathering or calling is turned into a result with code 1, which
				// onPostExecute reports as a failed submission.
				Log.e("flo", "AppApprovalHandler:"+"Approval_Hadler_Submit");
				opreturncode = new opreturncode();
				opreturncode.code = 1;
			}
			return opreturncode;
		}
		
		@Override
		protected void onPostExecute(opreturncode result) {
			super.onPostExecute(result);
			Log.d("post-code-value",String.valueOf(result));
			// A null result, from a skipped call or an unknown opinion, produces no toast and no
			// redirect.
			if(result != null){
				String msg;
				switch (result.code) {
				case 0:
					msg = "处理成功";
					Log.d("code-code",""+result.code);

                    if(cache != null){
                        Log.d("ioppiepofjiiaojfoi222",String.valueOf(cache));
                        // Removes the item at index ApprovalSelPos - 1 from the cached to-do list,
                        // and only when that list is non-empty.
                        if(cache.approvalToDo.size() > 0){
                            Log.d("ioppiepofjiiaojfoi111",""+cache.approvalToDo.size());
                            Log.d("positon-code",""+cache.ApprovalSelPos);
                            cache.approvalToDo.remove(cache.ApprovalSelPos - 1);
                        }
                    }

					Utils.showToastShort(AppApprovalHandler.this, msg);
					// Navigates to the approval list only on code 0. Any other code shows the
					// failure toast and leaves this screen open so the user can retry.
					Utils.redirectTo(AppApprovalHandler.this, AppApproval.class);
					break;
				default:
					msg = "处理失败";
					Utils.showToastShort(AppApprovalHandler.this, msg);
					break;
				}
			}
		}
	}
	
	/**
	 * 提交
	 */
	public void Approval_Hadler_Submit(View v){
		
		// A blank field keeps the default comment that initView set for the opinion.
		if(!Utils.stringIsNullOrEmpty(tvCom.getText().toString())){
			comment = tvCom.getText().toString();
		}
		
		// Starts a new task only when none exists or the previous one has finished, so repeated
		// taps while a submission is pending do nothing.
		if(task == null || task.getStatus() == AsyncTask.Status.FINISHED){
			switch (opinion) {
			case 0:
				if(Utils.stringIsNullOrEmpty(apprId)){
					Utils.alertDialogChoice(this, "审批人不能为空！").create().show();
					return;
				} 
				break;
			case 1:
				break;
			case 2:
				if(Utils.stringIsNullOrEmpty(backId)){
					Utils.alertDialogChoice(this, "回退人不能为空！").create().show();
					return;
				} 
				break;
			case 3:
				break;
			case 4:
				break;
			default:
				break;
			}
			task = new Approval_Hadler_SubmitTask();
			task.execute();
		}
	}
	
	/**
	 * Created while the activity is constructed, so it is bound to the main thread's Looper. Codes
	 * 11 and 22 are internal steps, and any other code is passed to Utils.alertDialog.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == 11){
				getWorkerNameById();
			} else if(msg.what == 22) {
				initView();
			} else {
				Utils.alertDialog(AppApprovalHandler.this, msg.what);
			}
		};
	};
	
	
	
	private void getWorkerNameById(){
		// When tag is not an opRapprovalperson, message 22 makes the handler rerun initView;
		// otherwise nothing happens.
		if(!(tag instanceof opRapprovalperson)){
			handler.sendEmptyMessage(22);
			return;
		}

	}
	
	/**
	 * Only makes rows visible or gone for the current opinion and never resets the rows it does
	 * not touch.
	 */
	private void initView(){
		Log.d("option", "" + opinion);
		RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.rLapp_handler_back_add);
		RelativeLayout apprLayout = (RelativeLayout) findViewById(R.id.rLapp_handler_appr_add);
		RelativeLayout ccLayout = (RelativeLayout) findViewById(R.id.rLapp_handler_cc_add);
		RelativeLayout fakeLayout = (RelativeLayout) findViewById(R.id.rLapp_handler_fake_add);
		
		if(opinion == 0){
			Utils.setTextView(this, R.id.id_title, "同意");
			comment = "同意";
			apprLayout.setVisibility(View.VISIBLE);
			ccLayout.setVisibility(View.VISIBLE);
		} else if (opinion == 1){
			Utils.setTextView(this, R.id.id_title, "不同意");
			comment = "不同意";
			ccLayout.setVisibility(View.VISIBLE);
		} else if (opinion == 2){
			Utils.setTextView(this, R.id.id_title, "回退");
			comment = "回退";
			backLayout.setVisibility(View.VISIBLE);
		}else if (opinion == 3){
			Utils.setTextView(this, R.id.id_title, "同意");
			comment = "同意";
			ccLayout.setVisibility(View.VISIBLE);
			apprLayout.setVisibility(View.GONE);
		} else if(opinion == 4){
			Utils.setTextView(this, R.id.id_title, "回复");
			comment = "回复";
			backLayout.setVisibility(View.GONE);
			ccLayout.setVisibility(View.GONE);
			apprLayout.setVisibility(View.GONE);
			fakeLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Request code 0 with choice_mode 1; the current apprId is passed along with the request.
	 */
	public void Approval_PE_add_click(View view){
		Intent intent = new Intent(this,ActSolviniaPickWorker.class);
		intent.putExtra("corp_id", cid); // 功能要求要选择的人
		intent.putExtra("flag", 0);
		intent.putExtra("apprId", apprId);
		intent.putExtra("choice_mode", 1);
		startActivityForResult(intent, 0);
	}
	/**
	 * Request code 1 with choice_mode 2; the current ccIds are passed along, and the result may
	 * hold several workers.
	 */
	public void Approval_CC_add_click(View view){
		Intent intent = new Intent(this,ActSolviniaPickWorker.class);
		intent.putExtra("corp_id", cid); // 功能要求要选择的人
		intent.putExtra("flag", 1);
		intent.putExtra("ccIds", ccIds);
		intent.putExtra("choice_mode", 2);
		startActivityForResult(intent, 1);
	}
	public void Approval_BK_add_click(View view){
		// Offers only the workers already on the workflow's list, leaving out the entry whose uid
		// equals the logged-in user's id. With no list, the picker is not opened at all.
		ArrayList<Long> idList = new ArrayList<Long>();
		if(GlobalData.getGlobalData().workerList != null && !GlobalData.getGlobalData().workerList.isEmpty()){
			for(Worker item : GlobalData.getGlobalData().workerList){
				//去除自己
				if(item.uid != SolviniaCookie.getInstance().getUserId()){
					idList.add(Long.valueOf(item.id));
				}
			}
		} else {
			return;	//若回退人不存在,则该列表结束
		}
		
		if(!GlobalData.getGlobalData().workerList.isEmpty()){
			Intent intent = new Intent(this,ActSolviniaPickWorker.class);
			intent.putExtra("corp_id", cid); // 功能要求要选择的人
			intent.putExtra("worker_id_list", idList);
			intent.putExtra("flag", 2);
			intent.putExtra("backId", backId);
			intent.putExtra("choice_mode", 1);
			startActivityForResult(intent, 2);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Ignores cancelled results and results without a worker list. The first worker's name and
		// id seed the text for every request code.
		if(resultCode == RESULT_OK && data.hasExtra("worker_info_list")) {
			
			@SuppressWarnings("unchecked")
			ArrayList<WorkerInfo> workerInfos = (ArrayList<WorkerInfo>)data.getSerializableExtra("worker_info_list");
			if(workerInfos == null || workerInfos.isEmpty()) {
				return;
			} else {
				String workers = workerInfos.get(0).getWorker().getName();
				String ids = String.valueOf(workerInfos.get(0).getWorker().getId());
				Log.d("flo", "workers:"+workers+"ids:"+ids);
				Log.d("flo", "request:"+requestCode+"result:"+resultCode);
				switch (requestCode) {
				case 0:
					if (tvSpr != null) tvSpr.setText(workers.toString());
					if(ids.length()>0){
						apprId = ids;
					}
					break;
				case 1:
					// Appends the remaining workers in order; picking three workers yields ids
					// such as "12,15,20" and the names joined the same way.
					for(int i=1;i<workerInfos.size();i++){
						workers = workers + "," + workerInfos.get(i).getWorker().getName();
						ids = ids + "," + workerInfos.get(i).getWorker().getId();
					}
					if (tvCC != null) tvCC.setText(workers.toString());
					ccIds = ids;
					break;
				case 2:
					if (tvBK != null) tvBK.setText(workers.toString());
					backId = ids;
					break;
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * ActionBar - back 点击事件
	 * @param view
	 */
	public void iBapproval_hadler_Back_Click(View view){
		finish();			
	}

}
