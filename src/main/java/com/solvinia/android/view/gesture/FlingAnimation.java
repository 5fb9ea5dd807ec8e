/*
 * Moves a view by a decaying fling: each update reports the distance for the elapsed time to the
 * listener, shrinks both velocities by factor, and signals completion once motion ends.
 */
package com.solvinia.android.view.gesture;

public class FlingAnimation implements Animation {

	private float factor = .85f;

	private float threshold = 10;

	private float velocityX;

	private float velocityY;

	private FlingAnimationListener listener;

	@Override
	public boolean update(GestureImageView view, long duration) {
		// duration is divided by 1000: duration 16 with velocityX 500 gives moveX 8.
		float delta = duration / 1000f;
		float moveX = velocityX * delta;
		float moveY = velocityY * delta;

		velocityX *= factor;
		velocityY *= factor;

		// Both axes must stay above threshold, so a fling with velocityY 0 completes on its first
		// update, after its one move is reported.
		boolean moving = Math.abs(velocityX) > threshold && Math.abs(velocityY) > threshold;

		if (listener != null) {
			listener.onMove(moveX, moveY);
			if (!moving) {
				listener.onComplete();
			}
		}

		return moving;
	}

	public void setVelocityX(float velocityX) {
		this.velocityX = velocityX;
	}

	public void setVelocityY(float velocityY) {
		this.velocityY = velocityY;
	}

	public void setFactor(float factor) {
		this.factor = factor;
	}

	public void setListener(FlingAnimationListener listener) {
		this.listener = listener;
	}
}
