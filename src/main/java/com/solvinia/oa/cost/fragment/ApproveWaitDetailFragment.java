/*
 * Shows one pending cost-approval task: a task request fills the header (title, number, creator,
 * department, date, attachment count) and sets whether the deal button is active, while a WebView
 * shows the process page for the same process id. Links inside that page call relativeForm through
 * the JavaScript bridge; each call pushes the previous process id on a stack and reloads the
 * header from the related form. The back button pops that stack and steps back, and finishes the
 * screen once the stack is empty. The deal button opens a choice dialog, and each choice starts a
 * deal screen for result. When that screen returns OK, the host activity returns the form id and
 * closes.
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
import com.solvinia.common.global.GOA;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;
import com.solvinia.oa.common.widget.DialogManager;
import com.solvinia.oa.cost.act.ActApproveAttach;
import com.solvinia.oa.cost.act.ActApproveDealAgreeEnd;
import com.solvinia.oa.cost.act.ActApproveDealAgreeSubmit;
import com.solvinia.oa.cost.act.ActApproveDealBack;
import com.solvinia.oa.cost.act.ActApproveDealDisagree;
import com.solvinia.oa.cost.bean.IntentKey;
import com.solvinia.oa.cost.http.CostHttpRequest;
import com.solvinia.oa.cost.http.CostJSCallBack;

import solvinia.protobuf.ibs.cost.PhpCost;

import java.util.ArrayList;
import java.util.Stack;

import org.apache.http.Header;

/**
 * 
 * 待审批
 * 
 */
public class ApproveWaitDetailFragment extends BaseFragment implements View.OnClickListener, DialogManager.DealApproveListener, CostJSCallBack {
	/**
	 * Base detail address ending in "process_id="; setUpView appends the encoded process id once.
	 * isDetailOrigin later compares link origins against this value, so only its scheme, host and
	 * port matter there.
	 */
	private String url = ApplicationUtil.getApplicationContext().getString(R.string.cost_detail_base_url) + "process_id=";
	private TextView tvFormTitle = null;
	private TextView tvFormNum = null;
	private TextView tvName = null;
	private TextView tvDepartment = null;
	private TextView tvAttachCount = null;
	private TextView tvDate = null;

	private WebView webView = null;

	private TextView dealView = null;

	private View attachView = null;

	private ArrayList<PhpCost.Attach> attachs = new ArrayList<PhpCost.Attach>();

	private View attachContainer = null;

	private long formId = 0;
	private String taskId = "";
	private String processId = "";
	/**
	 * Process id whose header is shown now; the text "null" marks the original task, not a related
	 * form, and is what the back button checks for.
	 */
	private String lastProcessId = "null";
	/**
	 * Holds the process ids shown before each related-form jump, most recent on top; an empty
	 * stack means the original task is on screen.
	 */
	private Stack<String> stack = new Stack<String>();

	private ArrayList<PhpCost.Process.Actor> actors = new ArrayList<PhpCost.Process.Actor>();

	/**
	 * False when the form's creator is the current worker (GOA.curWid); combined with canFormDeal
	 * in onFinish to enable the deal button.
	 */
	private boolean canCreatorDeal = true;

	/**
	 * False when the form type is external; both flags start true, so the button stays enabled
	 * until a response says otherwise.
	 */
	private boolean canFormDeal = true;

	/**
	 * Worker ids of the task's recommended candidates, filled by the task response and passed only
	 * to the agree-and-submit screen.
	 */
	long[] recomment_wids;

