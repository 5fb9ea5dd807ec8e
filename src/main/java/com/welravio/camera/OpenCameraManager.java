package com.welravio.camera;

import com.welravio.executor.PlatformSupportManager;

/**
 * Gives the way to open the camera (the default opens the first back camera).
 */
public final class OpenCameraManager extends PlatformSupportManager<OpenCameraInterface> {
	public OpenCameraManager() {
		super(OpenCameraInterface.class, new DefaultOpenCameraInterface());
	}
}
