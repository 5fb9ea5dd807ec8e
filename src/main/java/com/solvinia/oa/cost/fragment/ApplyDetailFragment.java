/*
 * Shows one approval request: a WebView renders the form body from the detail site, while a
 * protobuf request fills the header views (title, number, applicant, department, date, attachment
 * count). Links in the page call relativeForm through the JavaScript bridge, and the handler turns
 * each call into a header request for the linked form. stack and lastProcessId record that chain,
 * so the back button can step the WebView and the header back together. The more button opens the
 * action dialog; its copy and withdraw paths lead to dealFormCC and dealFormBack, which both use
 * the id the activity was opened with.
 */
package com.solvinia.oa.cost.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.boji.park.common.ProtobufUtils;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.ui.widget.CommonDialog;
import com.solvinia.chat.ui.widget.ShowInfoDialogListener;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;
import com.solvinia.oa.common.widget.DialogManager;
import com.solvinia.oa.cost.act.ActApproveAttach;
import com.solvinia.oa.cost.act.ActCostWorkersPick;
import com.solvinia.oa.cost.bean.IntentKey;
import com.solvinia.oa.cost.http.CostHttpRequest;
import com.solvinia.oa.cost.http.CostJSCallBack;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.ibs.cost.PhpCost;

import java.util.ArrayList;
import java.util.Stack;

import org.apache.http.Header;

/**
 * Description 用于显示审批的详情
 *
 */
