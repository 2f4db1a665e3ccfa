/*
 * Holds per-camera settings: the camera id and the flash and focus modes set by the constructor,
 * plus preview, picture and video sizes that start null for other code to fill in. The static
 * DEFAULT_* values are shared and writable.
 */
package com.cynotro.pingo.camera;

import android.hardware.Camera;

public class CameraConfig {

    public static int DEFAULT_TIMEOUT_MS = 10000;
    public static int DEFAULT_INTERVAL_MS = 2000;
    public static int DEFAULT_BIT_RATE = 1006632;
    public static int DEFAULT_FRAME_RATE = 23;

    public int cameraId;
    public String flashMode;
    public String focusMode;

    public Camera.Size previewSize;
    public Camera.Size pictureSize;
    public Camera.Size videoSize;

    // 只有两种类型：前置，后置
    public CameraConfig(int cameraId) {

        // Back and front ids both get flash off and auto focus; any other id matches neither case,
        // so cameraId keeps its default 0 and both mode strings stay null.
        switch (cameraId) {

            case Camera.CameraInfo.CAMERA_FACING_BACK: {
                this.cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
                this.flashMode = Camera.Parameters.FLASH_MODE_OFF;
                this.focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
                break;
            }

            case Camera.CameraInfo.CAMERA_FACING_FRONT: {
                this.cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
                this.flashMode = Camera.Parameters.FLASH_MODE_OFF;
                this.focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
                break;
            }

            default:
                break;

        }

    }

}
