/*
 * Lets the user send an approval task back to an earlier node, with optional CC workers. setUpView
 * reads the return nodes from the _actors extra. Each node's wid holds '|'-separated fields, and
 * the second field is used as a numeric worker id. The last node is preselected, and backActors
 * and backWids are built for the picker. The return-node picker sees only those numeric ids, and
 * onActivityResult maps the chosen id back to a full wid by index. Submit needs a non-empty
 * comment, with no prefill here, and sends OP_BACK with backWid. DealBackHandler finishes with
 * RESULT_OK on error code 0.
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
import java.util.List;

import org.apache.http.Header;

/**
 * 审批-退回 
 *
 */
public class ApproveDealBackFragment extends BaseFragment implements View.OnClickListener {  
	
    private Button btnConfirm;
    private View selectBackView,selectCcView;/**选择回退节点，选择抄送人*/
    private TextView tvBackName,tvCCName;
    private EditText etCommit = null;
    
    /**
     * Filled from the intent; it stays null when the extra is absent. Its indexes line up with
     * backActors, which onActivityResult relies on to pick the displayed name.
     */
    private ArrayList<PhpCost.Process.Actor> actors;/**后台传过来的 回退节点数据*/
    
    /**
     * Filled only when there is more than one node; with exactly one node it stays empty, so a
     * pick from the return picker cannot change backWid.
     */
    private List<String> backActors = new ArrayList<String>();/**可回退节点的wid集合 */
    /**
     * The whole wid string, not just its numeric field, is what submit sends.
     */
    private String backWid = "";/**选择的回退节点ID 要传给后台*/
    /**
     * For nodes whose second fields are 4, 9 and 15 this is "4,9,15".
     */
    private String backWids = "";/**回退节点的 ID集合  只取数字部分 用逗号拼接在一起*/
    /**
     * The numeric field of the preselected node, passed to the picker as _choice_id.
     */
    private long choiceWid = 0l;/**弹出人员选择框时 选择人员的ID 给弹出人员选择框传 可回退节点的最后一个worker ID */
    private String cc_wids = "";/**选择的抄送人ID*/
    private String ccWorkerNames = "";/**选择的抄送人的名字拼接在一起*/
    private long formId = 0l;
    private String taskId = "";
    private String processId = "";
    
    private String comment = "";/**审批意见*/
    
    @Override
    protected int getInflateLayout() {
        return R.layout.frag_task_deal_back;
    }

