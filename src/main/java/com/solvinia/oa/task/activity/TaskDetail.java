/*
 * Shows one task's details and offers task actions from a popup menu. onCreate reads the task id,
 * kind, state and fallback texts from the intent. Every onResume fetches the task through
 * HttpTaskRequest.getTask, and GetTaskClass stores the parsed reply in results and then posts
 * GET_DETAIL_COMPLETE. The handler runs initParams to fill the header and cached fields, then
 * setContent to rebuild the feedback list. The menu rows open other screens; the copy rows open a
 * worker picker, whose result is sent with addCc while AddCcClass shows a progress dialog that
 * POST_CC_COMPLETE dismisses.
 */
package com.solvinia.oa.task.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.db.DBHelper;
import com.solvinia.chat.ui.activity.ActSolviniaPickWorker;
import com.solvinia.common.global.GImageLoader;
import com.solvinia.common.global.GOA;
import com.solvinia.common.util.DateUtil;
import com.solvinia.common.util.DisplayUtil;
import com.solvinia.common.util.Util;
import com.solvinia.common.util.imageloader.ImageLoaderDisplayAsCircleListener;
import com.solvinia.oa.common.bean.CheckListWorker;
import com.solvinia.oa.common.http.HttpResponseHandlerActivity;
import com.solvinia.oa.pwp.activity.ScheduleView;
import com.solvinia.oa.task.bean.AllResult;
import com.solvinia.oa.task.bean.DetailExtendObject;
import com.solvinia.oa.task.bean.Files;
import com.solvinia.oa.task.bean.SubTask;
import com.solvinia.oa.task.bean.TasksDetail;
import com.solvinia.oa.task.http.HttpTaskRequest;
import com.solvinia.oa.task.util.TaskReplys;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * The cached strings and the files and subTasks lists start from intent extras and are replaced
 * from results by initParams. The popup listeners and the edit screen read them, so these fields
 * hold the latest known values.
 */
public class TaskDetail extends ActSolviniaFragmentBase {

	private TextView task_detail_user, task_detail_title, task_detail_time,
			attach_num, sub_task;
	private ImageView backButton, chooseBtn;
	private TextView task_content;
	private ImageView task_detail_headpic;
	private LinearLayout task_detail_id2;
	private LinearLayout task_feedback_layout;
	private Intent localIntent;
	private Bundle localBundle;
	private int taskId;

	private List<Files> files = null;
	private List<SubTask> subTasks = null;
	public List<Long> addData = new ArrayList<Long>();
	private int taskState;
	private TasksDetail results;
	private PopupWindow popupWindow;
	/**
	 * Selects the popup layout in makePopupWindow: 1, 2 and 3 each have a branch; any other value
	 * hides neither row group and wires only the cancel row.
	 */
	private int taskKind = 0;
	private String title;
	private String description;
	private String progress;
	private String createTime;
	private String deadline;
	private String chargerName;
	private String partnersName;
	private String degree;
	private LinearLayout approvalTableLayout;
	private String createUser;

	/**
	 * Message codes sent by the two response handlers to handler, which runs their follow-up work
	 * on the main thread.
	 */
	protected static final int GET_DETAIL_COMPLETE = 0x01;
	protected static final int POST_CC_COMPLETE = 0x02;
	
	RelativeLayout layout1;
	AllResult allResult;
	List<CheckListWorker> ccWorkers;
	ProgressDialog pd;
	
