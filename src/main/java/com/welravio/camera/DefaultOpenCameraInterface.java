/*
 * Opens a camera through the platform's no-argument Camera.open.
 */
package com.welravio.camera;

import android.hardware.Camera;

final class DefaultOpenCameraInterface implements OpenCameraInterface {
    @Override
    public Camera open() {
        return Camera.open();
    }
}
