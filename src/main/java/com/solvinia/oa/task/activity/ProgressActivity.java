/*
 * Lets the user set a task's progress in 10% steps with a note, submits both to the server and
 * closes on success. onCreate reads the task id from the extras, binds the views and wires a
 * single-choice dialog whose confirm updates the chosen step and its label. The confirm button
 * shows a progress dialog and calls HttpTaskRequest.updateProgress. The static UpdateProgressClass
 * handler reaches the activity through getActivity, parses the JSON reply into allResult and
 * dismisses the progress dialog on each outcome it handles.
 */
package com.solvinia.oa.task.activity;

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

public class ProgressActivity extends ActSolviniaFragmentBase implements
		View.OnClickListener {

	public final static int TASKEND_COMPLETE = 1;
	public final static int TASKEND_COMPLETE2 = 11;
	private ProgressDialog pd;
	private Button backBtn, sureBtn;
	private TextView task_prencent;
	private EditText task_sign;
	private LinearLayout repeatLayout;
	
	Bundle localBundle;
	Intent localIntent;
	private int taskId;

	/**
	 * The array position is the progress step: index i is sent as i * 10 percent, so "70%" at
	 * index 7 submits 70.
	 */
	private String[] remind = { "0%", "10%", "20%", "30%", "40%",
			"50%", "60%", "70%","80%","90%","100%" };
	private int remindSelectedItem = 0;

	AllResult allResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_act_task_progress);
		
		localIntent = getIntent();
		localBundle = localIntent.getExtras();
		// Bundle.getInt returns 0 when "taskId" is absent; getExtras itself must not be null here.
		taskId = localBundle.getInt("taskId");
		

		initView();
		initClick();

		repeatLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A one-element array lets the anonymous listeners, which can only capture final
				// locals, change the pending choice. It reaches remindSelectedItem only when 确定 is
				// pressed, so 取消 keeps the old step.
				final int[] checkedItem = { remindSelectedItem };
				AlertDialog mDialog = new AlertDialog.Builder(
						ProgressActivity.this)
						.setTitle("提醒类型")
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setSingleChoiceItems(remind, remindSelectedItem,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										checkedItem[0] = which;
									}
								})
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										remindSelectedItem = checkedItem[0];
										task_prencent
												.setText(remind[remindSelectedItem]);
										
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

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
	}

	private void initClick() {
		backBtn.setOnClickListener(this);
		sureBtn.setOnClickListener(this);
	}

	@SuppressWarnings("static-access")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.task_progress_back:
			finish();
			break;
		case R.id.task_progress_sure:
			// A fresh dialog on each press; touching outside does not close it, only the response
			// handler does.
			pd = new ProgressDialog(this);
			pd.setMessage("提交中...");
			pd.setCanceledOnTouchOutside(false);
			pd.show();
			// Sends GOA.curWid, the current corp id, the task id, the percentage and the note
			// text.
			HttpTaskRequest.updateProgress(this, GOA.curWid, GOA.curCorp
					.getCorp().getId(), taskId, remindSelectedItem * 10, task_sign
					.getText().toString(),
					new UpdateProgressClass(this));
			break;

		default:
			break;
		}

	}

	/**
	 * Being static, it holds no implicit reference to the outer activity and reaches it only
	 * through getActivity from the base handler.
	 */
	private static class UpdateProgressClass extends
			HttpResponseHandlerActivity<ProgressActivity>
	{
		public UpdateProgressClass(ProgressActivity context)
		{
			super(context);
		}

		@Override
		public void onStart()
		{
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content)
		{
			super.onSuccess(statusCode, headers, content);
			ObjectMapper objectMapper = new ObjectMapper();
			try
			{
				// On any parse exception the trace is printed and allResult keeps its previous
				// value, null on the first submit.
				getActivity().allResult = objectMapper.readValue(new String(
						content), AllResult.class);
			} catch (JsonParseException e)
			{
				e.printStackTrace();
			} catch (JsonMappingException e)
			{
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			}

			if (getActivity().allResult != null)
			{
				String result = getActivity().allResult.result;

				// The server's result field is read as a number: 1 means accepted, any other value
				// shows the retry message and keeps the form open.
				int code = Integer.parseInt(result);
				if (code == 1)
				{
					Toast.makeText(getActivity(), "提交成功",Toast.LENGTH_LONG).show();
					if (getActivity().pd != null && getActivity().pd.isShowing()) {
						getActivity().pd.dismiss();
					}
					getActivity().finish();
				} else {
					Toast.makeText(getActivity(),
							"出错啦，" + "请重试",Toast.LENGTH_LONG).show();
					if (getActivity().pd != null && getActivity().pd.isShowing()) {
						getActivity().pd.dismiss();
					}
				}
				
			} else {
				Toast.makeText(getActivity(),
						"出错啦，" + "请重试",Toast.LENGTH_LONG).show();
				if (getActivity().pd != null && getActivity().pd.isShowing()) {
					getActivity().pd.dismiss();
				}
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content,
				Throwable error)
		{
			super.onFailure(statusCode, headers, content, error);
			
			// On a failed request the form stays open with its current values so the user can
			// submit again.
			Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_LONG).show();
			if (getActivity().pd != null && getActivity().pd.isShowing()) {
				getActivity().pd.dismiss();
			}

		}

		@Override
		public void onFinish()
		{
			super.onFinish();
		}

	}
	

}
