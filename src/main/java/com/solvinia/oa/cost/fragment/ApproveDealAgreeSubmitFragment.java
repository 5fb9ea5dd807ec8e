/*
 * Lets the user agree to an approval task and pass it to a next approver, with optional CC
 * workers. setUpView reads the form, task and process ids from the intent, plus a recommended id
 * array that is forwarded to the approver picker. Both rows open ActCostWorkersPick, and
 * onActivityResult tells the two results apart by request code: the approver pick sets nextWid,
 * and the CC pick rebuilds the comma-joined ids and label. Submit requires a non-empty comment and
 * a chosen approver, then sends OP_AGREE_NEXT. DealAgreeSubmitHandler finishes with RESULT_OK on
 * error code 0 and otherwise shows the server's detail text.
 */
package com.solvinia.oa.cost.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.boji.park.common.ProtobufUtils;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;
import com.solvinia.oa.cost.act.ActCostWorkersPick;
import com.solvinia.oa.cost.bean.IntentKey;
import com.solvinia.oa.cost.http.CostHttpRequest;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.ibs.cost.PhpCost;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 审批-同意 进入下级
 *
 */
public class ApproveDealAgreeSubmitFragment extends BaseFragment implements View.OnClickListener {  
	
    private Button btnConfirm;
    private View selectApproverView,selectCcView;/**选择下级审批人，选择抄送人*/
    private TextView tvApproverName,tvCCName;
    private EditText etCommit = null;
    
    /**
     * Holds one worker id as a string; it is empty until the approver picker returns, and while it
     * is empty submit is refused.
     */
    private String nextWid = "";/**选择的下级审批人的ID 转成字符串传给后台*/
    private String cc_wids = "";/**选择的抄送人ID*/
    /**
     * At most two names, followed by "..." when more than two workers were picked.
     */
    private String ccWorkerNames = "";/**选择的抄送人的名字拼接在一起*/
    /**
     * Stays null when the intent has no _recomend_wids; it is then passed to the picker as null.
     */
    private long[] recomment_wids;
    /**
     * Submit sends this 0 and the empty ids below unchanged when the intent lacks the extras.
     */
    private long formId = 0l;
    private String taskId = "";
    private String processId = "";
    
    private String comment = "";/**审批意见*/
    
    @Override
    protected int getInflateLayout() {
        return R.layout.frag_task_deal_agree_submit;
    }

    @Override
    protected void setUpView(View contentView) { 
    	Intent intent = getActivity().getIntent();
        if(intent != null){
       	 if(intent.hasExtra("_form_id")){
       		formId = intent.getLongExtra("_form_id", 0);
       	 }
       	 if(intent.hasExtra("_task_id")){
       		 taskId = intent.getStringExtra("_task_id"); 
       	 }
       	 if(intent.hasExtra("_process_id")){
       		 processId = intent.getStringExtra("_process_id");
       	 }
       	 if(intent.hasExtra("_recomend_wids")){
       		 recomment_wids = intent.getLongArrayExtra("_recomend_wids");
       	 }
        }
        // The null check keeps the log from throwing when the extra was absent; it logs 0 then.
        LogUtil.v("TW","recomment_wids:"+(recomment_wids == null ? 0 : recomment_wids.length));
        
        setBackButton(contentView.findViewById(R.id.id_back));
        ((TextView)contentView.findViewById(R.id.id_title)).setText("办理审批");

        btnConfirm = (Button) contentView.findViewById(R.id.id_confirm);
        btnConfirm.setText("提交");
        btnConfirm.setOnClickListener(this);
        
        selectApproverView = contentView.findViewById(R.id.back_container);
        selectApproverView.setOnClickListener(this);
        tvApproverName = (TextView) contentView.findViewById(R.id.back_name);
        
        etCommit = (EditText)contentView.findViewById(R.id.et_cooment);
        // The prefill lets the user agree without typing; clearing the text blocks submit.
        etCommit.setText("同意");//审批意见默认是 同意
        
        selectCcView = contentView.findViewById(R.id.cc_container);
        selectCcView.setOnClickListener(this);
        tvCCName = (TextView)contentView.findViewById(R.id.cc_name);
    }

