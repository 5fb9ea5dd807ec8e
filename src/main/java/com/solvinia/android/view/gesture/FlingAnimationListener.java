/*
 * Receives each fling step's offset and a notice when it ends.
 */
package com.solvinia.android.view.gesture;

public interface FlingAnimationListener {

    void onMove(float moveX, float moveY);

    void onComplete();
}
