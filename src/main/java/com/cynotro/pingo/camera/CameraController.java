/*
 * Singleton that the capture screen uses to drive the CameraManager singleton. When it is first
 * created, it registers itself with the manager as status listener and record callback. It
 * forwards open, preview, focus, photo and recording requests, and it turns the manager's boolean
 * results and status events into CameraStateCallback states. Recording events go to the
 * CameraRecordCallback, and photos go through a PictureFileCallback that decodes the saved file.
 * The surfaceReady flag, set by CameraSurfaceListener, is copied into the manager before each
 * open, so an open made before the surface exists passes false along.
 */
package com.cynotro.pingo.camera;

import android.graphics.Bitmap;
import android.view.TextureView;

/**
 * Description:
 *      拍照界面使用的摄像头控制。设备操作由 CameraManager 完成，这里把每一步的结果转成
 *      CameraStateCallback 的状态，并把录制、拍照的结果交给界面的回调。
 */
public class CameraController implements CameraManager.StatusListener, CameraManager.RecordCallback {

    public static final String TAG = CameraController.class.getSimpleName();

    /**
     * Created by getInstance on first use; nothing in this class resets it.
     */
    private static CameraController instance;

    private final CameraManager manager;

    // 标记 TextureView是否可用，由 CameraSurfaceListener 设置
    boolean surfaceReady = false;

    /**
     * One callback of each kind is held; setting a new one replaces the old, and null turns
     * notification off.
     */
    private CameraStateCallback stateCallback;
    private CameraRecordCallback recordCallback;

    public interface CameraStateCallback {

        enum CameraState {
            UNKNOW,
            UNKNOW_ERROR,
            FOCUS_SUCCESS,
            OPEN_SUCCESS,
            OPEN_FAIL,
            START_PREVIEW_SUCCESS,
            START_PREVIEW_FIAL,
            START_RECORD_SUCCESS,
            START_RECORD_FAIL
        }

        void onStateChanged(CameraState state);
    }

    /**
     * resultCode of onRecordStop is one of CameraManager.RecordCallback's RESULT_ codes.
     */
    public interface CameraRecordCallback {

        void onRecordStart();

        void onRecordStop(int resultCode, String path);

        void onRecordFailed(int errorCode);
    }

    public interface CameraPictureCallback {

        void onPictureTaken(Bitmap bitmap);

        void onPictureFailed(int errorCode);
    }

    public static CameraController getInstance() {
        if (instance == null) {
            // Locks on the TAG string; the second null check stops a thread that waited on the
            // lock from building another instance.
            synchronized (TAG) {
                if (instance == null) {
                    instance = new CameraController();
                }
            }
        }

        return instance;
    }

    private CameraController() {
        manager = CameraManager.getInstance();
        // Registering here routes the manager's events to this object from its first use; events
        // arriving before a screen sets callbacks are dropped by the null checks.
        manager.setStatusListener(this);
        manager.setRecordCallback(this);
    }

    public void setCameraStateCallback(CameraStateCallback callback) {
        stateCallback = callback;
    }

    public void setRecordCallback(CameraRecordCallback callback) {
        recordCallback = callback;
    }

    /**
     * The camera is opened once the surface is available, see CameraSurfaceListener.
     */
    public void setPreviewTexture(TextureView view) {
        manager.setPreviewView(view);
        view.setSurfaceTextureListener(new CameraSurfaceListener(this));
    }

    public boolean canSwitchCamera() {
        return manager.hasMultipleCameras();
    }

    public boolean isOpened() {
        return manager.isCameraOpen();
    }

    public boolean isPreviewing() {
        // True only while the manager's state is PREVIEW.
        return manager.state == CameraManager.CameraState.PREVIEW;
    }

    /**
     * Opens without a state callback; the caller starts the preview itself.
     */
    public void open() {
        manager.surfaceReady = surfaceReady;
        manager.openCamera();
    }

    /**
     * Reports OPEN_SUCCESS or OPEN_FAIL. An open camera is not opened twice.
     */
    public void openCamera() {
        manager.surfaceReady = surfaceReady;
        // Short-circuit: the manager opens the device only when it is not already open, and both
        // paths report success, so a second call sends OPEN_SUCCESS without touching the device.
        boolean opened = manager.isCameraOpen() || manager.openCamera();
        notifyState(opened ? CameraStateCallback.CameraState.OPEN_SUCCESS
                : CameraStateCallback.CameraState.OPEN_FAIL);
    }

    public void release() {
        releaseCamera();
    }

    public void releaseCamera() {
        manager.releaseCamera();
    }

    /**
     * 没有可用的 surface 时不启动预览，surface 可用后由 CameraSurfaceListener 打开
     */
    public void startPreview() {
        if (!surfaceReady) {
            return;
        }
        // Reaching this line means the surface is ready, so the manager's flag is forced true
        // before the preview starts.
        manager.surfaceReady = true;
        boolean started = manager.startPreview();
        notifyState(started ? CameraStateCallback.CameraState.START_PREVIEW_SUCCESS
                : CameraStateCallback.CameraState.START_PREVIEW_FIAL);
    }

    public void stopPreview() {
        manager.stopPreview();
    }

    void releasePreview() {
        // Only the manager's copy of the flag is cleared here; the controller's own surfaceReady
        // is left to CameraSurfaceListener.
        manager.pause();
        manager.surfaceReady = false;
    }

    public void autoFocus() {
        manager.focusCenter();
    }

    public void focusAt(float x, float y) {
        manager.focusAt(x, y);
    }

    public void takePicture(CameraPictureCallback callback) {
        // Each request gets its own wrapper, so the result goes to the callback passed with that
        // request.
        manager.takePicture(new PictureFileCallback(callback));
    }

    public void startRecord() {
        boolean started = manager.startRecording();
        notifyState(started ? CameraStateCallback.CameraState.START_RECORD_SUCCESS
                : CameraStateCallback.CameraState.START_RECORD_FAIL);
    }

    public void stopRecording() {
        manager.stopRecording();
    }

    /**
     * 松手结束录制，结果同 stopRecording 经 onRecordStop 回调
     */
    public void cancelRecording() {
        manager.stopRecording();
    }

    /**
     * States are delivered on the thread that called in; with no callback set, the state is
     * dropped.
     */
    private void notifyState(CameraStateCallback.CameraState state) {
        if (stateCallback != null) {
            stateCallback.onStateChanged(state);
        }
    }

    @Override
    public void onStatusChanged(int eventCode) {
        // Only focus and camera-error events have states of their own; any other event code
        // becomes UNKNOW.
        switch (eventCode) {
            case CameraManager.StatusListener.EVENT_FOCUSED:
                notifyState(CameraStateCallback.CameraState.FOCUS_SUCCESS);
                break;
            case CameraManager.StatusListener.EVENT_CAMERA_ERROR:
                notifyState(CameraStateCallback.CameraState.UNKNOW_ERROR);
                break;
            default:
                notifyState(CameraStateCallback.CameraState.UNKNOW);
                break;
        }
    }

    @Override
    public void onRecordError(int errorCode) {
        if (recordCallback != null) {
            recordCallback.onRecordFailed(errorCode);
        }
    }

    @Override
    public void onRecordStarted() {
        if (recordCallback != null) {
            recordCallback.onRecordStart();
        }
    }

    @Override
    public void onRecordFinished(int saveFlag, String saveInfo) {
        // saveFlag and saveInfo reach the screen unchanged as resultCode and path.
        if (recordCallback != null) {
            recordCallback.onRecordStop(saveFlag, saveInfo);
        }
    }
}
