/*
 * Shows one author's timeline with pull-to-refresh and paged loading. The data work is done by a
 * PersonalHomepageControl created in onCreate and registered through setControl. setUpView wires
 * the list, its header and the progress ring, then calls updateWave for the first load; later pull
 * gestures reach onRefresh and onLoadMore, which call back into the same control. The public
 * methods setUserInfo, setAdapterData, startRefreshing, stopRefreshing and enableLoad touch views
 * assigned in setUpView, so they need that setup to have run first. The message button is shown
 * only when authorId equals the signed-in user's id.
 */
package com.solvinia.circle.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.chat.bean.UserInfo;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.control.PersonalHomepageControl;
import com.solvinia.circle.http.CircleHttpClinet;
import com.solvinia.circle.ui.activity.ActSolviniaCircleNotification;
import com.solvinia.circle.ui.adapter.PersonalTimelineListAdapter;
import com.solvinia.circle.ui.widget.homepagelistview.TimelineListView;
import com.solvinia.common.wediget.CircleProgress;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈个人主页面
 */
public class PersonalHomepageFragment extends BaseFragment implements TimelineListView.TimelineListViewListener, TimelineListView.OnPullingProgressListener {
	private TimelineListView listView;
	//数据
	private PersonalHomepageControl homepageControl;
	private PersonalTimelineListAdapter adapter;
	private Button notification;
	private CircleProgress circleProgressbar;
	private boolean isFirstRefreshing = true;
	private long authorId;
	private Animation mCirclingAnim;
	private TextView titileTextView;

	/**
	 * authorId is also kept in the arguments Bundle, so it survives recreation. Build instances
	 * through this method, because an instance created by the no-arg constructor starts with 0.
	 */
	public static PersonalHomepageFragment newInstance(long authorId) {
		PersonalHomepageFragment fragment = new PersonalHomepageFragment();
		fragment.authorId = authorId;
		Bundle args = new Bundle();
		args.putLong("authorId", authorId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Passing the field as the default keeps its current value when the key is absent, so
			// an instance built without arguments keeps 0.
			authorId = getArguments().getLong("authorId", authorId);
		}
		// Registered with the base class through setControl. setUpView, onRefresh and onLoadMore
		// all use this same instance.
		homepageControl = new PersonalHomepageControl();
		setControl(homepageControl);
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.circle_fragment_personal_timeline;
	}

	@Override
	protected void setUpView(View view) {
		setBackButton(view.findViewById(R.id.id_back));
		titileTextView = (TextView) view.findViewById(R.id.id_title);
		notification = (Button) view.findViewById(R.id.id_confirm);
		// Only on the viewer's own profile: the button is labelled, made visible and given a click
		// that opens the notification list and then calls clearNotification. For other authors it
		// keeps whatever the layout set.
		if (authorId == SolviniaCookie.getInstance().getUserId()) {
			notification.setText("消息");
			notification.setVisibility(View.VISIBLE);
			notification.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), ActSolviniaCircleNotification.class);
					startActivity(intent);
					CircleHttpClinet.clearNotification();
				}
			});
		}
		listView = (TimelineListView) view.findViewById(R.id.lv_circle_home);
		circleProgressbar = (CircleProgress) view.findViewById(R.id.circle_pregress_bar);
		adapter = new PersonalTimelineListAdapter(new ArrayList<WaveInfo>(), getActivity());
		listView.setAdapter(adapter);
		listView.setPullableViewListener(this);
		// Load-more starts off; enableLoad switches it on or off later.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setHeaderDividersEnabled(false);
		listView.setmOnPullingProgressListener(this);
		listView.setDividerHeight(0);
		listView.getmHeaderView().hideEventAndEnvlopseFunction();
		this.mCirclingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.refreshing_progress_bar_rotate);
		LinearInterpolator lin = new LinearInterpolator();
		this.mCirclingAnim.setInterpolator(lin);
		// Starts the first load as soon as the views are wired.
		homepageControl.updateWave();
	}

	public void setUserInfo(UserInfo userInfo) {
		if (userInfo != null) {
			// The real name is preferred, and an empty or null real name falls back to the user
			// name, for both the header and the title bar. A null userInfo changes nothing.
			listView.getmHeaderView().setNameTextView(!TextUtils.isEmpty(userInfo.getRealName()) ? userInfo.getRealName() : userInfo.getUserName());
			listView.getmHeaderView().loadAvatar(userInfo.getAvatar());
			titileTextView.setText(!TextUtils.isEmpty(userInfo.getRealName()) ? userInfo.getRealName() : userInfo.getUserName());
		}
	}

	public void setAdapterData(List<WaveInfo> infos) {
		adapter.updateData(infos);
	}

	@Override
	public void onPullingProgress(int progress) {
		// Progress is capped at 94 before display. A pull reporting 120 shows 94, one reporting 50
		// shows 50, and 0 or less hides the ring.
		if (progress > 94) {
			progress = 94;
		}
		if (progress > 0) {
			circleProgressbar.setVisibility(View.VISIBLE);
			circleProgressbar.setMainProgress(progress);
		} else {
			circleProgressbar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPullingCanceled() {
		// Resets only the ring's value; its visibility is left to onPullingProgress or
		// stopRefreshing.
		circleProgressbar.setMainProgress(0);
	}

	@Override
	public void onRefresh() {
		homepageControl.updateWave();
	}

	@Override
	public void onLoadMore() {
		homepageControl.loadWave();
	}

	public void startRefreshing() {
		// The first call after creation only clears the flag, so the initial load shows no
		// spinning ring. Every later call starts the rotation and shows the ring.
		if (!isFirstRefreshing) {
			circleProgressbar.startAnimation(this.mCirclingAnim);
			circleProgressbar.setVisibility(View.VISIBLE);
		}
		isFirstRefreshing = false;
	}

	public void stopRefreshing() {
		// Ends the list's refresh state, hides the ring and clears the rotation begun in
		// startRefreshing.
		listView.stopRefresh();
		circleProgressbar.setVisibility(View.GONE);
		circleProgressbar.clearAnimation();
	}

	public long getAuthorId() {
		return authorId;
	}

	public void enableLoad(boolean enable) {
		listView.setPullLoadEnable(enable);
	}
}
