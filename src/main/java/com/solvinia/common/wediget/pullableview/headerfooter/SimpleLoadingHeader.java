/*
 * Pull-to-refresh header that shows an inflated content area with a rotating progress image. The
 * inflated container starts at height 0 inside this bottom-gravity LinearLayout, so growing it
 * through setVisiableHeight reveals the content from its bottom edge upward. After the first
 * layout pass the content's height is captured and reported by getRefreshHeight. State changes
 * start or stop the rotation, and enableRefresh shows or hides the content.
 */
package com.solvinia.common.wediget.pullableview.headerfooter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dornelio.ibs.R;

public class SimpleLoadingHeader extends LinearLayout implements PullListHeader {

    private ViewGroup mContainer;

    private State mState = State.STATE_NORMAL;

    private int mContentViewHeight;

    private Animation mCirclingAnim;

    private ImageView mCircleProgressbar;

    private View mContentView;

    public SimpleLoadingHeader(Context context) {
        super(context);
        initView(context);
    }

    public SimpleLoadingHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // 顶部刷新view初始高度为0
        mContainer = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.common_view_simple_loading_header, null);
        mContentView = mContainer.findViewById(R.id.content);
        mCircleProgressbar = (ImageView) mContainer
                .findViewById(R.id.loading_progress);

        // Height 0 keeps the header collapsed until a caller sets a visible height.
        LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        addView(mContainer, lp);
        // Bottom gravity pins the content to the lower edge, so a partly grown container shows its
        // bottom part first.
        setGravity(Gravity.BOTTOM);

        mCirclingAnim = AnimationUtils.loadAnimation(context,
                R.anim.refreshing_progress_bar_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        // Linear interpolation keeps the rotation at a constant speed through each loop.
        mCirclingAnim.setInterpolator(lin);

        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Read once after the first layout, so getRefreshHeight returns 0 until
                        // then. The listener removes itself, so later resizes do not overwrite the
                        // value.
                        mContentViewHeight = mContentView.getHeight();
                        getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                    }
                });
    }

    @Override
    public void setVisiableHeight(int height) {
        // Negative heights are clamped, e.g. -15 becomes 0.
        height = height < 0 ? 0 : height;
        // The cast holds because initView added mContainer with LinearLayout.LayoutParams.
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    @Override
    public int getVisiableHeight() {
        // Returns the laid-out height, which can lag a setVisiableHeight call until the next
        // layout pass.
        return mContainer.getHeight();
    }

    @Override
    public void onStateChange(State state) {
        // A repeated state is ignored, so the animation is not restarted when the same state
        // arrives again.
        if (state == mState) {
            return;
        }
        switch (state) {
        case STATE_REFRESH_ING:
            mCircleProgressbar.startAnimation(mCirclingAnim);
            break;
        case STATE_REFRESH_COMPLETE:
            mCircleProgressbar.clearAnimation();
            break;
        // STATE_NORMAL and STATE_READY_TO_REFRESH leave the progress image's animation as it is.
        default:
            break;
        }
        mState = state;
    }

    @Override
    public void onHeaderHeightChange(int y) {

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public int getRefreshHeight() {
        return mContentViewHeight;
    }

    @Override
    public void enableRefresh(boolean enable) {
        if (enable) {
            mContentView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the content's space, so the header's height does
            // not change.
            mContentView.setVisibility(View.INVISIBLE);
        }
    }

}
