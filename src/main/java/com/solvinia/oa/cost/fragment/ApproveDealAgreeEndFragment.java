/*
 * Lets the user agree to an approval task and end it there. setUpView must run first: it reads the
 * form, task and process ids from the host activity's intent, prefills the comment with 同意 and
 * wires the submit button and the CC row. Tapping the CC row opens ActCostWorkersPick, and
 * onActivityResult turns the returned workers into a comma-joined id string and a short label.
 * Submitting sends OP_AGREE_END through CostHttpRequest.dealApproveTask, and DealAgreeEndHandler
 * closes the activity with RESULT_OK when the reply's error code is 0.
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
 * 审批-同意 
 *
 */
public class ApproveDealAgreeEndFragment extends BaseFragment implements View.OnClickListener {  
	
    private Button btnConfirm;
    private View selectCcView;/**选择抄送人*/
    private TextView tvCCName;
    private EditText etCommit = null;
    
    /**
     * Worker ids joined by commas with no trailing comma, such as "5,8,11"; it stays empty until
     * the picker returns and is sent as is on submit.
     */
    private String cc_wids = "";/**选择的抄送人ID*/
    /**
     * At most two names, followed by "..." when more than two workers were picked.
     */
    private String ccWorkerNames = "";/**选择的抄送人的名字拼接在一起*/
    /**
     * Submit sends this 0 and the empty strings below unchanged when the intent lacks the matching
     * extra.
     */
    private long formId = 0l;
    private String taskId = "";
    private String processId = "";
    
    private String comment = "";/**审批意见*/
    
    @Override
    protected int getInflateLayout() {
        return R.layout.frag_task_deal_agree_end;
    }

    @Override
    protected void setUpView(View contentView) { 
    	// Each extra is read only when present, so a missing one keeps its default.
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
        }
        
        setBackButton(contentView.findViewById(R.id.id_back));
        ((TextView)contentView.findViewById(R.id.id_title)).setText("办理审批");

        btnConfirm = (Button) contentView.findViewById(R.id.id_confirm);
        btnConfirm.setText("提交");
        btnConfirm.setOnClickListener(this);
        
        etCommit = (EditText)contentView.findViewById(R.id.et_cooment);
        // The prefill lets the user submit without typing; clearing the text blocks submit.
        etCommit.setText("同意");//审批意见默认是 同意
        
        selectCcView = contentView.findViewById(R.id.cc_container);
        selectCcView.setOnClickListener(this);
        tvCCName = (TextView)contentView.findViewById(R.id.cc_name);
    }

    @Override
    public void onClick(View v){
        if (v == btnConfirm){
        	// Trimmed, so a comment of only spaces counts as empty and is rejected.
        	comment = etCommit.getText().toString().trim();
        	if(TextUtils.isEmpty(comment)){
        		showShortToast("审批意见不能为空");
        	}else{
        		// The two empty strings sit where the sibling screens pass the next approver and
        		// the return node, since ending the flow needs neither.
        		CostHttpRequest.dealApproveTask(taskId,processId, formId, 
        				PhpCost.Operate.OP_AGREE_END, "", "", cc_wids, 
        				comment, new DealAgreeEndHandler(this));
        	}
        }else if(v == selectCcView){
        	Intent intent = new Intent(getActivity(), ActCostWorkersPick.class);
    		// The current comma-joined selection goes back to the picker, so reopening it starts
    		// from the last pick.
    		intent.putExtra("_worker_ids", cc_wids);
    		intent.putExtra("_can_choice_mulity", true);//可多选
    		intent.putExtra("_need_show_all", false);//只选择下级
    		// The result arrives in onActivityResult under this request code.
    		startActivityForResult(intent, IntentKey.REQUEST_CODE_WORKER_CC);
        }
        
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// A cancelled pick, or an empty list below, leaves the earlier selection and label
    	// untouched.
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
    					// 1 add a name. For workers A(5), B(8), C(11) this gives "5,8," and
    					// "A,B,", then "5,8,11" and "A,B,...". For two workers it gives "A," and
    					// then "A,B".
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
    		}
    	}
    }
    
    /**
     * Inner class, so the callbacks reach the fragment through ApproveDealAgreeEndFragment.this.
     */
    class DealAgreeEndHandler extends HttpResponseHandlerFragment<ApproveDealAgreeEndFragment> {

        public DealAgreeEndHandler(ApproveDealAgreeEndFragment context) {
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
            // A null frame or a nonzero error code leaves the screen open, and this method shows
            // no message.
            if(frame != null && frame.getErrorCode() == 0){
            	ApproveDealAgreeEndFragment.this.showShortToast("提交成功");
            	// The result is set before finishing so that the calling activity receives
            	// RESULT_OK.
            	ApproveDealAgreeEndFragment.this.getActivity().setResult(Activity.RESULT_OK);
            	ApproveDealAgreeEndFragment.this.finishActivity();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                Throwable error) {
            super.onFailure(statusCode, headers, responseBody, error);
            // Failure only shows a toast; the comment and selections stay, so the user can tap
            // submit again.
            ApproveDealAgreeEndFragment.this.showShortToast("提交失败,请重试");
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    }
}