    @Override
    protected void setUpView(View contentView) { 
    	// Looked up before the intent is read, because the node branch below sets its text.
    	tvBackName = (TextView)contentView.findViewById(R.id.back_name);
    	Intent intent = getActivity().getIntent();
        if(intent != null){
        	 if(intent.hasExtra("_actors")){
        	   	 // Every wid must have at least two '|'-separated fields with a numeric second
        	   	 // one, or the index or Long.valueOf below throws.
        	   	 actors = (ArrayList<PhpCost.Process.Actor>) intent.getSerializableExtra("_actors");
        	   	 final int count = actors.size();
        	   	 // With zero nodes nothing is set: backWid stays empty and the label blank.
        	   	 if(count == 1){//只有一个可回退节点 显示他的名字
        	   		backWid = actors.get(0).getWid();
        	   		choiceWid = Long.valueOf(backWid.split("\\|")[1]);
        	   		tvBackName.setText(actors.get(0).getWname());
        	   		
        	   		String[] backarr = actors.get(0).getWid().split("\\|");
        	   		backWids = backarr[1];
        	   	 }else if(count > 1){//超过一个可回退节点 可以从中选择回退节点 优先选择位置在最后面的节点
        		    // The last node is preselected; for second fields 4, 9, 15 choiceWid becomes
        		    // 15.
        		    backWid = actors.get(count-1).getWid();
        		    choiceWid = Long.valueOf(backWid.split("\\|")[1]);
        		    tvBackName.setText(actors.get(count-1).getWname());
        		    for(int i=0;i<count;i++){
        		   		LogUtil.d("ZLOVE", i+"---"+actors.get(i).getWname());
        		   		backActors.add(actors.get(i).getWid());
        		   	}
        		    // All but the last get a trailing comma, and the last is appended bare, giving
        		    // "4,9,15".
        		    for(int i=0;i<count-1;i++){
        		    	String[] backarr = backActors.get(i).split("\\|");
        		    	backWids = backWids + backarr[1] + ",";
        		    }
        		    String[] backarrlast = backActors.get(count-1).split("\\|");
        		    backWids = backWids + backarrlast[1];
        		   	LogUtil.d("ZLOVE", "backWids---"+backWids);
        	   	 }
        	}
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
        
        selectBackView = contentView.findViewById(R.id.back_container);
        selectBackView.setOnClickListener(this);
        
        // No default text here, so the user must type a comment before submitting.
        etCommit = (EditText)contentView.findViewById(R.id.et_cooment);
        
        selectCcView = contentView.findViewById(R.id.cc_container);
        selectCcView.setOnClickListener(this);
        tvCCName = (TextView)contentView.findViewById(R.id.cc_name);
    }

    @Override
    public void onClick(View v){
        if (v == btnConfirm){
        	comment = etCommit.getText().toString().trim();
        	if(TextUtils.isEmpty(comment)){
        		showShortToast("审批意见不能为空");
        	}else{
        		// backWid goes in the return-node slot, and the next-approver slot stays empty.
        		CostHttpRequest.dealApproveTask(taskId, processId, formId, 
        				PhpCost.Operate.OP_BACK, "", backWid, cc_wids, 
          				comment, new DealBackHandler(this));
        	}
        	
        }else if(v == selectBackView){
        	Intent intent = new Intent(getActivity(), ActCostWorkersPick.class);
        	// The picker gets the nodes' numeric ids, with choiceWid as the current choice.
        	intent.putExtra("_worker_ids", backWids);
    		intent.putExtra("_can_choice_mulity", false);//单选
    		intent.putExtra("_need_show_all", true);
    		intent.putExtra("_choice_id", choiceWid);
    		startActivityForResult(intent, IntentKey.REQUEST_CODE_WORKER_BACK);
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
    					// 1 add a name. Three or more workers give a label like "A,B,...", and two
    					// give "A,B".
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
    		}else if(requestCode == IntentKey.REQUEST_CODE_WORKER_BACK){
    			ArrayList<WorkerInfo> worklist = (ArrayList<WorkerInfo>) data.getSerializableExtra("_worker_list");
    			if(!ListUtils.isEmpty(worklist)){
    				// The returned id is compared with the numeric part of each wid in backActors. The name is
    				// taken from actors at the same index. When nothing matches, the previous
    				// backWid and label stay.
    				String backId = String.valueOf(worklist.get(0).getWorker().getId());
    				// The loop does not stop at a match, so if two nodes share a numeric field,
    				// the later one wins.
    				for(int i=0;i<backActors.size();i++){
    					if(backActors.get(i).split("\\|")[1].equals(backId)){
    						backWid = backActors.get(i);
    						tvBackName.setText(actors.get(i).getWname());
    						LogUtil.d("ZLOVE", "backWid---"+backWid);
    					}
    				} 
    			}
    		}
    	}
    }
    
    class DealBackHandler extends HttpResponseHandlerFragment<ApproveDealBackFragment> {

        public DealBackHandler(ApproveDealBackFragment context) {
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
            	ApproveDealBackFragment.this.showShortToast("提交成功");
            	ApproveDealBackFragment.this.getActivity().setResult(Activity.RESULT_OK);
            	ApproveDealBackFragment.this.finishActivity();
            }else if(frame != null){
            	ApproveDealBackFragment.this.showShortToast(frame.getDetail());
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                Throwable error) {
            super.onFailure(statusCode, headers, responseBody, error);
            // Failure only shows a toast; the chosen node, comment and CC picks stay, so the user
            // can tap submit again.
            ApproveDealBackFragment.this.showShortToast("提交失败,请重试");
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    }
}
