/*
 * Runs a screen for an outside check-in, check-out or position report: it takes one Baidu location
 * fix, lets the user photograph and upload an image and pick a reason, then posts the form to the
 * server. The intent extra "type" sets the mode (CHECK_IN, CHECK_OUT or REPORT_POSITION). The mode
 * decides whether the reason row and record button show, and which HttpCheckInRequest call submit
 * makes. State lives in an UploadForm plus the photo paths, the uploaded photo id and the pending
 * photo slot, and all of it is saved and restored through the instance-state Bundle. One
 * loadingDialog field is shared by the location flow, the photo upload and the submit handlers,
 * and submit is refused until both a location and an uploaded photo id exist.
 */
package com.solvinia.oa.checkin.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.android.ui.dialog.DialogManager;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.boji.park.common.ProtobufUtils;
import com.solvinia.common.global.GImageLoader;
import com.solvinia.common.global.GOA;
import com.solvinia.common.util.DateUtil;
import com.solvinia.common.util.FileUtil;
import com.solvinia.common.util.ImageUtil;
import com.solvinia.common.util.JsonUtil;
import com.solvinia.common.util.Util;
import com.solvinia.common.util.imageloader.ImgLoaderNormalDisplayListener;
import com.solvinia.oa.checkin.http.HttpCheckInRequest;
import com.solvinia.oa.common.bean.UploadResult;
import com.solvinia.oa.common.http.HttpClient;
import com.solvinia.oa.common.http.HttpResponseHandlerActivity;

import solvinia.protobuf.Phpframe;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.Header;

/**
 * 外出打卡
 */
public class ActPunchOutside extends ActSolviniaFragmentBase implements View.OnClickListener {
    
    /** 打卡类型常量 */
    // 上班打卡
    public static final int CHECK_IN = 1;
    // 下班打卡
    public static final int CHECK_OUT = 2;
    // 位置上报
    public static final int REPORT_POSITION = 3;
    
    // 定位相关变量
    private BDLocation curLoc;
    /**
     * Owned by this activity: it is started in onCreate and by the refresh icon, and stopped by
     * the listener and in onDestroy.
     */
    private LocationClient locationClient;
    
    // 页面显示的视图
    private TextView titleTxtview;
    private View reasonContainer;
    private TextView locTv;
    private TextView dateTv;
    private TextView checkOutsideReasonTv;
    private ImageView refreshImg;
    private ImageView takePhoto1;
    private ImageView takePhoto2;
    private Button submitBtn;
    private EditText noteEt;
    /**
     * Shared by the location, upload and submit flows; each assigns a new dialog here, and the
     * handlers dismiss whatever it holds when they finish.
     */
    private Dialog loadingDialog;
    private ImageView delete1;
    private ImageView delete2;
    /**
     * Opens the outside punch record screen; initViews shows it for REPORT_POSITION and hides it
     * for CHECK_IN and CHECK_OUT.
     */
    private Button btnPunchRecord;

    // 表单数据
    private UploadForm formData = new UploadForm();
    // 两个图片的本地存储路径
    private String photoPath1, photoPath2;
    // 图片的上传id
    private String photoId1; // 只需要1张图片就可以
    
    // 用户点击的拍照按钮 1or 2
    private int whichPhotoIsTaking = 0;
    
