/*
 * Callback receiving the x and y offset of each movement step.
 */
package com.solvinia.android.view.gesture;

public interface MoveAnimationListener {

    void onMove(float moveX, float moveY);
}