    @Override
    public void onClick(View v){
        if (v == btnConfirm){
        	// Trimmed, so a comment of only spaces counts as empty.
        	comment = etCommit.getText().toString().trim();
        	if(TextUtils.isEmpty(comment)){
        		showShortToast("审批意见不能为空");
        	}else{
        		// Checked only after the comment, so an empty comment is reported first even when
        		// no approver is chosen.
        		if(TextUtils.isEmpty(nextWid)){
        			showShortToast("请选择审批人");
        		}else{
            		// nextWid fills the next-approver slot, and the return-node slot stays empty.
            		CostHttpRequest.dealApproveTask(taskId, processId, formId, 
    						PhpCost.Operate.OP_AGREE_NEXT, nextWid, "", cc_wids, 
    						comment, new DealAgreeSubmitHandler(this));
        		}
        	}
        }else if(v == selectApproverView){
        	Intent intent = new Intent(getActivity(), ActCostWorkersPick.class);
    		// Single choice; onActivityResult reads only the first returned worker anyway.
    		intent.putExtra("_can_choice_mulity", false);//单选
    		intent.putExtra("_need_show_all", false);//只选择下级
    		// The array is forwarded unchanged; this screen does not read it otherwise.
    		intent.putExtra("_recomend_wids", recomment_wids);
    		startActivityForResult(intent, IntentKey.REQUEST_CODE_WORKER_AGREE_SUBMIT);
        }else if(v == selectCcView){
        	Intent intent = new Intent(getActivity(), ActCostWorkersPick.class);
    		// The current CC ids go back to the picker, so reopening it starts from the last pick.
    		intent.putExtra("_worker_ids", cc_wids);
    		intent.putExtra("_can_choice_mulity", true);//可多选
    		intent.putExtra("_need_show_all", false);//只选择下级
    		startActivityForResult(intent, IntentKey.REQUEST_CODE_WORKER_CC);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// A cancelled pick, or an empty list below, leaves the earlier choice untouched.
    	if(resultCode == Activity.RESULT_OK && data != null){
    		if(requestCode == IntentKey.REQUEST_CODE_WORKER_CC){
    			ArrayList<WorkerInfo> worklist = (ArrayList<WorkerInfo>) data.getSerializableExtra("_worker_list");
    			if(!ListUtils.isEmpty(worklist)){
    				// Reset so that a new pick replaces the old one rather than appending to it.
    				cc_wids = "";
    				ccWorkerNames = "";
    				final int worksize = worklist.size();
    				if(worksize == 1){
    					ccWorkerNames = worklist.get(0).getWorker().getName();
    					cc_wids = cc_wids + worklist.get(0).getWorker().getId();
    				}else{
    					// Every worker but the last gets an id plus comma, and only indexes 0 and
    					// 1 add a name. For A(5), B(8), C(11) this gives ids "5,8,11" and label
    					// "A,B,...". For two workers the label is "A,B".
    					for(int i=0;i<worksize-1;i++){
    						cc_wids = cc_wids + worklist.get(i).getWorker().getId() + ",";
    						if(i < 2){
    							ccWorkerNames = ccWorkerNames + worklist.get(i).getWorker().getName() + ",";
    						}
    					}
    					cc_wids = cc_wids + worklist.get(worksize-1).getWorker().getId();
    					if(worksize == 2){
							ccWorkerNames = ccWorkerNames + worklist.get(worksize-1).getWorker().getName();
						}else if(worksize > 2){
							ccWorkerNames = ccWorkerNames + "...";
						}
    				}
    				tvCCName.setText(ccWorkerNames);
    				LogUtil.d("ZLOVE", "cc_wids---"+cc_wids);
    				LogUtil.d("ZLOVE", "ccWorkerNames---"+ccWorkerNames);
    			}
    		}else if(requestCode == IntentKey.REQUEST_CODE_WORKER_AGREE_SUBMIT){
    			ArrayList<WorkerInfo> worklist = (ArrayList<WorkerInfo>) data.getSerializableExtra("_worker_list");
    			if(!ListUtils.isEmpty(worklist)){
    				// Only element 0 is used, and any further workers are ignored.
    				nextWid = String.valueOf(worklist.get(0).getWorker().getId());
    				tvApproverName.setText(worklist.get(0).getWorker().getName());
    			}
    		}
    	}
    }
    
    class DealAgreeSubmitHandler extends HttpResponseHandlerFragment<ApproveDealAgreeSubmitFragment> {

        public DealAgreeSubmitHandler(ApproveDealAgreeSubmitFragment context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            super.onSuccess(statusCode, headers, responseBody);
            Phpframe.PBPHPFrame frame = ProtobufUtils.parseResponseToPBPHPFrame(responseBody);
            // Error code 0 means success: the result is set before the activity finishes, so the
            // caller sees RESULT_OK.
            if(frame != null && frame.getErrorCode() == 0){
            	ApproveDealAgreeSubmitFragment.this.showShortToast("提交成功");
            	ApproveDealAgreeSubmitFragment.this.getActivity().setResult(Activity.RESULT_OK);
            	ApproveDealAgreeSubmitFragment.this.finishActivity();
            }else if(frame != null){
            	ApproveDealAgreeSubmitFragment.this.showShortToast(frame.getDetail());
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                Throwable error) {
            super.onFailure(statusCode, headers, responseBody, error);
            // Failure only shows a toast; the comment and picks stay, so the user can tap submit
            // again.
            ApproveDealAgreeSubmitFragment.this.showShortToast("提交失败,请重试");
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    }
}
