/*
 * Screen for creating a joint item: the user enters a title and body, picks partner workers and
 * adds image attachments, then submits. Attachments are uploaded one at a time as they are picked;
 * each upload's returned id is appended to a comma-separated string, which goes with the create
 * request. The camera, gallery and worker picker are started for results and handled in
 * onActivityResult, which fills the shared fields. The form fields, recipients, attachment ids and
 * pending photo path go into the instance state bundle and are read back on recreation.
 */
package com.solvinia.oa.joint.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.android.ui.dialog.DialogManager;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.ui.activity.ActSolviniaPickWorker;
import com.solvinia.chat.util.MediaUtil;
import com.solvinia.common.global.GOA;
import com.solvinia.common.util.AndroidUtil;
import com.solvinia.common.util.FileUtil;
import com.solvinia.common.util.Util;
import com.solvinia.oa.common.bean.UploadResult;
import com.solvinia.oa.common.http.HttpResponseHandlerActivity;
import com.solvinia.oa.joint.http.HttpJointRequest;
import com.solvinia.oa.task.widget.ChoseImgType;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.Header;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建协同
 */
public class AddNewJointActivity extends ActSolviniaFragmentBase implements View.OnClickListener {
	
	private EditText etJointTitle = null;///协同标题
	private EditText etJointContent = null;///协同正文
	private TextView tvJointPeopleName = null;///协同人名
	private LinearLayout llJointPeopelAdd = null;///添加人员
	private RelativeLayout rlAddAttach = null;///新建附件
	
	private Button btnSure = null;//确定按钮
	
	/**
	 * Comma-separated ids of the chosen workers, built in onActivityResult from the picker result
	 * and sent as the recipients of the create request.
	 */
	private String cot_towids = "";
	private String cot_title = "";
	private String cot_content = "";
	/**
	 * Comma-joined names of the chosen workers in the same order as cot_towids, shown in
	 * tvJointPeopleName.
	 */
	private String jointPeopleName = "";
	
	/** 选择附件图片类别 */
	private ChoseImgType popWindow;
	/**
	 * Path the camera was told to write to; it is kept in the instance state so the upload in
	 * onActivityResult still finds it if the screen is recreated while the camera runs.
	 */
	private String curPhotoPath = "";

	/**
	 * Last upload response parsed by UploadPic; it is reset to null before each parse, so null
	 * means the body could not be read.
	 */
	private UploadResult results;
	/**
	 * Held per screen instance, so the attachment ids do not outlive it; they are emptied once the
	 * create request succeeds.
	 */
	private String cot_attaches = "";
	/**
	 * One loading dialog, created in findViews, shared by the gallery branch of onActivityResult
	 * and both response handlers, each of which checks isShowing before dismissing.
	 */
	private Dialog loadingDialog;
	/**
	 * Worker ids from the last pick, passed back to the picker on the next open; null until the
	 * first non-empty pick.
	 */
	private String[] checked_ids_charge;
	/**
	 * Request code for the worker picker, distinct from the camera (1) and gallery (3) codes
	 * handled in onActivityResult.
	 */
	public static final int PICK_PARTNER_WORKERS = 20;
	
