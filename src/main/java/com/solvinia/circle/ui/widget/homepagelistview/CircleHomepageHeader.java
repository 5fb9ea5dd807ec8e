/*
 * Holds an inflated header layout (avatar, name, notification bar, event and envelope icons)
 * pinned to the bottom of this LinearLayout. A list can resize the inflated container through
 * setVisiableHeight to stretch the header when it is pulled. Heights are kept in dp and converted
 * to pixels on every getter: 250 visible, 80 more for pull-to-refresh, and 330 while refreshing.
 * The notification bar shows a message count, and tapping it opens the notification activity and
 * hides the bar.
 */
package com.solvinia.circle.ui.widget.homepagelistview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.chat.ui.widget.LoadableUserAvatar;
import com.solvinia.circle.ui.activity.ActSolviniaCircleNotification;
import com.solvinia.common.util.DisplayUtil;

public class CircleHomepageHeader extends LinearLayout {
	private ViewGroup mContainer;

	/**
	 * These are public static fields that are not final. FRESHING_HEIGHT is computed once at class
	 * initialisation, so later changes to the other two do not update it.
	 */
	public static int DEFAULT_VISIABLE_HEADER_HEIGHT = 250;
	public static int PULL_TO_REFRESH_HEIGHT = 80;
	public static int FRESHING_HEIGHT = DEFAULT_VISIABLE_HEADER_HEIGHT + PULL_TO_REFRESH_HEIGHT;

	private LoadableUserAvatar avatar;
	private TextView nameText;
	private TextView mNotificationCountView;
	private View mContentView;
	private Animation mCirclingAnim;
	private View mNotificationContainer;
	private ImageView eventIconView;
	private ImageView evelopseIconView;

	private TimelineListView.CircleListViewState mState = TimelineListView.CircleListViewState.STATE_NORMAL;

	public CircleHomepageHeader(Context context) {
		super(context);
		initView(context);
	}

	public CircleHomepageHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		mContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.circle_homepage_header, null);
		mContentView = mContainer.findViewById(R.id.content);
		avatar = (LoadableUserAvatar) mContainer.findViewById(R.id.id_avatar);
		nameText = (TextView) mContainer.findViewById(R.id.name);
		mNotificationContainer = mContainer.findViewById(R.id.notificaiont_container);
		mNotificationCountView = (TextView) mContainer.findViewById(R.id.notification_count);
		eventIconView = (ImageView) mContainer.findViewById(R.id.event_icon);
		evelopseIconView = (ImageView) mContainer.findViewById(R.id.evelopse_icon);


		// The container starts at 250 dp converted to pixels. Bottom gravity keeps it at the
		// bottom when this layout is taller than the container.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (DisplayUtil.convertDpToPixel(
				DEFAULT_VISIABLE_HEADER_HEIGHT, context)));
		addView(mContainer, lp);
		setGravity(Gravity.BOTTOM);
		// The rotation uses a linear interpolator so it turns at a constant speed; it is only
		// loaded here, not started.
		mCirclingAnim = AnimationUtils.loadAnimation(context, R.anim.refreshing_progress_bar_rotate);
		LinearInterpolator lin = new LinearInterpolator();
		mCirclingAnim.setInterpolator(lin);
		this.mNotificationContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), ActSolviniaCircleNotification.class);
				getContext().startActivity(intent);
				CircleHomepageHeader.this.mNotificationContainer.setVisibility(GONE); // 隐藏通知.
			}
		});

		this.eventIconView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the event icon stops any animation running on it.
				eventIconView.clearAnimation();// 不让其有动画
			}
		});
		this.evelopseIconView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	public ImageView getEventView() {
		return this.eventIconView;
	}

	public void setVisiableHeight(int height) {
		// Negative heights are clamped to 0. The cast holds because mContainer was added to this
		// LinearLayout, so its params are LinearLayout.LayoutParams.
		if (height < 0)
			height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams(); // 使用linearlayout自己的layoutparams.
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}

	public int getDefaultVisiableHeight() {
		return (int) DisplayUtil.convertDpToPixel(DEFAULT_VISIABLE_HEADER_HEIGHT, getContext());
	}

	public int getPullToRefreshHeight() {
		return (int) DisplayUtil.convertDpToPixel(PULL_TO_REFRESH_HEIGHT, getContext());
	}

	public int getVisiableHeight() {
		// Returns the laid-out height, which is 0 before the first layout pass.
		return mContainer.getHeight();
	}

	public void onStateChange(TimelineListView.CircleListViewState state) {
		// Only records the new state; passing the current state again returns early.
		if (state == mState)
			return;
		mState = state;
	}

	public View getView() {
		return this;
	}

	public int getRefreshHeight() {
		// Converts 330 dp to pixels; at a density of 2 this is 660 px.
		return (int) DisplayUtil.convertDpToPixel(FRESHING_HEIGHT, getContext());
	}

	public void enableRefresh(boolean enable) {
		if (enable) {
			mContentView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the content's space, so hiding it does not change the header's
			// height.
			mContentView.setVisibility(View.INVISIBLE);
		}
	}

	public void setNameTextView(String name) {
		nameText.setText(name);
	}

	public void loadAvatar(String url) {
		avatar.setUrl(url);
	}

	public void setAvatarOnClickListener(OnClickListener listener) {
		avatar.setOnClickListener(listener);
	}

	public void setNotification(int count) {
		// The bar is made visible on every call with the count inserted into the message; the
		// count is not checked, so 0 also shows the bar.
		mNotificationContainer.setVisibility(VISIBLE);
		mNotificationCountView.setText("您有" + count + "条新消息");
	}

	public void disableNotification() {
		mNotificationContainer.setVisibility(GONE);
	}

	public void hideEventAndEnvlopseFunction() {
		eventIconView.setVisibility(GONE);
		evelopseIconView.setVisibility(GONE);
	}

	public void showEventAndEnvlopseFuntion() {
		eventIconView.setVisibility(VISIBLE);
		evelopseIconView.setVisibility(VISIBLE);
	}
}
