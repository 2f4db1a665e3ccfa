/*
 * Holds the camera capture and encoding settings for a live recording as a serializable bean,
 * including facing, flash, white balance, scene, focus, preview format, size, frame rate, bitrate
 * and rotation angle. Defaults come from field initializers, and white balance, scene mode, focus
 * mode and preview format have no setter here.
 */
package com.baidu.recorder.data;

import android.graphics.ImageFormat;
import android.hardware.Camera;

import java.io.Serializable;

/**
 * 直播视频录制的一些参数
 */
public class LiveInfo implements Serializable {
    private int mSrcWidth;
    private int mSrcHeight;
    /**
     * Frame rates are kept in thousandths of a frame per second, the unit the Camera API uses for
     * preview fps ranges, so 12000 is 12 fps.
     */
    private int minFps = 12000;
    private int maxFps = 24000;
    private int width = 848;
    private int height = 480;

    /** 摄像头的前后朝向 */
    private int cameraType = Camera.CameraInfo.CAMERA_FACING_BACK;
    /** 闪光灯模式 */
    private String flashMode = Camera.Parameters.FLASH_MODE_OFF;
    /** 白平衡模式 */
    private String whiteBalanceMode = Camera.Parameters.WHITE_BALANCE_AUTO;
    /** 场景模式 */
    private String sceneMode = Camera.Parameters.SCENE_MODE_AUTO;
    /** 对焦模式 */
    private String focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
    /**
     * Built once from the initial minFps and maxFps, so it starts as {12000, 24000}; later setFps
     * calls change maxFps but leave this array as it was.
     */
    private int[] fpsRange = { minFps, maxFps };
    private int previewFormat = ImageFormat.NV21;
    private int bufferSize = 256;
    private int angle = 0;
    private int bitrate = 512000;

    public int getCameraType() {
        return cameraType;
    }

    public void setCameraType(int type) {
        this.cameraType = type;
    }

    public String getFlashMode() {
        return this.flashMode;
    }

    public void setFlashMode(String flashMode) {
        this.flashMode = flashMode;
    }

    public String getWhiteBalanceMode() {
        return whiteBalanceMode;
    }

    public String getSceneMode() {
        return sceneMode;
    }

    public int getPreviewFormat() {
        return previewFormat;
    }

    public String getFocusMode() {
        return focusMode;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Takes whole frames per second and stores the scaled value, so setFps(15) makes getFps()
     * return 15000; fpsRange is not touched.
     */
    public void setFps(int fps) {
        this.maxFps = fps * 1000;
    }

    public int getFps() {
        return this.maxFps;
    }

    /**
     * Keeps the caller's array itself, so later edits to that array show through getFpsRange,
     * which hands back the same reference.
     */
    public void setFpsRange(int[] fpsRange) {
        this.fpsRange = fpsRange;
    }

    public int[] getFpsRange() {
        return this.fpsRange;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    /**
     * Source dimensions stay 0 until set and are independent of width and height, which default to
     * 848x480.
     */
    public void setSrcWidth(int srcWidth) {
        this.mSrcWidth = srcWidth;
    }

    public int getSrcWidth() {
        return mSrcWidth;
    }

    public void setSrcHeight(int srcHeight) {
        this.mSrcHeight = srcHeight;
    }

    public int getSrcHeight() {
        return mSrcHeight;
    }

}