public class ApplyDetailFragment extends BaseFragment implements View.OnClickListener, 
        DialogManager.DealApplyListener,CostJSCallBack,ShowInfoDialogListener {

	private WebView webView; 
    /**
     * Base address of the detail page, ending in the query key. setUpView appends the process id
     * when the intent carries one, so without that extra the page is requested with an empty id.
     * isDetailSiteUrl also compares links against this value.
     */
    private String url = ApplicationUtil.getApplicationContext().getString(R.string.cost_detail_base_url)+"process_id=";
    // 标题
    private TextView tvFormTitle = null;

    // 编号：[201404-00003]
    private TextView tvFormNum = null;

    // 申请人名字
    private TextView tvName = null;

    // 申请人部门
    private TextView tvDepartment = null;
    
    //附件数量
    private TextView tvAttachCount = null;
    
    // 申请人申请时间
    private TextView tvDate = null;

    private View btnConfirm = null;
    /** 审批附件 */
    private View attachView = null;
    private ArrayList<solvinia.protobuf.ibs.cost.PhpCost.Attach> attachs = new ArrayList<solvinia.protobuf.ibs.cost.PhpCost.Attach>();
    private View attachContainer = null;//附件的布局
    
    /**
     * Id of the process this screen was opened for. It stays fixed while related forms are
     * browsed, and the withdraw and copy requests use it.
     */
    private String processId = ""; 
    /**
     * Comma-joined worker ids from the last copy selection; passed to the picker and sent to
     * dealFormCC.
     */
    private String cc_wids = ""; //抄送人的工号id
    
    /**上一个被点击的链接的processId*/
    private String lastProcessId = "null";
    /**
     * Each entry is the id that was shown before a related form was opened, and the string "null"
     * stands for the original process. Example: open P, then follow A, then B; the stack holds
     * "null","A" and lastProcessId is "B".
     */
    private Stack<String> stack = new Stack<String>();//处理webview回退功能
    
    /**
     * Set from the cancelable flag on every detail load and passed to the action dialog, so
     * whichever form loaded last, possibly a related one, decides it.
     */
    boolean needShowBackView = true;
    @SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
    	@Override
    	public void handleMessage(android.os.Message msg) {
    		if(msg.what==0){
    			String pid = (String) msg.obj;
    			CostHttpRequest.getApplyDetail(pid, new GetApplyDetailHandler(ApplyDetailFragment.this));
    		}
    	};
    };
    
    @Override
    protected int getInflateLayout() {
        return R.layout.frag_apply_detail;
    }

    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
    protected void setUpView(View view) {
        // The id and url are settled here, before the page loads and before the first detail
        // request.
        Intent intent = getActivity().getIntent();
        if (intent != null && intent.hasExtra("_process_id")) {
            processId = intent.getStringExtra("_process_id");
            url = url + processId;
        }
        ((TextView) view.findViewById(R.id.id_title)).setText("审批详情");
        tvFormTitle = (TextView) view.findViewById(R.id.tv_form_title);
        tvFormNum = (TextView) view.findViewById(R.id.tv_form_num);
        tvName = (TextView) view.findViewById(R.id.id_name);
        tvDepartment = (TextView) view.findViewById(R.id.tv_department);
        tvDate = (TextView) view.findViewById(R.id.tv_date);
        tvAttachCount = (TextView) view.findViewById(R.id.tv_attach_count);

        attachView = view.findViewById(R.id.attach_container);
        attachView.setOnClickListener(this);
        attachContainer = view.findViewById(R.id.attact_count_container);
        // Stays hidden until a detail response reports at least one attachment.
        attachContainer.setVisibility(View.GONE);
        
        webView = (WebView) view.findViewById(R.id.webview);
      //设置webview编码类型
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        //禁用保存密码的功能
        webView.getSettings().setSavePassword(false);
        //禁用保存表单数据的功能
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes this fragment's @JavascriptInterface methods to page scripts under the name
        // CostJSCallBack. It is registered before loadUrl so the first page can already call it.
        webView.addJavascriptInterface(this, "CostJSCallBack");
     // 设置web视图缺省的chrome事件处理类
    	webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
        webView.loadUrl(url);
        
        view.findViewById(R.id.id_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Steps back one related form: it pops the previous id, makes it current, moves
				// the WebView back a page and reloads the header for that id, with the sentinel
				// "null" mapping to processId. With an empty stack the activity closes. Example:
				// after P→A→B, three presses show A, then P, then close.
				if(!stack.empty()){
					String pId = stack.pop();
					lastProcessId = pId;
					if(!pId.equals("null")){
						if(webView.canGoBack()){
							webView.goBack();
						}
						CostHttpRequest.getApplyDetail(pId, new GetApplyDetailHandler(ApplyDetailFragment.this));
					}else{
						if(webView.canGoBack()){
							webView.goBack();
						}
						CostHttpRequest.getApplyDetail(processId, new GetApplyDetailHandler(ApplyDetailFragment.this));
					}
				}else{
					ApplyDetailFragment.this.finishActivity();
				}
			}
		});
        btnConfirm = view.findViewById(R.id.more);
        btnConfirm.setOnClickListener(this);
        
        // Header data for the original process, loaded alongside the WebView page.
        CostHttpRequest.getApplyDetail(processId, new GetApplyDetailHandler(ApplyDetailFragment.this));
        
    }
    
    class MyWebChromeClient extends WebChromeClient {
    	 @Override
    	 public boolean onConsoleMessage(ConsoleMessage cm) {
         // Logs the message, line and source, and returning true marks the console message as
         // handled.
         Log.d("JSCallBacks", String.format("%s @ %d: %s", cm.message(), cm.lineNumber(), cm.sourceId()));
         return true;
    	 }
    	}

    private class MyWebViewClient extends WebViewClient {
    	@Override
    	public boolean shouldOverrideUrlLoading(WebView view, String url) {
    		// Always returns true, so the WebView never navigates on its own. Same-site links are
    		// loaded here, other links go to an app that handles ACTION_VIEW, and if no such app
    		// exists the link is only logged.
    		if (isDetailSiteUrl(url)) {
    			view.loadUrl(url);
    		} else {
    			try {
    				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    			} catch (ActivityNotFoundException e) {
    				LogUtil.d("JSCallBacks", "no activity for " + url);
    			}
    		}
    		return true;
    	}
    }

    /**
     * True when target has the same scheme and host as url, ignoring case, and the same port.
     * Uri.getPort gives -1 when no port is written, so a link with an explicit default port does
     * not match a base without one. A null target gives false.
     */
    private boolean isDetailSiteUrl(String target) {
        if (target == null) {
            return false;
        }
        Uri base = Uri.parse(url);
        Uri uri = Uri.parse(target);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(uri.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(uri.getHost())
                && base.getPort() == uri.getPort();
    }

    @Override
    public void onClick(View v) {
        // The more button opens the action dialog, with the withdraw option depending on
        // needShowBackView. The attachment row opens the attachments of the last loaded form.
        if (v == btnConfirm) {
            DialogManager.showDealApplyDialog(getActivity(), this,needShowBackView);
            
        } else if(v==attachView){
        	 Intent intent = new Intent(getActivity(), ActApproveAttach.class);
             intent.putExtra("_attact_list", attachs);
             startActivity(intent);
        }
    }

    @Override
    public void dealCC() {
    	// Opens the worker picker for multiple choice and passes the current copy ids. The result
    	// comes back in onActivityResult under REQUEST_CODE_WORKER_CC.
    	Intent intent = new Intent(getActivity(), ActCostWorkersPick.class);
		intent.putExtra("_worker_ids", cc_wids);
		intent.putExtra("_can_choice_mulity", true);
		intent.putExtra("_need_show_all", false);
    	startActivityForResult(intent, IntentKey.REQUEST_CODE_WORKER_CC);
    }

    @Override
    public void dealBack() {
        // Asks for confirmation with this fragment as the listener; the withdraw request itself is
        // sent by refresh.
        CommonDialog dialog = new CommonDialog(getActivity(), this, "确认要撤回这个审批吗？",
                "取消", "确定", true, "提示");
        dialog.showdialog();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==Activity.RESULT_OK && data!=null && requestCode==IntentKey.REQUEST_CODE_WORKER_CC){
        	ArrayList<WorkerInfo> workerInfos = (ArrayList<WorkerInfo>) data.getSerializableExtra("_worker_list");
    		// An empty or missing selection keeps the previous ids and sends nothing. Otherwise
    		// the ids are joined with commas and no trailing comma, so workers 7, 9 and 12 give
    		// "7,9,12", which is sent as the copy list for processId.
    		if(!ListUtils.isEmpty(workerInfos)){
    			cc_wids="";
    			int count = workerInfos.size();
    			if(count==1){
    				cc_wids +=workerInfos.get(0).getWorker().getId();
    			}else{
    				for(int i=0;i<count-1;i++){
    					cc_wids +=workerInfos.get(i).getWorker().getId()+",";
    				}
    				cc_wids +=workerInfos.get(count-1).getWorker().getId();
    			}
    			LogUtil.d("ZLOVE", "cc_wids---"+cc_wids);
    			CostHttpRequest.dealFormCC(processId, cc_wids, new DealCCHand(ApplyDetailFragment.this));
    		}
        }
        
    }
   
    /**
     * Handles the withdraw response; a network failure only shows a retry toast.
     */
    class DealBackHandler extends HttpResponseHandlerFragment<ApplyDetailFragment>{

		public DealBackHandler(
				ApplyDetailFragment context) {
			super(context);
		}
		
		@Override
		public void onStart() {
			super.onStart();
		};
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
				// A zero error code means the withdrawal succeeded: the activity finishes with
				// RESULT_OK and returns the original process id to its caller.
				Phpframe.PBPHPFrame frame = ProtobufUtils.parseResponseToPBPHPFrame(content);
				if (frame != null  && frame.getErrorCode()==0) {
					if(frame.getErrorCode()==0){
						ApplyDetailFragment.this.showShortToast("撤销成功");
						Intent intent = new Intent();
						intent.putExtra("_process_id", processId);
						ApplyDetailFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
						ApplyDetailFragment.this.getActivity().finish(); // 然后关掉该activity
					}else{
						ApplyDetailFragment.this.showShortToast(frame.getDetail());
					}
				}
		};
		@Override
		public void onFailure(int statusCode, Header[] headers,byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
			ApplyDetailFragment.this.showShortToast("撤销失败,请重试");
		};
		@Override
		public void onFinish() {
			super.onFinish();
		};
    	
    }
    /**
     * 审批抄送
     */
    class DealCCHand extends HttpResponseHandlerFragment<ApplyDetailFragment>{

		public DealCCHand(
				ApplyDetailFragment context) {
			super(context);
			// The progress dialog appears as soon as the handler is created, before the request
			// goes out, and onFinish dismisses it.
			ApplyDetailFragment.this.showInteractingProgressDialog("提交中...");
		}
		
		@Override
		public void onStart() {
			super.onStart();
		};
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
				Phpframe.PBPHPFrame frame = ProtobufUtils.parseResponseToPBPHPFrame(content);
				if (frame != null  && frame.getErrorCode()==0) {
					ApplyDetailFragment.this.showShortToast("抄送成功");
				}else{
					// Shows the server's detail text for a nonzero error code, or a generic
					// failure toast when the body does not parse.
					ApplyDetailFragment.this.showShortToast(frame != null ? frame.getDetail() : "抄送失败,请重试");
				}
		};
		@Override
		public void onFailure(int statusCode, Header[] headers,byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
			ApplyDetailFragment.this.showShortToast("抄送失败,请重试");
		};
		@Override
		public void onFinish() {
			ApplyDetailFragment.this.dismissInteractingProgressDialog();
			super.onFinish();
		};
    	
    }
    
   /**
    * 申请详情
    */
    class GetApplyDetailHandler extends HttpResponseHandlerFragment<ApplyDetailFragment>{

		public GetApplyDetailHandler(ApplyDetailFragment context) {
			super(context);
		}
    	
		@Override
		public void onStart() {
			super.onStart();
		};
    	
    	@Override
    	public void onSuccess(int statusCode, Header[] headers, byte[] content) {
    		super.onSuccess(statusCode, headers, content);
    		if(content!=null){
	    		// Unwraps the frame payload as a fetch-form response. Each header view changes
	    		// only when its value is present or non-empty, so otherwise it keeps the text from
	    		// the form shown before.
	    		PhpCost.PBCstFetchFormResp resp = ProtobufUtils.parseResponseToPBPHPFrameSub(content, PhpCost.PBCstFetchFormResp.class);
	    		if(resp != null){
	    			solvinia.protobuf.ibs.cost.PhpCost.Form form = resp.getForm();
	    			if(form!=null){
	    			needShowBackView = form.getIsCancelable();
	                solvinia.protobuf.ibs.cost.PhpCost.Type type = form.getType();
	                if(type!=null){
	                    tvFormTitle.setText(type.getName());
	                }
	                if(!TextUtils.isEmpty(form.getSn())){
	                    tvFormNum.setText("["+ form.getSn()+"]");
	                }
	                if(!TextUtils.isEmpty(form.getCreatedAt())){
	                    // Shows only the first ten characters of the creation time.
	                    tvDate.setText(form.getCreatedAt().substring(0, 10));
	                }
	                solvinia.protobuf.ibs.cost.PhpCost.Worker worker = form.getCreator();
	                if(worker != null){
	                    tvName.setText(worker.getWname());
	                    tvDepartment.setText("["+ worker.getDname()+"]");
	                }
	                // The list is replaced rather than appended, so it matches the form loaded
	                // last. With no attachments the row is hidden and made unclickable.
	                attachs.clear();
	                attachs.addAll(form.getAttachesList());
	                
	                if(ListUtils.isEmpty(attachs)){
	                    attachContainer.setVisibility(View.GONE);
	                    attachView.setClickable(false);
	                }else{
	                    attachContainer.setVisibility(View.VISIBLE);
	                    tvAttachCount.setText(attachs.size()+"");
	                    attachView.setClickable(true);
	                }
	    			
	    			}
	    		}
    		}
    	}
    	
    	@Override
    	public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
    		super.onFailure(statusCode, headers, content, error);
    	}
    	
    	@Override
    	public void onFinish() {
    		super.onFinish();
    	}
    }

	@Override
	@JavascriptInterface
	public void relativeForm(String processId) {
		// Called by page script on a WebView bridge thread. The current id is pushed only when a
		// different form is opened, so repeated calls for the same id add no back step but still
		// refetch. The request is posted to handler instead of being sent here. The parameter
		// shadows the processId field, which keeps the original id.
		if(!lastProcessId.equals(processId)){
			stack.push(lastProcessId);
			lastProcessId = processId;
		}
		
		Message msg = new Message();
		msg.what=0;
		msg.obj = processId;
		handler.sendMessage(msg);
	}

	@Override
	public void refresh() {
		// Sends the withdraw request for the original process, and DealBackHandler handles the
		// outcome.
		CostHttpRequest.dealFormBack(processId, new DealBackHandler(this));
	}

   
}
