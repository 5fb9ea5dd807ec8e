/*
 * Shows the user's circle timeline: a header with avatar and notification badge, a pull-to-refresh
 * list of posts with optional load-more, and a button to start a new post. A TimeLineControl is
 * registered in onCreate, asked for posts in setUpView and on each refresh or load-more, and
 * public methods such as setAdapterData, enableLoad and the refreshing calls update the screen. A
 * new post starts from a dialog. Camera capture (request 103) and the picker (104) both end in
 * onActivityResult, which builds a PhotoSelectList and opens the post screen; a link post opens
 * its own editor instead.
 */
package com.solvinia.circle.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.AppConfig;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.FileUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.bean.UserInfo;
import com.solvinia.chat.util.photo.ActSolviniaPhotoSelect;
import com.solvinia.chat.util.photo.PhotoSelectBean;
import com.solvinia.chat.util.photo.PhotoSelectList;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.control.TimeLineControl;
import com.solvinia.circle.ui.activity.ActSolviniaCircleEditLink;
import com.solvinia.circle.ui.activity.ActSolviniaPersonalHomePage;
import com.solvinia.circle.ui.activity.ActSolviniaPostWave;
import com.solvinia.circle.ui.adapter.WaveListAdapter;
import com.solvinia.circle.ui.widget.homepagelistview.TimelineListView;
import com.solvinia.common.wediget.CircleProgress;
import com.solvinia.oa.common.widget.DialogManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CircleTimeLineFragment extends BaseFragment implements
		TimelineListView.TimelineListViewListener, View.OnClickListener, TimelineListView.OnPullingProgressListener {
	private static final int PAGE_LIMITATION = 1;
	/**
	 * The first startRefreshing call shows no spinner; every later call does.
	 */
	private boolean isFirstRefreshing = true;
	private TimelineListView timelineListView;
	private TimeLineControl circleControl;
	private WaveListAdapter adapter;
	private CircleProgress circleProgressbar;
	private Animation mCirclingAnim;
	private Animation eventAnimation;
	private ImageView createNewWave;
	/**
	 * Path the camera writes to. It is kept in the saved state because the fragment can be
	 * recreated while the camera app is in front, and onActivityResult needs it afterwards.
	 */
	private File camraPhoto;
	private Dialog dialog;
	PhotoSelectList picList;
	public static CircleTimeLineFragment newInstance() {
		return new CircleTimeLineFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		circleControl = new TimeLineControl();
		setControl(circleControl);
		// Brings back the pending camera file and selection after recreation.
		if(savedInstanceState!=null){
			camraPhoto = (File) savedInstanceState.getSerializable("camraPhoto");
			picList = (PhotoSelectList) savedInstanceState.getSerializable("picList");
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("camraPhoto", camraPhoto);
		outState.putSerializable("picList", picList);
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.circle_home;
	}

	@Override
	protected void setUpView(View view) {
		setBackButton(view.findViewById(R.id.id_back));
		
		createNewWave = (ImageView) view.findViewById(R.id.iv_edit);
		timelineListView = (TimelineListView) view
				.findViewById(R.id.lv_circle_home);
		circleProgressbar = (CircleProgress) view
				.findViewById(R.id.circle_pregress_bar);

		createNewWave.setOnClickListener(this);
		adapter = new WaveListAdapter(new ArrayList<WaveInfo>(), getActivity());
		timelineListView.setAdapter(adapter);
		timelineListView.setPullableViewListener(this);
		// Load-more stays off until enableLoad(true) is called; pull-to-refresh is always on.
		timelineListView.setPullLoadEnable(false);
		timelineListView.setPullRefreshEnable(true);
		timelineListView.setmOnPullingProgressListener(this);
        timelineListView.setHeaderDividersEnabled(false);
		// The header avatar comes from SolviniaCookie; tapping it opens the personal home page for
		// the stored user id.
		timelineListView.getmHeaderView().loadAvatar(SolviniaCookie.getInstance().getUserAvatar());
        timelineListView.getmHeaderView().setAvatarOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),ActSolviniaPersonalHomePage.class);
				intent.putExtra("author_id", SolviniaCookie.getInstance().getUserId());
				startActivity(intent);
			}
		});
		mCirclingAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.refreshing_progress_bar_rotate);
		LinearInterpolator lin = new LinearInterpolator();
		mCirclingAnim.setInterpolator(lin);
		// First fetch of posts; later fetches come from onRefresh and onLoadMore.
		circleControl.updateWave();
	}
	@Override
	public void onResume() {
		
		super.onResume();
	}
	public void setUserInfo(UserInfo userInfo) {
		if (userInfo != null) {
			SolviniaCookie.getInstance().saveUserAvatar(userInfo.getAvatar());
			// A non-empty real name is used in place of the user name. Both values are saved
			// first, and the header then reads them back from SolviniaCookie.
			SolviniaCookie.getInstance().saveUserName(!TextUtils.isEmpty(userInfo.getRealName())?userInfo.getRealName():userInfo.getUserName());
			timelineListView.getmHeaderView().setNameTextView(SolviniaCookie.getInstance().getUserName());
			timelineListView.getmHeaderView().loadAvatar(SolviniaCookie.getInstance().getUserAvatar());
		}
	}

	public void setAdapterData(List<WaveInfo> waveInfos) {
		adapter.updateData(waveInfos);
	}

	@Override
	public void onRefresh() {
		circleControl.updateWave();
	}

	@Override
	public void onLoadMore() {
		circleControl.loadWave();
	}

	public void onLoadComplete() {
		timelineListView.stopLoadMore();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_edit:// 编辑创建
			if (getActivity() != null) {
				dialog = DialogManager.getPostWaveDialog(getActivity(),
						new DialogManager.OnPostWaveItemSelectClickListener() {

							@Override
							public void selectWithCamera() {
								camraPhoto = AppConfig.generateTmFile("img_",".jpg");
								// If generateTmFile returns null, the camera is not launched.
								if (camraPhoto != null) {
									startTakePhoto(camraPhoto);
								}
							}

							@Override
							public void selectFromPick() {
								Intent intent = new Intent(getActivity(),
										ActSolviniaPhotoSelect.class);
								intent.putExtra(
										"right_btn_text",
										"确定");
								// Request 104 marks the picker; its result carries the selection
								// in the "list" extra.
								startActivityForResult(intent, 104);
							}

							@Override
							public void selectLink() {
								Intent intent = new Intent(getActivity(),
										ActSolviniaCircleEditLink.class);
								startActivity(intent);
							}
						});
				dialog.show();
			}

			break;

		default:
			break;
		}
	}
	public void startTakePhoto(File outFile) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		// EXTRA_OUTPUT makes the camera write the full-size photo to outFile instead of returning
		// a thumbnail in the result Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
		startActivityForResult(intent, 103);
	}
	public void jumpToPostWave(PhotoSelectList picList){
		Intent intent = new Intent(getActivity(), ActSolviniaPostWave.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", picList);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.v("TW","TIMEL:onActivityResult");
		// The request code is not checked. An existing camera file takes priority; otherwise the
		// picker's "list" extra is used. If neither is present, the post screen still opens with a
		// new, empty PhotoSelectList.
		if (resultCode == Activity.RESULT_OK) {
			picList = new PhotoSelectList();
			if(camraPhoto!=null&&camraPhoto.exists()){
				// The photo is rewritten in place with its orientation adjusted, using the same
				// file as both source and target.
				FileUtils.decodeSaveAndAdjustOrientation(getActivity(),
						camraPhoto, camraPhoto);
				String loacalPath = camraPhoto.getAbsolutePath();
				ArrayList<PhotoSelectBean> lists = new ArrayList<PhotoSelectBean>();
				PhotoSelectBean bean = new PhotoSelectBean();
				bean.setUri(loacalPath);
				lists.add(bean);

				picList.setCount(1);
				picList.setList(lists);
				// Cleared so that a later picker result is not mistaken for this photo.
				camraPhoto = null;
			}else if(data != null&&(data.getSerializableExtra("list") != null)){
				picList = (PhotoSelectList)data
						.getSerializableExtra("list");
			}
			jumpToPostWave(picList);
		} else {
			// On cancel or failure, the pending camera path is dropped.
			camraPhoto = null;
		}
	}

    @Override
    public void onPullingProgress(int progress) {
        // Progress is capped before drawing: 120 shows as 94, and 0 or less hides the indicator.
        if(progress > 94) {
            progress = 94;
        }
        if(progress > 0) {
            circleProgressbar.setVisibility(View.VISIBLE);
            circleProgressbar.setMainProgress(progress);
        } else {
            circleProgressbar.setVisibility(View.GONE);
        }
    }

    public void startRefreshing() {
        if(!isFirstRefreshing) {
            circleProgressbar.startAnimation(mCirclingAnim);
            circleProgressbar.setVisibility(View.VISIBLE);
        }
        isFirstRefreshing = false;
    }

    public void stopRefreshing() {
        // Ends the list's refresh state and removes the spinner together with its rotation.
        timelineListView.stopRefresh();
        circleProgressbar.setVisibility(View.GONE);
        circleProgressbar.clearAnimation();
    }

    @Override
    public void onPullingCanceled() {
        // Resets the drawn progress when a pull is let go without starting a refresh.
        circleProgressbar.setMainProgress(0);
    }

	public void enableLoad(boolean enable) {
		timelineListView.setPullLoadEnable(enable);
	}
	public void setNotification(int count){
		// A count of zero or less removes the badge instead of showing a number.
		if (count > 0){
			timelineListView.getmHeaderView().setNotification(count);
		}else{
			timelineListView.getmHeaderView().disableNotification();
		}
	}
}
