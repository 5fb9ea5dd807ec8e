/*
 * Collects a property service application (company, contact, phone, description, park and up to
 * four photos) and submits it through ParkServiceHttpClient. Photos come back from the camera or a
 * picker in onActivityResult, are re-encoded into new files, and are kept both in the
 * PropertyAdapter behind the grid and in tmpPhotoBean, which goes into the saved instance state so
 * the list survives recreation. apply() validates the fields, then either submits at once or
 * uploads each photo first; every successful upload marks its photo in fileUploadMap, and the
 * handler that finds all of them marked sends the order with the joined file ids. The park list is
 * fetched when the view is created, and a park must be set before anything is sent.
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
import com.module.basicservice.apply.adapter.ComplaintAdapter;
import com.module.basicservice.apply.adapter.PropertyAdapter;
import com.solvinia.circle.bean.ui.PostWavePhotoBean;
import com.module.basicservice.apply.bean.TmpPhotoListBean;
import com.module.basicservice.apply.http.ParkServiceHttpClient;
import com.module.basicservice.apply.http.SuperParkServiceHttpResponseListener;
import com.module.basicservice.ui.OrderDetailsFixActivity;
import com.module.common.GridViewForScrollView;
import com.pb.parkservice.ParkServiceStub;
import com.fenvator.base.app.ApplicationUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropertyApplyFragment extends BaseFragment {

	/**
	 * Request codes that onActivityResult uses to tell a park pick apart from the two photo
	 * sources.
	 */
	public static int REQUEST_PICK_PARK = 102;
	public static int REQUEST_TAKE_PHOTO = 103;
	public static int REQUEST_PICK_PHOTO = 104;
	public static final String IMG_EXTENSION = ".jpg";
	public static final String IMG_PREFIX = "img_";

	/**
	 * Caps the photos in the grid: the add tile refuses once picCounts reaches it, and the picker
	 * is only offered the remaining slots.
	 */
	public static int MAX_PIC_COUNT = 4;
	public static int MAX_WORDS_COUNT = 500;

	private PropertyAdapter adapter;
	private GridViewForScrollView selectGridView;
	private RelativeLayout applyContainer;

	private EditText detailEdit;// 详细描述
	private EditText nameEdit;// 联系人
	private EditText phoneEdit;// 手机号码
	private EditText companyNameEdit;
	private TextView detailNumView;
	private TextView pickPhotoNumView;
	private TextView introView;
	private TextView parkView;

	/**
	 * Target file for the camera capture; it is saved in the instance state because the activity
	 * may be recreated while the camera app runs, and it is set back to null on a cancelled result
	 * or once the shot has been added.
	 */
	private File camraPhoto;
	/**
	 * Stays null until the user picks a park or the fetched list has exactly one entry; apply()
	 * refuses to submit while it is null.
	 */
	private String parkId = null;

	private String forumeUuid;

	private String companyName;
	private String name;
	private String phone;
	private String detail;

	/**
	 * One entry per photo in the current submission, false until that photo's upload succeeds; it
	 * is cleared at the start of each submission that has photos.
	 */
	private Map<PhotoSelectBean, Boolean> fileUploadMap = new HashMap<PhotoSelectBean, Boolean>();
	/**
	 * Paths of the re-encoded image files this fragment wrote, deleted after a successful
	 * submission.
	 */
	private List<String> createdFiles = new ArrayList<String>();

	private PhotoSelectList selectList;
	/**
	 * Mirror of the grid's photo list, kept only so it can be saved and restored across
	 * recreation.
	 */
	private TmpPhotoListBean tmpPhotoBean = new TmpPhotoListBean();
	/**
	 * Number of photos in the grid; it is set from the list size on add and restore and
	 * decremented by onDeletePicture.
	 */
	private int picCounts = 0;
	private ParkServiceStub.Code currentPark;
	private ArrayList<ParkServiceStub.Code> parkList;

	public static PropertyApplyFragment newInstance(String forumeUuid) {
		PropertyApplyFragment frag = new PropertyApplyFragment();
		frag.forumeUuid = forumeUuid;
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getActivity().getIntent().getSerializableExtra("list") != null) {
			selectList = (PhotoSelectList) getActivity().getIntent().getSerializableExtra("list");
		}

		// Restores the pending camera file and the photo list written by onSaveInstanceState;
		// onCreateView rebuilds the grid from tmpPhotoBean afterwards.
		if (savedInstanceState != null) {
			camraPhoto = (File) savedInstanceState.getSerializable("camraPhoto");
			tmpPhotoBean = (TmpPhotoListBean) savedInstanceState.getSerializable("photolist");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read back in onCreate.
		outState.putSerializable("camraPhoto", camraPhoto);
		outState.putSerializable("photolist", tmpPhotoBean);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.parkservice_act_wuye_apply, null);
		detailNumView = (TextView) view.findViewById(R.id.detail_num);
		pickPhotoNumView = (TextView) view.findViewById(R.id.pick_photo_num);
		introView = (TextView) view.findViewById(R.id.intro);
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

		introView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = "http://statics.parkservice.example/mobile/html/bj/service/02/index.html";
				ParkServiceIntroActivity.startActivity(url, getActivity());

			}
		});

		// The counter starts at "0/4" and is overwritten below when restored photos exist.
		pickPhotoNumView.setText("0/" + String.valueOf(MAX_PIC_COUNT));

		detailEdit.addTextChangedListener(new TextWatcher() {
			private CharSequence wordNum;
			private int selectionStart;
			private int selectionEnd;

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				wordNum = s;
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				int i = MAX_WORDS_COUNT - s.length();
				// The counter uses the text captured in onTextChanged, e.g. "12/500"; when text is
				// trimmed below, the setText call runs this watcher again and refreshes it.
				detailNumView.setText(String.valueOf(wordNum.length()) + "/"
						+ String.valueOf(MAX_WORDS_COUNT));
				selectionStart = detailEdit.getSelectionStart();
				selectionEnd = detailEdit.getSelectionEnd();
				if (wordNum.length() > MAX_WORDS_COUNT) {
					// Once the text is longer than MAX_WORDS_COUNT, this removes the selection
					// plus the one character before the cursor. Typing a 501st character at the
					// cursor removes just that character, and the cursor is put back where the
					// removed text began.
					int tempSelection = Math.max(0, selectionEnd - (s.length() - MAX_WORDS_COUNT));
					s.delete(tempSelection, selectionEnd);
					// Second trim for when removing the span still leaves too much, e.g. 600
					// characters set with the cursor at 0 give tempSelection 0, delete nothing,
					// and are then cut to the first 500.
					if (s.length() > MAX_WORDS_COUNT) {
						s.delete(MAX_WORDS_COUNT, s.length());
					}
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

		// Installs an empty adapter and the grid click handler; the block below swaps in an
		// adapter over the restored photos when there are any.
		initGridVeiw();

		if (tmpPhotoBean != null && !ListUtils.isEmpty(tmpPhotoBean.getPhotoBeans())) {
			picCounts = tmpPhotoBean.getPhotoBeans().size();
			pickPhotoNumView.setText(String.valueOf(picCounts) + "/"
					+ String.valueOf(MAX_PIC_COUNT));
			adapter = new PropertyAdapter(tmpPhotoBean.getPhotoBeans(), getActivity(),
					PropertyAdapter.MODE_NORAML, this);
			selectGridView.setAdapter(adapter);
		}

		// Fetches parks without opening the picker, so a single park is filled in silently.
		requestForPark(false);

		parkView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// a single park is picked automatically, no choice needed
				if (parkList == null || parkList.size() != 1) {
					requestForPark(true);
				}
			}
		});

		return view;

	}

	/**
	 * On success the list is stored; exactly one park selects it, more than one opens
	 * PickParkActivity only when asked, and an empty list changes nothing. The same loading dialog
	 * is shown on start and dismissed on finish.
	 */
	private void requestForPark(final boolean needStartPickParkActivity) {
		ParkServiceHttpClient
				.requestForParkList(new SuperParkServiceHttpResponseListener<ParkServiceStub.FetchCodeListResp>(
						ParkServiceStub.FetchCodeListResp.class) {

					@Override
					public void onStart() {
						super.onStart();
						showLoadingDialog("");
					}

					@Override
					protected void onReturnSuccess(ParkServiceStub.FetchCodeListResp resp) {
						// Copied into an ArrayList so it can be passed as a Serializable intent
						// extra.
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
	 * Checks run in a fixed order, and the first failure shows its message and stops; nothing is
	 * sent until every field, including the park, passes.
	 */
	private void apply() {
		companyName = companyNameEdit.getText().toString().trim();
		name = nameEdit.getText().toString().trim();
		phone = phoneEdit.getText().toString().trim();
		detail = detailEdit.getText().toString().trim();
		List<PhotoSelectBean> photoList = adapter.getPhotoList();

		if (TextUtils.isEmpty(companyName)) {
			showInfoDialog("请输入公司名称");
		} else if (companyName.length() > 25) {
			showInfoDialog("公司名称最多支持25个字");
		} else if (TextUtils.isEmpty(name)) {
			showInfoDialog("请输入联系人");
		} else if (name.length() > 10) {
			showInfoDialog("联系人最多10个字");
		} else if (TextUtils.isEmpty(phone)) {
			showInfoDialog("请输入手机号码");
		} else if (!VerifcationUtil.verifyPhoneNumner(phone)) {
			showInfoDialog("请填写正确的手机号码");
		} else if (TextUtils.isEmpty(detail)) {
			showInfoDialog("请输入详情描述");
		} else if (detail.length() > 500) {
			showInfoDialog("最多支持500个字");
		} else if (parkId == null) {
			showInfoDialog("请选择园区");
		} else {
			// With no photos the order is sent at once with a null picture id string.
			if (photoList.isEmpty()) {
				ParkServiceHttpClient.requestForPropertyApply(Long.valueOf(parkId), companyName,
						name, phone, detail, null,
						new requestForPropertyApplyListener(ParkServiceStub.OrderApplyResp.class));
			} else {
				// Each photo is entered as not uploaded and its upload is started; the order is
				// only sent from UploadImageResponseHandler once every entry reads true.
				fileUploadMap.clear();
				for (PhotoSelectBean item : photoList) {
					fileUploadMap.put(item, false);
					ParkServiceHttpClient.uploadFile(item.getUri(),
							new UploadImageResponseHandler(UploadResult.class, item));
				}
			}
		}

	}

	public void initGridVeiw() {
		adapter = new PropertyAdapter(new ArrayList<PostWavePhotoBean>(), getActivity(),
				PropertyAdapter.MODE_NORAML, this);

		selectGridView.setAdapter(adapter);

		selectGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int pos, long arg3) {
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

				// The mode toggle: builds a new adapter over the same photo beans in the other
				// mode, comparing against ComplaintAdapter's mode constants.
				case 2:
					if (adapter.getMode() == ComplaintAdapter.MODE_NORAML) {
						adapter = new PropertyAdapter(adapter.getPhotoBeans(), getActivity(),
								PropertyAdapter.MODE_DELETE, PropertyApplyFragment.this);
						selectGridView.setAdapter(adapter);
					} else if (adapter.getMode() == ComplaintAdapter.MODE_DELETE) {
						adapter = new PropertyAdapter(adapter.getPhotoBeans(), getActivity(),
								PropertyAdapter.MODE_NORAML, PropertyApplyFragment.this);
						selectGridView.setAdapter(adapter);
					}
					break;

				// The add tile: refused at the cap, otherwise a dialog offers camera or picker;
				// with one photo present the picker is allowed 4 - 1 = 3 more.
				case 3:
					if (picCounts >= MAX_PIC_COUNT) {

						showInfoDialog("最多发布" + picCounts + "张图片");
						return;
					}
					DialogManager.getPhotoSelectDialog(getActivity(),
							new DialogManager.OnPhotoSelectClickListener() {

								@Override
								public void selectWithCamera() {
									// generateTmFile gives null when external cache storage is
									// missing or not writable, and then the camera is not
									// launched.
									camraPhoto = generateTmFile(IMG_PREFIX, IMG_EXTENSION);
									if (camraPhoto != null) {
										startTakePhoto(camraPhoto);
									}
								}

								@Override
								public void selectFromPick() {
									Intent intent = new Intent(getActivity(),
											ActSolviniaPhotoSelect.class);
									intent.putExtra("max_pic", MAX_PIC_COUNT - picCounts);
									intent.putExtra("right_btn_text", "确定");
									startActivityForResult(intent, REQUEST_PICK_PHOTO);
								}
							}).show();

					break;

				default:
					break;
				}
			}

		});
	}

	/**
	 * The camera writes straight into outFile; onActivityResult finds the shot through camraPhoto,
	 * not through the returned intent.
	 */
	public void startTakePhoto(File outFile) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
		startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result other than OK clears the pending camera file, including a cancelled park
		// pick.
		if (resultCode != getActivity().RESULT_OK) {
			camraPhoto = null;
		} else if (requestCode == REQUEST_PICK_PARK) {
			ParkServiceStub.Code code = (ParkServiceStub.Code) data.getSerializableExtra("code");
			currentPark = code;
			parkView.setText(code.getName());
			parkId = code.getVal();
		} else {
			// Starts from a copy of the current grid photos so that new ones are appended after
			// them.
			List<PostWavePhotoBean> photoBeans = new ArrayList<PostWavePhotoBean>();
			photoBeans.addAll(adapter.getPhotoBeans());
			if (camraPhoto != null && camraPhoto.exists()) {

				// The shot is decoded into a new orientation-corrected file; if that file was not
				// created, the raw capture path is used instead, and whichever path is used goes
				// into createdFiles.
				File file = FileUtil.createFileInDefaultPath("img_"
						+ System.currentTimeMillis() + ".jpg");
				FileDecoder.decodeSaveAndAdjustOrientation(camraPhoto, file);

				String filePath;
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
			} else {

				if (data != null && data.getSerializableExtra("list") != null) {
					PhotoSelectList picList = (PhotoSelectList) data.getSerializableExtra("list");
					for (PhotoSelectBean bean : picList.getList()) {
						if (bean.isSelected() && !TextUtils.isEmpty(bean.getUri())) {
							// The first seven characters of the picker URI are dropped to get a
							// file path for decoding.
							String filePath = bean.getUri().substring(7,
									bean.getUri().length());

							File file = FileUtil.createFileInDefaultPath("img_"
									+ System.currentTimeMillis() + ".jpg");
							FileDecoder.decodeSaveAndAdjustOrientation(new File(filePath), file);

							String newFilePath;
							if (FileUtil.exists(file)) {
								newFilePath = file.getAbsolutePath();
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

			}
			// tmpPhotoBean gets its own copy of the list so that the saved state matches the grid.
			if (tmpPhotoBean != null) {
				List<PostWavePhotoBean> tmpphotoBeans = new ArrayList<PostWavePhotoBean>();
				tmpphotoBeans.addAll(photoBeans);
				tmpPhotoBean.setPhotoBeans(tmpphotoBeans);
			}
			// The count is recomputed from the list, e.g. two existing photos plus one new shot
			// give 3 and "3/4".
			picCounts = photoBeans.size();
			pickPhotoNumView
					.setText(String.valueOf(picCounts) + "/" + String.valueOf(MAX_PIC_COUNT));
			adapter = new PropertyAdapter(photoBeans, getActivity(), PropertyAdapter.MODE_NORAML,
					this);
			selectGridView.setAdapter(adapter);
		}
	}

	/**
	 * Builds a name from prefix, current milliseconds and extension, e.g. "img_<millis>.jpg", in
	 * the external cache directory; it returns null if that directory is missing or not writable,
	 * and does not create the file.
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
		return new File(sampleDir, prefix + System.currentTimeMillis() + extension);
	}

	public static String getExternalCacheDir() {
		File dir = ApplicationUtil.getApplicationContext().getExternalCacheDir();
		return dir == null ? null : dir.getAbsolutePath();
	}

	/**
	 * Expects the adapter to have already removed the photo: it lowers the count by one and copies
	 * the adapter's remaining list into tmpPhotoBean.
	 */
	public void onDeletePicture() {
		picCounts--;
		if (tmpPhotoBean != null) {
			tmpPhotoBean.setPhotoBeans(new ArrayList<PostWavePhotoBean>(adapter.getPhotoBeans()));
		}
		pickPhotoNumView.setText(String.valueOf(picCounts) + "/" + String.valueOf(MAX_PIC_COUNT));
	}

	/**
	 * 提交物业报修
	 * 
	 */
	private class requestForPropertyApplyListener extends
			SuperParkServiceHttpResponseListener<ParkServiceStub.OrderApplyResp> {

		public <T> requestForPropertyApplyListener(Class<T> clazz) {
			super(clazz);
		}

		/**
		 * Deletes the copies in createdFiles, finishes the activity, then opens the order details
		 * when the response carries an order.
		 */
		@Override
		protected void onReturnSuccess(ParkServiceStub.OrderApplyResp resp) {
			showShortToast("提交成功");
			// Copies written by this screen are removed; a picked original is left in place.
			for (String path : createdFiles) {
				FileUtil.delete(path);
			}
			getActivity().finish();
			if (resp.getOrder() != null) {
				// 进入维修订单页面
				OrderDetailsFixActivity.startActivity(getActivity(), resp.getOrder().getOrderId());
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			dismissLoadingDialog();
		}

	}

	/* -------------上传文件------------------- */
	public class UploadImageResponseHandler extends JsonHttpResponseListener<UploadResult> {
		/**
		 * The bean this upload belongs to; on success it receives the server file id and is marked
		 * in fileUploadMap.
		 */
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

			if (jsonObject == null) {
				showInfoDialog("图片上传失败");
			} else {
				if (ListUtils.isEmpty(jsonObject.getUploadedFiles())) {
					showInfoDialog("图片上传失败");
				} else {
					// Only the first returned file entry is used for this photo's id.
					photo.setThumbnailPath("");
					photo.setImageId(jsonObject.getUploadedFiles().get(0).getId());

					fileUploadMap.put(photo, true);
					// A failed upload leaves its entry false, so this scan never passes in that
					// submission and no order is sent from it.
					boolean isAllUploaded = true;
					for (PhotoSelectBean photo : fileUploadMap.keySet()) {
						if (!fileUploadMap.get(photo)) {
							isAllUploaded = false;
							break;
						}
					}
					if (isAllUploaded) {
						List<ParkServiceStub.OrderPicture> pictureList = new ArrayList<ParkServiceStub.OrderPicture>();
						// Pictures are collected in grid order, so ids 11 and 12 become ",11,12"
						// below and then "11,12" once the leading comma is dropped.
						for (PhotoSelectBean photo : adapter.getPhotoList()) {
							if (fileUploadMap.get(photo)) {
								ParkServiceStub.OrderPicture.Builder pic = ParkServiceStub.OrderPicture
										.newBuilder().setFileId(Long.valueOf(photo.getImageId()));
								pictureList.add(pic.build());
							}
						}

						String picIds = "";
						if (!ListUtils.isEmpty(pictureList)) {
							for (ParkServiceStub.OrderPicture orderPicture : pictureList) {
								picIds += "," + orderPicture.getFileId();
							}
						}
						if (!TextUtils.isEmpty(picIds)) {
							picIds = picIds.substring(1);
						}

						// 提交物业报修
						if (parkId == null) {
							showInfoDialog("请选择园区");
							return;
						}

						ParkServiceHttpClient.requestForPropertyApply(Long.valueOf(parkId),
								companyName, name, phone, detail, picIds,
								new requestForPropertyApplyListener(
										ParkServiceStub.OrderApplyResp.class));
					}
				}
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// Only the loading dialog is dismissed here; the photo's entry stays false, so this
			// submission sends no order.
			super.onErrorResponse(error);
			dismissLoadingDialog();
		}

		/**
		 * A failed pre-processing step likewise only dismisses the dialog and leaves the photo
		 * unmarked.
		 */
		@Override
		protected void onPreProcessFailure(UploadResult jsonObject) {
			super.onPreProcessFailure(jsonObject);
			dismissLoadingDialog();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// The local image file is removed once the order has been submitted.
		}

	}

}
