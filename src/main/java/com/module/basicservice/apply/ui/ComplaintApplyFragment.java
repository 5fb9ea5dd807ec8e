/*
 * Collects a complaint form (park, company, contact, phone, description and up to four photos) and
 * submits it through ParkServiceHttpClient. The park list is fetched when the view is built: a
 * single park is filled in at once, and with several parks a tap on the park field opens
 * PickParkActivity. Camera and picker results arrive in onActivityResult, are re-encoded into new
 * files and shown through ComplaintAdapter, whose list is mirrored in tmpPhotoBean so it survives
 * saved state. On submit, apply validates the fields and then either posts at once or uploads
 * every photo first. Each upload handler marks its photo in fileUploadMap, and the handler that
 * finds every entry true sends the complaint with the joined image ids.
 */
package com.module.basicservice.apply.ui;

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
import com.common.utils.VerifcationUtil;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.chat.util.photo.ActSolviniaPhotoSelect;
import com.solvinia.chat.util.photo.PhotoSelectBean;
import com.solvinia.chat.util.photo.PhotoSelectList;
import com.solvinia.oa.common.widget.DialogManager;
import com.module.basicservice.apply.adapter.ComplaintAdapter;
import com.solvinia.circle.bean.ui.PostWavePhotoBean;
import com.module.basicservice.apply.bean.TmpPhotoListBean;
import com.module.basicservice.apply.http.ParkServiceHttpClient;
import com.module.basicservice.apply.http.SuperParkServiceHttpResponseListener;
import com.module.basicservice.ui.OrderDetailsAdviceActivity;
import com.module.common.GridViewForScrollView;
import com.pb.parkservice.ParkServiceStub;
import com.fenvator.base.app.ApplicationUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComplaintApplyFragment extends BaseFragment {
	/**
	 * Request codes for startActivityForResult; onActivityResult tests only REQUEST_PICK_PARK by
	 * value, so any other OK result is handled as a photo result.
	 */
	public static int REQUEST_PICK_PARK = 102;
	public static int REQUEST_TAKE_PHOTO = 103;
	public static int REQUEST_PICK_PHOTO = 104;

	private TextView parkView;
	private EditText companyNameEdit,nameEdit, phoneEdit, detailEdit;
	private RelativeLayout applyContainer;

	private TextView pickPhotoNumView;

	private PhotoSelectList selectList;
	private TextView detailNumView;
	/**
	 * Trimmed form values captured by apply and read again by the upload handler that completes
	 * the set, so the text sent is what was on screen when submit was tapped.
	 */
	private String name, phone, detail, companyName;
	
	private String forumeUuid;
	/**
	 * Value string of the chosen park, parsed with Long.valueOf on submit; null until a park is
	 * picked or a one-park list arrives.
	 */
	private String parkId = null;
	private ParkServiceStub.Code currentPark;
	/**
	 * Null until the first park request succeeds; its size decides whether a tap on the park field
	 * fetches again.
	 */
	private ArrayList<ParkServiceStub.Code> parkList;

	private GridViewForScrollView selectGridView;
	public static int MAX_PIC_COUNT = 4;
	/**
	 * One entry per photo of the current submit, false until its upload returns an id; cleared at
	 * the start of each photo submit.
	 */
	private Map<PhotoSelectBean, Boolean> fileUploadMap = new HashMap<PhotoSelectBean, Boolean>();
	/**
	 * Paths of files written by onActivityResult, deleted after a successful submit.
	 */
	private List<String> createdFiles = new ArrayList<String>();
	/**
	 * Mirror of the grid's photos, written to saved state and restored in onCreate so onCreateView
	 * can rebuild the grid.
	 */
	private TmpPhotoListBean tmpPhotoBean = new TmpPhotoListBean();
	/**
	 * picCounts is the number of photos in the grid; it drives the counter label, the limit check
	 * and the number of slots offered to the picker.
	 */
	private int picCounts = 0, wordCounts = 0;
	public static int MAX_WORDS_COUNT = 500;
	private ComplaintAdapter adapter;

	public static final String IMG_PREFIX = "img_";
	public static final String IMG_EXTENSION = ".jpg";
	/**
	 * Output file handed to the camera; kept in saved state because the activity can be recreated
	 * while the camera is open, and a non-null existing file marks a result as a camera shot.
	 */
	private File camraPhoto;

	public static ComplaintApplyFragment newInstance(String forumeUuid) {
		ComplaintApplyFragment frag = new ComplaintApplyFragment();
		frag.forumeUuid = forumeUuid;
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads a photo list passed to the host activity, if one was given.
		if (getActivity().getIntent().getSerializableExtra("list") != null) {
			selectList = (PhotoSelectList) getActivity().getIntent().getSerializableExtra("list");
		}
		if (savedInstanceState != null) {
			camraPhoto = (File) savedInstanceState.getSerializable("camraPhoto");
			// The restored bean replaces the default empty one; if the bundle holds null the field
			// becomes null, which is why later uses check it first.
			tmpPhotoBean = (TmpPhotoListBean) savedInstanceState.getSerializable("photolist");// 恢复上次选择的图片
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
		View view = inflater.inflate(R.layout.parkservice_act_complaint_apply, null);
		detailNumView = (TextView) view.findViewById(R.id.detail_num);
		pickPhotoNumView = (TextView) view.findViewById(R.id.pick_photo_num);
		parkView = (TextView) view.findViewById(R.id.park);
		companyNameEdit = (EditText) view.findViewById(R.id.company_name);
		nameEdit = (EditText) view.findViewById(R.id.name);
		phoneEdit = (EditText) view.findViewById(R.id.phone);
		detailEdit = (EditText) view.findViewById(R.id.detail);
		selectGridView = (GridViewForScrollView) view.findViewById(R.id.gv_photo_selected);
		applyContainer = (RelativeLayout) view.findViewById(R.id.apply_container);
		applyContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				apply();
			}
		});
		// Starts at 0/4 and is overwritten below when photos were restored.
		pickPhotoNumView.setText("0/" + String.valueOf(MAX_PIC_COUNT));
		// Keeps the description at MAX_WORDS_COUNT characters and updates the counter label on
		// every change.
		detailEdit.addTextChangedListener(new TextWatcher() {
			private CharSequence wordNum;// 记录输入的内容
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				wordNum = s;// s的值就是实时中输入的值

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int remaineCount = MAX_WORDS_COUNT - s.length();

				detailNumView.setText(String.valueOf(wordNum.length()) + "/" + String.valueOf(MAX_WORDS_COUNT));
				selectionStart = detailEdit.getSelectionStart();
				selectionEnd = detailEdit.getSelectionEnd();
				// Example with a limit of 500: pasting 20 characters gives 510 with the cursor at
				// 300, so tempSelection is max(0, 300 - 10) = 290 and characters 290 to 300 are
				// removed, bringing the length back to 500. With the cursor at 5, tempSelection is
				// 0, only 5 characters go, and the second check cuts the tail to 500.
				if (wordNum.length() > MAX_WORDS_COUNT) {
					int tempSelection = Math.max(0, selectionEnd - (s.length() - MAX_WORDS_COUNT));
					s.delete(tempSelection, selectionEnd);
					if (s.length() > MAX_WORDS_COUNT) {
						s.delete(MAX_WORDS_COUNT, s.length());
					}
					// setText runs this watcher again, but the length is now at most the limit so
					// this branch is skipped; setSelection then puts the cursor where the cut
					// began.
					detailEdit.setText(s);
					detailEdit.setSelection(tempSelection);// 恢复光标位置
				}
			}
		});
		// Fetches without opening the picker, so a single park is filled in as soon as the view
		// appears.
		requestForPark(false);
		parkView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A one-park list is already shown, so only then is the tap ignored; otherwise the
				// list is fetched again and the picker opens when it has more than one park, while
				// an empty list opens nothing.
				if (parkList == null || parkList.size() != 1) {
					requestForPark(true);
				}
			}
		});

		view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		// Installs an empty adapter first; when restored photos exist it is replaced by one built
		// from them.
		initGridVeiw();
		if (tmpPhotoBean != null && !ListUtils.isEmpty(tmpPhotoBean.getPhotoBeans())) {
			picCounts = tmpPhotoBean.getPhotoBeans().size();
			pickPhotoNumView.setText(String.valueOf(picCounts) + "/" + String.valueOf(MAX_PIC_COUNT));
			adapter = new ComplaintAdapter(tmpPhotoBean.getPhotoBeans(), getActivity(), ComplaintAdapter.MODE_NORAML,
					this);
			selectGridView.setAdapter(adapter);
		}
		return view;
	}
	
	/**
	 * The loading dialog is shown in onStart and removed in onFinish, so it covers the whole
	 * request.
	 */
	private void requestForPark(final boolean needStartPickParkActivity) {
		ParkServiceHttpClient.requestForParkList(
				new SuperParkServiceHttpResponseListener<ParkServiceStub.FetchCodeListResp>(ParkServiceStub.FetchCodeListResp.class) {
					@Override
					public void onStart() {
						super.onStart();
						showLoadingDialog("");
					}

					@SuppressWarnings("unchecked")
					@Override
					protected void onReturnSuccess(ParkServiceStub.FetchCodeListResp resp) {
						// Copied into an ArrayList so it can go into the picker Intent as a
						// Serializable extra.
						parkList = new ArrayList<ParkServiceStub.Code>(resp.getParkListList());
						if (parkList.size() == 1) {
							currentPark = parkList.get(0);
							parkView.setText(currentPark.getName());
							parkId = currentPark.getVal();
						} else if (needStartPickParkActivity && parkList.size() > 1) {
							Intent intent = new Intent(getActivity(), PickParkActivity.class);
							intent.putExtra("codes", parkList);
							intent.putExtra("title", "选择园区");
							startActivityForResult(intent, REQUEST_PICK_PARK);
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dismissLoadingDialog();
					}

				});
	}

	private void show() {
		if (SolviniaCookie.getInstance() != null) {
			nameEdit.setText(SolviniaCookie.getInstance().getUserName());
			phoneEdit.setText(SolviniaCookie.getInstance().getUserAccount());
		}
	}

	/**
	 * Checks run in order and stop at the first failure with a dialog: park, company (1 to 25
	 * chars), contact (1 to 10), phone format, description (1 to 500 after trim), then parkId,
	 * which comes from the chosen park's value.
	 */
	private void apply() {
		companyName = companyNameEdit.getText().toString().trim();
		name = nameEdit.getText().toString().trim();
		phone = phoneEdit.getText().toString().trim();
		detail = detailEdit.getText().toString().trim();
		List<PhotoSelectBean> photoList = adapter.getPhotoList();
		if (currentPark == null) {
			showInfoDialog("请选择园区");
			return;
		} else if (TextUtils.isEmpty(companyName)) {
			showInfoDialog("请输入公司名称");
			return;
		} else if (companyName.length() > 25) {
			showInfoDialog("公司名称最多支持25个字");
			return;
		} else if (TextUtils.isEmpty(name)) {
			showInfoDialog("请输入联系人");
			return;
		} else if (name.length() > 10) {
			showInfoDialog("联系人最多10个字");
			return;
		} else if (TextUtils.isEmpty(phone)) {
			showInfoDialog("请输入手机号码");
			return;
		} else if (!VerifcationUtil.verifyPhoneNumner(phone)) {
			showInfoDialog("请填写正确的手机号码");
			return;
		} else if (TextUtils.isEmpty(detail)) {
			showInfoDialog("请输入详情描述");
			return;
		} else if (detail.length() > 500) {
			showInfoDialog("最多支持500个字");
			return;
		}else if (parkId == null) {
			showInfoDialog("请选择园区");
			return;
		}
		// With no photos the complaint is posted at once with null in place of picture ids.
		if (photoList.isEmpty()) {// 如果图片为空直接调用接口
			ParkServiceHttpClient.requestForComplaintApply(Long.valueOf(parkId), companyName, name, phone, detail, null,
					new requestForComplaintApplyListener(ParkServiceStub.OrderApplyResp.class));
		} else {
			// All uploads start together; each handler holds its own bean so it can mark that
			// photo done when its id returns.
			fileUploadMap.clear();
			for (PhotoSelectBean item : photoList) {
				fileUploadMap.put(item, false);
				ParkServiceHttpClient.uploadFile(item.getUri(),
						new UploadImageResponseHandler(UploadResult.class, item));
			}
		}

	}

	/**
	 * Grid taps by item type: type 1 opens the gallery at that position, type 2 toggles delete
	 * mode by rebuilding the adapter over the same photos, type 3 offers camera or picker while
	 * under the limit.
	 */
	public void initGridVeiw() {
		adapter = new ComplaintAdapter(new ArrayList<PostWavePhotoBean>(), getActivity(), ComplaintAdapter.MODE_NORAML,
				this);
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
					// 调用大图查看程序
					break;
				case 2:
					if (adapter.getMode() == ComplaintAdapter.MODE_NORAML) {
						adapter = new ComplaintAdapter(adapter.getPhotoBeans(), getActivity(),
								ComplaintAdapter.MODE_DELETE, ComplaintApplyFragment.this);
						selectGridView.setAdapter(adapter);
					} else if (adapter.getMode() == ComplaintAdapter.MODE_DELETE) {
						adapter = new ComplaintAdapter(adapter.getPhotoBeans(), getActivity(),
								ComplaintAdapter.MODE_NORAML, ComplaintApplyFragment.this);
						selectGridView.setAdapter(adapter);
					}
					break;
				case 3:
					// With four photos the add tap is refused; the message shows picCounts, which
					// equals the limit here.
					if (picCounts >= MAX_PIC_COUNT) {
						showInfoDialog("最多发布" + picCounts + "张图片");
					} else {
						DialogManager.getPhotoSelectDialog(getActivity(), new DialogManager.OnPhotoSelectClickListener() {

							@Override
							public void selectWithCamera() {
								camraPhoto = generateTmFile(IMG_PREFIX, IMG_EXTENSION);
								if (camraPhoto != null) {
									startTakePhoto(camraPhoto);
								}
							}

							@Override
							public void selectFromPick() {
								Intent intent = new Intent(getActivity(), ActSolviniaPhotoSelect.class);
								// The picker may return only the free slots, e.g. one photo in the
								// grid leaves 3.
								intent.putExtra("max_pic", MAX_PIC_COUNT - picCounts);
								intent.putExtra("right_btn_text", "确定");
								startActivityForResult(intent, REQUEST_PICK_PHOTO);
							}
						}).show();

					}
					break;
				}

			}
		});
	}

	public void startTakePhoto(File outFile) {

		// The camera writes its image to outFile; a value of 1 for EXTRA_VIDEO_QUALITY asks for
		// high quality.
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
		startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result clears camraPhoto so a later picker result is not taken for
		// a camera shot.
		if (resultCode != this.getActivity().RESULT_OK) {
			camraPhoto = null;
		} else if (requestCode == REQUEST_PICK_PARK) {
			// A park result is expected to carry the chosen code under "code"; the field, label
			// and parkId all take it.
			ParkServiceStub.Code code = (ParkServiceStub.Code) data.getSerializableExtra("code");
			currentPark = code;
			parkView.setText(code.getName());
			parkId = code.getVal();
		}else {
			// The new list starts from the photos already in the grid and gets the new ones
			// appended.
			List<PostWavePhotoBean> photoBeans = new ArrayList<PostWavePhotoBean>();
			photoBeans.addAll(adapter.getPhotoBeans());
			if (camraPhoto != null && camraPhoto.exists()) {
				// The shot is re-encoded with its orientation adjusted into a new timestamped
				// file; if that file does not exist afterwards the camera's own file is used
				// instead.
				File file = FileUtil.createFileInDefaultPath(IMG_PREFIX + System.currentTimeMillis() + IMG_EXTENSION);
				FileDecoder.decodeSaveAndAdjustOrientation(camraPhoto, file);

				String filePath;
				if (FileUtil.exists(file)) {
					filePath = file.getAbsolutePath();
				} else {
					filePath = camraPhoto.getAbsolutePath();
				}
				// Whichever file ends up in the grid is recorded here, so the camera's file is
				// also deleted after a successful submit when no copy was made.
				createdFiles.add(filePath);
				PostWavePhotoBean bean = new PostWavePhotoBean();
				bean.setPhoto(new PhotoSelectBean());
				bean.getPhoto().setUri(filePath);
				photoBeans.add(bean);
				camraPhoto = null;
			} else if (data != null && data.getSerializableExtra("list") != null) {
				PhotoSelectList picList = (PhotoSelectList) data.getSerializableExtra("list");
				for (PhotoSelectBean bean : picList.getList()) {
					// Only entries the user left selected and that carry a URI are added.
					if (bean.isSelected() && !TextUtils.isEmpty(bean.getUri())) {
						String filePath = bean.getUri().substring(7, bean.getUri().length());
						File file = FileUtil.createFileInDefaultPath(IMG_PREFIX + System.currentTimeMillis()
								+ IMG_EXTENSION);
						FileDecoder.decodeSaveAndAdjustOrientation(new File(filePath), file);

						String newFilePath;
						if (FileUtil.exists(file)) {
							newFilePath = file.getAbsolutePath();
							// Only copies made here are recorded; when the copy fails the picked
							// file keeps its path and is not listed.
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
			// tmpPhotoBean gets its own list, so later changes to the adapter's list do not reach
			// it until onDeletePicture or the next result copies it again.
			if (tmpPhotoBean != null) {
				List<PostWavePhotoBean> tmpphotoBeans = new ArrayList<PostWavePhotoBean>();
				tmpphotoBeans.addAll(photoBeans);
				tmpPhotoBean.setPhotoBeans(tmpphotoBeans);
			}
			// The counter is recomputed from the new list rather than incremented.
			picCounts = photoBeans.size();
			pickPhotoNumView.setText(String.valueOf(picCounts) + "/" + String.valueOf(MAX_PIC_COUNT));
			adapter = new ComplaintAdapter(photoBeans, getActivity(), ComplaintAdapter.MODE_NORAML, this);
			selectGridView.setAdapter(adapter);
		}
	}

	/**
	 * Builds a timestamped path in the external cache; the file itself is not created here, the
	 * camera writes it.
	 */
	public static File generateTmFile(String prefix, String extension) {
		String cacheDir = getExternalCacheDir();
		if (cacheDir == null)
			return null;
		File sampleDir = new File(cacheDir);
		// Returns null when the cache directory is unavailable or cannot be written, and the caller then skips
		// starting the camera.
		if (!sampleDir.canWrite())
			return null;
		return new File(sampleDir, prefix + System.currentTimeMillis() + extension);
	}

	public static String getExternalCacheDir() {

		File dir = ApplicationUtil.getApplicationContext().getExternalCacheDir();
		return dir == null ? null : dir.getAbsolutePath();
	}

	/**
	 * Decrements the count by one instead of recounting, then copies the adapter's current list
	 * into tmpPhotoBean and refreshes the label.
	 */
	public void onDeletePicture() {
		picCounts--;
		if (tmpPhotoBean != null) {
			tmpPhotoBean.setPhotoBeans(new ArrayList<PostWavePhotoBean>(adapter.getPhotoBeans()));
		}
		pickPhotoNumView.setText(String.valueOf(picCounts) + "/" + String.valueOf(MAX_PIC_COUNT));
	}

	/**
	 * Handles the submit response: on success it deletes files listed in createdFiles, finishes
	 * the activity and opens the order details when an order is returned.
	 */
	private class requestForComplaintApplyListener extends
			SuperParkServiceHttpResponseListener<ParkServiceStub.OrderApplyResp> {

		public <T> requestForComplaintApplyListener(Class<T> clazz) {
			super(clazz);
		}

		@Override
		protected void onReturnSuccess(ParkServiceStub.OrderApplyResp resp) {
			showShortToast("提交成功");
			// Copies written by this screen are removed; a picked original is left in place.
			for (String path : createdFiles) {
				FileUtil.delete(path);
			}
			getActivity().finish();
			if (resp.getOrder() != null) {
				OrderDetailsAdviceActivity.startActivity(getActivity(), resp.getOrder().getOrderId());
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

	}

	/**
	 * One handler per uploaded photo; it stores the returned image id on its bean and checks
	 * whether the whole set is done.
	 */
	public class UploadImageResponseHandler extends JsonHttpResponseListener<UploadResult> {

		private PhotoSelectBean photo;

		public UploadImageResponseHandler(Class<UploadResult> resultType, PhotoSelectBean photo) {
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
			// A null result or an empty file list shows a failure dialog and leaves this photo
			// false, so no submit starts from this upload.
			if (jsonObject == null) {
				showInfoDialog("图片上传失败");
			} else {
				if (ListUtils.isEmpty(jsonObject.getUploadedFiles())) {
					showInfoDialog("图片上传失败");
					return;
				}
				photo.setThumbnailPath("");
				// Only the first uploaded file's id is kept for this photo.
				photo.setImageId(jsonObject.getUploadedFiles().get(0).getId());
				fileUploadMap.put(photo, true);
				boolean isAllUploaded = true;
				// Example: with three photos, after the second returns one entry is still false,
				// so only the handler that finds all three true goes on to submit.
				for (PhotoSelectBean photo : fileUploadMap.keySet()) {
					if (!fileUploadMap.get(photo)) {
						isAllUploaded = false;
						break;
					}
				}
				if (isAllUploaded) {
					List<ParkServiceStub.OrderPicture> pictureList = new ArrayList<ParkServiceStub.OrderPicture>();
					// Walks the adapter's list so the ids follow grid order.
					for (PhotoSelectBean photo : adapter.getPhotoList()) {
						if (fileUploadMap.get(photo)) {
							ParkServiceStub.OrderPicture.Builder pic = ParkServiceStub.OrderPicture.newBuilder()
									.setFileId(Long.valueOf(photo.getImageId()));
							pictureList.add(pic.build());
						}
					}
					// Each id gets a leading comma and the first comma is then dropped: ids 11 and
					// 12 give ",11,12" and then "11,12".
					String picIds = "";
					if (!ListUtils.isEmpty(pictureList)) {
						for (ParkServiceStub.OrderPicture orderPicture : pictureList) {
							picIds = picIds + "," + orderPicture.getFileId();
						}
					}
					if(!TextUtils.isEmpty(picIds)){
						picIds = picIds.substring(1);
					}
					if (parkId == null) {
						showInfoDialog("请选择园区");
						return;
					}
					ParkServiceHttpClient.requestForComplaintApply(Long.valueOf(parkId), companyName, name, phone,
							detail, picIds, new requestForComplaintApplyListener(ParkServiceStub.OrderApplyResp.class));
				}
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// Closes the loading dialog on a network error.
			super.onErrorResponse(error);
			dismissLoadingDialog();
		}

		@Override
		protected void onPreProcessFailure(UploadResult jsonObject) {
			// Closes the loading dialog when the response is rejected.
			super.onPreProcessFailure(jsonObject);
			dismissLoadingDialog();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// The local file is deleted once the complaint has been submitted.
		}

	}

}
