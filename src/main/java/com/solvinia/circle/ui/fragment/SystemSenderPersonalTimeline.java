/*
 * Shows a system sender's timeline as a pull-to-refresh list with a circular progress indicator.
 * The factory puts the sender's id, avatar and name both in fields and in the arguments Bundle,
 * and onCreate reads them back and creates the control. setUpView wires the list, its header and
 * the spin animation, then asks the control for the first update. Pull refreshes and load-more go
 * to the control, and the public methods let callers replace or append list data and drive the
 * indicator.
 */
package com.solvinia.circle.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.control.SystemSenderPersonalTimelineControl;
import com.solvinia.circle.ui.adapter.SystemSenderTimelineAdapter;
import com.solvinia.circle.ui.widget.homepagelistview.TimelineListView;
import com.solvinia.common.wediget.CircleProgress;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统用户朋友圈界面
 * 
 */
public class SystemSenderPersonalTimeline extends BaseFragment implements TimelineListView.TimelineListViewListener, TimelineListView.OnPullingProgressListener {

	private TimelineListView listView;
	private CircleProgress circleProgressbar;
	private TextView titileTextView;
	private SystemSenderPersonalTimelineControl control;
	private SystemSenderTimelineAdapter adapter;

	private Animation mCirclingAnim;

	private long systemSenderId;
	private String systemSenderAvatar;
	private String systemSenderName;

	/**
	 * Stays true until the first startRefreshing call, so the spinner is skipped for the initial
	 * load started from setUpView and only shows on later refreshes.
	 */
	private boolean isFirstRefreshing = true;

	public static SystemSenderPersonalTimeline newInstance(long systemSenderId, String systemSenderAvatar, String systemSenderName) {
		SystemSenderPersonalTimeline fragment = new SystemSenderPersonalTimeline();
		fragment.systemSenderId = systemSenderId;
		fragment.systemSenderAvatar = systemSenderAvatar;
		fragment.systemSenderName = systemSenderName;
		// The same values also go into the arguments, so they survive when Android recreates the
		// fragment through its no-argument constructor and the fields start empty.
		Bundle args = new Bundle();
		args.putLong("systemSenderId", systemSenderId);
		args.putString("systemSenderAvatar", systemSenderAvatar);
		args.putString("systemSenderName", systemSenderName);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// With no arguments, the values set directly by newInstance are kept.
		if (args != null) {
			systemSenderId = args.getLong("systemSenderId");
			systemSenderAvatar = args.getString("systemSenderAvatar");
			systemSenderName = args.getString("systemSenderName");
		}
		control = new SystemSenderPersonalTimelineControl();
		setControl(control);
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.circle_fragment_personal_timeline;
	}

	@Override
	protected void setUpView(View view) {
		setBackButton(view.findViewById(R.id.id_back));

		listView = (TimelineListView) view.findViewById(R.id.lv_circle_home);
		circleProgressbar = (CircleProgress) view.findViewById(R.id.circle_pregress_bar);
		titileTextView = (TextView) view.findViewById(R.id.id_title);

		adapter = new SystemSenderTimelineAdapter(new ArrayList<WaveInfo>(), getActivity());
		listView.setAdapter(adapter);
		listView.setPullableViewListener(this);
		// Load-more starts off; enableLoad switches it on or off later.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setHeaderDividersEnabled(false);
		listView.setmOnPullingProgressListener(this);
		listView.setDividerHeight(0);

		titileTextView.setText(systemSenderName);
		listView.getmHeaderView().hideEventAndEnvlopseFunction();
		listView.getmHeaderView().setNameTextView(systemSenderName);
		listView.getmHeaderView().loadAvatar(systemSenderAvatar);

		// The animation is loaded once and reused by each startRefreshing call. The linear
		// interpolator keeps the rotation at a constant speed.
		mCirclingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.refreshing_progress_bar_rotate);
		LinearInterpolator lin = new LinearInterpolator();
		mCirclingAnim.setInterpolator(lin);

		// This first update runs without a pull.
		control.updateWave();
	}

	public void updateAdapterData(List<WaveInfo> waveInfos) {
		adapter.updateData(waveInfos);
	}

	public void loadAdapterDate(List<WaveInfo> waveInfos) {
		adapter.loadData(waveInfos);
	}

	@Override
	public void onRefresh() {
		control.updateWave();
	}

	@Override
	public void onLoadMore() {
		control.loadWave();
	}

	@Override
	public void onPullingProgress(int progress) {
		// Progress is capped at 94, so a long pull never draws a full circle: 120 is shown as 94,
		// 50 stays 50, and 0 or less hides the indicator.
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
		// Only the progress is reset; the indicator keeps its current visibility.
		circleProgressbar.setMainProgress(0);
	}

	public void startRefreshing() {
		if (!isFirstRefreshing) {
			circleProgressbar.startAnimation(mCirclingAnim);
			circleProgressbar.setVisibility(View.VISIBLE);
		}
		isFirstRefreshing = false;
	}

	public void stopRefreshing() {
		listView.stopRefresh();
		circleProgressbar.setVisibility(View.GONE);
		// Clearing the animation stops the rotation started in startRefreshing, so the next pull
		// shows a still arc again.
		circleProgressbar.clearAnimation();
	}

	public void enableLoad(boolean enable) {
		listView.setPullLoadEnable(enable);
	}

	public long getSystemSenderId() {
		return systemSenderId;
	}
}