	/**
	 * Created with the no-argument constructor during activity construction, so it is bound to the
	 * main thread's looper, and handleMessage may touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_DETAIL_COMPLETE:
				// initParams must run before setContent: it refreshes the cached fields, then
				// setContent builds the feedback rows from the same results.
				initParams();
				setContent();
				break;
			case POST_CC_COMPLETE:
				// pd was created in AddCcClass.onStart, which runs before the onFinish that posts
				// this message.
				pd.dismiss();
				break;
			}
		}
	};

	/**
	 * Reassigned on every makePopupWindow call. They refer only to the rows of the
	 * most recently built popup.
	 */
	private LinearLayout task_tixing;
	private LinearLayout task_gengxin;
	private LinearLayout task_xinjian;
	private LinearLayout task_chaosong;
	private LinearLayout task_chaosong2;
	private LinearLayout task_jieshu;
	private LinearLayout task_bianji;
	private LinearLayout task_cancel;
	/**
	 * Comma-joined ids copied from the loaded task and passed on to the edit screen; they stay
	 * empty until the first successful fetch.
	 */
	private String chargerIds = "";
	private String parternIds = "";
	
	/**
	 * Used as request codes for the worker picker. Only RESULT_FLAG_MULTIPICK is started in this
	 * class, but onActivityResult handles both in the same way.
	 */
	public static final int RESULT_FLAG_SINGLEPICK = 0x01;
	public static final int RESULT_FLAG_MULTIPICK = 0x02;


	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_act_task_details);
		localIntent = getIntent();
		// The state decides which popup rows appear; a missing extra gives 0, which takes the same
		// branches as any value other than 1.
		taskState = localIntent.getIntExtra("taskStatue", 0);
		localBundle = localIntent.getExtras();
		// The id arrives as a string extra and is parsed once; it is the key for the fetch,
		// feedback, progress, edit and copy requests.
		taskId = Integer.parseInt(localBundle.getString("taskId"));// 获取任务的id
		title = localBundle.getString("title");
		chargerName = localBundle.getString("chargerName");
		createUser = localBundle.getString("createUser");
		progress = localBundle.getString("progress");
		degree = localBundle.getString("degree");
		taskKind = Integer.parseInt(localBundle.getString("taskKind"));
		initView();
		// results is still null here, so nothing changes; the screen keeps its layout defaults
		// until the fetch in onResume completes.
		initParams();
		initClick();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Refetching on every resume picks up changes made in the progress, edit, feedback or end
		// screens once the user returns.
		getDetails(taskId);
	}


	private void initView() {
		task_detail_headpic = (ImageView) findViewById(R.id.task_detail_headpic);
		task_detail_user = (TextView) findViewById(R.id.task_detail_user);
		task_detail_title = (TextView) findViewById(R.id.task_detail_title);
		task_detail_time = (TextView) findViewById(R.id.task_detail_time);
		task_detail_id2 = (LinearLayout) findViewById(R.id.task_detail_id2);
		task_content = (TextView) findViewById(R.id.task_content);
		attach_num = (TextView) findViewById(R.id.attach_num);
		sub_task = (TextView) findViewById(R.id.subtask_num);
		backButton = (ImageView) findViewById(R.id.task_detail_bBack);// 返回按钮

		chooseBtn = (ImageView) findViewById(R.id.chooseBtn);// 点击弹出框图片按钮
		approvalTableLayout = (LinearLayout) findViewById(R.id.approval_table_layout);
		task_feedback_layout = (LinearLayout) findViewById(R.id.task_feedback_layout);// 任务反馈布局
		layout1 = (RelativeLayout)findViewById(R.id.layout1);
	}

	/**
	 * 初始化页面显示数据
	 */
	private void initParams() {
		if (results != null) {
			if (results.extendObject != null) {
				// The avatar is looked up locally by the creator's worker id and drawn through a
				// listener that renders it as a circle.
				GImageLoader.getInstance().getImageLoader().displayImage(DBHelper.getUserAvaterUriByWid(String.valueOf(results.extendObject.createUser)),
						task_detail_headpic, GImageLoader.getInstance().getOptions(), new ImageLoaderDisplayAsCircleListener());

				DetailExtendObject ob = results.extendObject;
				task_detail_user.setText("创建人:" + ob.createUserName);
				task_detail_title.setText(ob.title);
				// createTime is in seconds and is scaled to milliseconds for formatting, e.g. "60"
				// becomes 60000. A value that is not numeric makes Long.parseLong throw.
				task_detail_time.setText(DateUtil.getFormatedDate(Long
						.parseLong(ob.createTime) * 1000));

				title = ob.title;
				description = ob.description;
				progress = ob.progress;
				createTime = ob.createTime;
				deadline = ob.deadline;
				chargerName = ob.chargerName;
				partnersName = ob.partnersName;
				chargerIds = ob.charger;
				parternIds = ob.partners;
				// When the reply has no degree, the value from the intent extra stays in place.
				if (ob.degree != null) {
					degree = String.valueOf(ob.degree);
				}

				task_content.setText(ob.description);

				// A null list leaves files untouched. An empty list updates the label and
				// replaces any previously stored list.
				if (ob.fileList != null) {
					if (ob.fileList.size() > 0) {
						attach_num.setText("附件("
								+ String.valueOf(ob.fileList.size()) + ")");
						files = ob.fileList;
					} else {
						attach_num.setText("附件(0)");
						files = ob.fileList;
					}
				}
				// A non-empty list sets the count and stores the list. An empty list only sets the
				// label to 0 and keeps any subTasks stored earlier.
				if (ob.subTaskList != null) {
					if (ob.subTaskList.size() > 0) {
						sub_task.setText("子任务("
								+ String.valueOf(ob.subTaskList.size()) + ")");
						subTasks = ob.subTaskList;
					} else {
						sub_task.setText("子任务(0)");
					}
				}
			}
		}
	}

	/**
	 * 初始化点击事件
	 */
	private void initClick() {
		backButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				TaskDetail.this.finish();
			}
		});

		// Passes the cached summary fields to the attachment screen. The files and subTasks lists
		// are added only when non-null, so the receiver sees a missing extra instead of null.
		task_detail_id2.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent2 = new Intent(TaskDetail.this,
						TaskDetailAttach.class);
				intent2.putExtra("progress", progress);
				intent2.putExtra("createTime", createTime);
				intent2.putExtra("deadline", deadline);
				intent2.putExtra("chargerName", chargerName);
				intent2.putExtra("partnersName", partnersName);
				intent2.putExtra("degree", degree);
				if (files != null) {
					intent2.putExtra("files", (Serializable) files);
				}
				if (subTasks != null) {
					intent2.putExtra("subTasks", (Serializable) subTasks);
				}
				startActivity(intent2);
			}
		});

		chooseBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The menu opens only after a fetch has filled results and both the creator and
				// charger ids are non-empty, because both are parsed as longs for makePopupWindow.
				if (results != null) {
					if (results.extendObject != null) {
						if (!Util.isStringEmptyOrNull(results.extendObject.createUser)
								&& !Util.isStringEmptyOrNull(results.extendObject.charger)) {
							popupWindow = makePopupWindow(TaskDetail.this,
									Long.parseLong(results.extendObject.createUser),
									Long.parseLong(results.extendObject.charger),
									taskKind);
							// The popup is dropped just below layout1 and is stored so the row
							// listener can dismiss it.
							popupWindow.showAsDropDown(layout1);
						}
					}
				}
			}

		});
		task_feedback_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TaskDetail.this,
						FeedbackActivity.class);
				intent.putExtra("taskId", taskId);
				startActivity(intent);
			}
		});


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Request code 0 comes from the end-task screen. On RESULT_OK the result is passed
			// back to this screen's caller and this screen closes too.
			case 0:
				setResult(resultCode, data);
				finish();
				break;
			case RESULT_FLAG_SINGLEPICK:
				// The picker returns its choice as a serializable list under "worker_info_list".
				// When that list is absent, no request is sent.
				if (data != null&&data.hasExtra("worker_info_list")) {
					ArrayList<WorkerInfo> result = (ArrayList<WorkerInfo>) data
							.getSerializableExtra("worker_info_list");
					String resultString = parseWorkInfoList(result);
					// parseWorkInfoList returns null when the list is null or nothing was picked,
					// and then no copy request is made.
					if (resultString != null)
					HttpTaskRequest.addCc(TaskDetail.this,
							GOA.curWid,GOA.curCorp.getCorp().getId(),taskId,resultString,new AddCcClass(TaskDetail.this));
				}
				break;
			case RESULT_FLAG_MULTIPICK:
				if (data != null&&data.hasExtra("worker_info_list")) {
					ArrayList<WorkerInfo> result = (ArrayList<WorkerInfo>) data
							.getSerializableExtra("worker_info_list");
					String resultString = parseWorkInfoList(result);
					if (resultString != null)
					HttpTaskRequest.addCc(TaskDetail.this,
							GOA.curWid,GOA.curCorp.getCorp().getId(),taskId,resultString,new AddCcClass(TaskDetail.this));
				}
				break;
			}
		}
	}
	
	/**
	 * Joins the picked worker ids into one comma-separated string by prefixing each id with a
	 * comma and then dropping the first character. For example, ids 5 and 9 give ",5,9" and then
	 * "5,9". An empty pick leaves "", which shows a toast and returns null.
	 */
	private String parseWorkInfoList(ArrayList<WorkerInfo> result) {
		if (result == null) {
			return null;
		} else {
			String ccIds="";
			for (WorkerInfo wInfo : result) {
				ccIds = ccIds+","+String.valueOf(wInfo.getWorker().getId());
			}
			if(!Util.isStringEmptyOrNull(ccIds)){
				ccIds = ccIds.substring(1);
			}else{
				Toast.makeText(TaskDetail.this, "请选择抄送人", Toast.LENGTH_SHORT).show();
				return null;
			}
			return ccIds;
		}
	}
	
	/**
	 * Inflates a new menu view on every call and picks the visible rows from taskKind, taskState
	 * and whether the current worker (GOA.curWid) is the charger. Kind 1 hides the task_popwindow2
	 * group. There, the charger sees all four rows when the state is 1, and only the remind and
	 * copy rows otherwise. Anyone else sees the remind and copy rows. Kinds 2 and 3 hide the
	 * task_popwindow1 group instead. Kind 2 shows end, edit and copy when the state is 1, and only
	 * copy otherwise; kind 3 always shows only copy.
	 */
	public PopupWindow makePopupWindow(Activity cx, long createUid,
			long chargerUid, int taskKind) {
		LayoutInflater layoutInflater = (LayoutInflater) cx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = layoutInflater.inflate(
				R.layout.oa_view_task_detail_item_one, null);
		if (taskKind == 1) {
			LinearLayout popLayout2 = (LinearLayout) contentView
					.findViewById(R.id.task_popwindow2);
			popLayout2.setVisibility(View.GONE);
			if (GOA.curWid == chargerUid) {
				if (taskState != 1) {
					task_tixing = (LinearLayout) contentView
							.findViewById(R.id.task_tixing_layout);
					task_tixing.setOnClickListener(onClickListener);
					task_gengxin = (LinearLayout) contentView
							.findViewById(R.id.task_gengxin_layout);
					task_gengxin.setOnClickListener(onClickListener);
					task_gengxin.setVisibility(View.GONE);
					task_xinjian = (LinearLayout) contentView
							.findViewById(R.id.task_xinjian_layout);
					task_xinjian.setOnClickListener(onClickListener);
					task_xinjian.setVisibility(View.GONE);
					task_chaosong = (LinearLayout) contentView
							.findViewById(R.id.task_chaosong_layout);
					task_chaosong.setOnClickListener(onClickListener);
				} else {
					task_tixing = (LinearLayout) contentView
							.findViewById(R.id.task_tixing_layout);
					task_tixing.setOnClickListener(onClickListener);
					task_gengxin = (LinearLayout) contentView
							.findViewById(R.id.task_gengxin_layout);
					task_gengxin.setOnClickListener(onClickListener);
					task_xinjian = (LinearLayout) contentView
							.findViewById(R.id.task_xinjian_layout);
					task_xinjian.setOnClickListener(onClickListener);
					task_chaosong = (LinearLayout) contentView
							.findViewById(R.id.task_chaosong_layout);
					task_chaosong.setOnClickListener(onClickListener);

				}
			} else {
				task_tixing = (LinearLayout) contentView
						.findViewById(R.id.task_tixing_layout);
				task_tixing.setOnClickListener(onClickListener);
				task_gengxin = (LinearLayout) contentView
						.findViewById(R.id.task_gengxin_layout);
				// For a worker who is not the charger, the hidden update and subtask rows get no
				// listener.
				task_gengxin.setVisibility(View.GONE);
				task_xinjian = (LinearLayout) contentView
						.findViewById(R.id.task_xinjian_layout);
				task_xinjian.setVisibility(View.GONE);
				task_chaosong = (LinearLayout) contentView
						.findViewById(R.id.task_chaosong_layout);
				task_chaosong.setOnClickListener(onClickListener);
			}

		}

		else if (taskKind == 2) {
			LinearLayout popLayout1 = (LinearLayout) contentView
					.findViewById(R.id.task_popwindow1);
			popLayout1.setVisibility(View.GONE);
			if (taskState == 1) {
				task_jieshu = (LinearLayout) contentView
						.findViewById(R.id.task_jieshu_layout);
				task_jieshu.setOnClickListener(onClickListener);
				task_bianji = (LinearLayout) contentView
						.findViewById(R.id.task_bianji_layout);
				task_bianji.setOnClickListener(onClickListener);
				task_chaosong2 = (LinearLayout) contentView
						.findViewById(R.id.task_chaosong2_layout);
				task_chaosong2.setOnClickListener(onClickListener);
			} else {
				task_jieshu = (LinearLayout) contentView
						.findViewById(R.id.task_jieshu_layout);
				task_jieshu.setOnClickListener(onClickListener);
				task_jieshu.setVisibility(View.GONE);
				task_bianji = (LinearLayout) contentView
						.findViewById(R.id.task_bianji_layout);
				task_bianji.setOnClickListener(onClickListener);
				task_bianji.setVisibility(View.GONE);
				task_chaosong2 = (LinearLayout) contentView
						.findViewById(R.id.task_chaosong2_layout);
				task_chaosong2.setOnClickListener(onClickListener);
			}
		}

		else if (taskKind == 3) {
			LinearLayout popLayout1 = (LinearLayout) contentView
					.findViewById(R.id.task_popwindow1);
			popLayout1.setVisibility(View.GONE);

			task_jieshu = (LinearLayout) contentView
					.findViewById(R.id.task_jieshu_layout);
			task_jieshu.setOnClickListener(onClickListener);
			task_jieshu.setVisibility(View.GONE);
			task_bianji = (LinearLayout) contentView
					.findViewById(R.id.task_bianji_layout);
			task_bianji.setOnClickListener(onClickListener);
			task_bianji.setVisibility(View.GONE);
			task_chaosong2 = (LinearLayout) contentView
					.findViewById(R.id.task_chaosong2_layout);
			task_chaosong2.setOnClickListener(onClickListener);

		}
		// The cancel row is wired for every kind; its id matches no case in onClickListener, so a
		// tap on it only reaches the final dismiss.
		task_cancel = (LinearLayout) contentView
				.findViewById(R.id.task_cancel);
		task_cancel.setOnClickListener(onClickListener);
		// Full width, height fitted to the rows. A focusable window that accepts outside touches
		// closes when the user taps outside it or presses back.
		final PopupWindow window = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		window.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#f4f4f4")));
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		return window;

	}

	/**
	 * Shared by every popup row: each case starts the matching screen, and the dismiss after the
	 * switch closes the menu for every row, cancel included.
	 */
	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.task_tixing_layout:// 提醒下属

				// Date's deprecated getters give the year minus 1900 and a zero-based month, hence
				// the additions; a getMonth() of 0 becomes month "1". The list carries year,
				// month, day and an empty fourth entry.
				ArrayList<String> scheduleDate = new ArrayList<String>();
				Date date = new Date();
				int year = date.getYear() + 1900;
				int month = date.getMonth() + 1;
				int day = date.getDate();
				scheduleDate.add(String.valueOf(year));
				scheduleDate.add(String.valueOf(month));
				scheduleDate.add(String.valueOf(day));
				scheduleDate.add("");
				intent = new Intent(TaskDetail.this, ScheduleView.class);
				intent.putStringArrayListExtra("scheduleDate", scheduleDate);
				startActivity(intent);

				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss(); // 关闭

				}
				break;
			case R.id.task_gengxin_layout:// 更新进度

				intent = new Intent(TaskDetail.this, ProgressActivity.class);
				intent.putExtra("taskId", taskId);
				startActivity(intent);
				break;
			case R.id.task_xinjian_layout:// 分配子任务

				intent = new Intent(TaskDetail.this, TaskNewActivity.class);
				// flag 1 opens the new-task screen to create a subtask of this task; flag 2 below
				// opens it to edit this task with the cached fields.
				intent.putExtra("flag", 1);
				intent.putExtra("taskId", taskId);
				startActivity(intent);
				break;
			case R.id.task_chaosong_layout: // 抄送他人
				intent = new Intent(TaskDetail.this,
						ActSolviniaPickWorker.class);  
				intent.putExtra("corp_id",
						GOA.curCorp.getCorp().getId());
				// choice_mode 2 is the mode sent for the copy action. The chosen workers come back
				// to onActivityResult under RESULT_FLAG_MULTIPICK.
				intent.putExtra("choice_mode", 2);
				startActivityForResult(intent, RESULT_FLAG_MULTIPICK);

				break;
			case R.id.task_jieshu_layout:// 结束任务
				intent = new Intent(TaskDetail.this, TaskEndActivity.class);
				intent.putExtra("taskId", taskId);
				// Started with request code 0 so that a successful end also closes this screen in
				// onActivityResult.
				startActivityForResult(intent, 0);
				break;
			case R.id.task_bianji_layout:// 编辑
				intent = new Intent(TaskDetail.this, TaskNewActivity.class);
				intent.putExtra("flag", 2);
				intent.putExtra("taskId", taskId);
				intent.putExtra("title", title);
				intent.putExtra("description", description);
				intent.putExtra("progress", progress);
				intent.putExtra("createTime", createTime);
				intent.putExtra("deadline", deadline);
				intent.putExtra("chargerName", chargerName);
				intent.putExtra("partnersName", partnersName);
				intent.putExtra("chargerIds", chargerIds);
				intent.putExtra("parternIds", parternIds);
				intent.putExtra("degree", degree);
				// Unlike the attachment screen, these lists are added even when null.
				intent.putExtra("files", (Serializable) files);
				intent.putExtra("subTasks", (Serializable) subTasks);
				startActivity(intent);
				break;
			case R.id.task_chaosong2_layout:// 抄送他人

				intent = new Intent(TaskDetail.this,
						ActSolviniaPickWorker.class);  
				intent.putExtra("corp_id",
						GOA.curCorp.getCorp().getId());
				intent.putExtra("choice_mode", 2);
				startActivityForResult(intent, RESULT_FLAG_MULTIPICK);
				break;

			default:
				break;
			}
			popupWindow.dismiss();
		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	
	private void getDetails(int id) {
		// With no current company no request is sent, so handler never fires and the screen keeps
		// the intent values.
		if (GOA.curCorp != null) {
			HttpTaskRequest.getTask(this, GOA.curWid, GOA.curCorp.getCorp().getId(), id, new GetTaskClass(TaskDetail.this));
		}
	}
	
	
	/**
	 * A static nested class, so it keeps no implicit reference to the outer activity; it reaches
	 * the activity through getActivity from HttpResponseHandlerActivity.
	 */
	private static class GetTaskClass extends HttpResponseHandlerActivity<TaskDetail> {
		public GetTaskClass(TaskDetail context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				// If parsing throws, results is not assigned and keeps its earlier value. On the
				// first load it stays null, and the error toast below is shown.
				getActivity().results = objectMapper.readValue(new String(content), TasksDetail.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (getActivity().results != null) {
				String result = getActivity().results.result;
				Integer.parseInt(result);
			} else {
				Toast.makeText(getActivity(), "出错啦，请重试", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);

		}

		/**
		 * Runs after both success and failure, so the handler re-renders from whatever results now
		 * holds, including a value left from an earlier fetch.
		 */
		@Override
		public void onFinish() {
			super.onFinish();
			if (getActivity() != null&&getActivity().handler != null) {
				getActivity().handler.sendEmptyMessage(GET_DETAIL_COMPLETE);
			}
		}
	}
	
	private static class AddCcClass extends HttpResponseHandlerActivity<TaskDetail> {
		public AddCcClass(TaskDetail context) {
			super(context);
		}
		@Override
		public void onStart() {
			super.onStart();
			// A new dialog is created for each copy request and stored on the activity, where the
			// POST_CC_COMPLETE message dismisses it.
			getActivity().pd = new ProgressDialog(getActivity());
			getActivity().pd.setMessage("处理中");
			getActivity().pd.setCanceledOnTouchOutside(false);
			getActivity().pd.show();
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				// Cleared first so that a reply that cannot be parsed shows the error toast
				// instead of reusing an earlier result.
				getActivity().allResult = null;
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
				int r = Integer.parseInt(result);
				// Only a result of 1 confirms the copy with a toast; any other number gives no
				// message.
				if (r == 1) {
					Toast.makeText(getActivity(), "抄送任务成功", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(getActivity(), "出错啦，请重试", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
			Toast.makeText(getActivity(), "抄送任务失败", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			getActivity().handler.sendEmptyMessage(POST_CC_COMPLETE);
		}
	}
	
	@SuppressLint("ResourceAsColor")
	private void setContent() {
		if (results != null) {
			if (results.extendObject != null) {

				DetailExtendObject ob = results.extendObject;
				// Runs only for a non-empty feedback list. A null or empty list leaves any rows
				// built by an earlier fetch in place.
				if (ob.feedbackList != null) {
					if (ob.feedbackList.size() > 0) {
						TextView tView = new TextView(TaskDetail.this);

						// The header row is 30dp tall, converted to pixels for the current screen
						// density.
						LayoutParams params = new LayoutParams(
								LayoutParams.MATCH_PARENT, (int) DisplayUtil
										.convertDpToPixel(30f, this));
						String str = "   任务反馈(" + ob.feedbackList.size() + ")";
						tView.setText(str);
						tView.setTextSize(14);
						tView.setTextColor(this.getResources().getColor(R.color.common_text_black_2));
						tView.setGravity(Gravity.CENTER_VERTICAL);
						tView.setBackgroundColor(this.getResources().getColor(R.color.common_bg_content));
						// Clearing the container first keeps rows from piling up, since this runs
						// after every fetch started from onResume.
						approvalTableLayout.removeAllViews();
						approvalTableLayout.addView(tView, params);
						// The creator id comes from the "createUser" intent extra, not from the
						// fetched task, and Long.valueOf throws if that extra is not numeric.
						new TaskReplys(TaskDetail.this, Long.valueOf(createUser),
								approvalTableLayout, ob.feedbackList);
					}
				}
			}
		}
	}
}
