/*
 * Lets the user write a decoration progress update for an order and attach up to MAX_PIC_COUNT
 * photos, then submits it. Photos come back through onActivityResult from the camera or a picker
 * screen, are re-encoded into copies with corrected orientation, and are shown by an
 * UpdateDecorationAdapter that is rebuilt whenever the list or the grid mode changes. On submit
 * with no photos the update request is sent at once. Otherwise each photo is uploaded, and
 * fileUploadMap records which ones are done, so the update goes out only after the last upload
 * succeeds. The order id, status, pending camera file and photo list are saved and restored across
 * recreation.
 */
package com.module.basicservice.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnetro.utils.ListUtils;
import com.android.volley.VolleyError;
import com.dornelio.ibs.R;
import com.common.http.JsonHttpResponseListener;
import com.common.ui.BaseFragment;
import com.common.utils.FileDecoder;
import com.common.utils.FileUtil;
import com.solvinia.chat.util.photo.ActSolviniaPhotoSelect;
import com.solvinia.chat.util.photo.PhotoSelectBean;
import com.solvinia.chat.util.photo.PhotoSelectList;
import com.solvinia.oa.common.widget.DialogManager;
import com.module.basicservice.apply.adapter.ComplaintAdapter;
import com.solvinia.circle.bean.ui.PostWavePhotoBean;
import com.module.basicservice.apply.bean.TmpPhotoListBean;
import com.module.basicservice.apply.http.SuperParkServiceHttpResponseListener;
import com.module.basicservice.apply.ui.ImageGalleryActivity;
import com.module.basicservice.apply.ui.UploadResult;
import com.module.basicservice.http.ParkServiceHttpClient;
import com.module.basicservice.ui.adapter.UpdateDecorationAdapter;
import com.module.common.GridViewForScrollView;
import com.pb.parkservice.ParkServiceStub;
import com.fenvator.base.app.ApplicationUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderUpdateDecorationFragment extends BaseFragment {

	private TextView detailNumView;
	private TextView pickPhotoNumView;
	/**
	 * Character limit enforced by the text watcher and shown in the counter next to the field.
	 */
	public static int MAX_WORDS_COUNT=500;
	public static int REQUEST_TAKE_PHOTO = 103;// 拍照
	public static int REQUEST_PICK_PHOTO = 104;// 从相册选择

	private EditText detailEdit;
	private CheckBox submittedStateView;
	private CheckBox acceptedStateView;
	private CheckBox finishedStateView;

	private View acceptedLineView;
	private View finishedLineView;
	private GridViewForScrollView selectGridView;
	private RelativeLayout applyContainer;

	private UpdateDecorationAdapter adapter;
	private PhotoSelectList selectList;
	private long orderId;
	private int decorateStatus;
	/**
	 * Sent as the status argument of every update request; nothing here changes it from 1.
	 */
	private int serviceStatus = 1;
	private String detail;
	/**
	 * Output file handed to the camera app. It is saved in the bundle so the result can still be
	 * read if the fragment is recreated while the camera runs, and it is set back to null once
	 * consumed or when the result is not OK.
	 */
	private File camraPhoto;

	/**
	 * One entry per photo of the current submit: false until that photo's upload returns an image
	 * id, then true.
	 */
	private Map<PhotoSelectBean, Boolean> fileUploadMap = new HashMap<PhotoSelectBean, Boolean>();
	/**
	 * Absolute paths recorded as photos are added, mostly the re-encoded copies; all of them are
	 * deleted when the server accepts the update.
	 */
	private List<String> createdFiles = new ArrayList<String>();
	/**
	 * 已选图片的临时列表，在onSaveInstanceState中保存
	 */
	private TmpPhotoListBean tmpPhotoBean=new TmpPhotoListBean();
	/**
	 * Number of photos in the grid. It is reset from the list on restore and on each result, is
	 * decremented on delete, and gates the add button against MAX_PIC_COUNT.
	 */
	private int picCounts=0;

	/**
	 * Both values are set straight on the fields. onSaveInstanceState stores them along with the
	 * camera file and the photo list.
	 */
	public static OrderUpdateDecorationFragment newInstance(long orderId,
			int decorateStatus) {
		OrderUpdateDecorationFragment frag = new OrderUpdateDecorationFragment();
		frag.orderId = orderId;
		frag.decorateStatus = decorateStatus;
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getActivity().getIntent().getSerializableExtra("list") != null){
			selectList = (PhotoSelectList) getActivity().getIntent()
					.getSerializableExtra("list");
		}

		// Saved values override those set in newInstance. tmpPhotoBean is replaced by the saved
		// object, which is why later code checks it for null.
		if (savedInstanceState!=null) {
			camraPhoto=(File) savedInstanceState.getSerializable("camraPhoto");
			orderId = savedInstanceState.getLong("orderId");
			decorateStatus = savedInstanceState.getInt("decorateStatus");
			tmpPhotoBean=(TmpPhotoListBean) savedInstanceState.getSerializable("photolist");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("camraPhoto", camraPhoto);
		outState.putSerializable("photolist", tmpPhotoBean);
		outState.putLong("orderId", orderId);
		outState.putInt("decorateStatus", decorateStatus);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.basicservice_frag_update_decoration,
				null);

		detailNumView = (TextView) view.findViewById(R.id.detail_num);
		pickPhotoNumView = (TextView) view.findViewById(R.id.pick_photo_num);
		
		detailEdit = (EditText) view.findViewById(R.id.detail);
		
		submittedStateView = (CheckBox) view.findViewById(R.id.state_submitted);
		acceptedStateView = (CheckBox) view.findViewById(R.id.state_accepted);
		finishedStateView = (CheckBox) view.findViewById(R.id.state_finished);

		acceptedLineView = view.findViewById(R.id.acceptted_line);
		finishedLineView = view.findViewById(R.id.finished_line);

		selectGridView = (GridViewForScrollView) view
				.findViewById(R.id.gv_photo_selected);
		applyContainer = (RelativeLayout) view
				.findViewById(R.id.apply_container);

		applyContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				apply();
			}
		});
		
		// Counter starts at zero; the restore block below overwrites it when saved photos exist.
		pickPhotoNumView.setText("0/" + String.valueOf(MAX_PIC_COUNT));
		
		detailEdit.addTextChangedListener(new TextWatcher() {
			private int selectionStart;
			private int selectionEnd;
			private CharSequence wordNum;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps the latest text so afterTextChanged can measure it.
				wordNum=s;
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				int i= MAX_WORDS_COUNT-s.length();
				detailNumView.setText(String.valueOf(wordNum.length()) + "/"
						+ String.valueOf(MAX_WORDS_COUNT));
				selectionStart = detailEdit.getSelectionStart();  
	            selectionEnd = detailEdit.getSelectionEnd();  
	            // Past the limit, the character before the cursor and any selected range are
	            // removed. Typing a 501st character at the end, with the cursor at 501, deletes
	            // range 500..501. The cursor is then put back where the removed text began.
	            if (wordNum.length() > MAX_WORDS_COUNT){  
	                  int tempSelection = Math.max(0, selectionEnd - (s.length() - MAX_WORDS_COUNT));
	                  s.delete(tempSelection, selectionEnd);
	                  // The cursor-based cut removes less than the excess when the cursor sits
	                  // near the start. For example, 600 characters with the cursor at 50 gives
	                  // tempSelection 0 and deletes 0..50, leaving 550, so the tail past 500 is
	                  // cut here.
	                  if (s.length() > MAX_WORDS_COUNT) {
	                  	s.delete(MAX_WORDS_COUNT, s.length());
	                  }
	                  // setText fires this watcher again, but the text is now at most 500
	                  // characters, so the trimming branch is not taken a second time.
	                  detailEdit.setText(s);  
	                  detailEdit.setSelection(tempSelection);
				}
			}
		});

		view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		initGridVeiw();
		// Replaces the empty adapter from initGridVeiw with one holding the restored photos, and
		// syncs the counter to them.
		if (tmpPhotoBean!=null && !ListUtils.isEmpty(tmpPhotoBean.getPhotoBeans())) {
			picCounts=tmpPhotoBean.getPhotoBeans().size();
			pickPhotoNumView.setText(String.valueOf(picCounts)+"/"+String.valueOf(MAX_PIC_COUNT));
			adapter = new UpdateDecorationAdapter(tmpPhotoBean.getPhotoBeans(),
					getActivity(), UpdateDecorationAdapter.MODE_NORAML, OrderUpdateDecorationFragment.this);
			selectGridView.setAdapter(adapter);
		}
		show();
		return view;
	}

	/**
	 * Checks the progress steps cumulatively: status 1 checks submitted, 2 adds accepted and its
	 * line, and 3 adds finished and its line. Any other value leaves every step unchecked.
	 */
	private void show() {
		switch (decorateStatus) {
		case 1:
			submittedStateView.setChecked(true);
			break;

		case 2:
			submittedStateView.setChecked(true);
			acceptedStateView.setChecked(true);
			acceptedLineView.setBackgroundResource(R.color.common_main_color_green);
			break;

		case 3:
			submittedStateView.setChecked(true);
			acceptedStateView.setChecked(true);
			finishedStateView.setChecked(true);
			acceptedLineView.setBackgroundResource(R.color.common_main_color_green);
			finishedLineView.setBackgroundResource(R.color.common_main_color_green);
			break;
		}
	}

	/**
	 * Validates the trimmed text, then either sends the update directly or starts the uploads.
	 * detail is kept in a field because the upload handler sends it later.
	 */
	private void apply() {
		detail = detailEdit.getText().toString().trim();
		List<PhotoSelectBean> photoList = adapter.getPhotoList();
		if (TextUtils.isEmpty(detail)) {
			showInfoDialog("请输入详情描述");
		}else if (detail.length()>500) {
			showInfoDialog("最多支持500个字");
		}else if (photoList.isEmpty()){
			ParkServiceHttpClient.requestForUpdateDecoration(orderId, detail,
					serviceStatus, null, new requestForUpdateDecorationListener(
							ParkServiceStub.DecorationScheduleUpdateResp.class));
		}else {
			// Cleared so entries from an earlier submit cannot count toward this one. Every photo
			// is marked pending before its response can arrive.
			fileUploadMap.clear();
			for (PhotoSelectBean item : photoList) {
				fileUploadMap.put(item, false);
				// Uploads go through the apply.http client, not the ParkServiceHttpClient imported
				// above. Each response is handled by its own UploadImageResponseHandler, bound to
				// that photo.
				com.module.basicservice.apply.http.ParkServiceHttpClient.uploadFile(item.getUri(),
						new UploadImageResponseHandler(UploadResult.class, item));
			}
		}
	}
	/**
	 * Acts only when the response's result code is 1. It then deletes the copies in createdFiles
	 * and closes the activity; any other response leaves the screen as it is.
	 */
	private class requestForUpdateDecorationListener extends SuperParkServiceHttpResponseListener<ParkServiceStub.DecorationScheduleUpdateResp> {

		public <T> requestForUpdateDecorationListener(Class<T> clazz) {
			super(clazz);
		}

		@Override
		protected void onReturnSuccess(ParkServiceStub.DecorationScheduleUpdateResp resp) {
			if (resp != null && resp.getCommonResp().getResult() == 1) {
				showShortToast("提交成功");
				// Copies written by this screen are removed once the update is accepted.
				for (String path : createdFiles) {
					FileUtil.delete(path);
				}
				getActivity().finish();
			}
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
		}
		
	}
	/**
	 * Creates an empty grid in normal mode and handles taps by item type. Type 1 opens the gallery
	 * viewer, type 2 swaps the adapter between normal and delete mode, and type 3 is the add
	 * button.
	 */
	public void initGridVeiw() {
		adapter = new UpdateDecorationAdapter(new ArrayList<PostWavePhotoBean>(),
				getActivity(), UpdateDecorationAdapter.MODE_NORAML, OrderUpdateDecorationFragment.this);
		selectGridView.setAdapter(adapter);
		selectGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, final int pos,
					long arg3) {
				final PostWavePhotoBean bean = adapter.getItem(pos);
				switch (bean.getType()) {
				case 1:
					Intent intent = new Intent(getActivity(),
							ImageGalleryActivity.class);
					List<PostWavePhotoBean> photos = adapter.getPhotoBeans();
					ArrayList<String> uris = new ArrayList<String>();
					for (PostWavePhotoBean photo : photos) {
						uris.add("file://" + photo.getPhoto().getUri());
					}
					intent.putExtra("image_uris", uris);
					intent.putExtra("current_index", pos);
					startActivity(intent);
					break;
				case 2:
					if (adapter.getMode() == ComplaintAdapter.MODE_NORAML) {
						// The mode is changed by building a new adapter over the same photo list,
						// not by changing the existing one.
						adapter = new UpdateDecorationAdapter(adapter.getPhotoBeans(),
								getActivity(), UpdateDecorationAdapter.MODE_DELETE, OrderUpdateDecorationFragment.this);
						selectGridView.setAdapter(adapter);
					} else if (adapter.getMode() == ComplaintAdapter.MODE_DELETE) {
						adapter = new UpdateDecorationAdapter(adapter.getPhotoBeans(),
								getActivity(), UpdateDecorationAdapter.MODE_NORAML, OrderUpdateDecorationFragment.this);
						selectGridView.setAdapter(adapter);
					}
					break;
				case 3:
					// Blocks adding once the grid already holds MAX_PIC_COUNT photos.
					if (picCounts>=MAX_PIC_COUNT) {
						showInfoDialog("最多发布"+MAX_PIC_COUNT+"张图片");
					}else {
						DialogManager.getPhotoSelectDialog(getActivity(),
								new DialogManager.OnPhotoSelectClickListener() {

									@Override
									public void selectWithCamera() {
										// Returns null when there is no writable external cache,
										// and in that case the camera is not launched.
										camraPhoto = OrderUpdateDecorationFragment
												.generateTmFile(IMG_PREFIX, IMG_EXTENSION);
										if (camraPhoto != null) {
											startTakePhoto(camraPhoto);
										}
									}

									@Override
									public void selectFromPick() {
										Intent intent = new Intent(getActivity(),ActSolviniaPhotoSelect.class);
										// The picker is capped at the free slots: with 1 photo
										// already chosen and a limit of 4, it allows 3.
										intent.putExtra("max_pic",MAX_PIC_COUNT-picCounts);
										intent.putExtra("right_btn_text", "确定");
										startActivityForResult(intent,REQUEST_PICK_PHOTO);
									}
								}).show();
					}
					break;
				}
			}
		});

	}

	public void startTakePhoto(File outFile) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
		startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result drops the pending camera file, so a later picker result is
		// not taken for a camera shot.
		if (resultCode != Activity.RESULT_OK) {
			camraPhoto = null;
		} else {
			// Starts from the photos already shown; new ones are appended after them.
			List<PostWavePhotoBean> photoBeans = new ArrayList<PostWavePhotoBean>();
			photoBeans.addAll(adapter.getPhotoBeans());

			// The branch is chosen by whether a camera file exists, not by requestCode.
			if (camraPhoto != null && camraPhoto.exists()) {
				File file = FileUtil.createFileInDefaultPath(IMG_PREFIX
						+ System.currentTimeMillis() + IMG_EXTENSION);
				// Writes a re-oriented copy. If the copy was not produced, the raw camera file is
				// used instead, and that path is still added to createdFiles.
				FileDecoder.decodeSaveAndAdjustOrientation(camraPhoto, file);
				String filePath = null;
				if (FileUtil.exists(file)) {
					filePath = file.getAbsolutePath();
				} else {
					filePath = camraPhoto.getAbsolutePath();
				}
				createdFiles.add(filePath);
				PostWavePhotoBean bean = new PostWavePhotoBean();
				bean.setPhoto(new PhotoSelectBean());
				bean.getPhoto().setUri(filePath);
				photoBeans.add(bean);
				camraPhoto = null;
			} else if (data != null
					&& data.getSerializableExtra("list") != null) {
				PhotoSelectList picList = (PhotoSelectList) data
						.getSerializableExtra("list");
				// Only entries the picker marked selected and that have a non-empty URI are added.
				for (PhotoSelectBean bean : picList.getList()) {
					if (bean.isSelected() && !TextUtils.isEmpty(bean.getUri())) {
						// 去掉 "file://" 前缀
						String filePath = bean.getUri().substring(7,
								bean.getUri().length());
						File file = FileUtil
								.createFileInDefaultPath(IMG_PREFIX
										+ System.currentTimeMillis()
										+ IMG_EXTENSION);
						FileDecoder.decodeSaveAndAdjustOrientation(new File(
								filePath), file);
						String newFilePath = null;
						if (FileUtil.exists(file)) {
							newFilePath = file.getAbsolutePath();
							// Only the copy is queued for deletion; if it is missing, the picker's
							// original path is used and left untouched.
							createdFiles.add(newFilePath);
						} else {
							newFilePath = filePath;
						}
						bean.setUri(newFilePath);
						PostWavePhotoBean postWavePhotoBean = new PostWavePhotoBean();
						postWavePhotoBean.setPhoto(bean);
						photoBeans.add(postWavePhotoBean);
					}
				}
			}

			// A separate copy of the list is stored so onSaveInstanceState saves the photos now
			// shown.
			if (tmpPhotoBean!=null) {
				List<PostWavePhotoBean> tmpphotoBeans=new ArrayList<PostWavePhotoBean>();
				tmpphotoBeans.addAll(photoBeans);
				tmpPhotoBean.setPhotoBeans(tmpphotoBeans);
			}
			picCounts=photoBeans.size();
			pickPhotoNumView.setText(String.valueOf(picCounts)+"/"+String.valueOf(MAX_PIC_COUNT));
			// A fresh adapter in normal mode, so a result also ends delete mode.
			adapter = new UpdateDecorationAdapter(photoBeans, getActivity(),
					UpdateDecorationAdapter.MODE_NORAML, OrderUpdateDecorationFragment.this);
			selectGridView.setAdapter(adapter);
		}
	}

	/**
	 * Only builds the path, named prefix + current millis + extension (for example
	 * img_<millis>.jpg); the file itself is written by the camera app.
	 */
	public static File generateTmFile(String prefix, String extension) {
		String cacheDir = getExternalCacheDir();
		if (cacheDir == null) {
			return null;
		}
		File sampleDir = new File(cacheDir);
		if (!sampleDir.canWrite()) {
			return null;
		}
		File file = new File(sampleDir, prefix
				+ String.valueOf(System.currentTimeMillis()) + extension);
		return file;
	}

	public static String getExternalCacheDir() {
		File dir = ApplicationUtil.getApplicationContext().getExternalCacheDir();
		return dir == null ? null : dir.getAbsolutePath();
	}
	public static final String IMG_PREFIX = "img_";
	public static final String IMG_EXTENSION = ".jpg";

	public static int MAX_PIC_COUNT = 4;

	/**
	 * Handles the response for a single photo. The loading dialog is shown when each upload
	 * starts.
	 */
	public class UploadImageResponseHandler extends
			JsonHttpResponseListener<UploadResult> {
		private PhotoSelectBean photo;

		public UploadImageResponseHandler(Class<UploadResult> resultType,
				PhotoSelectBean photo) {
			super(resultType);
			this.photo = photo;
		}

		@Override
		public void onStart() {
			super.onStart();
			showLoadingDialog("");
		}

		@Override
		protected void onPreProcessSuccess(UploadResult jsonObject) {
			if (jsonObject == null) {
				showInfoDialog("图片上传失败");
				return;
			} else {
				if (!ListUtils.isEmpty(jsonObject.getUploadedFiles())) {
					// Stores the server id of the first uploaded file on the photo, then marks
					// that photo as done.
					this.photo.setThumbnailPath("");
					this.photo.setImageId(jsonObject.getUploadedFiles().get(0)
							.getId());
					fileUploadMap.put(this.photo, true);
					boolean isAllUploaded = true;
					// Stops at the first pending entry. So only the response that finds every
					// entry true sends the update request.
					for (PhotoSelectBean photo : fileUploadMap.keySet()) {
						isAllUploaded = fileUploadMap.get(photo);
						if (isAllUploaded == false) {
							break;
						}
					}
					if (isAllUploaded) {
						List<Long> pictureList = new ArrayList<Long>();
						// Ids are collected in the adapter's order, not in the map's order, so the
						// server gets the photos in grid order.
						for (PhotoSelectBean photo : adapter.getPhotoList()) {
							if (fileUploadMap.get(photo)) {
								pictureList.add(photo.getImageId());
							}
						}
						ParkServiceHttpClient
						.requestForUpdateDecoration(
								orderId,
								detail,
								serviceStatus,
								pictureList,
								new requestForUpdateDecorationListener(
										ParkServiceStub.DecorationScheduleUpdateResp.class));
					}
				} else {
					// No id came back, so this photo stays false and the update request is never
					// sent for this submit.
					showInfoDialog("图片上传失败");
					return;
				}
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			super.onErrorResponse(error);
			// Closes the dialog opened in onStart when the upload request fails.
			dismissLoadingDialog();
		}

		@Override
		protected void onPreProcessFailure(UploadResult jsonObject) {
			super.onPreProcessFailure(jsonObject);
			dismissLoadingDialog();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Local copies are deleted after the update succeeds, so a later submit can upload them again.
		}
		
		
	}

	/**
	 * The counter and the saved list are synced here. The photo list itself is handled by the adapter.
	 */
	public void onDeletePicture() {
		// Lowers the counter by one on each call, so it must be called once for each removed
		// photo.
		picCounts--;
		if (tmpPhotoBean!=null) {
			tmpPhotoBean.setPhotoBeans(new ArrayList<PostWavePhotoBean>(adapter.getPhotoBeans()));
		}
		pickPhotoNumView.setText(String.valueOf(picCounts)+"/"+String.valueOf(MAX_PIC_COUNT));
	}
}
