/*
 * Abstraction over how a Camera instance is obtained.
 */
package com.welravio.camera;

import android.hardware.Camera;

public interface OpenCameraInterface {
    Camera open();
}