    /** 打卡原因的选项列表 */
    private static final String[] opts = { "客户拜访", "外勤",  "巡查", "出差" };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.oa_act_checkin_checkinoutside);
    	
    	// 1.拿到intent里存的原始数据
    	if(getIntent() != null) {
    	    // Defaults to 0 when the extra is missing; 0 matches none of the three modes, so
    	    // initViews leaves the reason row and record button as the layout defines them, and
    	    // submit takes the check-in branch.
    	    formData.checkType = getIntent().getIntExtra("type", 0);
    	    // 开始定位
    		locationClient = new LocationClient(this);
				LocationClientOption option = new LocationClientOption();
				option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
				// bd09ll is Baidu's latitude/longitude system, so the coordinates sent on submit
				// are in that system.
				option.setCoorType("bd09ll");
				// The one-second repeat has no lasting effect, because the listener stops the
				// client on its first callback.
				option.setScanSpan(1000);
				option.setIsNeedAddress(true);
				option.setNeedDeviceDirect(false);
				locationClient.setLocOption(option);
				locationClient.registerLocationListener(new MyLocationListener());
				locationClient.start();
				locationClient.requestLocation();
    		// 正在定位的提示框
    		loadingDialog = DialogManager.getLoadingDialog(this, "正在定位");
    		loadingDialog.setCanceledOnTouchOutside(false);
    		// This dialog is closed by the location listener on its first callback, or when a photo
    		// upload starts first.
    		loadingDialog.show();
    	} else {
    		finish();
    	}
    	
    	// Runs before the saved state is restored, so the visibility choices come from the
    	// intent's type, and the default reason text it sets is overwritten by the restored reason
    	// below.
    	initViews();
    	// 如果销毁前有保存数据，恢复它们
    	if(savedInstanceState != null) {
    		// Replaces the form built from the intent, including checkType and any earlier fix,
    		// with the saved copy.
    		formData = (UploadForm) savedInstanceState.getSerializable("formData");
    		photoPath1 = savedInstanceState.getString("photoPath1");
    		photoPath2 = savedInstanceState.getString("photoPath2");
    		photoId1 = savedInstanceState.getString("photoId1");
        	// Restored so that a camera result arriving after the activity was recreated still
        	// goes to the slot the user tapped.
        	whichPhotoIsTaking = savedInstanceState.getInt("whichPhotoIsTaking");
        	checkOutsideReasonTv.setText(formData.checkOutsideReason);
    	}
    }
    
    /**
     * Must run after setContentView; it looks up every view by id and routes all their clicks to
     * onClick.
     */
    private void initViews() {
        reasonContainer = findViewById(R.id.checkoutside_checkinType_container);
        titleTxtview = (TextView) findViewById(R.id.id_title);
        locTv = (TextView) findViewById(R.id.checkoutside_location_txt);
        dateTv = (TextView) findViewById(R.id.checkoutside_date_txt);
        checkOutsideReasonTv = (TextView) findViewById(R.id.checkoutside_checkinType_txt);
        noteEt = (EditText) findViewById(R.id.checkoutside_note_et);
        refreshImg = (ImageView) findViewById(R.id.checkoutside_refresh_ic);
        takePhoto1 = (ImageView) findViewById(R.id.take_photo_1);
        takePhoto2 = (ImageView) findViewById(R.id.take_photo_2);
        submitBtn = (Button) findViewById(R.id.submit);
        setBackButton(findViewById(R.id.id_back));
        
        // This is the same view as titleTxtview, so the mode branches below may overwrite this
        // text.
        TextView title = (TextView) findViewById(R.id.id_title);
        title.setText("外出打卡");
        delete1 = (ImageView) findViewById(R.id.delete1);
        delete2 = (ImageView) findViewById(R.id.delete2);
        btnPunchRecord = (Button) findViewById(R.id.id_confirm);
        //根据上班和下班,设置标题
        if(formData.checkType==CHECK_IN){
        	titleTxtview.setText("外出打卡");
        	reasonContainer.setVisibility(View.VISIBLE);
        	btnPunchRecord.setVisibility(View.GONE);
        }else if(formData.checkType==CHECK_OUT){
        	titleTxtview.setText("外出打卡");
        	reasonContainer.setVisibility(View.VISIBLE);
        	btnPunchRecord.setVisibility(View.GONE);
        }else if(formData.checkType==REPORT_POSITION){
        	titleTxtview.setText("外出签到");
        	reasonContainer.setVisibility(View.GONE);
        	btnPunchRecord.setVisibility(View.VISIBLE);
        }
        
        btnPunchRecord.setOnClickListener(this);
        btnPunchRecord.setText(R.string.punch_record);
        // Matches UploadForm's default checkOutsideReason, so the label and the submitted value
        // agree before any choice is made.
        checkOutsideReasonTv.setText("客户拜访");
        checkOutsideReasonTv.setOnClickListener(this);
        refreshImg.setOnClickListener(this);
        takePhoto1.setOnClickListener(this);
        takePhoto2.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        delete1.setOnClickListener(this);
        delete2.setOnClickListener(this);
    }
    
    // 显示定位后的地址
    private void displayLocation() {
    	locTv.setText(formData.streetAdr); // 展示街道地址给用户看
    	// The time shown is the device clock when the fix arrived; it is not sent with the form.
    	dateTv.setText(DateUtil.getSysTime("HH:mm:ss"));
    }
    
    // 定位失败时的回调
    public void showClickRelocate() {}

    /**
     * One listener serves every clickable view and dispatches on the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.id_confirm:
            Intent intent=new Intent(this,ActOutsidePunchRecord.class);
            startActivity(intent);
            break;
        case R.id.submit: //按钮--打卡
            // 检查数据是否完整
            if(Util.isStringEmptyOrNull(formData.placeName) || Util.isStringEmptyOrNull(formData.latitud) || Util.isStringEmptyOrNull(formData.longitude)) {
                Toast.makeText(ApplicationUtil.getApplicationContext(), "定位失败,请重新定位", Toast.LENGTH_SHORT).show();
                break;
            }
            // Only slot 1's id counts; a photo uploaded in slot 2 is displayed but never stored as
            // an id, so it does not satisfy this check.
            if(TextUtils.isEmpty(photoId1)) {
                Toast.makeText(ApplicationUtil.getApplicationContext(), "请上传照片", Toast.LENGTH_SHORT).show();
                break;
            }
            try {
                if (!TextUtils.isEmpty(photoId1)) {
					// UTF-8 is a charset every Java runtime must support, so the catch below only
					// logs.
					formData.picIds = URLEncoder.encode(photoId1, "UTF-8");
				}
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The note is read at submit time, so edits made after the photo upload are included.
            formData.note = noteEt.getText().toString();
            if (formData.checkType == REPORT_POSITION) { // 外出签到
				// Position report: the reason is not passed, matching the hidden reason row in
				// this mode, and placeName comes before the coordinates.
				HttpCheckInRequest.requestSignOut(GOA.curWid, GOA.curCorp.getCorp().getId(), "", formData.placeName, formData.longitude, formData.latitud, formData.note, formData.picIds, new ReportPositionHandler(this));
			} else { // 外出打卡
                // Passes the literal "2" and two empty strings; note the argument order here is
                // longitude, latitude, and placeName comes after picIds, unlike requestSignOut.
                HttpCheckInRequest.requestCheckIn(GOA.curWid, GOA.curCorp.getCorp().getId(), "2", formData.longitude, formData.latitud, "", formData.note, formData.checkOutsideReason, formData.picIds, formData.placeName, "", new SubmitHandler(this));
			}
    		break;
    	case R.id.checkoutside_refresh_ic:
    		 //重新定位
    		locationClient.start();
			locationClient.requestLocation();
    		loadingDialog = DialogManager.getLoadingDialog(this, "正在定位");
    		loadingDialog.setCancelable(false);
    		loadingDialog.setCanceledOnTouchOutside(false);
    		loadingDialog.show();
    		break;
    	case R.id.checkoutside_checkinType_txt: // 打卡原因的选择项
    		// 弹出一个dialog，用listview选择打卡原因
    		final Dialog dialog = new Dialog(ActPunchOutside.this, R.style.Dialog);
    		ListView listView = new ListView(ActPunchOutside.this);
    		listView.setAdapter(new ArrayAdapter<String>(ActPunchOutside.this, R.layout.simple_list_item_1, opts));
    		listView.setSelector(new ColorDrawable(0)); // 消除点击到item时，item变成灰色的问题
    		listView.setBackgroundColor(0xFFFFFFFF);
    		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				    // Stores the option text itself, so the value submitted is always one of the
				    // four opts strings.
				    formData.checkOutsideReason = opts[position];
	        		checkOutsideReasonTv.setText(opts[position]);
	        		dialog.dismiss();
				}
    		});
    		dialog.setContentView(listView);
    		// 设置dialog的属性
    		Window dialogWindow = dialog.getWindow();
    		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    		dialogWindow.setWindowAnimations(R.style.AnimBottom);
    		// Bottom gravity plus MATCH_PARENT width makes the list a full-width sheet along the
    		// bottom edge.
    		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
    		lp.width = LayoutParams.MATCH_PARENT;
    		lp.height = LayoutParams.WRAP_CONTENT;
    		lp.alpha = 1.0f;
    		dialogWindow.setAttributes(lp);
    		dialog.setCancelable(true);
    		dialog.setCanceledOnTouchOutside(true);
    		dialog.show();
    		break;
    	case R.id.take_photo_1:
        	// Records which slot is pending, so onActivityResult and the upload handler know which
        	// path, id and thumbnail to use.
        	whichPhotoIsTaking = 1;
        	// A new timestamped file on every tap; the path is kept in a field because the camera
        	// writes straight to it.
        	photoPath1 = generateFile().getAbsolutePath();
    		takePhoto(photoPath1);
    		break;
    	case R.id.delete1:
    		// Clearing the id makes submit refuse again until a new photo is uploaded; the local
    		// file is left on disk.
    		photoId1 = "";
    		delete1.setVisibility(View.GONE);
    		takePhoto1.setImageResource(R.drawable.ic_take_photo_toupload);
    		// Re-enables the tap that displayImage turned off after a successful upload.
    		takePhoto1.setOnClickListener(this);
    		break;
    	case R.id.take_photo_2:
        	whichPhotoIsTaking = 2;
        	photoPath2 = generateFile().getAbsolutePath();
    		takePhoto(photoPath2);
    		break;
    	case R.id.delete2:
    		// Slot 2 never holds an id, so only the view is reset.
    		delete2.setVisibility(View.GONE);
    		takePhoto2.setImageResource(R.drawable.ic_take_photo_toupload);
    		takePhoto2.setOnClickListener(this);
    		break;
    	default:break;
    	}
    }
    
    // 生成拍照之后保存的临时文件
    private File generateFile() {
		// 准备文件夹
		String dir = FileUtil.getTempPath(this);
		File fileDir = new File(dir);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		
		// 准备文件
		String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
		fileName = "TEMP_" + fileName + "_.jpg";
		return new File(fileDir, fileName);
    }
    
    /**
     * 拍照之后图片暂存到本地的path
     * @param path
     */
    private void takePhoto(String path) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        // Request code 1 is not checked on return; onActivityResult relies on whichPhotoIsTaking
        // instead.
        startActivityForResult(intent, 1);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	
    	// The note is copied into the form so that it travels inside the saved UploadForm.
    	formData.note = noteEt.getText().toString();
    	outState.putSerializable("formData", formData);
    	outState.putString("photoPath1", photoPath1);
    	outState.putString("photoPath2", photoPath2);
    	outState.putString("photoId1", photoId1);
    	outState.putInt("whichPhotoIsTaking", whichPhotoIsTaking);
    }
    
    // 拍照回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture does nothing and leaves whichPhotoIsTaking set, so the chosen path
        // is simply abandoned.
        if(resultCode == Activity.RESULT_OK) {
        	switch (whichPhotoIsTaking) {
			case 1: conpressAndUploadPhoto(photoPath1); break;
			case 2: conpressAndUploadPhoto(photoPath2); break;
			// 0 means no slot is pending, for example after a previous successful upload already
			// reset it.
			default: Toast.makeText(ApplicationUtil.getApplicationContext(), "拍照失败,请重新拍照", Toast.LENGTH_SHORT).show(); break;
			}
        }
    }
    
    // 压缩图片、上传图片
    private void conpressAndUploadPhoto(String localPhotoPath) {
    	if(!Util.isStringEmptyOrNull(localPhotoPath)) {
			File file = new File(localPhotoPath);
			if (file.exists()) {
				// The file is processed in place, and that same path is uploaded and later shown
				// via displayImage.
				ImageUtil.saveConpressedAndRotatedImage(localPhotoPath);
				HttpClient.uploadFile(ApplicationUtil.getApplicationContext(), new UploadFileHandler(this), localPhotoPath);
			} else {
				Toast.makeText(ApplicationUtil.getApplicationContext(), "拍照失败,请重新拍照", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(ApplicationUtil.getApplicationContext(), "拍照失败,请重新拍照", Toast.LENGTH_SHORT).show();
		}
    }
    
    /**
     * 上传照片回调
     * @see ActPunchOutside#onActivityResult()
     */
    private static class UploadFileHandler extends HttpResponseHandlerActivity<ActPunchOutside> {

		public UploadFileHandler(ActPunchOutside context) {
    		super(context);
    	}
    	
    	@Override
    	public void onStart() {
    		super.onStart();
    		
    		// Closes a still-open location dialog before the shared field is overwritten, since
    		// this field is the only reference to it.
    		if (getActivity().loadingDialog != null && getActivity().loadingDialog.isShowing()) {
    			getActivity().loadingDialog.dismiss();
    		}
    		getActivity().loadingDialog = DialogManager.getLoadingDialog(getActivity(), "正在上传");
    		getActivity().loadingDialog.setCanceledOnTouchOutside(false);
    		getActivity().loadingDialog.show();
    	}
    	
		@Override
    	public void onSuccess(int statusCode, Header[] headers, byte[] content) {
    		// Decoded with the platform default charset before JSON parsing.
    		UploadResult result = JsonUtil.toObject(new String(content), UploadResult.class);
    		// A null result, a missing list and an empty list all count as failure; the pending
    		// slot stays set, so neither the id nor the thumbnail changes.
    		if(result == null) uploadFailed();
    		else if(result.uploadedFiles == null) uploadFailed();
    		else if(result.uploadedFiles.size() <= 0) uploadFailed();
    		else { // 显示到界面，保存ids
    			switch (getActivity().whichPhotoIsTaking) {
				// Only the first uploaded file's id is kept, and only for slot 1; a slot 2 upload
				// is shown, but its id is dropped.
				case 1: getActivity().photoId1 = result.uploadedFiles.get(0).id; break;
				default:break;
				}
    			// 显示上传的图片
    			if(getActivity().whichPhotoIsTaking != 0) { // 0是初始值都不等于 表示是手机拍照返回的
    			    getActivity().displayImage(getActivity().whichPhotoIsTaking);
    			    // Reset so that a later RESULT_OK without a new tap falls into
    			    // onActivityResult's default branch.
    			    getActivity().whichPhotoIsTaking = 0;
    			}
    		}
    	}
    	
    	@Override
    	public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
    		uploadFailed();
    	}
    	
    	@Override
    	public void onFinish() {
    		super.onFinish();
    		
    		// Dismisses whatever loadingDialog holds now, normally the upload dialog shown in
    		// onStart.
    		getActivity().loadingDialog.dismiss();
    	}
    	
    	private void uploadFailed() {
    		Toast.makeText(ApplicationUtil.getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
    	}
    }
    
    // 显示图片
    private void displayImage(int index) {
    	switch (index) {
		case 1: 
		    GImageLoader.getInstance().getImageLoader()
                    .displayImage("file://" + photoPath1, takePhoto1,
                            GImageLoader.getInstance().getOptionsForLoadImg(),
                            new ImgLoaderNormalDisplayListener());
			delete1.setVisibility(View.VISIBLE);
			takePhoto1.setOnClickListener(null);
			break;
		case 2: 
		    GImageLoader.getInstance().getImageLoader()
		    .displayImage("file://" + photoPath2, takePhoto2,
		            GImageLoader.getInstance().getOptionsForLoadImg(),
                    new ImgLoaderNormalDisplayListener());
			delete2.setVisibility(View.VISIBLE);
			takePhoto2.setOnClickListener(null);
			break;
		default:break;
		}
    }
    
    // 提交的表单数据
    private static class UploadForm implements Serializable {
		private static final long serialVersionUID = -3148154549116163581L;
    	/**
    	 * Set from the intent's type and compared against CHECK_IN, CHECK_OUT and REPORT_POSITION.
    	 */
    	int checkType;
    	String longitude;
    	/**
    	 * Holds String.valueOf of the fix's double, e.g. 31.2 becomes "31.2"; null until the first
    	 * non-null callback.
    	 */
    	String latitud;
    	
    	/**
    	 * Shown in locTv; it holds the same getAddrStr value as placeName, which is the one sent.
    	 */
    	String streetAdr;
    	/**
    	 * Overwritten at submit with the URL-encoded id of photo 1.
    	 */
    	String picIds = "";
    	String placeName;
    	String checkOutsideReason = "客户拜访";
    	String note = "";
    }
    
    // 打卡回调
    private static class SubmitHandler extends HttpResponseHandlerActivity<ActPunchOutside> {

		public SubmitHandler(ActPunchOutside context) {
			super(context);
		}
		
		@Override
		public void onStart() {
			super.onStart();

			getActivity().loadingDialog = DialogManager.getLoadingDialog(getActivity(), "正在提交");
			getActivity().loadingDialog.setCanceledOnTouchOutside(false);
			getActivity().loadingDialog.show();
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			
			
			// A null body shows nothing; a non-zero error code shows the server's detail text and
			// keeps the screen open for another try.
			if (content != null) {
				Phpframe.PBPHPFrame phpFrame = ProtobufUtils.parseResponseToPBPHPFrame(content);
				if (phpFrame != null) {
					if (phpFrame.getErrorCode() == 0) { // 成功
						Toast.makeText(getActivity(), "打卡成功", Toast.LENGTH_SHORT).show();
						
						// Success closes the screen; no result is passed back to the caller.
						getActivity().finish(); // 关闭当前页面
					} else {
						Toast.makeText(getActivity(), phpFrame.getDetail(), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), "打卡失败,请重试", Toast.LENGTH_SHORT).show();
				}
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
			Toast.makeText(ApplicationUtil.getApplicationContext(), "打卡失败", Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onFinish() {
		    super.onFinish();
		    
		    getActivity().loadingDialog.dismiss();
		}
	}
    
    // 签到回调
    private static class ReportPositionHandler extends HttpResponseHandlerActivity<ActPunchOutside> {

		public ReportPositionHandler(ActPunchOutside context) {
			super(context);
		}
		
		@Override
		public void onStart() {
			super.onStart();

			getActivity().loadingDialog = DialogManager.getLoadingDialog(getActivity(), "正在提交");
			getActivity().loadingDialog.setCanceledOnTouchOutside(false);
			getActivity().loadingDialog.show();
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			
			
			// Same flow as SubmitHandler.onSuccess: a null body is ignored, code 0 closes the
			// screen, and any other code shows the server's detail.
			if (content != null) {
				Phpframe.PBPHPFrame phpFrame = ProtobufUtils.parseResponseToPBPHPFrame(content);
				if (phpFrame != null) {
					if (phpFrame.getErrorCode() == 0) { // 成功
						
						Toast.makeText(getActivity(), "签到成功", Toast.LENGTH_SHORT).show();
						
						getActivity().finish(); // 关闭当前页面
					} else {
						Toast.makeText(getActivity(), phpFrame.getDetail(), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), "签到失败,请重试", Toast.LENGTH_SHORT).show();
				}
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
			super.onFailure(statusCode, headers, content, error);
			
			Toast.makeText(ApplicationUtil.getApplicationContext(), "签到失败", Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			
			getActivity().loadingDialog.dismiss();
		}
	}
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if (locationClient != null) {
    		locationClient.stop();
    	}
    	// Dismissed here so that no dialog stays attached to the destroyed window, whichever flow
    	// created it last.
    	loadingDialog.dismiss();
    }
    
    // 定位监听器
    public class MyLocationListener implements BDLocationListener {
		@Override
        public void onReceiveLocation(BDLocation location) {
  			// Stopped on every callback, success or not, so afterwards the client stays idle until
  			// the refresh icon starts it again.
  			locationClient.stop();
  			if(loadingDialog != null && loadingDialog.isShowing()) {
  				loadingDialog.dismiss();
  			}
  			if(location == null) {
  				// The user must use the refresh icon to try again.
  				Toast.makeText(ApplicationUtil.getApplicationContext(), "定位失败" , Toast.LENGTH_SHORT).show();
  				showClickRelocate();
  			} else {
  				curLoc = location;
  				// If getAddrStr gives null or empty, placeName is left that way, and submit then
  				// rejects the form with the relocate message.
  				formData.placeName = curLoc.getAddrStr();
  				formData.latitud = String.valueOf(curLoc.getLatitude());
				formData.longitude = String.valueOf(curLoc.getLongitude());
  				formData.streetAdr = location.getAddrStr();
  				if(location != null) {
  					displayLocation();
  				}
  			}
        }
        public void onReceivePoi(BDLocation poiLocation) {}
	}

}
