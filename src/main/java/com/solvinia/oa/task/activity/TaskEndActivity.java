/*
 * Ends a task. The user picks an end status, and a rating if the task is finished, writes a note
 * and submits it through HttpTaskRequest.endTask. The two dialog indexes, allResult and pd are
 * fields shared with the response handler, EndTaskClass, which reaches them through getActivity().
 * If the server returns code 1, the activity returns RESULT_OK with action "remove" and the task
 * id, then finishes. Other outcomes only show a toast and close the progress dialog.
 */
package com.solvinia.oa.task.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.common.global.GOA;
import com.solvinia.oa.common.http.HttpResponseHandlerActivity;
import com.solvinia.oa.task.bean.AllResult;
import com.solvinia.oa.task.http.HttpTaskRequest;

import java.io.IOException;

import org.apache.http.Header;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class TaskEndActivity extends ActSolviniaFragmentBase implements View.OnClickListener {
	private Button backBtn, sureBtn;
	private TextView task_prencent, task_prencent2;
	private EditText task_sign;
	AllResult allResult;
	private LinearLayout repeatLayout, repeatLayout2;

	/**
	 * Both arrays are indexed by the selection fields, and each index plus one is what gets
	 * submitted. Reordering an array changes the values sent to the server.
	 */
	private String[] status = { "完成任务", "中途终止" };
	private String[] show = { "一般", "满意", "优秀" };
	/**
	 * The indexes start at 0 (完成任务 and 一般). Those are the values submitted if the user never
	 * confirms a dialog.
	 */
	private int remindSelectedItem = 0;
	private int remindSelectedItem2 = 0;
	private ProgressDialog pd;
	Intent localIntent;
	Bundle localBundle;
	private int taskId;
	public static final int TASKEND_COMPLETE = 1;
	public static final int TASKEND_COMPLETE2 = 11;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_act_task_end);
		localIntent = getIntent();
		localBundle = localIntent.getExtras();
		taskId = localBundle.getInt("taskId");
		initView();
		initClick();
		// remindSelectedItem is always 0 at this point, so the rating row is visible when the
		// screen opens.
		if (remindSelectedItem == 0) {
			repeatLayout2.setVisibility(View.VISIBLE);
		}
		// These listeners replace the ones set in initClick, because a View keeps only its last
		// click listener. Taps on the two rows therefore open these dialogs and never reach
		// onClick below.
		repeatLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The index is captured when the dialog opens, so 取消 can roll back changes made by
				// tapping items.
				final int previousSelectedItem = remindSelectedItem;
				AlertDialog mDialog = new AlertDialog.Builder(TaskEndActivity.this).setTitle("结束状态").setIcon(android.R.drawable.ic_dialog_alert)
						.setSingleChoiceItems(status, remindSelectedItem, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The index is stored on tap, not on confirm. Pressing 取消 restores
								// the earlier index.
								remindSelectedItem = which;
							}
						}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								task_prencent.setText(status[remindSelectedItem]);
								// Index 0 (complete) shows the rating row and sets the hint 评语.
								// Index 1 hides the row and sets 终止事由. remindSelectedItem2 is not
								// reset when the row hides, so its last value is still submitted.
								if (remindSelectedItem == 0) {
									repeatLayout2.setVisibility(View.VISIBLE);
									task_sign.setHint("评语");
								} else {
									repeatLayout2.setVisibility(View.GONE);
									task_sign.setHint("终止事由");
								}
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								remindSelectedItem = previousSelectedItem;
							}
						}).create();
				mDialog.show();

			}
		});
		repeatLayout2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The rating dialog uses the same snapshot and roll-back scheme as the status
				// dialog.
				final int previousSelectedItem2 = remindSelectedItem2;
				AlertDialog mDialog = new AlertDialog.Builder(TaskEndActivity.this).setTitle("评价").setIcon(android.R.drawable.ic_dialog_alert)
						.setSingleChoiceItems(show, remindSelectedItem2, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								remindSelectedItem2 = which;
							}
						}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								task_prencent2.setText(show[remindSelectedItem2]);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								remindSelectedItem2 = previousSelectedItem2;
							}
						}).create();
				mDialog.show();
			}
		});
	}

	private void initView() {
		backBtn = (Button) findViewById(R.id.task_progress_back);
		sureBtn = (Button) findViewById(R.id.task_progress_sure);
		task_sign = (EditText) findViewById(R.id.task_sign);
		repeatLayout = (LinearLayout) findViewById(R.id.repeatLayout);
		task_prencent = (TextView) findViewById(R.id.task_prencent);
		repeatLayout2 = (LinearLayout) findViewById(R.id.repeatLayout2);
		task_prencent2 = (TextView) findViewById(R.id.task_prencent2);
	}

	private void initClick() {
		backBtn.setOnClickListener(this);
		sureBtn.setOnClickListener(this);
		repeatLayout.setOnClickListener(this);
		repeatLayout2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.task_progress_back://返回
			finish();
			break;
		case R.id.task_progress_sure://确定
			// Each submit creates a new non-cancelable progress dialog, which the handler later
			// dismisses. Example of the values sent: 中途终止 (index 1) with 优秀 (index 2) go out as 2
			// and 3.
			pd = new ProgressDialog(TaskEndActivity.this);
			pd.setMessage("提交中...");
			pd.setCanceledOnTouchOutside(false);
			pd.show();
			// allResult is cleared so the handler sees only what this request parses.
			allResult = null;
			
			// the server expects 1-based status and rating values
			HttpTaskRequest.endTask(this, GOA.curWid,
									GOA.curCorp.getCorp().getId(), 
									taskId, remindSelectedItem + 1, 
									remindSelectedItem2 + 1, 
									task_sign.getText().toString(), new EndTaskClass(this));
			break;
		}
	}

	/**
	 * The class is static and holds no implicit outer reference. It reads and writes the
	 * activity's fields only through getActivity().
	 */
	private static class EndTaskClass extends HttpResponseHandlerActivity<TaskEndActivity> {

		public EndTaskClass(TaskEndActivity context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			// The whole response body is mapped onto AllResult.
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				// If parsing throws, allResult stays null, as it is cleared before each request.
				getActivity().allResult = objectMapper.readValue(new String(content), AllResult.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (getActivity().allResult != null) {
				String result = getActivity().allResult.result;
				// The result field must be a numeric string. Code 1 means success, and code 0
				// shows the server's message. Other codes trigger neither branch.
				int code = Integer.parseInt(result);
				if (code == 1) {
					Toast.makeText(getActivity(), "结束任务成功", Toast.LENGTH_LONG).show();
					if (getActivity().pd.isShowing()) {
						getActivity().pd.dismiss();
					}
					// taskId goes back as a String, e.g. 42 is sent as "42", alongside action
					// "remove".
					Intent intent = new Intent();
					intent.putExtra("action", "remove");
					intent.putExtra("taskId", String.valueOf(getActivity().taskId));
					getActivity().setResult(Activity.RESULT_OK, intent);
					getActivity().finish();

				} else if (code == 0) {
					Toast.makeText(getActivity(), String.valueOf(getActivity().allResult.message), Toast.LENGTH_LONG).show();
					if (getActivity().pd.isShowing()) {
						getActivity().pd.dismiss();
					}
				}
			} else {
				// A null allResult means the body could not be parsed, so a generic retry message
				// is shown.
				Toast.makeText(getActivity(), "出错啦，请重试", Toast.LENGTH_LONG).show();
				if (getActivity().pd.isShowing()) {
					getActivity().pd.dismiss();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);

			// allResult is cleared before each request and is not parsed from this failure.
			if (getActivity().allResult != null) {
				Toast.makeText(getActivity(), String.valueOf(getActivity().allResult.message), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getActivity(), "结束任务失败", Toast.LENGTH_LONG).show();
			}
			// The progress dialog is dismissed on this failure path whichever toast was shown.
			if (getActivity().pd.isShowing()) {
				getActivity().pd.dismiss();
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

	}
	

}
