/*
 * Shows the picture through three matrices: baseMatrix fits the drawable inside the view,
 * userMatrix holds the user's zoom and pan on top of that, and drawMatrix is their product passed
 * to setImageMatrix. Pinch and double tap change the zoom, drags and flings translate, and each
 * change goes through apply. apply corrects the position so the picture either covers the view or
 * is centred in it. A fling runs as an Animation stepped once per frame by the animator runnable
 * until it reports done or stopAnimation clears it.
 */
package com.solvinia.android.view.gesture;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView whose picture fits the view and can be zoomed (pinch, double tap), dragged and flung.
 */
public class GestureImageView extends ImageView {

	private static final float MAX_SCALE = 4f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	/**
	 * Recomputed by fit when the drawable or the view size changes; gestures never touch it.
	 */
	private final Matrix baseMatrix = new Matrix();
	/**
	 * The identity matrix means fitted; its x scale is the zoom that getScale reports.
	 */
	private final Matrix userMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	private Animation animation;
	private long lastFrame;

	/**
	 * Each frame passes the milliseconds since the previous frame to the animation. It reposts
	 * itself while update returns true, and clears the animation otherwise.
	 */
	private final Runnable animator = new Runnable() {
		@Override
		public void run() {
			long now = System.currentTimeMillis();
			Animation a = animation;
			if (a != null && a.update(GestureImageView.this, now - lastFrame)) {
				lastFrame = now;
				postOnAnimation(this);
			} else {
				animation = null;
			}
		}
	};

	public GestureImageView(Context context) {
		super(context);
		init(context);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GestureImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// The MATRIX scale type is required for setImageMatrix to take effect.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Scaling around the gesture focus keeps that point fixed on screen.
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops a running fling at once.
				stopAnimation();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// The distances are the previous point minus the current one, so they are negated
				// to move the picture with the finger.
				moveBy(-distanceX, -distanceY);
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// A double tap toggles: when zoomed in it returns to fitted, and when fitted it
				// zooms 2x around the tap.
				if (getScale() > 1f) {
					userMatrix.reset();
					apply();
				} else {
					zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}

			@Override
			public void onLongPress(MotionEvent e) {
				performLongClick();
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// At fitted scale apply would centre the picture again anyway, so no fling is
				// started and the event is not consumed.
				if (getScale() <= 1f) {
					return false;
				}
				FlingAnimation fling = new FlingAnimation();
				fling.setVelocityX(velocityX);
				fling.setVelocityY(velocityY);
				fling.setListener(new FlingAnimationListener() {
					@Override
					public void onMove(float moveX, float moveY) {
						moveBy(moveX, moveY);
					}

					@Override
					public void onComplete() {
					}
				});
				animationStart(fling);
				return true;
			}
		});
	}

	private void animationStart(Animation animation) {
		this.animation = animation;
		lastFrame = System.currentTimeMillis();
		// Removing the callback first leaves only one pending frame callback.
		removeCallbacks(animator);
		postOnAnimation(animator);
	}

	public void stopAnimation() {
		animation = null;
		removeCallbacks(animator);
	}

	/** Zoom relative to the fitted picture; 1 is fitted. */
	public float getScale() {
		float[] v = new float[9];
		userMatrix.getValues(v);
		// The x scale stands for the zoom because zoomBy always scales x and y equally and nothing
		// rotates.
		return v[Matrix.MSCALE_X];
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (userMatrix == null) {
			return; // called by the super constructor, before the fields exist
		}
		// A new picture starts fitted, with no zoom or pan.
		userMatrix.reset();
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		// The event is always consumed, so the following move and up events keep arriving.
		return true;
	}

	private void fit() {
		Drawable d = getDrawable();
		// Before layout, or for drawables with no intrinsic size, the previous base matrix is
		// kept.
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		// CENTER scales uniformly to fit and then centres: 800x400 in a 400x400 view is scaled by
		// 0.5 to 400x200 and placed at y 100.
		baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		apply();
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		float scale = getScale();
		// The zoom is clamped to 1 through 4. At 3x a factor of 2 asks for 6, gets 4, and so
		// scales by 4/3.
		float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
		userMatrix.postScale(target / scale, target / scale, focusX, focusY);
		apply();
	}

	private void moveBy(float dx, float dy) {
		userMatrix.postTranslate(dx, dy);
		apply();
	}

	/** Keeps the picture covering the view (or centred when smaller) and shows it. */
	private void apply() {
		Drawable d = getDrawable();
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(userMatrix);
		if (d != null) {
			RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			drawMatrix.mapRect(r);
			float dx = bound(r.left, r.right, getWidth());
			float dy = bound(r.top, r.bottom, getHeight());
			// The correction is written into userMatrix as well, so it carries into the next
			// gesture.
			userMatrix.postTranslate(dx, dy);
			drawMatrix.postTranslate(dx, dy);
		}
		setImageMatrix(drawMatrix);
	}

	private static float bound(float start, float end, int size) {
		// When the content is no larger than the view it is centred. For example, 200 wide in a
		// 400 view starting at 50 gives (400-200)/2 - 50 = 50, which moves the start to 100.
		if (end - start <= size) {
			return (size - (end - start)) / 2f - start;
		}
		// When the content is larger than the view, a gap at either edge is pulled closed.
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}
}
