/*
 * A ListView with a CircleHomepageHeader as its first header and an optional text footer. Touch
 * moves at the top of the list stretch the header by half the finger's travel, and the pull
 * progress in percent picks the header state. Releasing past 100 percent switches to refreshing
 * and calls onRefresh. Loading older items starts when the footer comes into view or is tapped,
 * and that calls onLoadMore. The mPullRefreshing and mPullLoading flags block repeat requests
 * until the owner calls stopRefresh or stopLoadMore.
 */
package com.solvinia.circle.ui.widget.homepagelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The circle timeline list: a CircleHomepageHeader (cover, avatar, notification badge) on top that
 * can be pulled down to refresh, and a footer that loads older waves when reached or tapped.
 */
public class TimelineListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * The header is NORMAL while pulled less than the full refresh distance and READY once past
	 * it. It is REFRESHING from release until stopRefresh.
	 */
	public enum CircleListViewState {
		STATE_NORMAL, STATE_READY, STATE_REFRESHING
	}

	/** Asked to refresh (pull down) or to load older items (footer). */
	public interface TimelineListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/** Progress of a pull in percent of the refresh distance, and its cancel. */
	public interface OnPullingProgressListener {
		public void onPullingProgress(int progress);

		public void onPullingCanceled();
	}

	private CircleHomepageHeader mHeaderView;
	private TextView mFooterView;
	private TimelineListViewListener mListener;
	private OnPullingProgressListener mOnPullingProgressListener;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad;
	private boolean mPullRefreshing;
	private boolean mPullLoading;
	/**
	 * A value of -1 means no touch position is recorded; it is reset at the end of each gesture.
	 */
	private float mLastY = -1;
	private CircleListViewState mState = CircleListViewState.STATE_NORMAL;

	public TimelineListView(Context context) {
		super(context);
		init(context);
	}

	public TimelineListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TimelineListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mHeaderView = new CircleHomepageHeader(context);
		addHeaderView(mHeaderView);
		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setPadding(0, 30, 0, 30);
		mFooterView.setText("加载更多");
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The list listens to its own scrolling so it can notice when the footer becomes visible.
		super.setOnScrollListener(this);
	}

	public CircleHomepageHeader getmHeaderView() {
		return mHeaderView;
	}

	public void setPullableViewListener(TimelineListViewListener l) {
		mListener = l;
	}

	public void setmOnPullingProgressListener(OnPullingProgressListener l) {
		mOnPullingProgressListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderView.enableRefresh(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		// This check keeps the footer from being added twice or removed when it is absent.
		if (enable == mEnablePullLoad)
			return;
		mEnablePullLoad = enable;
		if (enable) {
			addFooterView(mFooterView);
		} else {
			removeFooterView(mFooterView);
		}
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		setState(CircleListViewState.STATE_NORMAL);
		// Shrinks the header back to its resting height once the owner reports that the refresh is
		// done.
		mHeaderView.setVisiableHeight(mHeaderView.getDefaultVisiableHeight());
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterView.setText("加载更多");
	}

	private void startLoadMore() {
		// A call is ignored while loading is off, a load is running or no listener is set, so
		// repeated scroll callbacks start only one load.
		if (!mEnablePullLoad || mPullLoading || mListener == null)
			return;
		mPullLoading = true;
		mFooterView.setText("正在加载...");
		mListener.onLoadMore();
	}

	private void setState(CircleListViewState state) {
		mState = state;
		mHeaderView.onStateChange(state);
	}

	private int pullProgress() {
		int extra = mHeaderView.getVisiableHeight() - mHeaderView.getDefaultVisiableHeight();
		// Gives the percent of the refresh distance pulled beyond the resting height, and Math.max
		// avoids dividing by zero. E.g. 60 extra pixels over a 120-pixel distance gives 50.
		return extra * 100 / Math.max(1, mHeaderView.getPullToRefreshHeight());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds the position when no DOWN event was seen for this gesture.
		if (mLastY == -1)
			mLastY = ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header changes only at the top of the list, while it is pulled down or still
			// stretched. So pushing up first shrinks a stretched header before the list scrolls.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (deltaY > 0 || mHeaderView.getVisiableHeight() > mHeaderView.getDefaultVisiableHeight())) {
				// Half the finger travel is applied, so a 40-pixel drag stretches the header by
				// 20.
				mHeaderView.setVisiableHeight(mHeaderView.getVisiableHeight() + (int) (deltaY / 2));
				int progress = pullProgress();
				setState(progress >= 100 ? CircleListViewState.STATE_READY : CircleListViewState.STATE_NORMAL);
				if (mOnPullingProgressListener != null)
					mOnPullingProgressListener.onPullingProgress(progress);
				// Consuming the move keeps the list from scrolling while the header is being
				// stretched.
				return true;
			}
			break;
		default:
			// Up, cancel and any other action end the gesture and clear the recorded position.
			mLastY = -1;
			// A release after reaching READY starts one refresh, and the header snaps back to its
			// resting height while the listener works.
			if (mState == CircleListViewState.STATE_READY && !mPullRefreshing) {
				mPullRefreshing = true;
				setState(CircleListViewState.STATE_REFRESHING);
				mHeaderView.setVisiableHeight(mHeaderView.getDefaultVisiableHeight());
				if (mListener != null)
					mListener.onRefresh();
			} else if (mHeaderView.getVisiableHeight() > mHeaderView.getDefaultVisiableHeight() && !mPullRefreshing) {
				// A release short of the threshold snaps the header back and tells the progress
				// listener the pull was cancelled.
				mHeaderView.setVisiableHeight(mHeaderView.getDefaultVisiableHeight());
				if (mOnPullingProgressListener != null)
					mOnPullingProgressListener.onPullingCanceled();
			}
			break;
		}
		// The list still handles down events, unconsumed moves and releases itself, for scrolling
		// and clicks.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * The visibleItemCount < totalItemCount check stops loading when every row already fits on
	 * screen. The counts include the header and footer rows.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// reaching the footer loads older items
		if (mEnablePullLoad && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& visibleItemCount < totalItemCount)
			startLoadMore();
	}
}
