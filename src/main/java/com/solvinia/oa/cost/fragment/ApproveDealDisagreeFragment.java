/*
 * Lets the user reject an approval task with a required comment and optional copy recipients.
 * setUpView reads the form, task and process ids from the host activity's intent. Tapping the copy
 * row opens a worker picker, and its result becomes a comma-joined id string and a short name
 * label. Tapping submit sends the disagree operation with those ids and the comment, and
 * DealDisagreeHandler closes the activity with RESULT_OK once the server reports error code zero.
 */
package com.solvinia.oa.cost.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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

public class ApproveDealDisagreeFragment extends BaseFragment implements
		OnClickListener {
	private Button btnConfirm = null;
	private EditText etCommit = null;
	private View selectCcView = null;
	private TextView tvCCName = null;
	/**
	 * Comma-separated ids of the chosen copy recipients, sent as-is with the submit request and
	 * handed back to the picker; empty means nobody is copied.
	 */
	private String cc_wids = "";
	/**
	 * Label for tvCCName holding at most two names, with "..." appended when three or more workers
	 * were picked.
	 */
	private String ccWorkerNames = "";

	/**
	 * Each id keeps its default when the intent lacks the matching extra, so the request then goes
	 * out with 0 or empty strings.
	 */
	private long formId = 0;
	private String taskId = "";
	private String processId = "";
	private String comment = "";

	@Override
	protected int getInflateLayout() {
		return R.layout.frag_task_deal_disagree;
	}

	@Override
	protected void setUpView(View view) {
		Intent intent = this.getActivity().getIntent();
		if (intent != null) {
			if (intent.hasExtra("_form_id")) {
				formId = intent.getLongExtra("_form_id", 0);
			}
			if (intent.hasExtra("_task_id")) {
				taskId = intent.getStringExtra("_task_id");
			}
			if (intent.hasExtra("_process_id")) {
				processId = intent.getStringExtra("_process_id");
			}
		}
		setBackButton(view.findViewById(R.id.id_back));
		((TextView) view.findViewById(R.id.id_title)).setText("办理审批");

		btnConfirm = (Button) view.findViewById(R.id.id_confirm);
		btnConfirm.setText("提交");
		btnConfirm.setOnClickListener(this);

		etCommit = (EditText) view.findViewById(R.id.et_cooment);
		selectCcView = view.findViewById(R.id.cc_container);
		selectCcView.setOnClickListener(this);
		tvCCName = (TextView) view.findViewById(R.id.cc_name);
	}

	@Override
	public void onClick(View v) {
		if (v == btnConfirm) {
			// The comment is trimmed first, so input made only of spaces counts as empty and
			// blocks the request with a toast.
			comment = etCommit.getText().toString().trim();
			if (TextUtils.isEmpty(comment)) {
				showShortToast("审批意见不能为空");
			} else {
				CostHttpRequest.dealApproveTask(taskId, processId, formId,
						PhpCost.Operate.OP_NO_AGREE, "", "", cc_wids, comment,
						new DealDisagreeHandler(this));
			}
		} else if (v == selectCcView) {
			Intent intent = new Intent(this.getActivity(),
					ActCostWorkersPick.class);
			// The current selection goes back to the picker under _worker_ids, with multiple
			// choice turned on.
			intent.putExtra("_worker_ids", cc_wids);
			intent.putExtra("_can_choice_mulity", true);
			intent.putExtra("_need_show_all", false);
			startActivityForResult(intent,
					IntentKey.REQUEST_CODE_WORKER_CC);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results, missing data and other request codes are ignored, and an empty worker
		// list leaves the earlier selection untouched.
		if (resultCode == Activity.RESULT_OK) {
			if (data != null
					&& requestCode == IntentKey.REQUEST_CODE_WORKER_CC) {
				@SuppressWarnings("unchecked")
				ArrayList<WorkerInfo> workerInfos = (ArrayList<WorkerInfo>) data
						.getSerializableExtra("_worker_list");
				if (!ListUtils.isEmpty(workerInfos)) {
					// Both strings are rebuilt from scratch, so a new pick replaces the old one
					// rather than adding to it.
					cc_wids = "";
					ccWorkerNames = "";
					int count = workerInfos.size();
					if (count == 1) {
						ccWorkerNames = workerInfos.get(0).getWorker().getName();
						cc_wids += workerInfos.get(0).getWorker().getId();
					} else {
						// Every id but the last gets a trailing comma, and only the first two
						// names are kept; e.g. ids 7, 8, 9 with names A, B, C give "7,8,9" and
						// "A,B,...", while two workers give "A,B".
						for (int i = 0; i < count - 1; i++) {
							cc_wids += workerInfos.get(i).getWorker().getId()
									+ ",";
							if (i<2) {
								ccWorkerNames += workerInfos.get(i).getWorker().getName() + ",";
							}
						}
						cc_wids += workerInfos.get(count - 1).getWorker()
								.getId();
						if (count == 2) {
							ccWorkerNames += workerInfos.get(count - 1).getWorker().getName();
						} else if (count > 2) {
							ccWorkerNames += "...";
						}
					}
					
					tvCCName.setText(ccWorkerNames);
					LogUtil.d("ZLOVE", "cc_wids---" + cc_wids);
					LogUtil.d("ZLOVE", "ccWorkerNames---" + ccWorkerNames);
				}
			}
		}
	}

	class DealDisagreeHandler extends
			HttpResponseHandlerFragment<ApproveDealDisagreeFragment> {

		public DealDisagreeHandler(ApproveDealDisagreeFragment context) {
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
				// Only error code zero counts as success: the host activity gets RESULT_OK and is
				// closed. Any other code, or a frame that can't be parsed, leaves the screen open
				// without a message.
				if (frame.getErrorCode() == 0) {
					ApproveDealDisagreeFragment.this.showShortToast("提交成功");
					ApproveDealDisagreeFragment.this.getActivity().setResult(Activity.RESULT_OK);
					ApproveDealDisagreeFragment.this.finishActivity();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
			// The entered comment and selection stay in place, so the user can tap submit again.
			ApproveDealDisagreeFragment.this.showShortToast("提交失败,请重试");
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
}
