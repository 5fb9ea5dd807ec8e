/*
 * Extends ListView with a pull-down refresh header, a load-more footer started by pulling up or
 * tapping, and a no-data text row, and reports each start to a PullableViewListener. onTouchEvent
 * drives both gestures: moves grow the header height or the footer pull distance, and the release
 * decides whether to refresh or load. Callers end these with stopRefresh and stopLoadMore, since
 * the busy flags block new starts until then. The view is its own scroll listener and forwards to
 * any listener a caller sets.
 */
package com.solvinia.common.wediget.pullableview.pulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.headerfooter.PullListHeader;
import com.solvinia.common.wediget.pullableview.headerfooter.SimpleLoadingHeader;

/**
 * ListView with pull-down refresh (a PullListHeader on top), pull-up / tap-to-load-more footer and
 * a no-data indicator. Results go to a PullableViewListener.
 */
public class PullListView extends ListView implements AbsListView.OnScrollListener {

	/** Finger travel is divided by this before it moves the header/footer. */
	private static final float OFFSET_RADIO = 1.8f;
	/** Pull-up distance (dp) that starts loading more. */
	private static final int PULL_LOAD_MORE_DELTA = 50;
	/** Used when the header has not been laid out yet. */
	private static final int DEFAULT_REFRESH_HEIGHT = 60;

	/**
	 * -1 means there is no touch baseline yet. It is set by the first event of a gesture and reset
	 * when the gesture ends.
	 */
	private float mLastY = -1;
	private OnScrollListener mScrollListener;
	private PullableViewListener mListener;

	private PullListHeader mHeader;
	private TextView mHeaderTime;
	/**
	 * Current visible header height in px; updateHeaderHeight keeps it at 0 or more.
	 */
	private int mHeaderHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private View mFooterView;
	private View mFooterContent;
	private View mFooterProgress;
	private TextView mFooterHint;
	/**
	 * How far past the last row, in px, the finger has pulled up during the current gesture; it is
	 * cleared on every release.
	 */
	private int mFooterPull;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	/**
	 * Makes sure the footers are added only once, even if setAdapter is called again.
	 */
	private boolean mIsFooterReady = false;

	private View mNoDataView;
	private TextView mNoDataText;

	public PullListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public PullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// Calls super because this class's own setOnScrollListener only stores the caller's
		// listener.
		super.setOnScrollListener(this);
		SimpleLoadingHeader header = new SimpleLoadingHeader(context);
		mHeader = header;
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// The header row is not selectable and is attached before any adapter is set.
		addHeaderView(header, null, false);

		LayoutInflater inflater = LayoutInflater.from(context);
		mFooterView = inflater.inflate(R.layout.common_view_pulllistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mNoDataView = inflater.inflate(R.layout.common_view_no_data_indicator, null);
		mNoDataText = (TextView) mNoDataView.findViewById(R.id.tv_no_data);
		// Only the text is hidden; the no-data row stays attached as a footer.
		mNoDataText.setVisibility(View.GONE);
		// Load-more starts off, with the footer content hidden until a caller enables it.
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// footers must be added before the adapter, once
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			// The no-data row is added first, so it sits directly under the data rows, above the
			// load-more footer.
			addFooterView(mNoDataView, null, false);
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullableViewListener(PullableViewListener l) {
		mListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeader.enableRefresh(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mFooterContent.setVisibility(View.GONE);
			mFooterContent.setOnClickListener(null);
		} else {
			// Enabling again clears a stuck loading flag and resets the footer to its idle hint.
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState(false);
			// A tap on the footer is a second way to load more and passes the same checks in
			// startLoadMore.
			mFooterContent.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/** Ends a refresh started by a pull. */
	public void stopRefresh() {
		// The complete state is shown only if a refresh was running; in both cases the header goes
		// back to normal and collapses to 0.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeader.onStateChange(PullListHeader.State.STATE_REFRESH_COMPLETE);
		}
		mHeader.onStateChange(PullListHeader.State.STATE_NORMAL);
		updateHeaderHeight(0);
	}

	/** Ends a load-more. */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(false);
		}
	}

	public void setRefreshTime(String time) {
		if (mHeaderTime != null) {
			mHeaderTime.setText(time);
		}
	}

	/** Shows the text in place of the list's rows, hiding load-more. */
	public void showNoDataIndicator(String text) {
		mNoDataText.setText(text);
		mNoDataText.setVisibility(View.VISIBLE);
		// The footer content stays hidden until dismissNoDataIndicator, which shows it again only
		// when load-more is enabled.
		mFooterContent.setVisibility(View.GONE);
	}

