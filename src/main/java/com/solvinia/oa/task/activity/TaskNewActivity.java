/*
 * Collects a task's name, description, deadline, urgency, one charger, partners, copied workers
 * and image attachments, then creates the task or, when launched with flag 2, edits an existing
 * one. onCreate restores saved state, lays the launch extras over it, then fills and wires the
 * views. Worker pickers, the date picker, the camera and the gallery run as separate activities,
 * and their results come back through onActivityResult. UploadClass uploads each image as soon as
 * it is chosen and appends the returned id to the static fileIds. Submitting checks the form and
 * sends everything through HttpTaskRequest, with AddTaskClass handling the reply; both handlers
 * show and dismiss the same loadingDialog field.
 */
package com.solvinia.oa.task.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.android.ui.dialog.DialogManager;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.ui.activity.ActSolviniaPickWorker;
import com.solvinia.chat.util.MediaUtil;
import com.solvinia.common.global.GOA;
import com.solvinia.common.util.AndroidUtil;
import com.solvinia.common.util.DateUtil;
import com.solvinia.common.util.FileUtil;
import com.solvinia.common.util.Util;
import com.solvinia.oa.common.bean.UploadResult;
import com.solvinia.oa.common.http.HttpResponseHandlerActivity;
import com.solvinia.oa.common.widget.BackButton;
import com.solvinia.oa.task.bean.AllResult;
import com.solvinia.oa.task.http.HttpTaskRequest;
import com.solvinia.oa.task.widget.ChoseImgType;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * The activity is the click listener for every tappable view wired in initClick, so onClick
 * dispatches on the view id.
 */
