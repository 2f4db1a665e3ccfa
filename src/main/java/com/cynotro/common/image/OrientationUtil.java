package com.cynotro.common.image;

import android.hardware.Camera;

/**
 * 摄像头方向
 */
public class OrientationUtil {

    /**
     * The clockwise angle (0, 90, 180, 270) by which the image of the camera facing cameraType
     * (Camera.CameraInfo.CAMERA_FACING_BACK / FRONT) must be rotated to be upright; 0 when there is
     * no such camera.
     */
    public static int getCameraOrientation(int cameraType) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraType) {
                return info.orientation;
            }
        }
        return 0;
    }
}