	private ScrollView svJoint;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_act_joint_create);
		// State is read before findViews, so the restored title, content and names are written
		// back into the views there.
		if (null != savedInstanceState) {
			curPhotoPath = savedInstanceState.getString("camraPhoto");
			cot_title = savedInstanceState.getString("cot_title");
			cot_content = savedInstanceState.getString("cot_content");
			cot_towids = savedInstanceState.getString("cot_towids");
			jointPeopleName = savedInstanceState.getString("jointPeopleName");
			cot_attaches = savedInstanceState.getString("cot_attaches");
		}
		findViews();
		setListener();
	}
	
	private void findViews(){
		setBackButton(findViewById(R.id.id_back));
		TextView title = (TextView) findViewById(R.id.id_title);
		title.setText("新建协同");
		etJointTitle = (EditText) findViewById(R.id.et_joint_title);
		etJointContent = (EditText) findViewById(R.id.et_joint_content);
		tvJointPeopleName = (TextView) findViewById(R.id.tv_joint_people_name);
		llJointPeopelAdd = (LinearLayout) findViewById(R.id.ll_joint_people_add);
		rlAddAttach = (RelativeLayout) findViewById(R.id.rl_joint_attach);
		btnSure = (Button) findViewById(R.id.btn_sure);
		svJoint = (ScrollView) findViewById(R.id.sv_joint);
		if(!TextUtils.isEmpty(cot_title)){
			etJointTitle.setText(cot_title);
		}
		if(!TextUtils.isEmpty(cot_content)){
			etJointContent.setText(cot_content);
		}
		if(!TextUtils.isEmpty(jointPeopleName)){
			tvJointPeopleName.setText(jointPeopleName);
		}
		// The dialog is built once here; UploadPic.onStart shows it again for each upload.
		loadingDialog = DialogManager.getLoadingDialog(this, "正在提交");
	}
	private void setListener(){
		llJointPeopelAdd.setOnClickListener(this);
		rlAddAttach.setOnClickListener(this);
		btnSure.setOnClickListener(this);
	}
	
	/**
	 * Handles one attachment upload: it shows the dialog on start, appends the returned file id to
	 * cot_attaches on success, and hides the dialog on failure and on finish.
	 */
	private static class UploadPic extends
	HttpResponseHandlerActivity<AddNewJointActivity> {

public UploadPic(AddNewJointActivity context) {
	super(context);
}

@Override
public void onStart() {
	super.onStart();
	// isFinishing guards against showing the dialog on a screen that is closing.
	if (getActivity().loadingDialog != null
			&& !getActivity().isFinishing()) {
		getActivity().loadingDialog.setCanceledOnTouchOutside(false);
		getActivity().loadingDialog.show();
	}

}

@Override
public void onSuccess(int statusCode, Header[] headers,
		byte[] content) {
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

	// A parse failure leaves results null and gives the failure toast; a parsed response whose
	// status is not 1 shows nothing, and onFinish closes the dialog.
	if (getActivity().results != null) {
		String result = getActivity().results.result;
		// Only status 1 counts as a successful upload.
		int resultStatu = Integer.parseInt(result);
		if (resultStatu == 1) {
			LogUtil.v("TW", "上传附件成功0: "
					+ getActivity().cot_attaches);
			// Only the first uploaded file's id is taken; a comma goes in only when ids already
			// exist, e.g. "" becomes "12", then "12,34" after the next upload.
			if (!Util
					.isStringEmptyOrNull(getActivity().cot_attaches)) {
				getActivity().cot_attaches += ","
						+ getActivity().results.uploadedFiles.get(0).id;
			} else {
				getActivity().cot_attaches += getActivity().results.uploadedFiles
						.get(0).id;
			}
			LogUtil.v("TW",
					"上传附件成功1: "
							+ getActivity().results.uploadedFiles
							.get(0).id);
			AndroidUtil.showToast("上传附件成功", false);
			if (getActivity().loadingDialog != null
					&& getActivity().loadingDialog.isShowing()) {
				getActivity().loadingDialog.dismiss();
			}
		}
	} else {
		AndroidUtil.showToast("上传失败", false);
	}

}

@Override
public void onFailure(int statusCode, Header[] headers,
		byte[] content, Throwable error) {
	AndroidUtil.showToast("上传失败", false);
	if (getActivity().loadingDialog != null
			&& getActivity().loadingDialog.isShowing()) {
		getActivity().loadingDialog.dismiss();
	}
}

@Override
public void onFinish() {
	super.onFinish();
	// onFinish closes the dialog whatever the outcome, covering the non-1 status path, which does
	// not dismiss it itself.
	if (getActivity().loadingDialog != null
			&& getActivity().loadingDialog.isShowing()) {
		getActivity().loadingDialog.dismiss();
	}
}

}
	
	/**
	 * Handles the create-joint response: a result of "1" means success, and anything else leaves
	 * the screen open with its data intact.
	 */
	private static class AddJointHandler extends HttpResponseHandlerActivity<AddNewJointActivity> {

		public AddJointHandler(AddNewJointActivity context) {
			super(context);
		}
		@Override
		public void onStart() {
			super.onStart();
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			String resultstr = new String(content);
			String result = "";
			
			// If the body is not JSON or lacks "result", result stays "" and both success checks
			// below fail.
			try {
				JSONObject jsonobject = new JSONObject(new String(content));
				result = jsonobject.getString("result");
			} catch (JSONException e) {
				Toast.makeText(getActivity(), "提交失败!", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			
			if (result.equals("1")) {
				Toast.makeText(getActivity(), "提交成功!", Toast.LENGTH_SHORT).show();
				// Ids are emptied only once the joint is created, so a failed submit keeps them.
				getActivity().cot_attaches = "";
			}
			if (getActivity().loadingDialog != null
					&& getActivity().loadingDialog.isShowing()) {
				getActivity().loadingDialog.dismiss();
			}
			// RESULT_OK is set and the screen closes only when result was "1".
			if (result.equals("1")) {
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			if (getActivity().loadingDialog != null && getActivity().loadingDialog.isShowing()) {
				getActivity().loadingDialog.dismiss();
			}
		}
		
	}
	
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.id_back){
			finish();
		}else if(v.getId() == R.id.ll_joint_people_add){
			// Opens the worker picker for the current corporation, passing the previously chosen
			// ids; the answer arrives in onActivityResult under PICK_PARTNER_WORKERS.
			Intent intent = new Intent(this, ActSolviniaPickWorker.class);
			intent.putExtra("worker_info_list",
					checked_ids_charge);
			intent.putExtra("corp_id", GOA.curCorp.getCorp().getId());
			intent.putExtra("choice_mode", 2);
			startActivityForResult(intent, PICK_PARTNER_WORKERS);
		}else if(v.getId() == R.id.rl_joint_attach){
			chooseAttachAction();
		}else if(v.getId() == R.id.btn_sure){
			submitJointAction();
		}
	}

	

	/** 发起 */
	private void submitJointAction() {
		// Checks run in this order, so only the first empty field is reported; the emptiness
		// checks pass the untrimmed text, which Util.isStringEmptyOrNull trims itself.
		if (Util.isStringEmptyOrNull(etJointTitle.getText().toString())) {
			Toast.makeText(this, "协同标题不能为空!", Toast.LENGTH_SHORT).show();
			
		} else if (Util.isStringEmptyOrNull(etJointContent.getText().toString())) {
			Toast.makeText(this, "协同内容不能为空!", Toast.LENGTH_SHORT).show();
			
		} else if (Util.isStringEmptyOrNull(tvJointPeopleName.getText().toString())) {
			Toast.makeText(this, "协同人不能为空!", Toast.LENGTH_SHORT).show();
			
		} else {
			// Trimmed title and body are kept in the fields, so they are the values saved in the
			// instance state after a submit.
			cot_title = etJointTitle.getText().toString().trim();
			cot_content = etJointContent.getText().toString().trim();
			
			// cot_attaches is sent as it stands, holding every id uploaded on this screen.
			HttpJointRequest.createNewJoint(this, new AddJointHandler(this), 
					GOA.curWid, GOA.curCorp.getCorp().getId(), 
					cot_towids, cot_title, cot_content, 0, cot_attaches);
		}
	}

	private void chooseAttachAction() {
		AndroidUtil.hideKeyboard(AddNewJointActivity.this);// 隐藏键盘
		// The popup's three buttons are handled by itemsOnClick; the scroll view serves only as
		// the anchor for placing it at the bottom.
		popWindow = new ChoseImgType(AddNewJointActivity.this, itemsOnClick);

		// 显示窗口
		popWindow.showAtLocation(svJoint,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
	}
	
	/**
	 * 为弹出窗口实现监听类
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.localpic:
				// Gallery pick for images; the result comes back with request code 3.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, 3);
				popWindow.dismiss();
				break;
			case R.id.takephoto:
				Intent intent2 = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The temp directory is created if absent, so the camera has a place to write the
				// file.
				String mMyCachePhoto = FileUtil.getTempPath(AddNewJointActivity.this);
				File tempFile = new File(mMyCachePhoto);
				if (!tempFile.exists()) {
					tempFile.mkdirs();
				}
				// The file name follows the pattern attach_<yyyyMMdd_HHmmss>_.jpg, so two photos
				// taken in the same second share a path.
				String photoname = new SimpleDateFormat(
						"yyyyMMdd_HHmmss").format(new Date());
				photoname = "attach_" + photoname + "_.jpg";
				File photoFile = new File(tempFile, photoname);
				// The path is stored before the camera starts because the camera result intent is
				// not read for it; onActivityResult case 1 reads curPhotoPath instead.
				curPhotoPath = photoFile.getPath();
				intent2.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(curPhotoPath)));
				startActivityForResult(intent2,
						1);
				popWindow.dismiss();
				break;
			case R.id.handle_cancel:
				popWindow.dismiss();
				break;
			}

		}

	};

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// A cancelled or failed capture does nothing; the dialog for a successful one is shown
			// by UploadPic.onStart.
			if (resultCode != Activity.RESULT_OK) {
				break;
			}
			String path = curPhotoPath;
			
			if (!Util.isStringEmptyOrNull(path)) {
				HttpJointRequest.uploadFile(
						this,new UploadPic(this), path);
			} else {
				Toast.makeText(this, "获取不到图片路径", Toast.LENGTH_SHORT)
				.show();
			}
			break;

		case 3:

			if (data != null) {
				Log.v("sendpir", "8");
				Uri uri = data.getData();

				String mFilePath = "";
				// Android 4.4 及以上
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					mFilePath = MediaUtil.getFilePathFromUri(
							this, uri);
				} else {
					mFilePath = MediaUtil.getFilePathFromUri(uri);
				}

				if (data.getData() != null) {
					if (!Util.isStringEmptyOrNull(mFilePath)) {
						
						// The dialog is shown here before the upload starts, and UploadPic.onStart
						// shows it again.
						loadingDialog.setCanceledOnTouchOutside(false);
						
						loadingDialog.show();
						HttpJointRequest.uploadFile(
								this, new UploadPic(this), mFilePath);
					} else {
						Toast.makeText(this, "获取不到图片路径",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		case PICK_PARTNER_WORKERS:
			// The picker returns a serialized list of WorkerInfo; a result without that extra is
			// ignored.
			if (data != null && data.hasExtra("worker_info_list")) {
				ArrayList<WorkerInfo> wos = (ArrayList<WorkerInfo>) data
						.getSerializableExtra("worker_info_list");
				if (!ListUtils.isEmpty(wos)) {
					String ids = "";
					String ids_nick_name = "";
					int n = 0;
					// The id array is rebuilt on each non-empty pick, so it holds only the latest
					// selection.
					checked_ids_charge = new String[wos.size()];
					for (WorkerInfo wo : wos) {
						ids = ids + "," + wo.getWorker().getId();
						checked_ids_charge[n] = String.valueOf(wo.getWorker()
								.getId());
						ids_nick_name = ids_nick_name + ","
								+ wo.getWorker().getName();
						++n;
					}
					cot_towids = ids;
					jointPeopleName = ids_nick_name;
					// Each loop step adds a leading comma, so the first character is dropped:
					// workers 7 and 9 give ",7,9", which becomes "7,9".
					if (!Util.isStringEmptyOrNull(cot_towids)) {
						cot_towids = cot_towids.substring(1);
					}
					if (!Util.isStringEmptyOrNull(jointPeopleName)) {
						jointPeopleName = jointPeopleName.substring(1);
					}
					tvJointPeopleName.setText(jointPeopleName);
				}else{
					// An empty selection returns here, keeping the previous recipients and
					// skipping super.onActivityResult.
					return ;
				}
			}
			break;
		default:
			break;
		}
		// Reached for every request code except an empty worker pick.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read in onCreate and onRestoreInstanceState, "camraPhoto"
		// included as spelled.
		outState.putString("camraPhoto", curPhotoPath);
		outState.putString("cot_title", cot_title);
		outState.putString("cot_content", cot_content);
		outState.putString("cot_towids", cot_towids);
		outState.putString("jointPeopleName", jointPeopleName);
		outState.putString("cot_attaches", cot_attaches);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// This runs after onCreate, so it only refreshes the fields; the views keep what findViews
		// already set.
		if (null != savedInstanceState) {
			curPhotoPath = savedInstanceState.getString("camraPhoto");
			cot_title = savedInstanceState.getString("cot_title");
			cot_content = savedInstanceState.getString("cot_content");
			cot_towids = savedInstanceState.getString("cot_towids");
			jointPeopleName = savedInstanceState.getString("jointPeopleName");
			cot_attaches = savedInstanceState.getString("cot_attaches");
		}
	}
}