	public void dismissNoDataIndicator() {
		mNoDataText.setVisibility(View.GONE);
		if (mEnablePullLoad) {
			mFooterContent.setVisibility(View.VISIBLE);
		}
	}

	private void setFooterState(boolean loading) {
		mFooterProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
		// The idle hint depends on the pull distance: past 50 dp it shows the ready text, e.g. a
		// pull over 100 px at density 2.
		mFooterHint.setText(loading ? R.string.xlistview_footer_hint_loading
				: (mFooterPull > dp(PULL_LOAD_MORE_DELTA) ? R.string.xlistview_footer_hint_ready
						: R.string.xlistview_footer_hint_normal));
	}

	private void startLoadMore() {
		// Refused while disabled, already loading or refreshing, so a tap and a release cannot
		// start two loads.
		if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
			return;
		}
		mPullLoading = true;
		setFooterState(true);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeader.onStateChange(PullListHeader.State.STATE_REFRESH_ING);
		// Holds the header open at its refresh height while the listener works; stopRefresh
		// collapses it.
		updateHeaderHeight(getRefreshHeight());
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private int getRefreshHeight() {
		int h = mHeader.getRefreshHeight();
		// Falls back to 60 dp while the header reports no height.
		return h > 0 ? h : dp(DEFAULT_REFRESH_HEIGHT);
	}

	private int dp(int value) {
		// Rounds to the nearest px, e.g. 50 dp at density 1.5 gives (int) 75.5 = 75.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	private void updateHeaderHeight(int height) {
		// Clamping stops a push back up past the start from giving a negative height.
		mHeaderHeight = Math.max(0, height);
		mHeader.setVisiableHeight(mHeaderHeight);
		mHeader.onHeaderHeightChange(mHeaderHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Gives a baseline when this view never saw ACTION_DOWN, so the first delta is 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves down since the last event.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header reacts only at the top of the list, and only while it is already open or
			// the finger pulls down. It does not react during a refresh.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (mHeaderHeight > 0 || deltaY > 0)) {
				// Movement is damped by 1.8, so a 90 px finger move adds 50 px of header.
				updateHeaderHeight(mHeaderHeight + (int) (deltaY / OFFSET_RADIO));
				// Moving back below the refresh height returns the header to normal, so a release
				// there will not refresh.
				mHeader.onStateChange(mHeaderHeight > getRefreshHeight()
						? PullListHeader.State.STATE_READY_TO_REFRESH : PullListHeader.State.STATE_NORMAL);
				setSelection(0);
				// Consuming the move keeps ListView from scrolling while the header grows.
				return true;
			} else if (mEnablePullLoad && !mPullLoading && isLastItemVisible() && (mFooterPull > 0 || deltaY < 0)) {
				// Upward moves give a negative deltaY, so subtracting it grows the pull, e.g. -36
				// px adds 20 px. The pull never drops below 0.
				mFooterPull = Math.max(0, mFooterPull - (int) (deltaY / OFFSET_RADIO));
				setFooterState(false);
			}
			break;
		default:
			// Every other action, such as up or cancel, ends the gesture.
			mLastY = -1;
			// On release, a header past the refresh height starts a refresh and a shorter one
			// collapses.
			if (getFirstVisiblePosition() == 0 && mHeaderHeight > 0 && !mPullRefreshing) {
				if (mEnablePullRefresh && mHeaderHeight > getRefreshHeight()) {
					startRefresh();
				} else {
					updateHeaderHeight(0);
				}
			}
			if (mFooterPull > dp(PULL_LOAD_MORE_DELTA)) {
				mFooterPull = 0;
				startLoadMore();
			}
			// Cleared on every release, whether or not a load started.
			mFooterPull = 0;
			break;
		}
		// Events that did not grow the header still reach ListView for normal scrolling and
		// clicks.
		return super.onTouchEvent(ev);
	}

	private boolean isLastItemVisible() {
		ListAdapter adapter = getAdapter();
		// Reports true when there is no adapter. The wrapped adapter's count includes the header
		// and footers, so the last position is the load-more footer.
		return adapter == null || getLastVisiblePosition() >= adapter.getCount() - 1;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// This view stays registered with ListView and forwards both callbacks to the listener
		// stored here.
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
