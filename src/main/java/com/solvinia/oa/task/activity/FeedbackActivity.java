/*
 * Lets the user write feedback on one task, attach images and submit both. The task id arrives in
 * the launching intent. Tapping the attachment row opens a ChoseImgType popup whose choice starts
 * the camera (request 1) or the gallery (request 3). onActivityResult uploads the resulting file
 * through UploadClass, which appends the returned id to fileIds. The confirm button sends the text
 * and fileIds through addFeedback, and AddFeedBackClass reports the outcome and closes the screen;
 * uploads and submission share the single pd dialog field.
 */
package com.solvinia.oa.task.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.util.MediaUtil;
import com.solvinia.common.global.GOA;
import com.solvinia.common.util.AndroidUtil;
import com.solvinia.common.util.FileUtil;
import com.solvinia.common.util.Util;
import com.solvinia.oa.common.bean.UploadResult;
import com.solvinia.oa.common.http.HttpResponseHandlerActivity;
import com.solvinia.oa.task.bean.AllResult;
import com.solvinia.oa.task.http.HttpTaskRequest;
import com.solvinia.oa.task.widget.ChoseImgType;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 提交反馈,可以上传多个文件
 * 
 */
public class FeedbackActivity extends ActSolviniaFragmentBase implements
		OnClickListener {

	private Button backBtn;
	private ImageView sureBtn;
	private EditText task_sign;

	/**
	 * linear serves only as the anchor view the attachment popup is shown against.
	 */
	private LinearLayout repeatLayout, linear;
	private ChoseImgType popWindow;

	TextView fileTV;

	Intent localIntent;
	Bundle localBundle;

	AllResult allResult;
	UploadResult results;
	/**
	 * Shared by upload and submit requests; each new request replaces it, and the handlers'
	 * onFinish dismisses whichever one is current.
	 */
	private ProgressDialog pd;

	/**
	 * 当前用户拍照的PATH
	 */
	private String curPhotoPath = "";

	/**
	 * Comma-separated ids of attachments uploaded so far, e.g. "12" after the first upload and
	 * "12,15" after the second.
	 */
	String fileIds = "";
	private int taskId;//任务Id
	// taskId是从上个界面传递过来的，他的值是列表的某一条的id
	// 直接用这个id就可以提交反馈。。

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_act_task_feedback);

		localIntent = getIntent();
		localBundle = localIntent.getExtras();
		// Expects extras on the launching intent; getInt gives 0 if "taskId" is missing.
		taskId = localBundle.getInt("taskId");

		initView();
		initClick();
	}

	private void initView() {
		backBtn = (Button) findViewById(R.id.task_progress_back);
		sureBtn = (ImageView) findViewById(R.id.task_progress_sure);

		task_sign = (EditText) findViewById(R.id.task_sign1);
		repeatLayout = (LinearLayout) findViewById(R.id.repeatLayout1);

		linear = (LinearLayout) findViewById(R.id.linear);

		fileTV = (TextView) findViewById(R.id.TextView01);
	}

	private void initClick() {
		backBtn.setOnClickListener(this);
		sureBtn.setOnClickListener(this);
		repeatLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.task_progress_back:
			finish();
			break;
		case R.id.task_progress_sure:
			pd = new ProgressDialog(this);
			pd.setMessage("上传中...");
			pd.setCanceledOnTouchOutside(false);
			pd.show();
			// Only attachments whose upload already succeeded are in fileIds at this point.
			HttpTaskRequest.addFeedback(this, GOA.curWid, GOA.curCorp
					.getCorp().getId(), taskId, task_sign.getText().toString(),
					fileIds, new AddFeedBackClass(this));
			break;
		case R.id.repeatLayout1:
			AndroidUtil.hideKeyboard(this);
			// A fresh popup is created on each tap; itemsOnClick handles its buttons and reads
			// popWindow to dismiss it.
			popWindow = new ChoseImgType(this, itemsOnClick);
			popWindow.showAtLocation(linear, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		}
	}

	/**
	 * Static, so it reaches the activity only through the base handler's getActivity rather than
	 * as an implicit outer instance.
	 */
	private static class AddFeedBackClass extends
			HttpResponseHandlerActivity<FeedbackActivity> {

		public AddFeedBackClass(FeedbackActivity context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {

			ObjectMapper objectMapper = new ObjectMapper();
			try {
				// If parsing fails, allResult keeps its previous value, which is null unless an
				// earlier submission set it.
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

				// result must be a numeric string; only code 1 shows a message, and other codes
				// pass silently.
				int code = Integer.parseInt(result);
				if (code == 1) {
					Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_LONG).show();
				} 
			} else {
				Toast.makeText(getActivity(), "出错啦，请重试", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content,
				Throwable error) {
			Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (getActivity().pd != null && getActivity().pd.isShowing()) {
				getActivity().pd.dismiss();
			}
			// onFinish follows both success and failure, so the screen closes after any submission
			// attempt.
			getActivity().finish();
		}
	}

	private static class UploadClass extends
	HttpResponseHandlerActivity<FeedbackActivity> {

		public UploadClass(FeedbackActivity context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {

			ObjectMapper objectMapper = new ObjectMapper();
			// Cleared first so a parse failure is not mistaken for the previous upload's result.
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

				int code = Integer.parseInt(result);
				if (code == 1) {
					// Adds a comma only after existing ids, and only the first entry of
					// uploadedFiles is recorded.
					if (!Util.isStringEmptyOrNull(getActivity().fileIds)) {
						getActivity().fileIds = getActivity().fileIds + ","
								+ getActivity().results.uploadedFiles.get(0).id;
					} else {
						getActivity().fileIds = getActivity().fileIds
								+ getActivity().results.uploadedFiles.get(0).id;
					}

					Toast.makeText(getActivity(), "上传附件成功", Toast.LENGTH_LONG).show();
				} 
			} else {
				Toast.makeText(getActivity(), "出错啦，请重试", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content,
				Throwable error) {
			Toast.makeText(getActivity(), "上传附件失败", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Unlike the submit handler, this leaves the screen open for more uploads or the final
			// submit.
			if (getActivity().pd != null && getActivity().pd.isShowing()) {
				getActivity().pd.dismiss();
			}
		}
	}

	private android.view.View.OnClickListener itemsOnClick = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.handle_cancel:
				popWindow.dismiss();
				break;
			case R.id.takephoto:
				// The camera writes to this timestamped path, kept in the field because the photo
				// case of onActivityResult reads it back instead of using the returned intent.
				curPhotoPath = FileUtil.getTempPath(FeedbackActivity.this)
						+ "/" + System.currentTimeMillis() + ".jpg";
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(curPhotoPath)));
				startActivityForResult(intent, 1);

				popWindow.dismiss();
				break;
			case R.id.localpic:
				// Request code 3 routes the gallery pick to the matching case in onActivityResult.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// 选择了拍照
			if (resultCode != Activity.RESULT_OK) {
				// A cancelled or failed capture uploads nothing.
				break;
			}
			String path = curPhotoPath;
			if (!Util.isStringEmptyOrNull(path)) {
				pd = new ProgressDialog(this);
				pd.setMessage("上传中...");
				pd.setCanceledOnTouchOutside(false);
				pd.show();
				HttpTaskRequest.uploadFile(this, new UploadClass(this), path);
			} else {
				Toast.makeText(this, "获取不到图片路径", Toast.LENGTH_SHORT).show();
			}
			break;
		case 3:
			if (data != null) {
				Log.v("sendpir", "8");
				// The picked image arrives as a URI that MediaUtil turns into a file path before
				// upload.
				Uri uri = data.getData();
				String filePath = "";

				// Checks whether the platform is 4.4 (KitKat) or later to choose the overload
				// that takes a Context.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					filePath = MediaUtil.getFilePathFromUri(this, uri);
				} else {
					filePath = MediaUtil.getFilePathFromUri(uri);
				}

				if (data.getData() != null) {
					if (!Util.isStringEmptyOrNull(filePath)) {
						pd = new ProgressDialog(this);
						pd.setMessage("上传中...");
						pd.setCanceledOnTouchOutside(false);
						pd.show();
						HttpTaskRequest.uploadFile(this, new UploadClass(this),
								filePath);
					} else {
						Toast.makeText(this, "获取不到图片路径",
								Toast.LENGTH_SHORT).show();
					}

				}
			}
			break;
		default:
			break;
		}

	};

}