public class TaskNewActivity extends ActSolviniaFragmentBase implements View.OnClickListener {

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {

		// All of onCreate, including super.onCreate and setContentView, runs inside one try. Any
		// exception is only printed and logged, and the remaining steps such as initClick are
		// skipped.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.oa_act_task_add);

			localIntent = getIntent();

			localBundle = localIntent.getExtras();

			// fileIds is static, so it is cleared here before any saved value is read back into
			// it. A fresh launch therefore starts with no attachment ids left over from an earlier
			// screen.
			fileIds = "";
			// Saved state is read first. In edit mode the launch extras below then overwrite the
			// restored title, description, names, degree and taskId. In add mode only the extras'
			// taskId replaces the saved one.
			if (savedInstanceState != null) {
				curPhotoPath = savedInstanceState.getString("camraPhoto");
				title = savedInstanceState.getString("title");
				description = savedInstanceState.getString("description");
				chargerName = savedInstanceState.getString("chargerName");
				partnersName = savedInstanceState.getString("partnersName");
				times = savedInstanceState.getLong("times");
				degree = savedInstanceState.getString("degree");
				timeTotal = savedInstanceState.getString("timeTotal");
				cc_name = savedInstanceState.getString("cc_name");
				taskId = savedInstanceState.getInt("taskId");
				fileIds = savedInstanceState.getString("fileIds");
				str1 = savedInstanceState.getString("str1");
				str2 = savedInstanceState.getString("str2");
				str3 = savedInstanceState.getString("str3");
			}
			// flag selects the mode: 1 adds and 2 edits. The same value is read again on submit
			// and in AddTaskClass. Any other value loads no extras, and submit then sends no
			// request.
			if (localBundle.getInt("flag") == 1) {
				taskId = localBundle.getInt("taskId");
			} else if (localBundle.getInt("flag") == 2) {
				task_name_title = (TextView) findViewById(R.id.id_title);
				task_name_title.setText("编辑任务");
				taskId = localBundle.getInt("taskId");
				title = localBundle.getString("title");
				description = localBundle.getString("description");
				deadline = localBundle.getString("deadline");
				// deadline arrives in the unit that submit sends back (times / 1000). It is held
				// raw here, and initParams rescales times by 1000.
				if (!Util.isStringEmptyOrNull(deadline)) {
					times = Long.valueOf(deadline);
				}
				chargerName = localBundle.getString("chargerName");
				partnersName = localBundle.getString("partnersName");
				chargerIds = localBundle.getString("chargerIds");
				parternIds = localBundle.getString("parternIds");
				degree = localBundle.getString("degree");
				// The stored id lists are comma-joined, so "7,12" becomes {"7","12"}. These arrays
				// are handed to the picker on its next launch. An empty string leaves the array
				// null.
				if(parternIds.length() > 0) {
					checked_ids_partner = parternIds.split(",");
				}
				
				if(chargerIds.length() > 0) {
					checked_ids_charge = new String[1];
					checked_ids_charge = chargerIds.split(",");
				}
			}
			// Order matters: initView finds the views, initParams fills them, and initClick
			// attaches the listeners to them.
			initView();
			initParams();
			initClick();
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("flo", "TaskNewActivity:onCreate" + ex);
		}
	}

	/**
	 * Display text of the chosen deadline. Submit treats an empty value as no deadline chosen, and
	 * PickDate returns it together with times.
	 */
	private String timeTotal = "";
	private AllResult allResult;
	/**
	 * Deadline sent with the request. initParams sets it to the incoming deadline times 1000, and
	 * submit divides by 1000 again.
	 */
	private long times = 0;
	private ScrollView scrollView1;
	private EditText task_name_et;
	private EditText task_decribe_et;
	private ImageView task_add_back;
	private ImageView task_add_sure;
	private LinearLayout task_charger_layout;
	private TextView task_charger_tv;
	private LinearLayout task_partern_layout;
	private TextView task_partern_tv;
	private LinearLayout task_cc_layout;
	private TextView task_cc_tv;
	private LinearLayout attach_upload_layout;
	private LinearLayout task_deadline_layout;
	private TextView task_deadline_tv;
	private LinearLayout task_degree_layout;
	private TextView task_degree_tv;
	
	private BackButton task_worker_back;
	private Button task_worker_sure;
	/**
	 * Urgency labels. The chosen index plus one is sent as the level, so 一般 is sent as 1 and 非常紧急
	 * as 3.
	 */
	private String[] type = { "一般", "紧急", "非常紧急" };
	/**
	 * Index into type for the urgency. It stays 0, sent as 1, when degree matches no label, for
	 * example the initial empty degree.
	 */
	private int remindSelectedItem = 0;
	private TextView task_name_title;
	public List<Long> addData1 = new ArrayList<Long>();
	/**
	 * Comma-joined charger ids from the last pick; this is the value submitted. str2 and str3 hold
	 * the partner and copied-worker ids in the same form.
	 */
	private String str1 = "";
	public List<Long> addData2 = new ArrayList<Long>();
	private String str2 = "";
	public List<Long> addData3 = new ArrayList<Long>();
	private String str3 = "";
	private Bundle localBundle;
	private Intent localIntent;
	public int dataType = 0;
	/**
	 * Stays -1 unless a launch extra or saved state supplies a value. It is sent unchanged in both
	 * add and edit requests.
	 */
	private int taskId = -1;
	private ChoseImgType popWindow;
	/**
	 * Saved with the instance state so the path survives if this activity is recreated while the
	 * camera is open. The result handler reads this field, not the returned intent.
	 */
	private String curPhotoPath = "";// 相机拍照时照片路径
	private Dialog loadingDialog;
	private String title = "";// 标题
	private String description = "";// 内容
	private String chargerName = "";// 负责人信息转化为相应的名字
	private String partnersName = "";// 合作人信息转化为相应的名字
	private String degree = "";// 紧急程度
	private String deadline = "";
	private String chargerIds = "";// 负责人id集合
	private String parternIds = "";// 合作人id集合
	/**
	 * Maximum length of the task name. The description's cap of 1000 is written inline in its
	 * watcher.
	 */
	private int limit = 100;

	/**
	 * Request codes for the three worker pickers. parseResult also uses them as pickType to choose
	 * which id array and cached name to fill.
	 */
	public static final int PICK_CHARGE_WORKERS = 10;
	public static final int PICK_PARTNER_WORKERS = 20;
	public static final int PICK_CC_WORKERS = 30;
	public static final int TASKEND_COMPLETE = 1;
	public static final int TASKEND_COMPLETE_SUCESS = 2;

	private void initView() {
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		task_name_et = (EditText) findViewById(R.id.task_name_et);
		// Caps the name at limit characters. beforeTextChanged keeps the text as it was; if a
		// change pushes the length past limit, that text is put back and a toast is shown. For
		// example, pasting 30 characters into a 90-character name restores the 90 characters.
		task_name_et.addTextChangedListener(new TextWatcher() {

			private String beforeStr;

			public void onTextChanged(CharSequence s,
					int start, int before, int count) {
				int length = task_name_et.getText().toString().length();
				if(length > limit) {
					task_name_et.setText(beforeStr);
					Toast.makeText(TaskNewActivity.this, "达到输入上限", Toast.LENGTH_SHORT).show();
				}
			}

			public void beforeTextChanged(CharSequence s,
					int start, int count, int after) {
				beforeStr = task_name_et.getText().toString();
			}

			public void afterTextChanged(Editable s) {
			}
		});
		// Same rollback scheme as the name field, with a fixed cap of 1000 characters.
		task_decribe_et = (EditText) findViewById(R.id.task_decribe_et);
		task_decribe_et.addTextChangedListener(new TextWatcher() {

			private String beforeStr;

			public void onTextChanged(CharSequence s,
					int start, int before, int count) {
				int length = task_decribe_et.getText().toString().length();
				if(length > 1000) {
					task_decribe_et.setText(beforeStr);
					Toast.makeText(TaskNewActivity.this, "达到输入上限", Toast.LENGTH_SHORT).show();
				}
			}

			public void beforeTextChanged(CharSequence s,
					int start, int count, int after) {
				beforeStr = task_decribe_et.getText().toString();
			}

			public void afterTextChanged(Editable s) {
			}
		});
		task_add_back = (ImageView) findViewById(R.id.id_back);
		task_add_sure = (ImageView) findViewById(R.id.task_add_sure);
		task_charger_layout = (LinearLayout) findViewById(R.id.task_charger_layout);
		task_charger_tv = (TextView) findViewById(R.id.task_charger_tv);
		task_partern_layout = (LinearLayout) findViewById(R.id.task_partern_layout);
		task_partern_tv = (TextView) findViewById(R.id.task_partern_tv);
		task_cc_layout = (LinearLayout) findViewById(R.id.task_cc_layout);
		task_cc_tv = (TextView) findViewById(R.id.task_cc_tv);
		attach_upload_layout = (LinearLayout) findViewById(R.id.attach_upload_layout);
		task_deadline_layout = (LinearLayout) findViewById(R.id.task_deadline_layout);
		task_deadline_tv = (TextView) findViewById(R.id.task_deadline_tv);
		task_degree_layout = (LinearLayout) findViewById(R.id.task_degree_layout);
		task_degree_tv = (TextView) findViewById(R.id.task_degree_tv);
		task_degree_tv.setText("请选择");
		task_worker_back = (BackButton) findViewById(R.id.task_worker_back);
		task_worker_sure = (Button) findViewById(R.id.task_worker_sure);
	}

	/**
	 * Copies the fields gathered in onCreate into the views. It runs once, after initView has
	 * found them.
	 */
	private void initParams() {
		task_name_et.setText(title);
		task_decribe_et.setText(description);
		// Only a positive numeric deadline is converted. A non-numeric string would throw here and
		// be caught by the handler in onCreate.
		if (!Util.isStringEmptyOrNull(deadline)
				&& Long.parseLong(deadline) > 0) {
			times = Long.parseLong(deadline) * 1000;
			deadline = DateUtil.getTaskTime(times) + "";
			if (!Util.isStringEmptyOrNull(deadline)) {
				// The formatted text is split at the space into a date and a time, and the date is
				// split at each hyphen. A form like "Y-M-D h:m" thus becomes "Y年M月D日 h:m".
				// timeTotal is set only when a space is present.
				String[] str = deadline.split(" ");
				if (str != null && str.length > 1) {
					String[] dateStr = str[0].split("-");
					String dateTime = dateStr[0] + "年" + dateStr[1] + "月"
							+ dateStr[2] + "日";
					deadline = dateTime + " " + str[1];
					timeTotal = deadline;
				}
			}
		}
		task_deadline_tv.setText(timeTotal);
		task_degree_tv.setText(degree);
		// Looks for the urgency index whose label equals degree. With no match, the index keeps
		// its current value.
		for (int i = 0; i < type.length; i++) {
			if (type[i].equals(degree)) {
				remindSelectedItem = i;
			}
		}
		task_charger_tv.setText(chargerName);
		task_partern_tv.setText(partnersName);
		task_cc_tv.setText(cc_name);
	}

	/**
	 * Reads the current view text into the fields before saving, so edits typed since onCreate are
	 * kept. The keys match those read in onCreate and onRestoreInstanceState.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		title = task_name_et.getText().toString().trim();
		description = task_decribe_et.getText().toString().trim();
		chargerName = task_charger_tv.getText().toString().trim();
		partnersName = task_partern_tv.getText().toString().trim();
		cc_name = task_cc_tv.getText().toString().trim();
		outState.putString("camraPhoto", curPhotoPath);
		outState.putString("title", title);
		outState.putString("description", description);
		outState.putString("degree", degree);
		outState.putString("timeTotal", timeTotal);
		outState.putString("chargerName", chargerName);
		outState.putString("partnersName", partnersName);
		outState.putString("cc_name", cc_name);
		outState.putLong("times", times);
		outState.putInt("taskId", taskId);
		outState.putString("fileIds", fileIds);
		outState.putString("str1", str1);
		outState.putString("str2", str2);
		outState.putString("str3", str3);
	};

	/**
	 * Runs after onCreate when the activity is recreated and reassigns the same fields from the
	 * same keys. onCreate has already put these values into the views, and this method does not
	 * touch the views itself.
	 */
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			curPhotoPath = savedInstanceState.getString("camraPhoto");
			title = savedInstanceState.getString("title");
			description = savedInstanceState.getString("description");
			timeTotal = savedInstanceState.getString("timeTotal");
			chargerName = savedInstanceState.getString("chargerName");
			partnersName = savedInstanceState.getString("partnersName");
			cc_name = savedInstanceState.getString("cc_name");
			degree = savedInstanceState.getString("degree");
			times = savedInstanceState.getLong("times");
			taskId = savedInstanceState.getInt("taskId");
			fileIds = savedInstanceState.getString("fileIds");
			str1 = savedInstanceState.getString("str1");
			str2 = savedInstanceState.getString("str2");
			str3 = savedInstanceState.getString("str3");
		}
	}

	/**
	 * Routes every tappable view to onClick. initView must have run first, or these fields are
	 * still null.
	 */
	private void initClick() {
		task_add_back.setOnClickListener(this);
		task_add_sure.setOnClickListener(this);
		task_charger_layout.setOnClickListener(this);
		task_partern_layout.setOnClickListener(this);
		task_cc_layout.setOnClickListener(this);
		task_deadline_layout.setOnClickListener(this);
		task_degree_layout.setOnClickListener(this);
		attach_upload_layout.setOnClickListener(this);
		task_worker_back.setOnClickListener(this);
		task_worker_sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_back:
			finish();
			break;
		case R.id.task_add_sure:// 完成
			// Checks run in order and stop at the first failure: name, description, deadline text,
			// then a charger. The charger can come from a new pick (str1) or from the edit extras
			// (chargerIds).
			if (Util.isStringEmptyOrNull(task_name_et.getText().toString())) {
				Toast.makeText(TaskNewActivity.this, "任务名称不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			if (Util.isStringEmptyOrNull(task_decribe_et.getText().toString())) {
				Toast.makeText(TaskNewActivity.this, "任务描述不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			if (Util.isStringEmptyOrNull(timeTotal.toString())) {
				Toast.makeText(TaskNewActivity.this, "任务截止时间不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			if (Util.isStringEmptyOrNull(str1) && Util.isStringEmptyOrNull(chargerIds)) {
				Toast.makeText(TaskNewActivity.this, "任务负责人不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			// Without a new pick, the ids loaded from the edit extras are submitted for the
			// charger and partners. Copied workers (str3) have no such fallback.
			if(Util.isStringEmptyOrNull(str1)) {
				str1 = chargerIds;
			}
			if(Util.isStringEmptyOrNull(str2)) {
				str2 = parternIds;
			}
			// Add and edit send the same arguments: urgency as index plus one, the deadline as
			// times / 1000, the id lists as comma-joined strings, and fileIds as built up by
			// uploads. AddTaskClass handles the reply in both cases.
			if (localBundle.getInt("flag") == 1) {
				HttpTaskRequest.addTask(TaskNewActivity.this, GOA.curWid,
						GOA.curCorp.getCorp().getId(), task_name_et.getText()
								.toString(), taskId, task_decribe_et.getText()
								.toString(), times / 1000, remindSelectedItem + 1, str1,
						str2, str3, fileIds, new AddTaskClass(TaskNewActivity.this));
			} else if (localBundle.getInt("flag") == 2) {
				HttpTaskRequest.editTask(TaskNewActivity.this, GOA.curWid,
						GOA.curCorp.getCorp().getId(), task_name_et.getText()
								.toString(), taskId, task_decribe_et.getText()
								.toString(), times / 1000, remindSelectedItem + 1, str1,
						str2, str3, fileIds, new AddTaskClass(TaskNewActivity.this));
			}
			break;
		case R.id.task_deadline_layout:
			// Request code 99 is handled in onActivityResult, which reads both timeTotal and times
			// from the result.
			Intent intent = new Intent(TaskNewActivity.this, PickDate.class);
			intent.putExtra("times", times);
			intent.putExtra("timeTotal", timeTotal);
			startActivityForResult(intent, 99);
			break;
		case R.id.task_degree_layout:
			final int previousSelectedItem = remindSelectedItem;
			new AlertDialog.Builder(this).setTitle("紧急程度")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setSingleChoiceItems(type, remindSelectedItem, new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							// Updated on every tap, before 确定. 取消 restores the earlier index, so
							// the index sent matches degree and its label.
							remindSelectedItem = which;
						}
					}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The list taps have already set the index, so 确定 only copies the
							// chosen label into degree and the view.
							degree = type[remindSelectedItem];
							task_degree_tv.setText(type[remindSelectedItem]);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							remindSelectedItem = previousSelectedItem;
						}
					}).create().show();
			break;
		case R.id.task_charger_layout:
			// choice_mode 1 is used for the charger and 2 for partners and copied workers. The ids
			// from the last pick are passed in worker_info_list, or null if there has been no
			// pick.
			Intent intent1 = new Intent(TaskNewActivity.this, ActSolviniaPickWorker.class);
			intent1.putExtra("corp_id", GOA.curCorp.getCorp().getId());
			intent1.putExtra("choice_mode", 1);
			intent1.putExtra("worker_info_list", checked_ids_charge);
			startActivityForResult(intent1, PICK_CHARGE_WORKERS);
			break;
		case R.id.task_partern_layout:
			Intent intent2 = new Intent(TaskNewActivity.this, ActSolviniaPickWorker.class);
			intent2.putExtra("corp_id", GOA.curCorp.getCorp().getId());
			intent2.putExtra("choice_mode", 2);
			intent2.putExtra("worker_info_list", checked_ids_partner);
			startActivityForResult(intent2, PICK_PARTNER_WORKERS);
			break;
		case R.id.task_cc_layout:
			Intent intent3 = new Intent(TaskNewActivity.this, ActSolviniaPickWorker.class);
			intent3.putExtra("corp_id", GOA.curCorp.getCorp().getId());
			intent3.putExtra("choice_mode", 2);
			intent3.putExtra("worker_info_list", checked_ids_cc);
			startActivityForResult(intent3, PICK_CC_WORKERS);
			break;
		case R.id.attach_upload_layout:
			// Hides the keyboard before showing the popup; itemsOnClick handles the popup's
			// buttons.
			AndroidUtil.hideKeyboard(this);
			// 实例化选择图片弹窗
			popWindow = new ChoseImgType(TaskNewActivity.this, itemsOnClick);
			// 显示窗口
			popWindow.showAtLocation(scrollView1, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			break;
		default:
			break;
		}

	}

	/**
	 * Handles the attachment popup: take a photo (request 1), pick from the gallery (request 3),
	 * or cancel. Every choice dismisses the popup.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.takephoto:
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Creates the attachment folder if needed and names the file from the current
				// time, as attach_yyyyMMdd_HHmmss_.jpg with the time filled in. Photos taken a
				// second or more apart therefore get distinct names.
				String dir = FileUtil.getAttachPath(TaskNewActivity.this);
				File fileDir = new File(dir);
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}
				String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss")
						.format(new Date());
				fileName = "attach_" + fileName + "_.jpg";
				File file = new File(fileDir, fileName);
				// The path is stored before the camera is launched, because the camera writes to
				// EXTRA_OUTPUT and the result handler uploads whatever is at curPhotoPath.
				curPhotoPath = file.getPath();
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(curPhotoPath)));
				startActivityForResult(intent, 1);
				popWindow.dismiss();
				break;

			case R.id.handle_cancel:
				popWindow.dismiss();
				break;
			case R.id.localpic:
				// 本地图片
				Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
				innerIntent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(innerIntent, 3);
				popWindow.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 处理返回的照片或照片文件名
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes: 1 is the camera, 3 the gallery, 99 the deadline picker, and the three
		// PICK_ constants the worker pickers.
		switch (requestCode) {
		// For the camera request, the stored path is uploaded only when the result is OK and
		// the path is non-empty.
		case 1:
			if (resultCode != RESULT_OK) {
				break;
			}
			String path = curPhotoPath;
			if (!Util.isStringEmptyOrNull(path)) {
				// 文件上传接口
				HttpTaskRequest.uploadFile(this, new UploadClass(
						TaskNewActivity.this), path);
			} else {
				Toast.makeText(TaskNewActivity.this, "获取不到图片路径", Toast.LENGTH_SHORT).show();
			}
			break;
		case 3:// 获取到本地指定路径的图片
			if (data != null) {
				Uri uri = data.getData();
				String filePath = "";
				// 4.4 及以上版本
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					filePath = MediaUtil
							.getFilePathFromUri(TaskNewActivity.this, uri);
				} else {
					filePath = MediaUtil.getFilePathFromUri(uri);
				}
				// Uploading needs both a non-null Uri and a non-empty path. With a null Uri
				// nothing happens and no toast is shown.
				Uri p = data.getData();
				if (p != null) {
					if (!Util.isStringEmptyOrNull(filePath)) {
						// 文件上传接口
						HttpTaskRequest.uploadFile(this, new UploadClass(
								TaskNewActivity.this), filePath);
					} else {
						Toast.makeText(TaskNewActivity.this, "获取不到图片路径", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
			break;
		case 99:
			// Only an OK result replaces both the display text and times.
			if (resultCode == RESULT_OK) {
				timeTotal = data.getStringExtra("timeTotal");
				times = data.getLongExtra("times", 0);
				task_deadline_tv.setText(timeTotal);
			}
			break;
		// A returned list replaces the charger ids and display text through parseResult. An OK
		// result without a list keeps the previous selection shown only if ids and a cached name
		// from an earlier parseResult exist; otherwise it clears the ids and the text.
		case PICK_CHARGE_WORKERS://负责人
			if(resultCode == RESULT_OK) {
				if(data != null && data.hasExtra("worker_info_list")) {
					ArrayList<WorkerInfo> result = (ArrayList<WorkerInfo>)data.getSerializableExtra("worker_info_list");
					str1 = parseResult(result, task_charger_tv, PICK_CHARGE_WORKERS);
					chargerIds = str1;
				} else {
					if(checked_ids_charge != null && str1 != null && !str1.isEmpty() && checked_ids_charge.length > 0) {
						if(!Util.isStringEmptyOrNull(this.charge_name)) {
							task_charger_tv.setText(charge_name);
						} else {
							str1 = "";
							task_charger_tv.setText(""); 
							chargerIds = "";
						}
					} else {
						str1 = "";
						task_charger_tv.setText("");
						chargerIds = "";
					}
				}
			}
			break;
		// Same rules as the charger case, applied to str2, partner_name and parternIds.
		case PICK_PARTNER_WORKERS://合作人
			if(resultCode == RESULT_OK) {
				if(data != null && data.hasExtra("worker_info_list")) {
					ArrayList<WorkerInfo> result = (ArrayList<WorkerInfo>)data.getSerializableExtra("worker_info_list");
					str2 = parseResult(result, task_partern_tv, PICK_PARTNER_WORKERS);
					parternIds = str2;
				} else {
					if(checked_ids_partner != null && str2 != null && !str2.isEmpty() && checked_ids_partner.length > 0) {
						if(!Util.isStringEmptyOrNull(this.partner_name)) {
							task_partern_tv.setText(partner_name);
						} else {
							str2 = "";
							task_partern_tv.setText(""); 
							parternIds = "";
						}
					} else {
						str2 = "";
						task_partern_tv.setText("");
						parternIds = "";
					}
				}
			}
			break;
		// Same rules again for copied workers, but no separate id field is kept, so only str3 and
		// the view change. cc_name here may also come from saved state.
		case PICK_CC_WORKERS:
			if(resultCode == RESULT_OK) {
				if(data != null && data.hasExtra("worker_info_list")) {
					ArrayList<WorkerInfo> result = (ArrayList<WorkerInfo>)data.getSerializableExtra("worker_info_list");
					str3 = parseResult(result, task_cc_tv, PICK_CC_WORKERS);
				} else {
					if(checked_ids_cc != null && str3 != null && !str3.isEmpty() && checked_ids_cc.length > 0) {
						if(!Util.isStringEmptyOrNull(this.cc_name)) {
							task_cc_tv.setText(cc_name);
						} else {
							str3 = "";
							task_cc_tv.setText(""); 
						}
					} else {
						str3 = "";
						task_cc_tv.setText("");
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 上传附件
	 */
	private static class UploadClass extends
			HttpResponseHandlerActivity<TaskNewActivity> {

		public UploadClass(TaskNewActivity activity) {
			super(activity);
		}

		/**
		 * The loading dialog cannot be dismissed by an outside touch. It is stored on the activity
		 * so onFinish can dismiss it, and AddTaskClass uses the same field.
		 */
		@Override
		public void onStart() {
			super.onStart();
			getActivity().loadingDialog = DialogManager.getLoadingDialog(
					getActivity(), "正在提交");
			getActivity().loadingDialog.setCanceledOnTouchOutside(false);
			getActivity().loadingDialog.show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			// Parses the body as UploadResult. Any parse error leaves results null, which leads to
			// the error toast.
			ObjectMapper objectMapper = new ObjectMapper();
			getActivity().results = null;
			try {
				getActivity().results = objectMapper.readValue(
						new String(content), UploadResult.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (getActivity().results != null) {
				String result = getActivity().results.result;
				// result is a numeric string. Only code 1 records the file; other codes show
				// nothing.
				int code = Integer.parseInt(result);
				if (code == 1) {
					// Appends the first uploaded file's id, comma-separated, to the static
					// fileIds. For example, "" becomes "41", then "41,57" after a second upload.
					if (!Util.isStringEmptyOrNull(fileIds)) {
						fileIds = fileIds + "," + getActivity().results.uploadedFiles.get(0).id;
					} else {
						fileIds = fileIds + getActivity().results.uploadedFiles.get(0).id;
					}
					Toast.makeText(getActivity(), "上传附件成功", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(getActivity(), "出错啦，请重试", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] content, Throwable error) {
			// No file id is recorded on failure; onFinish still closes the dialog.
			Toast.makeText(getActivity(), "上传附件失败", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onFinish() {
			// onFinish follows both success and failure, so the dialog is dismissed only if it is
			// still showing.
			super.onFinish();
			if (getActivity().loadingDialog != null
					&& getActivity().loadingDialog.isShowing()) {
				getActivity().loadingDialog.dismiss();
			}
		}
	}
	
    /**
     * Turns a picker result into comma-joined ids, which are returned, and names, which are shown
     * in the given view. It also stores the ids as strings in the array that matches pickType.
     * Each item is prefixed with a comma and the first comma is stripped, so workers 7 "A" and 12
     * "B" give "7,12" and "A,B". The local str1 and str2 hide the fields of the same name. An
     * empty list gives "", an empty array and an empty view; an unknown pickType changes nothing
     * and returns "".
     */
    public String parseResult(ArrayList<WorkerInfo> result, TextView tv_name_tobedisplay, int pickType){
    	String str1 = "";
    	String str2 = "";
    	switch(pickType) {
    	case PICK_CHARGE_WORKERS:
    		checked_ids_charge = new String[result.size()];
    		int index = 0;
    		for(WorkerInfo w : result) {
                str1 += "," + w.getWorker().getId();
                str2 += "," + w.getWorker().getName();
                checked_ids_charge[index] = String.valueOf(w.getWorker().getId());
                index++;
            }
    		// The cached name (charge_name here) is what onActivityResult falls back to when a
    		// picker returns without a list. It is left unchanged when the list is empty.
    		if(!Util.isStringEmptyOrNull(str2)) {
    			str2 = str2.substring(1);
    			charge_name = str2;
    		}
    		tv_name_tobedisplay.setText(str2);
    		break;
    	case PICK_PARTNER_WORKERS:
    		checked_ids_partner = new String[result.size()];
    		index = 0;
    		for(WorkerInfo w : result) {
                str1 += "," + w.getWorker().getId();
                str2 += "," + w.getWorker().getName();
                checked_ids_partner[index] = String.valueOf(w.getWorker().getId());
                index++;
            }
    		if(!Util.isStringEmptyOrNull(str2)) {
    			str2 = str2.substring(1);
    			partner_name = str2;
    		}
    		tv_name_tobedisplay.setText(str2);
    		break;
    	case PICK_CC_WORKERS:
    		checked_ids_cc = new String[result.size()];
    		index = 0;
    		for(WorkerInfo w : result) {
                str1 += "," + w.getWorker().getId();
                str2 += "," + w.getWorker().getName();
                checked_ids_cc[index] = String.valueOf(w.getWorker().getId());
                index++;
            }
    		if(!Util.isStringEmptyOrNull(str2)) {
    			str2 = str2.substring(1);
    			cc_name = str2;
    		}
    		tv_name_tobedisplay.setText(str2);
    		break;
    	}
    	
       
        if(!Util.isStringEmptyOrNull(str1)) {
        	str1 = str1.substring(1);
        }
        return str1;
    }    
    
	/**
	 * 添加、编辑任务
	 */
	private static class AddTaskClass extends
			HttpResponseHandlerActivity<TaskNewActivity> {

		public AddTaskClass(TaskNewActivity activity) {
			super(activity);
		}

		@Override
		public void onStart() {
			// Uses the same loading-dialog field as UploadClass, so a submit replaces any dialog
			// reference left from an upload.
			super.onStart();
			getActivity().loadingDialog = DialogManager.getLoadingDialog(
					getActivity(), "正在提交");
			getActivity().loadingDialog.setCanceledOnTouchOutside(false);
			getActivity().loadingDialog.show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			ObjectMapper objectMapper = new ObjectMapper();
			getActivity().allResult = null;
			try {
				// A body that fails to parse leaves allResult null and shows the generic error
				// toast.
				getActivity().allResult = objectMapper.readValue(
						new String(content), AllResult.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (getActivity().allResult != null) {
				String result = getActivity().allResult.result;
				int code = Integer.parseInt(result);
				// Code 1 finishes the screen. A new task also returns RESULT_OK with action
				// "refresh"; an edit finishes without setting a result. Code 0 shows the server's
				// message and the screen stays open. Any other code shows nothing.
				if (code == 1) {
					if (getActivity().localBundle.getInt("flag") == 1) {
						Toast.makeText(getActivity(), "新建任务成功", Toast.LENGTH_LONG).show();
						Intent intent = new Intent();
						intent.putExtra("action",
								"refresh");
						getActivity().setResult(RESULT_OK, intent);
						getActivity().finish();
					} else if (getActivity().localBundle.getInt("flag") == 2) {
						Toast.makeText(getActivity(), "编辑任务成功", Toast.LENGTH_LONG).show();
						getActivity().finish();
					}
				} else if(code == 0) {
					Toast.makeText(getActivity(), getActivity().allResult.message+"", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(getActivity(), "出错啦，请重试", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
			// Chooses the failure text by the same flag that chose the request. The form fields
			// are left as they are.
			if (getActivity().localBundle.getInt("flag") == 1) {
				Toast.makeText(getActivity(), "新建任务失败", Toast.LENGTH_LONG).show();
			} else if (getActivity().localBundle.getInt("flag") == 2) {
				Toast.makeText(getActivity(), "编辑任务失败", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Runs after success and after failure alike; the attachment ids are dropped only
			// when the screen is finishing, so a failed submit keeps them for a retry.
			if (getActivity().isFinishing()) {
				fileIds = "";
			}
			if (getActivity().loadingDialog != null
					&& getActivity().loadingDialog.isShowing()) {
				getActivity().loadingDialog.dismiss();
			}
		}
	}

	/**
	 * Static, so the attachment ids are shared by every instance of this screen and by both nested
	 * handlers. A fresh onCreate resets them, and they build up across uploads until an add or
	 * edit request finishes with the screen finishing, when AddTaskClass.onFinish resets them to "".
	 */
	private static String fileIds = "";
	/**
	 * Last parsed upload reply. UploadClass sets it to null first and then replaces it on each
	 * successful HTTP response.
	 */
	private UploadResult results;

	/**
	 * Display names of the copied workers, taken from saved state or from parseResult. charge_name
	 * and partner_name below are set only by parseResult.
	 */
	private String cc_name = "";
	/**
	 * Ids from the last pick, passed back to the picker on its next launch. The charger and
	 * partner arrays can also be filled from the edit extras in onCreate.
	 */
	private String[] checked_ids_charge;
	private String[] checked_ids_partner;
	private String[] checked_ids_cc;
	private String charge_name = "";
	private String partner_name = "";
}