	@Override
	protected int getInflateLayout() {
		return R.layout.frag_approve_wait_detail;
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected void setUpView(View view) {
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			if (intent.hasExtra("_task_id")) {
				taskId = intent.getStringExtra("_task_id");
			}
			if (intent.hasExtra("_process_id")) {
				processId = intent.getStringExtra("_process_id");
				// Encoding keeps reserved characters in the id from breaking the query string.
				url += Uri.encode(processId);
			}
		}

		((TextView) view.findViewById(R.id.id_title)).setText("审批详情");

		tvFormTitle = (TextView) view.findViewById(R.id.tv_form_title);
		tvFormNum = (TextView) view.findViewById(R.id.tv_form_num);
		tvName = (TextView) view.findViewById(R.id.id_name);
		tvDepartment = (TextView) view.findViewById(R.id.tv_department);
		tvDate = (TextView) view.findViewById(R.id.tv_date);
		tvAttachCount = (TextView) view.findViewById(R.id.tv_attach_count);
		attachContainer = view.findViewById(R.id.attact_count_container);
		attachContainer.setVisibility(View.GONE);
		attachView = view.findViewById(R.id.attach_container);
		attachView.setOnClickListener(this);

		webView = (WebView) view.findViewById(R.id.webview);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSaveFormData(false);
		// 启用JS
		webView.getSettings().setJavaScriptEnabled(true);
		// Exposes this fragment to page script under the name CostJSCallBack; on Android 4.2 and
		// later only methods marked @JavascriptInterface, here relativeForm, can be called.
		webView.addJavascriptInterface(this, "CostJSCallBack");
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.setWebViewClient(new MyWebViewClient());
		webView.loadUrl(url);

		dealView = (TextView) view.findViewById(R.id.deal);
		dealView.setOnClickListener(this);

		view.findViewById(R.id.id_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trace: task, then link to A, then link to B leaves stack ["null","A"] with B
				// shown. Back pops A and refetches it. Back again pops "null" and reloads the
				// task. A third back finds the stack empty and finishes.
				if (!stack.empty()) {
					String pId = stack.pop();
					lastProcessId = pId;
					if (!pId.equals("null")) {
						if (webView.canGoBack())
							webView.goBack();
						CostHttpRequest.getApplyDetail(pId, new GetRelativeHandler(ApproveWaitDetailFragment.this));
					} else {
						if (webView.canGoBack())
							webView.goBack();
						CostHttpRequest.getTaskDetail(taskId, 1L, new GetApproveDetailHandler(
								ApproveWaitDetailFragment.this));
					}
				} else {
					finishActivity();
				}
			}
		});

		// First load of the header comes from the task, not from a related form.
		CostHttpRequest.getTaskDetail(taskId, 1L, new GetApproveDetailHandler(this));
	}

	@Override
	public void onClick(View v) {
		if (v == attachView) {
			Intent intent = new Intent(getActivity(), ActApproveAttach.class);
			intent.putExtra("_attact_list", attachs);
			startActivity(intent);
		} else if (v == dealView) {
			DialogManager.showDealApproveDialog(getActivity(), this);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result of a deal screen started below counts; on success the caller receives
		// this form id and this screen closes.
		if (resultCode == Activity.RESULT_OK && requestCode == IntentKey.REQUEST_CODE_DEAL_FORM) {
			LogUtil.d("ZLOVE", "onActivityResult---ApproveWaitDetailFragment");
			Intent intent = new Intent();
			intent.putExtra("_form_id", formId);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
	}

	@Override
	public void agreeSubmit() {
		// Only this action also passes the recommended candidate ids; back() passes the back
		// candidates instead.
		Intent intent = new Intent(getActivity(), ActApproveDealAgreeSubmit.class);
		intent.putExtra("_form_id", formId);
		intent.putExtra("_task_id", taskId);
		intent.putExtra("_process_id", processId);
		intent.putExtra("_recomend_wids", recomment_wids);
		startActivityForResult(intent, IntentKey.REQUEST_CODE_DEAL_FORM);
	}

	@Override
	public void agreeEnd() {
		Intent intent = new Intent(getActivity(), ActApproveDealAgreeEnd.class);
		intent.putExtra("_form_id", formId);
		intent.putExtra("_task_id", taskId);
		intent.putExtra("_process_id", processId);
		startActivityForResult(intent, IntentKey.REQUEST_CODE_DEAL_FORM);
	}

	@Override
	public void disAgree() {
		Intent intent = new Intent(getActivity(), ActApproveDealDisagree.class);
		intent.putExtra("_form_id", formId);
		intent.putExtra("_task_id", taskId);
		intent.putExtra("_process_id", processId);
		startActivityForResult(intent, IntentKey.REQUEST_CODE_DEAL_FORM);
	}

	@Override
	public void back() {
		Intent intent = new Intent(getActivity(), ActApproveDealBack.class);
		intent.putExtra("_actors", actors);
		intent.putExtra("_form_id", formId);
		intent.putExtra("_task_id", taskId);
		intent.putExtra("_process_id", processId);
		startActivityForResult(intent, IntentKey.REQUEST_CODE_DEAL_FORM);
	}

	/**
	 * Fills the header for a related form opened from the page. It does not change formId, taskId,
	 * processId, actors or the recommended ids, so deal actions still target the original task.
	 * The deal button state, however, is recomputed from this form's type and creator.
	 */
	class GetRelativeHandler extends HttpResponseHandlerFragment<ApproveWaitDetailFragment> {

		public GetRelativeHandler(ApproveWaitDetailFragment context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			if (content != null) {
				PhpCost.PBCstFetchFormResp resp = ProtobufUtils.parseResponseToPBPHPFrameSub(content,
						PhpCost.PBCstFetchFormResp.class);
				if (resp != null) {
					PhpCost.Form form = resp.getForm();
					if (form != null) {
						PhpCost.Type type = form.getType();
						if (type != null) {
							tvFormTitle.setText(type.getName());
							if (type.getIsExternal()) {
								canFormDeal = false;
							} else {
								canFormDeal = true;
							}
						}
						if (!TextUtils.isEmpty(form.getSn())) {
							tvFormNum.setText("[" + form.getSn() + "]");
						}

						if (!TextUtils.isEmpty(form.getCreatedAt())) {
							// Only the first ten characters of the creation time are shown.
							tvDate.setText(form.getCreatedAt().substring(0, 10));
						}

						PhpCost.Worker worker = form.getCreator();
						if (worker != null) {
							tvName.setText(worker.getWname());
							tvDepartment.setText("[" + worker.getDname() + "]");
							if (worker.getWid() == GOA.curWid) {
								canCreatorDeal = false;
							} else {
								canCreatorDeal = true;
							}
						}

						// Cleared before refilling so attachments of the previously shown form do
						// not remain.
						attachs.clear();
						attachs.addAll(form.getAttachesList());
						if (ListUtils.isEmpty(attachs)) {
							attachContainer.setVisibility(View.GONE);
							attachView.setClickable(false);
						} else {
							attachContainer.setVisibility(View.VISIBLE);
							tvAttachCount.setText(attachs.size() + "");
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
			// The deal button is active only when the creator is someone else and the form type is
			// not external; otherwise it is greyed and made unclickable.
			if (canCreatorDeal && canFormDeal) {
				dealView.setBackgroundResource(R.drawable.deal_view_bg);
				dealView.setTextColor(ApplicationUtil.getApplicationContext().getResources().getColor(R.color.common_white));
				dealView.setClickable(true);
			} else {
				dealView.setBackgroundColor(ApplicationUtil.getApplicationContext().getResources().getColor(R.color.common_disable_bg_color));
				dealView.setTextColor(ApplicationUtil.getApplicationContext().getResources().getColor(R.color.common_disable_text_color));
				dealView.setClickable(false);
			}
		}
	}

	@JavascriptInterface
	@Override
	public void relativeForm(String processId) {
		// Pushes only when the id changes, so tapping the same link twice does not add a duplicate
		// entry that back would have to pop.
		if (!lastProcessId.equals(processId)) {
			stack.push(lastProcessId);
			lastProcessId = processId;
		}
		
		// Bridge calls from page script arrive off the UI thread, so the request is handed to the
		// Handler instead of being started here.
		Message msg = new Message();
		msg.what = 0;
		msg.obj = processId;
		handler.sendMessage(msg);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				final String pid = (String) msg.obj;
				CostHttpRequest.getApplyDetail(pid, new GetRelativeHandler(ApproveWaitDetailFragment.this));
			}
		}
	};

	class GetApproveDetailHandler extends HttpResponseHandlerFragment<ApproveWaitDetailFragment> {

		public GetApproveDetailHandler(ApproveWaitDetailFragment context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			if (content != null) {
				PhpCost.PBCstFetchTaskResp resp = ProtobufUtils.parseResponseToPBPHPFrameSub(content,
						PhpCost.PBCstFetchTaskResp.class);
				if (resp != null) {
					PhpCost.Form form = resp.getForm();
					if (form != null) {
						//推荐人信息
						if(form.getTask() != null && form.getTask().getRecommendCandidatesList() != null){
							recomment_wids = new long[form.getTask().getRecommendCandidatesList().size()];
							for(int i =0; i<form.getTask().getRecommendCandidatesList().size(); i++){
								 recomment_wids[i] = form.getTask().getRecommendCandidatesList().get(i).getWid();
							}
						}
						LogUtil.v("TW", "wids:"+recomment_wids.length);
						
						PhpCost.Worker worker = form.getCreator();
						if (worker != null) {
							tvName.setText(worker.getWname());
							tvDepartment.setText("[" + worker.getDname() + "]");
							if (worker.getWid() == GOA.curWid) {
								canCreatorDeal = false;
							} else {
								canCreatorDeal = true;
							}
						}
						// formId is taken only from the task response and is what every deal
						// screen and the final result receive.
						formId = form.getId();

						PhpCost.Type type = form.getType();
						if (type != null) {
							tvFormTitle.setText(type.getName());
							if (type.getIsExternal()) {
								canFormDeal = false;
							} else {
								canFormDeal = true;
							}
						}

						if (!TextUtils.isEmpty(form.getSn())) {
							tvFormNum.setText("[" + form.getSn() + "]");
						}

						if (!TextUtils.isEmpty(form.getCreatedAt())) {
							tvDate.setText(form.getCreatedAt().substring(0, 10));
						}

						attachs.clear();
						attachs.addAll(form.getAttachesList());

						// Back candidates for ActApproveDealBack; cleared first so a form without
						// a process leaves an empty list.
						actors.clear();
						PhpCost.Process process = form.getProcess();
						if (process != null) {
							actors.addAll(process.getBackCandidatesList());
						}
					}

					// Runs even when the response has no form, and then reflects the attachment
					// list left from earlier.
					if (ListUtils.isEmpty(attachs)) {
						attachContainer.setVisibility(View.GONE);
						attachView.setClickable(false);
					} else {
						attachContainer.setVisibility(View.VISIBLE);
						tvAttachCount.setText(attachs.size() + "");
						attachView.setClickable(true);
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
			if (canCreatorDeal && canFormDeal) {
				dealView.setBackgroundResource(R.drawable.deal_view_bg);
				dealView.setTextColor(ApplicationUtil.getApplicationContext().getResources().getColor(R.color.common_white));
				dealView.setClickable(true);
			} else {
				dealView.setBackgroundColor(ApplicationUtil.getApplicationContext().getResources().getColor(R.color.common_disable_bg_color));
				dealView.setTextColor(ApplicationUtil.getApplicationContext().getResources().getColor(R.color.common_disable_text_color));
				dealView.setClickable(false);
			}
		}
	}

	private boolean isDetailOrigin(String target) {
		if (target == null) {
			return false;
		}
		Uri base = Uri.parse(url);
		Uri uri = Uri.parse(target);
		return base.getScheme() != null && base.getScheme().equalsIgnoreCase(uri.getScheme())
				&& base.getHost() != null && base.getHost().equalsIgnoreCase(uri.getHost())
				&& base.getPort() == uri.getPort();
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtil.d("ZLOVE", "URL---" + url);
			if (isDetailOrigin(url)) {
				view.loadUrl(url);
			} else {
				try {
					// A link no installed app can open is only logged, so the screen stays as it
					// is.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					LogUtil.d("ZLOVE", "no activity for URL---" + url);
				}
			}
			return true;
		}
	}

	class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onConsoleMessage(ConsoleMessage cm) {
			// Writes page console output to the log; returning true marks the message as handled.
			Log.d("JSCallBacks",
					String.format("%s @ %d: %s", cm.message(), cm.lineNumber(), cm.sourceId()));
			return true;
		}
	}
}
