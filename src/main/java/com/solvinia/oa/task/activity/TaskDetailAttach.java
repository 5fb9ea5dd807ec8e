/*
 * Shows one task's details: progress, its time range, the person in charge, partners, urgency,
 * attachments and subtasks. All of these come from the launching Intent. onCreate copies the
 * extras into fields, then runs initView, initClick and initData in that order, because the later
 * two use the views that initView binds. Every step runs inside one try block, so any failure is
 * only logged and leaves the screen partly filled.
 */
package com.solvinia.oa.task.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.common.util.DateUtil;
import com.solvinia.oa.task.bean.Files;
import com.solvinia.oa.task.bean.SubTask;
import com.solvinia.oa.task.util.TaskAttach;
import com.solvinia.oa.task.util.TaskSubTask;
import com.solvinia.oa.task.widget.RoundProgressBar;

import java.util.List;

/**
 * Each field except the views holds a raw extra. progress, createTime and deadline stay strings
 * until initData parses them as numbers.
 */
public class TaskDetailAttach extends ActSolviniaFragmentBase implements View.OnClickListener{
	Intent localIntent;
	Bundle localBundle;
	private String progress;
	private String createTime;
	private String deadline;
	private String chargerName;
	private String partnersName;
	private String degree;
	private List<Files> files;
	private List<SubTask> subTasks;
	private RoundProgressBar mRoundProgressBar;
	private TextView task_detail_dateTV, task_detail_timeTV, task_patternNameTV, task_chargeNameTV, task_urgentTV, attach_numTV, subtask_numTV;
	private ImageView task_attach_bBack, task_urgent_degree;
	private LinearLayout attach_table_layout, subtask_table_layout;
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A null extras Bundle, a missing degree or a non-numeric progress or time string throws
		// somewhere below. The catch logs it and skips the steps still left.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.oa_act_task_details_attach);
			localIntent = getIntent();
			localBundle = localIntent.getExtras();
			progress = localBundle.getString("progress");
			createTime = localBundle.getString("createTime");
			deadline = localBundle.getString("deadline");
			chargerName = localBundle.getString("chargerName");
			partnersName = localBundle.getString("partnersName");
			degree = localBundle.getString("degree");
			files = (List<Files>) localIntent.getSerializableExtra("files");
			subTasks = (List<SubTask>) localIntent.getSerializableExtra("subTasks");
			// initView must come first: initClick and initData call methods on the views it
			// assigns, which are still null before it runs.
			initView();
			initClick();
			initData();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("flo", "TaskDetailAttach:onCreate" + e);
		}
	}
	private void initClick() {
		task_attach_bBack.setOnClickListener(this);
	}
	private void initView() {
		mRoundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
		task_detail_dateTV = (TextView) findViewById(R.id.task_detail_date);
		task_detail_timeTV = (TextView) findViewById(R.id.task_detail_time);
		task_chargeNameTV = (TextView) findViewById(R.id.task_chargeName);
		task_patternNameTV = (TextView) findViewById(R.id.task_patternName);
		task_urgentTV = (TextView) findViewById(R.id.task_urgent);
		attach_numTV = (TextView) findViewById(R.id.attach_num);
		subtask_numTV = (TextView) findViewById(R.id.subtask_num);
		attach_table_layout = (LinearLayout) findViewById(R.id.attach_table_layout);
		subtask_table_layout = (LinearLayout) findViewById(R.id.subtask_table_layout);
		task_attach_bBack = (ImageView) findViewById(R.id.task_attach_bBack);
		task_urgent_degree = (ImageView) findViewById(R.id.task_urgent_degree);
	}
	
	private void initData() {
		// The progress string must hold an integer, e.g. "40" sets 40. Anything else throws
		// NumberFormatException.
		mRoundProgressBar.setProgress(Integer.parseInt(progress));
		// timestamps arrive in seconds
		task_detail_dateTV.setText(DateUtil.getLastTime(String.valueOf(Long.valueOf(deadline) * 1000)));
		task_detail_timeTV.setText("(" + DateUtil.getTaskTime(Long.valueOf(Long.parseLong(createTime) * 1000))
		+ " 至 " + DateUtil.getTaskTime(Long.valueOf(Long.parseLong(deadline) * 1000)) + ")");
		task_chargeNameTV.setText(chargerName);
		task_patternNameTV.setText(partnersName);
		Log.d("color-degree", String.valueOf(degree));
		// Only 紧急 and 非常紧急 show an icon, each its own drawable. 一般 and any other label hide it
		// with INVISIBLE, so the row keeps its space. A null degree throws here.
		if(degree.equals("一般")){
			task_urgent_degree.setVisibility(View.INVISIBLE);
		}else if(degree.equals("紧急")){
			task_urgent_degree.setVisibility(View.VISIBLE);
			task_urgent_degree.setImageResource(R.drawable.inportant);
		}else if(degree.equals("非常紧急")){
			task_urgent_degree.setVisibility(View.VISIBLE);
			task_urgent_degree.setImageResource(R.drawable.urgent);
		}else{
			task_urgent_degree.setVisibility(View.INVISIBLE);
		}
		task_urgentTV.setText(degree);
		// The attachment table shows only for a non-empty list. A null or empty list hides it with
		// GONE.
		if(files != null && files.size() > 0){
			attach_numTV.setText("附件(" + files.size() + ")");
			// The instance is not kept: TaskAttach gets this activity, the table layout and the
			// list at construction.
			new TaskAttach(this, 0, attach_table_layout, files);
		}else{
			attach_table_layout.setVisibility(View.GONE);
		}
		// Only null hides the subtask table. An empty list still shows, with the label 子任务(0).
		if(subTasks != null){
			subtask_numTV.setText("子任务(" + subTasks.size() + ")");
			new TaskSubTask(this, 0, subtask_table_layout, subTasks);
		}else{
			subtask_table_layout.setVisibility(View.GONE);
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.task_attach_bBack:
			finish();
			break;

		default:
			break;
		}
	}

}
