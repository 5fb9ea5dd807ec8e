/*
 * Plays a two-stage like animation on an ImageView: alpha and scale go from "from" to "to" over
 * 300 ms, then back from "to" to "from". The second stage is chained through an end listener. Both
 * stages hold the view only weakly.
 */
package com.solvinia.circle.ui.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * 点赞的动画
 */
public class LikeAnimationEffect {

	private float from;
	private float to;
	/**
	 * Weak references let the view be collected while an effect or animation is still pending;
	 * startAnim and the end callback then do nothing.
	 */
	private WeakReference<ImageView> likeImageViewRef;
	private MyAnimListener listener;

	public LikeAnimationEffect(float from, float to, ImageView likeImageView) {
		this.from = from;
		this.to = to;
		likeImageViewRef = new WeakReference<ImageView>(likeImageView);
		// The arguments are passed swapped on purpose, so the end callback plays the return stage.
		// With from 1.0 and to 1.5, the icon grows to 1.5 and then shrinks back to 1.0.
		listener = new MyAnimListener(likeImageView, to, from);
	}

	public void startAnim() {
		ImageView likeImageView = likeImageViewRef.get();
		if (likeImageView != null) {
			rotateyAnimRun(likeImageView, from, to, listener);
		}
	}

	@SuppressLint("NewApi")
	private static class MyAnimListener implements Animator.AnimatorListener {

		private WeakReference<ImageView> viewRef;
		private float from;
		private float to;

		public MyAnimListener(ImageView view, float from, float to) {
			this.viewRef = new WeakReference<ImageView>(view);
			this.from = from;
			this.to = to;
		}

		@Override
		public void onAnimationStart(Animator arg0) {
		}

		@Override
		public void onAnimationRepeat(Animator arg0) {
		}

		@Override
		public void onAnimationEnd(Animator arg0) {
			ImageView view = viewRef.get();
			if (view != null) {
				// The return stage runs without a listener, so the sequence stops after two
				// stages, about 600 ms in total.
				rotateyAnimRun(view, from, to, null);
			}
		}

		@Override
		public void onAnimationCancel(Animator arg0) {
		}
	}

	@SuppressLint("NewApi")
	private static void rotateyAnimRun(final View view, float from, float to, Animator.AnimatorListener animatorListener) {
		// The animated value is written to alpha, scaleX and scaleY by the update listener below.
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "like_effect", from, to).setDuration(300);
		anim.start();
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			@SuppressLint("NewApi")
			@TargetApi(11)
			public void onAnimationUpdate(ValueAnimator animation) {
				// setAlpha, setScaleX and setScaleY exist only from API 11, so on older devices
				// the animation runs without visible change.
				if (Build.VERSION.SDK_INT >= 11) {
					Float cVal = (Float) animation.getAnimatedValue();
					view.setAlpha(cVal);
					view.setScaleX(cVal);
					view.setScaleY(cVal);
				}
			}
		});

		if (animatorListener != null) {
			anim.addListener(animatorListener);
		}
	}
}
