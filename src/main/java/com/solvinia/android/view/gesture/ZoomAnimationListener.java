/*
 * Callbacks for each zoom step with its focus point, and completion.
 */
package com.solvinia.android.view.gesture;

public interface ZoomAnimationListener {
	
	void onZoom(float zoom, float focusX, float focusY);
	
	void onComplete();
}
