/*
 * Contract for a step advanced by elapsed time on a GestureImageView.
 */
package com.solvinia.android.view.gesture;

public interface Animation {

	boolean update(GestureImageView view, long duration);
}
