/*
 * Shows a finished approval task: a web view renders the detail page, while native views show the
 * form's title, number, creator, date and attachment count from a task detail request. The page
 * can call relativeForm to open a related form; each call pushes the previous process id onto
 * stack and fetches that form's header. The back button pops the stack to restore earlier headers
 * and web history before closing the activity. The copy button opens a worker picker and sends the
 * chosen ids as a copy request for the task's process. setUpView must run first, since it
 * completes the url and starts both loads.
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
import android.view.View.OnClickListener;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.boji.park.common.ProtobufUtils;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.common.global.GOA;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;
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

public class ApproveFinishedDetailFragment extends BaseFragment implements
		OnClickListener, CostJSCallBack {

	/**
	 * Built from the cost_detail_base_url resource plus type=2&task_id=; setUpView appends the
	 * task id and &wid= with the current worker id only when the intent carries _task_id. As a
	 * field initializer, it reads the application context when the fragment is constructed.
	 */
	private String url = ApplicationUtil.getApplicationContext().getString(
			R.string.cost_detail_base_url) + "type=2&task_id=";
	private Button btnConfirm = null;
	private TextView tvFormTitle = null;
	private TextView tvFormNum = null;
	private TextView tvName = null;
	private TextView tvDepartment = null;
	private TextView tvAttachCount = null;
	private TextView tvDate = null;
	private View attachContainer = null;
	private WebView webView = null;
	private View attachView = null;

	/**
	 * Attachments of the form now on screen; replaced on each detail response and handed to the
	 * attachment screen.
	 */
	private ArrayList<PhpCost.Attach> attachs = new ArrayList<PhpCost.Attach>();
	private String taskId = "";
	/**
	 * Process id of the task itself, set from the task detail response and used as the target of
	 * copy requests; loading a related form doesn't change it.
	 */
	private String processId = "";
	/**
	 * Process id of the form on screen, where the literal "null" stands for the task's own form;
	 * together with stack it records the path taken through related forms.
	 */
	private String lastProcessId = "null";
	private Stack<String> stack = new Stack<String>();
	private String cc_wids = "";
	private ArrayList<PhpCost.Process.Actor> actors = new ArrayList<PhpCost.Process.Actor>();

	@Override
	protected int getInflateLayout() {
		return R.layout.frag_approve_finished_detail;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected void setUpView(View view) {
		Intent intent = this.getActivity().getIntent();
		if (intent != null) {
			if (intent.hasExtra("_task_id")) {
				taskId = intent.getStringExtra("_task_id");
				url += taskId + "&wid=" + GOA.curWid;
			}
		}
		((TextView) view.findViewById(R.id.id_title)).setText("审批详情");

		tvFormTitle = (TextView) view.findViewById(R.id.tv_form_title);
		tvFormNum = (TextView) view.findViewById(R.id.tv_form_num);
		tvName = (TextView) view.findViewById(R.id.id_name);
		tvDepartment = (TextView) view.findViewById(R.id.tv_department);
		tvDate = (TextView) view.findViewById(R.id.tv_date);
		tvAttachCount = (TextView) view.findViewById(R.id.tv_attach_count);
		btnConfirm = (Button) view.findViewById(R.id.id_confirm);
		btnConfirm.setText("抄送");
		btnConfirm.setOnClickListener(this);

		attachContainer = view.findViewById(R.id.attact_count_container);
		attachContainer.setVisibility(View.GONE);
		attachView = view.findViewById(R.id.attach_container);
		attachView.setOnClickListener(this);

		webView = (WebView) view.findViewById(R.id.webview);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSaveFormData(false);
		// JavaScript is enabled so the page can call relativeForm through the object registered
		// under the name CostJSCallBack.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(this, "CostJSCallBack");
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.setWebViewClient(new MyWebViewClient());
		// The page and the native header load side by side: the page here, and the header from the
		// getTaskDetail request at the end of this method.
		webView.loadUrl(url);

		view.findViewById(R.id.id_back).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Go back through the chain of related forms, then leave
						if (!stack.empty()) {
							// Example: starting with lastProcessId "null", opening A then B pushes
							// "null" then A. The first back pops A and reloads A's details, the
							// second pops "null" and reloads the task, and the third finds the
							// stack empty and closes the activity.
							String pId = stack.pop();
							lastProcessId = pId;
							if (!pId.equals("null")) {
								// The web view steps back only when it has history, but the native
								// header is fetched again either way.
								if (webView.canGoBack()) {
									webView.goBack();
								}
								CostHttpRequest.getApplyDetail(pId,
										new GetRelativeHandler(
												ApproveFinishedDetailFragment.this));
							} else {
								if (webView.canGoBack()) {
									webView.goBack();
								}
								// The task's own form is fetched again with the same 2L value as
								// the first request in setUpView.
								CostHttpRequest.getTaskDetail(
										taskId,
										2L,
										new GetApproveDetailHandler(
												ApproveFinishedDetailFragment.this));
							}
						} else {
							finishActivity();
						}
					}
				});

		CostHttpRequest.getTaskDetail(taskId, 2L, new GetApproveDetailHandler(
				ApproveFinishedDetailFragment.this));
	}

	@Override
	public void onClick(View v) {
		if (v == attachView) {
			Intent intent = new Intent(this.getActivity(),
					ActApproveAttach.class);
			// The attachment list goes over as a serializable extra; the row is clickable only
			// when the list is non-empty.
			intent.putExtra("_attact_list", attachs);
			startActivity(intent);
		} else if (v == btnConfirm) {
			Intent intent = new Intent(this.getActivity(),
					ActCostWorkersPick.class);
			intent.putExtra("_worker_ids", cc_wids);
			intent.putExtra("_can_choice_mulity", true);
			intent.putExtra("_need_show_all", false);
			// Unlike the reject screen, the pick result is sent at once as a copy request instead
			// of being held for a later submit.
			startActivityForResult(intent, IntentKey.REQUEST_CODE_WORKER_CC);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (data != null
					&& requestCode == IntentKey.REQUEST_CODE_WORKER_CC) {
				@SuppressWarnings("unchecked")
				ArrayList<WorkerInfo> workerInfos = (ArrayList<WorkerInfo>) data
						.getSerializableExtra("_worker_list");
				if (!ListUtils.isEmpty(workerInfos)) {
					cc_wids = "";
					int count = workerInfos.size();
					if (count == 1) {
						cc_wids += workerInfos.get(0).getWorker().getId();
					} else {
						// Ids are joined with commas and no trailing one; e.g. 7, 8, 9 become
						// "7,8,9".
						for (int i = 0; i < count - 1; i++) {
							cc_wids += workerInfos.get(i).getWorker().getId()
									+ ",";
						}
						cc_wids += workerInfos.get(count - 1).getWorker()
								.getId();
					}
					LogUtil.d("ZLOVE", "cc_wids---" + cc_wids);
					// Copies the task's process rather than the related form on screen, because
					// processId is set only by the task detail response.
					CostHttpRequest.dealFormCC(processId, cc_wids,
							new DealCCHand(this));
				}
			}
		}
	}

	class GetApproveDetailHandler extends
			HttpResponseHandlerFragment<ApproveFinishedDetailFragment> {
		public GetApproveDetailHandler(ApproveFinishedDetailFragment context) {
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
				PhpCost.PBCstFetchTaskResp resp = ProtobufUtils
						.parseResponseToPBPHPFrameSub(content,
								PhpCost.PBCstFetchTaskResp.class);
				if (resp != null) {

					PhpCost.Form form = resp.getForm();
					if (form != null) {
						PhpCost.Type type = form.getType();
						if (type != null) {
							tvFormTitle.setText(type.getName());
							// External form types hide the copy button.
							if (type.getIsExternal()) {
								btnConfirm.setVisibility(View.GONE);
							} else {
								btnConfirm.setVisibility(View.VISIBLE);
							}
						}

						if (!TextUtils.isEmpty(form.getSn())) {
							tvFormNum.setText("[" + form.getSn() + "]");
						}
						if (!TextUtils.isEmpty(form.getCreatedAt())) {
							// Only the first ten characters of createdAt are shown, so the value
							// must be at least that long.
							tvDate.setText(form.getCreatedAt().substring(0, 10));
						}
						PhpCost.Worker worker = form.getCreator();
						if (worker != null) {
							tvName.setText(worker.getWname());
							tvDepartment.setText("[" + worker.getDname() + "]");
						}
						// Cleared before refilling so that the previous form's attachments don't
						// linger.
						attachs.clear();
						attachs.addAll(form.getAttachesList());

						PhpCost.Process process = form.getProcess();
						if (process != null) {
							processId = process.getId();
							actors.addAll(process.getBackCandidatesList());
						}

					}

					// Runs even when the form is missing, in which case it reflects whatever
					// attachments were already held.
					if (ListUtils.isEmpty(attachs)) {
						attachContainer.setVisibility(View.GONE);
						attachView.setClickable(false);
					} else {
						attachContainer.setVisibility(View.VISIBLE);
						tvAttachCount.setText("" + attachs.size());
						attachView.setClickable(true);
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

	@Override
	@JavascriptInterface
	public void relativeForm(String relativePid) {
		if (!lastProcessId.equals(relativePid)) {
			stack.push(lastProcessId);
			lastProcessId = relativePid;
		}
		Message msg = new Message();
		msg.what = 0;
		msg.obj = relativePid;
		handler.sendMessage(msg);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 0) {
				String pid = (String) msg.obj;
				CostHttpRequest.getApplyDetail(pid, new GetRelativeHandler(
						ApproveFinishedDetailFragment.this));
			}
		}
	};

	/**
	 * Refills the header from a related form's detail in the same way as the task handler, but
	 * leaves processId alone.
	 */
	class GetRelativeHandler extends
			HttpResponseHandlerFragment<ApproveFinishedDetailFragment> {
		public GetRelativeHandler(ApproveFinishedDetailFragment context) {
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
				PhpCost.PBCstFetchFormResp resp = ProtobufUtils
						.parseResponseToPBPHPFrameSub(content,
								PhpCost.PBCstFetchFormResp.class);
				if (resp != null) {

					PhpCost.Form form = resp.getForm();
					if (form != null) {
						PhpCost.Type type = form.getType();
						if (type != null) {
							tvFormTitle.setText(type.getName());
							if (type.getIsExternal()) {
								btnConfirm.setVisibility(View.GONE);
							} else {
								btnConfirm.setVisibility(View.VISIBLE);
							}
						}

						if (!TextUtils.isEmpty(form.getSn())) {
							tvFormNum.setText("[" + form.getSn() + "]");
						}
						if (!TextUtils.isEmpty(form.getCreatedAt())) {
							tvDate.setText(form.getCreatedAt().substring(0, 10));
						}
						PhpCost.Worker worker = form.getCreator();
						if (worker != null) {
							tvName.setText(worker.getWname());
							tvDepartment.setText("[" + worker.getDname() + "]");
						}
						attachs.clear();
						attachs.addAll(form.getAttachesList());
						if (ListUtils.isEmpty(attachs)) {
							attachContainer.setVisibility(View.GONE);
							attachView.setClickable(false);
						} else {
							attachContainer.setVisibility(View.VISIBLE);
							tvAttachCount.setText("" + attachs.size());
							attachView.setClickable(true);
						}
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

	private class MyWebViewClient extends WebViewClient {

		/**
		 * Links with the same host and scheme as the detail page stay in the web view. Anything
		 * else goes to an external ACTION_VIEW activity, and a missing handler is only logged.
		 * Returning true keeps WebView from loading the link itself.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (isDetailPageUrl(url)) {
				view.loadUrl(url);
			} else {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					LogUtil.d("ZLOVE", "no activity for " + url);
				}
			}
			return true; // then it is not handled by default action
		}
	}

	private boolean isDetailPageUrl(String target) {
		Uri base = Uri.parse(ApproveFinishedDetailFragment.this.url);
		Uri uri = Uri.parse(target);
		// The host is compared without regard to case and the scheme exactly; if the base url has
		// no host, every link counts as external.
		return base.getHost() != null
				&& base.getHost().equalsIgnoreCase(uri.getHost())
				&& TextUtils.equals(base.getScheme(), uri.getScheme());
	}

	class MyWebChromeClient extends WebChromeClient {

		public boolean onConsoleMessage(ConsoleMessage cm) {

			Log.d("JSCallBacks",
					String.format("%s @ %d: %s", cm.message(),
							cm.lineNumber(), cm.sourceId()));
			// Returning true marks console messages as handled once they are logged under
			// JSCallBacks.
			return true;
		}
	}

	class DealCCHand extends
			HttpResponseHandlerFragment<ApproveFinishedDetailFragment> {

		public DealCCHand(ApproveFinishedDetailFragment context) {
			super(context);
		}

		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			Phpframe.PBPHPFrame frame = ProtobufUtils.parseResponseToPBPHPFrame(content);
			if (frame != null) {
				// Error code zero gives a success toast; otherwise the server's detail text is
				// shown, and nothing is shown when the frame can't be parsed.
				if (frame.getErrorCode() == 0) {
					ApproveFinishedDetailFragment.this.showShortToast("抄送成功");
				} else {
					ApproveFinishedDetailFragment.this.showShortToast(frame.getDetail());
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
			// cc_wids keeps the picked ids and is passed back to the picker on the next tap, so
			// the copy can be tried again.
			ApproveFinishedDetailFragment.this.showShortToast("抄送失败,请重试");
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
}
