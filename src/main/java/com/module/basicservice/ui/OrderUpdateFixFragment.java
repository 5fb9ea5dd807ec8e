/*
 * Builds a screen that submits an update for one order: a service status, a text description
 * capped at 500 characters and up to four photos taken with the camera or chosen in a picker. Each
 * photo result is re-encoded into a local jpg copy, shown in a grid whose adapter is rebuilt
 * whenever the list or its mode changes, and mirrored into tmpPhotoBean so it survives a saved
 * instance state. On submit with no photos the update request is sent at once. Otherwise every
 * photo is uploaded first, fileUploadMap records which uploads have finished, and the update
 * request carrying the returned image ids goes out only after all of them succeed. When the server
 * accepts the update, the local copies are deleted and the activity finishes.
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
import com.module.basicservice.ui.adapter.UpdateFixAdapter;
import com.module.common.GridViewForScrollView;
import com.pb.parkservice.ParkServiceStub;
import com.fenvator.base.app.ApplicationUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderUpdateFixFragment extends BaseFragment {

	/**
	 * Limit enforced live by the description TextWatcher; apply() compares against the literal
	 * 500, so both must change together.
	 */
	public static int MAX_WORDS_COUNT = 500;

	/**
	 * The add tile is refused once picCounts reaches this value, and the picker is only offered
	 * the slots still free.
	 */
	public static int MAX_PIC_COUNT = 4;

	/**
	 * onActivityResult never reads the request code; it tells a camera result from a picker result
	 * by whether camraPhoto still points to an existing file.
	 */
	public static int REQUEST_TAKE_PHOTO = 103;

	public static int REQUEST_PICK_PHOTO = 104;

	private TextView stateView;

	private TextView detailNumView;

	private TextView pickPhotoNumView;

	private EditText detailEdit;

	private GridViewForScrollView selectGridView;

	private RelativeLayout applyContainer;

	private UpdateFixAdapter adapter;

	/**
	 * Output file handed to the camera app; it is put in the saved state because the fragment can
	 * be recreated while the camera is open, and it is reset to null after any result.
	 */
	private File camraPhoto;

	private PhotoSelectList selectList;

	/**
	 * 0 while the service is in progress and 1 once it is complete, as chosen in the status
	 * dialog; sent with the update request.
	 */
	private int serviceStatus = 0;

	/**
	 * Captured in apply() and read again by the upload handler when the last upload finishes, so
	 * it must be set before any upload starts.
	 */
	private String detail;

	private long orderId;

	// file upload
	private Map<PhotoSelectBean, Boolean> fileUploadMap = new HashMap<PhotoSelectBean, Boolean>();

	public static final String IMG_PREFIX = "img_";

	public static final String IMG_EXTENSION = ".jpg";

	/**
	 * Copy of the grid's photo list, refreshed after every pick or delete, saved and restored
	 * through the instance state, and re-applied in onCreateView.
	 */
	private TmpPhotoListBean tmpPhotoBean = new TmpPhotoListBean();

	/**
	 * Number of photos in the grid; rebuilt from the list after a pick and decremented by
	 * onDeletePicture.
	 */
	private int picCounts = 0;

	// Paths of the decoded copies and camera files written by this screen
	private List<String> tmpFilePaths = new ArrayList<String>();

	/**
	 * orderId is only set on the field here, not in an arguments bundle.
	 */
	public static OrderUpdateFixFragment newInstance(long orderId) {
		OrderUpdateFixFragment frag = new OrderUpdateFixFragment();
		frag.orderId = orderId;
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getActivity().getIntent().getSerializableExtra("list") != null) {
			selectList = (PhotoSelectList) getActivity().getIntent().getSerializableExtra("list");
		}
		// Restores the pending camera file and the photo list so a camera result that arrives
		// after recreation can still be handled.
		if (savedInstanceState != null) {
			camraPhoto = (File) savedInstanceState.getSerializable("camraPhoto");
			tmpPhotoBean = (TmpPhotoListBean) savedInstanceState.getSerializable("photolist");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("camraPhoto", camraPhoto);
		outState.putSerializable("photolist", tmpPhotoBean);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.basicservice_frag_update_fix, null);
		stateView = (TextView) view.findViewById(R.id.state);
		detailNumView = (TextView) view.findViewById(R.id.detail_num);
		pickPhotoNumView = (TextView) view.findViewById(R.id.pick_photo_num);
		detailEdit = (EditText) view.findViewById(R.id.detail);
		selectGridView = (GridViewForScrollView) view.findViewById(R.id.gv_photo_selected);
		applyContainer = (RelativeLayout) view.findViewById(R.id.apply_container);
		applyContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				apply();
			}
		});
		pickPhotoNumView.setText("0/" + String.valueOf(MAX_PIC_COUNT));
		detailEdit.addTextChangedListener(new TextWatcher() {

			private int selectionStart;

			private int selectionEnd;

			private CharSequence wordNum;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				wordNum = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// When the limit is exceeded, the excess just typed before the cursor is removed.
				// Example: 498 chars, paste 7 at cursor 300 gives 505 chars and cursor 307;
				// tempSelection = 307 - 5 = 302, deleting 302..307 leaves 500. If the cursor is
				// too close to the start, the clamp to 0 leaves extra text, which the tail cut
				// then trims. setText fires the watcher again, but the length is then within the
				// limit, so it does not recurse further.
				int num = MAX_WORDS_COUNT - s.length();
				detailNumView.setText(String.valueOf(wordNum.length()) + "/" + String.valueOf(MAX_WORDS_COUNT));
				selectionStart = detailEdit.getSelectionStart();
				selectionEnd = detailEdit.getSelectionEnd();
				if (wordNum.length() > MAX_WORDS_COUNT) {
					int tempSelection = Math.max(0, selectionEnd - (s.length() - MAX_WORDS_COUNT));
					s.delete(tempSelection, selectionEnd);
					if (s.length() > MAX_WORDS_COUNT) {
						s.delete(MAX_WORDS_COUNT, s.length());
					}
					detailEdit.setText(s);
					detailEdit.setSelection(tempSelection);
				}
			}
		});

		stateView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				DialogManager.updateDialog(getActivity(), "服务进行中", "服务已完成", new DialogManager.OnUpdateBtnClickListener() {

					@Override
					public void onUpdateOneAction() {
						serviceStatus = 0;
						stateView.setText("服务进行中");
					}

					@Override
					public void onUpdateTwoAction() {
						serviceStatus = 1;
						stateView.setText("服务已完成");
					}

					@Override
					public void onCancelUpdateAction() {

					}
				}).show();
			}
		});

		view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		// Installs an empty adapter first; the block below replaces it when restored state holds
		// photos.
		initGridVeiw();

		if (tmpPhotoBean != null && !ListUtils.isEmpty(tmpPhotoBean.getPhotoBeans())) {
			picCounts = tmpPhotoBean.getPhotoBeans().size();
			pickPhotoNumView.setText(String.valueOf(picCounts) + "/" + String.valueOf(MAX_PIC_COUNT));
			adapter = new UpdateFixAdapter(tmpPhotoBean.getPhotoBeans(), getActivity(), UpdateFixAdapter.MODE_NORAML,this);
			selectGridView.setAdapter(adapter);
		}
		return view;
	}

	/**
	 * Checks run in order: empty description, then length, then the photo path. Only the trimmed
	 * text is checked and sent.
	 */
	private void apply() {
		detail = detailEdit.getText().toString().trim();
		List<PhotoSelectBean> photoList = adapter.getPhotoList();
		if (TextUtils.isEmpty(detail)) {
			showInfoDialog("请输入详情描述");
		} else {
			if (detail.length() > 500) {
				showInfoDialog("最多支持500个字");
			} else {
				if (photoList.isEmpty()) {
					ParkServiceHttpClient.requestForUpdateFix(orderId, detail, serviceStatus, null, new requestForUpdateFixListener(ParkServiceStub.PropertyScheduleUpdateResp.class));
				} else {
					// Every photo is marked as not uploaded before its upload starts, so the
					// completion check in the handler waits for all of them.
					for (PhotoSelectBean item : photoList) {
						fileUploadMap.put(item, false);
						com.module.basicservice.apply.http.ParkServiceHttpClient.uploadFile(item.getUri(), new UploadImageResponseHandler(UploadResult.class, item));
					}
				}
			}
		}

	}

	private class requestForUpdateFixListener extends SuperParkServiceHttpResponseListener<ParkServiceStub.PropertyScheduleUpdateResp> {

		public <T> requestForUpdateFixListener(Class<T> clazz) {
			super(clazz);
		}

		@Override
		protected void onReturnSuccess(ParkServiceStub.PropertyScheduleUpdateResp resp) {
			// Only a result code of 1 counts as accepted; any other response leaves the screen
			// open with its photos and copies intact.
			if (resp != null && resp.getCommonResp().getResult() == 1) {
				showInfoDialog("提交成功");
				// The copies written by this screen are deleted once the update is accepted.
				for (String path : tmpFilePaths) {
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
	 * Grid items act by type: 1 opens the gallery at that position, 2 switches the adapter between
	 * normal and delete mode by building a new adapter on the same list, and 3 adds photos if room
	 * is left.
	 */
	public void initGridVeiw() {
		adapter = new UpdateFixAdapter(new ArrayList<PostWavePhotoBean>(), getActivity(), UpdateFixAdapter.MODE_NORAML,this);
		selectGridView.setAdapter(adapter);
		selectGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				PostWavePhotoBean bean = adapter.getItem(pos);
				switch (bean.getType()) {
				case 1:
					Intent intent = new Intent(getActivity(), ImageGalleryActivity.class);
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
						adapter = new UpdateFixAdapter(adapter.getPhotoBeans(), getActivity(), UpdateFixAdapter.MODE_DELETE,OrderUpdateFixFragment.this);
						selectGridView.setAdapter(adapter);
					} else if (adapter.getMode() == ComplaintAdapter.MODE_DELETE) {
						adapter = new UpdateFixAdapter(adapter.getPhotoBeans(), getActivity(), UpdateFixAdapter.MODE_NORAML,OrderUpdateFixFragment.this);
						selectGridView.setAdapter(adapter);
					}
					break;
				case 3:
					if (picCounts >= MAX_PIC_COUNT) {
						showInfoDialog("最多发布" + MAX_PIC_COUNT + "张图片");
					} else {
						DialogManager.getPhotoSelectDialog(getActivity(), new DialogManager.OnPhotoSelectClickListener() {

							@Override
							public void selectWithCamera() {
								// A null file means the external cache is missing or not writable,
								// and the camera is then not opened.
								camraPhoto = generateTmFile(IMG_PREFIX, IMG_EXTENSION);
								if (camraPhoto != null) {
									startTakePhoto(camraPhoto);
								}
							}

							@Override
							public void selectFromPick() {
								// photo select
								Intent intent = new Intent(getActivity(), ActSolviniaPhotoSelect.class);
								// Example: with 3 photos already shown and a limit of 4, the
								// picker allows only 1 more.
								intent.putExtra("max_pic", MAX_PIC_COUNT - picCounts);
								intent.putExtra("right_btn_text", "确定");
								startActivityForResult(intent, REQUEST_PICK_PHOTO);
							}
						}).show();
					}
					break;
				default:
					break;
				}
			}
		});
	}

	public void startTakePhoto(File outFile) {
		// The camera writes the full image to outFile, which onActivityResult then decodes.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
		startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any cancelled or failed result drops the pending camera file, so a later picker result
		// is not mistaken for a camera one.
		if (resultCode != Activity.RESULT_OK) {
			camraPhoto = null;
		} else {
			// A new list is built from the current one so both the camera and picker branches
			// append to what is already shown.
			List<PostWavePhotoBean> photoBeans = new ArrayList<PostWavePhotoBean>();
			photoBeans.addAll(adapter.getPhotoBeans());
			if (camraPhoto != null && camraPhoto.exists()) {
				File file;
				String filePath;
				// The photo is decoded and saved with corrected orientation into a new file; if
				// that file was not produced, the raw camera file is used instead.
				file = FileUtil.createFileInDefaultPath("img_" + System.currentTimeMillis() + ".jpg");
				FileDecoder.decodeSaveAndAdjustOrientation(camraPhoto, file);
				if (FileUtil.exists(file)) {
					filePath = file.getAbsolutePath();
				} else {
					filePath = camraPhoto.getAbsolutePath();
				}
				PostWavePhotoBean bean = new PostWavePhotoBean();
				bean.setPhoto(new PhotoSelectBean());
				bean.getPhoto().setUri(filePath);
				// The camera path is recorded for deletion whichever file was kept, the copy or
				// the raw capture.
				tmpFilePaths.add(filePath);
				photoBeans.add(bean);
				camraPhoto = null;
			} else {
				if (data != null && data.getSerializableExtra("list") != null) {
					PhotoSelectList picList = (PhotoSelectList) data.getSerializableExtra("list");
					for (PhotoSelectBean bean : picList.getList()) {
						// convert to jpg
						if (bean.isSelected() && !TextUtils.isEmpty(bean.getUri())) {
							String bitmap = bean.getUri().substring(7, bean.getUri().length());
							String filePath;
							File file;
							file = FileUtil.createFileInDefaultPath("img_" + System.currentTimeMillis() + ".jpg");
							FileDecoder.decodeSaveAndAdjustOrientation(new File(bitmap), file);
							if (FileUtil.exists(file)) {
								filePath = file.getAbsolutePath();
								// Only the decoded copy is recorded for deletion; on fallback the
								// picker's own file is used and is left in place.
								tmpFilePaths.add(filePath);
							} else {
								filePath = bitmap;
							}
							bean.setUri(filePath);
							PostWavePhotoBean postWavePhotoBean = new PostWavePhotoBean();
							postWavePhotoBean.setPhoto(bean);
							photoBeans.add(postWavePhotoBean);
						}
					}
				}
			}

			if (tmpPhotoBean != null) {
				List<PostWavePhotoBean> tmpphotoBeans = new ArrayList<PostWavePhotoBean>();
				tmpphotoBeans.addAll(photoBeans);
				tmpPhotoBean.setPhotoBeans(tmpphotoBeans);
			}
			// The counter is taken from the rebuilt list rather than incremented, so restored and
			// new photos are counted alike.
			picCounts = photoBeans.size();
			pickPhotoNumView.setText(String.valueOf(picCounts) + "/" + String.valueOf(MAX_PIC_COUNT));
			adapter = new UpdateFixAdapter(photoBeans, getActivity(), UpdateFixAdapter.MODE_NORAML,OrderUpdateFixFragment.this);
			selectGridView.setAdapter(adapter);
		}
	}

	public static File generateTmFile(String prefix, String extension) {
		// Returns null when there is no external cache directory or it cannot be written;
		// otherwise the file name is made unique by the current time in milliseconds.
		String cacheDir = getExternalCacheDir();
		if (cacheDir == null)
			return null;
		File sampleDir = new File(cacheDir);
		if (!sampleDir.canWrite())
			return null;
		return new File(sampleDir, prefix + System.currentTimeMillis() + extension);
	}

	public static String getExternalCacheDir() {
		// getExternalCacheDir returns null when shared storage is not available.
		File cacheDir = ApplicationUtil.getApplicationContext().getExternalCacheDir();
		return cacheDir == null ? null : cacheDir.getAbsolutePath();
	}

	/**
	 *
	 * @Description : 上传图片请求回调
	 */
	public class UploadImageResponseHandler extends JsonHttpResponseListener<UploadResult> {

		/**
		 * The photo this upload belongs to; its image id and entry in fileUploadMap are set from
		 * the response.
		 */
		private PhotoSelectBean photo;

		public UploadImageResponseHandler(Class<UploadResult> resultType, PhotoSelectBean photo) {
			super(resultType);
			this.photo = photo;
		}

		@Override
		public void onStart() {
			super.onStart();
			// Each upload request shows the loading dialog when it starts.
			showLoadingDialog("");
		}

		@Override
		protected void onPreProcessSuccess(UploadResult jsonObject) {
			// A null result and a result without uploaded files both show the same failure
			// message; the update request is then not sent.
			if (jsonObject == null) {
				showInfoDialog("图片上传失败");
			} else {
				if (!ListUtils.isEmpty(jsonObject.getUploadedFiles())) {
					photo.setThumbnailPath("");
					photo.setImageId(jsonObject.getUploadedFiles().get(0).getId());
					fileUploadMap.put(photo, true);
					boolean isAllUploaded = true;
					// Completion is judged against the adapter's current list, so every photo it
					// still holds must be marked true before the request is built.
					for (PhotoSelectBean photo : adapter.getPhotoList()) {
						if (!Boolean.TRUE.equals(fileUploadMap.get(photo))) {
							isAllUploaded = false;
							break;
						}
					}
					if (isAllUploaded) {
						List<Long> pictureList = new ArrayList<Long>();
						for (PhotoSelectBean photo : adapter.getPhotoList()) {
							// Every photo is already known to be true here, so the list holds one
							// id per photo in grid order.
							if (fileUploadMap.get(photo)) {
								pictureList.add(photo.getImageId());
							}
						}
						ParkServiceHttpClient.requestForUpdateFix(orderId, detail,serviceStatus, pictureList, new requestForUpdateFixListener(ParkServiceStub.PropertyScheduleUpdateResp.class));
					}
					return;
				} else {
					showInfoDialog("图片上传失败");
				}
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// An error response closes the loading dialog; that photo stays marked false, so the
			// update request is not sent.
			super.onErrorResponse(error);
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
	 * Called through the reference the adapter holds to this fragment; the counter is decremented
	 * and the saved copy of the list is refreshed from what the adapter now holds.
	 */
	public void onDeletePicture(){
		picCounts = picCounts - 1;
		pickPhotoNumView.setText(String.valueOf(picCounts) + "/" + String.valueOf(MAX_PIC_COUNT));
		if (tmpPhotoBean != null) {
			tmpPhotoBean.setPhotoBeans(new ArrayList<PostWavePhotoBean>(adapter.getPhotoBeans()));
		}
	}
}
