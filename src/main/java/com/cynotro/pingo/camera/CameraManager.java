/*
 * Owns one Android Camera and one MediaRecorder and moves them through the states in CameraState,
 * held in the shared field state. The TextureView given to setPreviewView reports its surface
 * through SurfaceTextureHandler, which sets surfaceReady and calls openAndStartPreview. openCamera
 * moves to INITED, a ready surface promotes INITED to PREPARED, startPreview moves to PREVIEW and
 * startRecording to RECORDING. stopPreview and stopRecording fall back to INITED, while a release
 * or an error returns to UNINIT. Sizes and flash and focus modes are cached per camera in
 * cameraSettings, indexed by cameraId, and the handler classes read and write the package-private
 * fields directly.
 */
package com.cynotro.pingo.camera;

import android.annotation.SuppressLint;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Area;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.ErrorCallback;
import android.hardware.Camera.Parameters;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.TextureView.SurfaceTextureListener;

import com.cynotro.common.config.PathConfig;
import com.cynotro.common.log.Logger;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.frame.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:
 *      Camera 设备控制类
 */

public class CameraManager {
    /**
     * Serves as the log tag here and in the handler classes, and as the lock object in
     * getInstance.
     */
    public static final String TAG = CameraManager.class.getSimpleName();

    private static CameraManager instance;

    // camera 设备
    Camera camera;
    // 当前设定的camera设备下标，默认是0，即后置摄像头
    int cameraId = 0;
    // camera的信息
    Camera.CameraInfo[] cameraInfos;
    // camera设置，默认设置
    private CameraConfig[] cameraSettings;

    // 最短录制时长，如果不足这个时长，则回调时长不足
    private final long minRecordDuration = 2000l;
    // 开始录制时间
    private long recordStartTime;
    // 录制时长
    private long recordDuration;

    // 状态变化监听器
    StatusListener statusListener;
    // 录制回调
    RecordCallback recordCallback;

    // 视频保存路径
    String outputPath;
    // mediaRecorder
    private MediaRecorder recorder;
    // 预览View
    private TextureView textureView;
    // Camera状态
    CameraState state = CameraState.UNINIT;
    // 标记 TextureView是否创建完成
    boolean surfaceReady = false;

    /**
     * EVENT_RESET follows a camera switch or a successful flash or focus mode change,
     * EVENT_FOCUSED follows each autofocus run, and EVENT_CAMERA_ERROR comes from
     * CameraErrorHandler.
     */
    public interface StatusListener {

        int EVENT_RESET = 0;
        int EVENT_FOCUSED = 1;
        int EVENT_CAMERA_ERROR = 2;

        void onStatusChanged(int eventCode);
    }

    /**
     * stopRecording reports only RESULT_OK or RESULT_TOO_SHORT, and RecorderInfoHandler reports
     * RESULT_MAX_DURATION or RESULT_MAX_SIZE. RecorderErrorHandler calls onRecordError with 0.
     */
    public interface RecordCallback {

        // 保存视频时结果代码
        int RESULT_OK = 0;
        int RESULT_MAX_DURATION = 1; // 达到最长录制时长
        int RESULT_MAX_SIZE = 2; // 达到最大文件大小
        int RESULT_TOO_SHORT = 3; // 录制时长不足
        // 默认
        int DEFAULT_RESULT = RESULT_OK;

        // 录制出错
        void onRecordError(int errorCode);

        void onRecordStarted();

        // 录制完成或异常完成，检查代码
        void onRecordFinished(int saveFlag, String saveInfo);
    }

    /**
     * Normal path: UNINIT to INITED on open, PREPARED once the surface is ready, PREVIEW after
     * startPreview, RECORDING after startRecording. Stopping returns to INITED, and releasing
     * returns to UNINIT.
     */
    public enum CameraState {
        UNINIT,
        INITED,
        PREPARED,
        PREVIEW,
        RECORDING
    }

    /**
     * Every failure path in the shown code passes 0 as the error code.
     */
    public interface PhotoCallback {

        void onPhotoSaved(String savePath);

        void onPhotoFailed(int errCode);
    }

    /**
     * The second null check, made inside the lock, stops a thread that waited on the lock from
     * building another instance after the first thread created one.
     */
    public static CameraManager getInstance() {
        if (instance == null) {
            synchronized (TAG) {
                if (instance == null) {
                    instance = new CameraManager();
                }
            }
        }

        return instance;
    }

    /**
     * Both the info array and the settings array are sized by the camera count. The settings slots
     * stay null until initCameraSettings fills the slot of the camera being opened. cameraInfos
     * stays null when the device reports no cameras.
     */
    private CameraManager() {
        initCameraInfos();
        cameraSettings = new CameraConfig[Camera.getNumberOfCameras()];
        outputPath = PathConfig.getVideoPath();
    }

    public void setStatusListener(StatusListener listener) {
        statusListener = listener;
    }

    /*======================================================================*/
    /*                               camera控制                              */
    /*======================================================================*/

    @SuppressLint("NewApi")
    public boolean openCamera() {
        // Returns true only when the camera opened and its parameters were applied. On a
        // RuntimeException it shows a toast, reports an event, releases the camera and returns
        // false, leaving state unchanged.
        boolean openResult = false;

        long tsStart = System.currentTimeMillis();

        // 打开Camera异常处理
        try {
            // Camera.open throws a RuntimeException when the camera is busy or unavailable, and
            // the catch below handles that case.
            camera = Camera.open(cameraId);
            camera.setErrorCallback(errorCallback);
            if (camera != null) {
                //设置摄像头旋转角度
                setCameraDisplayOrientation(camera, cameraInfos[cameraId]);
                // Camera 初始化默认preview宽高
                Parameters parameters = camera.getParameters();
                // Must run before the apply calls, because they read cameraSettings[cameraId].
                // Only the first open of each camera computes sizes; later opens reuse the cached
                // config.
                initCameraSettings(parameters);
                // 设置摄像头缩放范围
                if (parameters.isZoomSupported()) {
                    // Zoom is reset to no zoom on every open.
                    parameters.setZoom(0);
                }
                // 设置拍照的画质
                parameters.setPictureFormat(ImageFormat.JPEG);
                // 设置预览和图片的大小
                applyPictureSize(parameters);
                // applyPreviewSize also recomputes the TextureView transform, so setPreviewView
                // must already have been called.
                applyPreviewSize(parameters);
                // 设置摄像头闪光灯
                applyFlashMode(parameters);
                // 设置相机对焦模式
                applyFocusMode(parameters);
                // 恢复参数
                camera.setParameters(parameters);
                // 设置camera状态为初始化状态
                state = CameraState.INITED;
                // Modes the camera does not support are skipped inside applyFlashMode and
                // applyFocusMode, so they do not make the open fail.
                openResult = true;
            } else {
                // 如果camera打开失败的话，提示用户重新调用
                // TODO: 需统计事件
                ToastUtils.show(R.string.camera_open_fail);
            }

        } catch (RuntimeException e) {
            Logger.debug(TAG, "打开相机失败");
            EventReporter.onEventCamera("open_fail");
            ToastUtils.show(R.string.camera_open_fail);
            if (camera != null) {
                // Releases a camera that opened before the failure and clears the field, so
                // isCameraOpen reports false and a later openCamera starts fresh.
                camera.release();
            }
            camera = null;
        }

        Logger.debug(TAG, "initCamera take:" + (System.currentTimeMillis() - tsStart));

        return openResult;
    }

    public boolean isCameraOpen() {
        // Checks only whether a Camera object is held, not which state the manager is in.
        return camera != null;
    }

    public boolean releaseCamera() {
        boolean success = false;

        // Releases only outside UNINIT and returns true only when a release actually happened.
        if (camera != null && state != CameraState.UNINIT) {
            // 调用Camera的释放接口
            camera.release();
            camera = null;
            state = CameraState.UNINIT;
            success = true;
        }

        return success;
    }

    public void openAndStartPreview() {
        // Each check can advance state for the next one. From UNINIT with a ready surface, one
        // call goes INITED, then PREPARED, then startPreview reaches PREVIEW. Without a ready
        // surface it stops at INITED, and the later surface-available callback calls this again to
        // finish.
        if (state == CameraState.UNINIT) {
            openCamera();
        }

        if (state == CameraState.INITED && surfaceReady) {
            state = CameraState.PREPARED;
        }

        if (state == CameraState.PREPARED) {
            startPreview();
        }
    }

    public void pause() {
        // Recording is stopped, which returns state to INITED, and then the camera is released to
        // UNINIT. A plain preview is only stopped, so the camera stays open at INITED.
        if (state == CameraState.RECORDING) {
            stopRecording();
            releaseCamera();
        } else if (state == CameraState.PREVIEW) {
            stopPreview();
        }
    }

    /*======================================================================*/
    /*                             preview控制                               */
    /*======================================================================*/

    public boolean startPreview() {
        boolean success = false;
        // INITED is promoted to PREPARED only once the surface exists. Any other state makes the
        // method return false without touching the camera.
        if (surfaceReady && state == CameraState.INITED) {
            state = CameraState.PREPARED;
        }

        if (camera == null || state != CameraState.PREPARED) {
            return success;
        }

        // An exception from setting the texture or starting the preview is only logged. State
        // stays PREPARED, so a later call can retry.
        try {
            Parameters parameters = camera.getParameters();
            // 设置预览的尺寸
            applyPreviewSize(parameters);
            // 设置预览输出的Surface
            camera.setPreviewTexture(textureView.getSurfaceTexture());
            // 开始预览
            camera.startPreview();

            state = CameraState.PREVIEW;
            success = true;
            // Camera异常
        } catch (IOException e) {
            // TODO:统计事件
            Logger.debug(TAG, "startPreView IOException");
            // 其他异常
        } catch (Exception e) {
            // TODO:统计事件
            Logger.debug(TAG, "startPreView OtherException");
        }

        return success;
    }

    public void stopPreview() {
        Logger.debug(TAG, "stopPreView");
        // Returns to INITED rather than PREPARED, so the next startPreview promotes through
        // surfaceReady again.
        if (camera != null && state == CameraState.PREVIEW) {
            camera.stopPreview();
            state = CameraState.INITED;
        }
    }

    /*======================================================================*/
    /*                            record控制                                 */
    /*======================================================================*/

    public boolean startRecording() {
        boolean success = false;

        // Recording needs a preview view, an open camera, and state PREVIEW or PREPARED; otherwise
        // the method returns false and nothing changes.
        if (textureView == null || camera == null) {
            return success;
        }

        if (state != CameraState.PREVIEW && state != CameraState.PREPARED) {
            return success;
        }

        // The recorder is created once and reset before each use. stopRecording releases it and
        // sets the field to null, so the next recording builds a new one.
        if (recorder == null) {
            recorder = new MediaRecorder();
        }

        recorder.reset();

        // 为录制重新设置预览尺寸
        applyFittingPreviewSize(
                camera.getParameters(),
                cameraSettings[cameraId].previewSize.width,
                cameraSettings[cameraId].previewSize.height
        );
        // Unlocking hands the camera to MediaRecorder. The catch below locks it again when prepare
        // or start fails, so the manager can keep using the camera.
        camera.unlock();
        recorder.setCamera(camera);
        // MediaRecorder needs its sources set before setProfile, and the profile before the size,
        // bit rate, duration and output calls that follow. Reordering these calls makes them throw
        // IllegalStateException.
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
        recorder.setProfile(profile);
        // Overrides the size from the 480p profile with the cached video size for this camera.
        recorder.setVideoSize(cameraSettings[cameraId].videoSize.width,
                cameraSettings[cameraId].videoSize.height);
        recorder.setVideoEncodingBitRate(CameraConfig.DEFAULT_BIT_RATE);
        // When this limit is reached, MediaRecorder notifies RecorderInfoHandler, which stops the
        // recording.
        recorder.setMaxDuration(CameraConfig.DEFAULT_TIMEOUT_MS);
        recorder.setOutputFile(outputPath);
        // 设置录制角度
        setRecorderOrientation(recorder, cameraInfos[cameraId]);
        recorder.setOnInfoListener(new RecorderInfoHandler(this));
        recorder.setOnErrorListener(new RecorderErrorHandler(this));

        try {
            recorder.prepare();
            recorder.start();
            // stopRecording measures the duration from this time.
            recordStartTime = System.currentTimeMillis();
            state = CameraState.RECORDING;
            if (recordCallback != null) {
                recordCallback.onRecordStarted();
            }
            success = true;
            Logger.debug(TAG, "MediaRecorder start success");

        } catch (Exception e) {
            // TODO:统计事件
            e.printStackTrace();
            Logger.debug(TAG, "MediaRecorder start failed");
            // On failure, state stays PREVIEW or PREPARED and false is returned.
            recorder.reset();
            camera.lock();
        }

        return success;
    }

    public boolean stopRecording() {
        boolean success = true;

        // The duration is measured from the last successful start. For example, stopping 1500 ms
        // after start gives 1500 < 2000, so the result is RESULT_TOO_SHORT. Outside RECORDING the
        // duration is still recomputed, but nothing is stopped and false is returned.
        recordDuration = System.currentTimeMillis() - recordStartTime;
        int saveFlag = RecordCallback.RESULT_OK;
        if ((state == CameraState.RECORDING) && (recordDuration < minRecordDuration)) {
            saveFlag = RecordCallback.RESULT_TOO_SHORT;
        }

        if (state == CameraState.RECORDING) {
            try {
                // An IllegalStateException from stop is only logged and keeps saveFlag. Any other
                // exception marks the clip too short. In both cases the recorder is released
                // afterwards and state returns to INITED.
                recorder.stop();
                recorder.reset();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                Logger.error(TAG, "stopMediaRecord IllegalStateException");
            } catch (Exception e) {
                // 其他异常无需打印
                saveFlag = RecordCallback.RESULT_TOO_SHORT;
            }

            recorder.release();
            recorder = null;
            state = CameraState.INITED;
        } else {
            success = false;
        }

        // The callback fires only after a real stop and only when outputPath is not empty. It
        // always carries outputPath, even for a clip that is too short.
        if (success && recordCallback != null && !TextUtils.isEmpty(outputPath)) {
            if (saveFlag == RecordCallback.RESULT_OK) {
                recordCallback.onRecordFinished(RecordCallback.RESULT_OK, outputPath);
            } else {
                recordCallback.onRecordFinished(RecordCallback.RESULT_TOO_SHORT, outputPath);
            }
        }

        return success;
    }

    public boolean isRecording() {
        return state == CameraState.RECORDING;
    }

    public long getRecordDuration() {
        return recordDuration;
    }

    public void setRecordCallback(RecordCallback callback) {
        recordCallback = callback;
    }

    /*======================================================================*/
    /*                             切换摄像头                                */
    /*======================================================================*/

    public boolean hasMultipleCameras() {
        return Camera.getNumberOfCameras() > 1;
    }

    /**
     * Returns false without any change when the device has only one camera.
     */
    public boolean switchCamera() {

        if (hasMultipleCameras()) {

            // Cycles through camera ids; with two cameras, 0 becomes 1 and 1 becomes 0. The id
            // changes before the old camera stops, but stopping and releasing do not read it.
            cameraId = (cameraId + 1) % Camera.getNumberOfCameras();

            // 录像时切换摄像头录像停止
            if (state == CameraState.RECORDING) {
                stopRecording();
            }

            // 预览时切换摄像头预览停止
            if (state == CameraState.PREVIEW) {
                stopPreview();
            }

            // Whatever state the stops above left, the old camera is released down to UNINIT here
            // before the new id is opened.
            if (state == CameraState.INITED || state == CameraState.PREPARED) {
                releaseCamera();
            }

            if (state == CameraState.UNINIT) {
                openCamera();
                // startPreview reaches PREVIEW only if the surface is ready; otherwise the new
                // camera waits at INITED.
                startPreview();
            }

            // 切换摄像头时，重设焦点
            notifyStatus(StatusListener.EVENT_RESET);
            // True when the new camera opened, even if its preview has not started yet.
            return state != CameraState.UNINIT;
        }

        return false;
    }

    /*======================================================================*/
    /*                                 拍照                                  */
    /*======================================================================*/

    public void takePicture(PhotoCallback callback) {
        // Does nothing, and calls no callback, outside PREVIEW. The JPEG result goes to
        // PictureTakenHandler, while the raw picture callback is null.
        if (camera != null && state == CameraState.PREVIEW) {
            PictureTakenHandler pictureCallback = new PictureTakenHandler(this, callback);
            try {
                camera.takePicture(new ShutterHandler(this), null, pictureCallback);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(TAG, "takePicture error" + e.getMessage());
                callback.onPhotoFailed(0);
            }
        }
    }

    /*======================================================================*/
    /*                             初始化设定                                */
    /*======================================================================*/

    private void initCameraInfos() {
        // Fills one CameraInfo per camera, in index order, so that cameraInfos[cameraId] matches
        // the id passed to Camera.open.
        int cameraNum = Camera.getNumberOfCameras();
        if (cameraNum > 0) {
            cameraInfos = new CameraInfo[cameraNum];
            for (int publicId = 0; publicId < cameraNum; ++publicId) {
                cameraInfos[publicId] = new CameraInfo();
                Camera.getCameraInfo(publicId + Camera.CameraInfo.CAMERA_FACING_BACK, cameraInfos[publicId]);
            }
        }
    }

    private void initCameraSettings(Parameters parameters) {
        // Computes settings only once per camera id. resetCamera clears the whole array to force
        // them to be recomputed.
        if (cameraSettings[cameraId] == null) {
            CameraConfig config = new CameraConfig(cameraId);

            // Camera 初始化默认设置
            config.previewSize = PreviewSizes.findBestPreviewSize(parameters, 1080, 1920);
            // Preview and picture sizes use targets of 1080 by 1920, and video uses 480 by 864.
            // PreviewSizes decides which supported size is chosen.
            config.pictureSize = PreviewSizes.findBestPictureSize(parameters, 1080, 1920);
            config.videoSize = PreviewSizes.findBestVideoSize(parameters, 480, 864);

            cameraSettings[cameraId] = config;
        }
    }

    /**
     * Stops any recording or preview and releases the camera. It then goes back to camera 0,
     * discards every cached setting and reopens without starting a preview.
     */
    private void resetCamera() {

        // 录像时切换摄像头录像停止
        if (state == CameraState.RECORDING) {
            stopRecording();
        }
        // 预览时切换摄像头预览停止
        else if (state == CameraState.PREVIEW) {
            stopPreview();
        }


        if (state == CameraState.INITED || state == CameraState.PREPARED) {
            releaseCamera();
        }

        cameraId = 0;
        cameraSettings = new CameraConfig[Camera.getNumberOfCameras()];
        openCamera();
    }

    private void notifyStatus(int eventCode) {
        if (statusListener != null) {
            statusListener.onStatusChanged(eventCode);
        }
    }

    /*======================================================================*/
    /*                               Preview设定                             */
    /*======================================================================*/

    public void setPreviewView(TextureView view) {
        // Registering the listener here means the view's surface callbacks then drive opening and
        // previewing through SurfaceTextureHandler.
        textureView = view;

        // Set an SurfaceTexture listener,which will be notified on surface events,
        // can only be set here after textureView is initialized
        textureView.setSurfaceTextureListener(surfaceTextureListener);
    }

    /**
     * Copies the cached preview size into the given parameters and refits the view to it.
     */
    private void applyPreviewSize(Parameters parameters) {
        parameters.setPreviewSize(
                cameraSettings[cameraId].previewSize.width,
                cameraSettings[cameraId].previewSize.height
        );

        adjustPreviewTransform();
    }

    /**
     * Looks up the supported preview size that best fits the given target size, writes it into the
     * given parameters, and refits the view.
     */
    private void applyFittingPreviewSize(Camera.Parameters parameters, int fittingWidth, int fittingHeight) {
        final Camera.Size size = PreviewSizes.findBestPreviewSize(parameters, fittingWidth, fittingHeight);
        parameters.setPreviewSize(
                size.width,
                size.height
        );

        adjustPreviewTransform();
    }

    private void adjustPreviewTransform() {
        // The ratio is height over width of the cached preview size. For example, a 1920 by 1080
        // size gives 1080 / 1920 = 0.5625.
        final float previewRatio = cameraSettings[cameraId].previewSize.height * 1.0f
                / (cameraSettings[cameraId].previewSize.width * 1.0f);

        // The screen size of the top activity is used as the target area, not the TextureView's
        // own size.
        final float viewWidth = ScreenUtils.getScreenWidth(BaseActivity.getTopActivity());
        final float viewHeight = ScreenUtils.getScreenHeight(BaseActivity.getTopActivity());
        PreviewSizes.cropToFill(
                textureView,
                viewWidth,
                viewHeight,
                previewRatio
        );

        Logger.debug(TAG, "setProperPreviewSize :" + cameraSettings[cameraId].previewSize.width
                + cameraSettings[cameraId].previewSize.height);
    }

    private void applyPictureSize(Parameters parameters) {
        parameters.setPictureSize(
                cameraSettings[cameraId].pictureSize.width,
                cameraSettings[cameraId].pictureSize.height
        );

        Logger.debug(TAG, "setProperPicSize :" + cameraSettings[cameraId].pictureSize.width
                + cameraSettings[cameraId].pictureSize.height);
    }

    /*======================================================================*/
    /*                               Flash设定                               */
    /*======================================================================*/

    public boolean isFlashModeSupported(String mode) {
        // Matches modes without regard to case. A null mode asks whether the camera lists more
        // than two flash modes. A null list, from a closed camera or a camera with no flash
        // control, gives false.
        boolean modeSupported = false;
        List<String> allSupportedModes = getSupportedFlashModes2();

        if (allSupportedModes != null) {
            if (mode != null) {
                for (String supportedMode : allSupportedModes) {
                    if (supportedMode.equalsIgnoreCase(mode)) {
                        modeSupported = true;
                        break;
                    }
                }
            } else {
                modeSupported = allSupportedModes.size() > 2;
            }
        }

        return modeSupported;
    }

    /**
     * Queries the camera parameters on each call; returns null when no camera is open.
     */
    public List<String> getSupportedFlashModes2() {
        List<String> allSupportedModes = null;
        if (camera != null) {
            Parameters parameters = camera.getParameters();
            allSupportedModes = parameters.getSupportedFlashModes();
        }

        return allSupportedModes;
    }


    private void applyFlashMode(Parameters parameters) {
        // A stored mode that is unsupported or null is not applied, so the camera keeps its own
        // default.
        if (isFlashModeSupported(cameraSettings[cameraId].flashMode)) {
            parameters.setFlashMode(cameraSettings[cameraId].flashMode);
        }

        Logger.debug(TAG, "setFlashMode :" + cameraSettings[cameraId].flashMode);
    }

    /**
     * The mode is applied at once. The cached mode changes and EVENT_RESET is sent only when
     * setParameters succeeds; on a RuntimeException the method returns false.
     */
    public boolean setFlashMode(String newFlashMode) {
        boolean success = false;

        if (camera != null) {
            Parameters parameter = camera.getParameters();
            parameter.setFlashMode(newFlashMode);

            try {
                camera.setParameters(parameter);
                cameraSettings[cameraId].flashMode = newFlashMode;
                notifyStatus(StatusListener.EVENT_RESET);
                success = true;
            } catch (RuntimeException e) {
                e.printStackTrace();
                Logger.error(TAG, "setFlash RuntimeException");
            }
        }

        return success;
    }

    public String getFlashMode() {
        // Returns the cached mode, not the camera's current value, and null when no camera is
        // open.
        String flashMode = null;
        if (camera != null) {
            flashMode = cameraSettings[cameraId].flashMode;
        }

        return flashMode;
    }

    /**
     * Moves to the next mode in the camera's own list order and wraps at the end. It returns false
     * when the camera is closed, lists no modes, or rejects the change.
     */
    public boolean toggleFlashMode() {
        boolean success = false;
        if (camera != null) {
            // 获取所有的支持模式
            Parameters parameters = camera.getParameters();
            String flashMode = parameters.getFlashMode();
            List<String> supportedFlashModes = parameters.getSupportedFlashModes();
            if (supportedFlashModes == null) {
                return success;
            }

            // 按照列表顺序切换下一个模式
            int i = supportedFlashModes.indexOf(flashMode);
            // A current mode that is missing from the list gives index -1, so the next index is 0.
            // For example, with the list [off, auto, on] and current mode on, (2 + 1) % 3 = 0,
            // which gives off.
            int newIndex = (i + 1) % supportedFlashModes.size();
            String newFlashMode = supportedFlashModes.get(newIndex);
            parameters.setFlashMode(newFlashMode);

            try {
                camera.setParameters(parameters);
                cameraSettings[cameraId].flashMode = newFlashMode;
                notifyStatus(StatusListener.EVENT_RESET);
                success = true;
            } catch (RuntimeException e) {
                e.printStackTrace();
                Logger.error(TAG, "setFlash RuntimeException");
            }
        }

        return success;
    }

    /*======================================================================*/
    /*                               AutoFocus设定                           */
    /*======================================================================*/

    public List<String> getSupportedFocusModes2() {
        // Queries the camera parameters on each call; returns null when no camera is open.
        List<String> allSupportedModes = null;
        if (camera != null) {
            Parameters parameters = camera.getParameters();
            allSupportedModes = parameters.getSupportedFocusModes();
        }

        return allSupportedModes;
    }

    public boolean isFocusModeSupported(String mode) {
        boolean modeSupported = false;
        List<String> allSupportedModes = getSupportedFocusModes2();

        if (allSupportedModes != null) {
            if (mode != null) {
                for (String supportedMode : allSupportedModes) {
                    if (supportedMode.equalsIgnoreCase(mode)) {
                        modeSupported = true;
                        break;
                    }
                }
            } else {
                // A null mode asks whether any focus mode is listed; focusAt uses that as its
                // check for focus support.
                modeSupported = allSupportedModes.size() > 0;
            }
        }

        return modeSupported;
    }

    private void applyFocusMode(Parameters parameters) {
        // A stored focus mode that is unsupported or null is not applied.
        if (isFocusModeSupported(cameraSettings[cameraId].focusMode)) {
            parameters.setFocusMode(cameraSettings[cameraId].focusMode);
        }

        Logger.debug(TAG, "setAutoMode :" + cameraSettings[cameraId].focusMode);
    }

    /**
     * The cached focus mode is updated and EVENT_RESET is sent only after the camera accepts the
     * change.
     */
    public boolean setFocusMode(String mode) {
        boolean success = false;
        if (camera != null) {
            Parameters parameter = camera.getParameters();
            parameter.setFocusMode(mode);

            try {
                camera.setParameters(parameter);
                cameraSettings[cameraId].focusMode = mode;
                notifyStatus(StatusListener.EVENT_RESET);
                success = true;
            } catch (RuntimeException e) {
                e.printStackTrace();
                Logger.error(TAG, "setFocus RuntimeException");
            }
        }

        return success;
    }

    public String getFocusMode() {
        String focusMode = null;
        if (camera != null) {
            focusMode = cameraSettings[cameraId].focusMode;
        }

        return focusMode;
    }

    public void focusCenter() {
        // Integer halves of the view size; for example, a 1080 by 1920 view gives (540, 960),
        // which is inside the strict bounds that focusAt checks.
        focusAt(textureView.getWidth()/2, textureView.getHeight()/2);
    }

    /**
     * 触摸对焦
     */
    public void focusAt(float x, float y) {

        // 判断有无自动对焦功能，如果没有则返回，不提示
        if (!isFocusModeSupported(null)) {
            // Returns without notice when the camera lists no focus modes, when it is not in
            // PREVIEW, or when the touch lies on or outside the view's edge.
            return;
        }

        if (camera == null || state != CameraState.PREVIEW) {
            return;
        }

        if (x < textureView.getWidth() && x > 0 && y < textureView.getHeight() && y > 0) {

            final Rect focusRect = computeFocusRect(x, y, 1.f);
            // The metering area is 1.5 times the side of the focus area around the same touch
            // point.
            final Rect meteringRect = computeFocusRect(x, y, 1.5f);

            // 设置摄像头参数
            Parameters params = camera.getParameters();

            // 设置为自动对焦模式
            params.setFocusMode(Parameters.FOCUS_MODE_AUTO);

            // Each area is set only when the camera supports at least one. Weight 1000 is the top
            // of the 1 to 1000 range of Camera.Area.
            if (params.getMaxNumFocusAreas() > 0) {
                List<Area> focusAreas = new ArrayList<>();
                focusAreas.add(new Area(focusRect, 1000));
                params.setFocusAreas(focusAreas);
            }

            if (params.getMaxNumMeteringAreas() > 0) {
                List<Area> meteringAreas = new ArrayList<>();
                meteringAreas.add(new Area(meteringRect, 1000));
                params.setMeteringAreas(meteringAreas);
            }


            try {
                camera.setParameters(params);
                // The result arrives at AutoFocusHandler. The switch to FOCUS_MODE_AUTO is not
                // written to cameraSettings, so getFocusMode still returns the earlier mode.
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                e.printStackTrace();
                Logger.error(TAG, "autoFocus failed");
            }
        }
    }

    /**
     * Converts a touch point in view pixels into a square in the camera's -1000 to 1000 area
     * space. Example: a 1080 by 1920 view, a touch at (540, 480), ratio 1 and orientation 90 give
     * a size of 270, centerX 0 and centerY -500, so the result is left -635, top -135, right -365,
     * bottom 135.
     */
    private Rect computeFocusRect(float x, float y, float ratio) {

        final float FOCUS_AREA_SIZE_BASE = 0.25f;
        // The side of the square is 0.25 times the view width times the ratio, truncated to an
        // int.
        final int focusAreaSize = Float.valueOf(FOCUS_AREA_SIZE_BASE * textureView.getWidth() * ratio).intValue();

        // Need mapping from touch coordinates to camera coordinates responsible for metering area
        int centerX = (int) (x / textureView.getWidth() * 2000 - 1000);
        // Each coordinate maps linearly onto -1000 to 1000. For example, y 480 in a height of 1920
        // gives 480 / 1920 * 2000 - 1000 = -500.
        int centerY = (int) (y / textureView.getHeight() * 2000 - 1000);

        // CameraDevice展示的图像是顺时针旋转过的，因此坐标系也要做相应变换
        switch (computeDisplayOrientation(cameraInfos[cameraId])) {
            // At 90 degrees the coordinates are kept, 180 negates x, and 270 gives x = -y and y =
            // x. Any other value, including 0, swaps the two axes.
            case 90: {
                break;
            }
            case 180: {
                centerX = -centerX;
                break;
            }
            case 270: {
                int newCenterX = -centerY;
                int newCenterY = centerX;
                centerX = newCenterX;
                centerY = newCenterY;
                break;
            }
            default: {
                int newCenterX = centerY;
                int newCenterY = centerX;
                centerX = newCenterX;
                centerY = newCenterY;
                break;
            }
        }

        // Need to clamp to specified rectangle responsible for metering area
        final int left = clampFocus(centerY - focusAreaSize / 2, -1000, 1000);
        // left comes from centerY and top from centerX, which swaps the axes once more. right and
        // bottom are built from the already clamped left and top and then clamped again, so near
        // an edge the square shrinks; for example, left 900 with size 270 gives right 1000.
        final int top = clampFocus(centerX - focusAreaSize / 2, -1000, 1000);
        final int right = clampFocus(left + focusAreaSize, -1000, 1000);
        final int bottom = clampFocus(top + focusAreaSize, -1000, 1000);

        return new Rect(left, top, right, bottom);
    }

    /**
     * Limits x to the range min to max; for example, 1135 becomes 1000 and -1200 becomes -1000.
     */
    private int clampFocus(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /*======================================================================*/
    /*                             Camera旋转                                */
    /*======================================================================*/

    /** 摄像头画面显示方向 */
    private void setCameraDisplayOrientation(Camera camera, CameraInfo cameraInfo) {
        camera.setDisplayOrientation(computeDisplayOrientation(cameraInfo));
    }

    /**
     * Used only to rotate saved photos. It starts from the sensor orientation and adds 180 degrees
     * for a front camera on one specific device model; for example, 270 becomes (270 + 180) % 360
     * = 90.
     */
    int getAdjustedOrientation(CameraInfo cameraInfo) {

        int resultOrientation = cameraInfo.orientation;

        // M031 机型拍照偏移一百八十度
        if (ScreenUtils.getModel().equalsIgnoreCase("M031")) {
            // 拍照时，比较诡异的旋转,前置摄像头还需加上180度偏移
            if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
                resultOrientation = (resultOrientation + 180) % 360;
                Logger.debug(TAG, "品牌：" + ScreenUtils.getBrand() + "|" + ScreenUtils.getModel() + "|" + resultOrientation);
            }
        }

        return resultOrientation;
    }

    /** 设置录制视频角度 */
    private void setRecorderOrientation(MediaRecorder mediaRecorder, CameraInfo cameraInfo) {
        try {
            // The recording uses the raw sensor orientation, without the display rotation or the
            // model adjustment.
            mediaRecorder.setOrientationHint(cameraInfo.orientation);
        } catch (IllegalArgumentException e) {
            // TODO:add config data
            e.printStackTrace();
            Logger.error(TAG, "setCameraRecordingOrientation IllegalArgumentException");
        }
    }

    /**
     * 获取Camera显示图片的方向
     */
    private int computeDisplayOrientation(CameraInfo cameraInfo) {
        // Reads the rotation from the top activity's display, so an activity must be in front when
        // this runs.
        int rotation = BaseActivity.getTopActivity().getWindowManager().getDefaultDisplay().getRotation();

        int angle;
        switch (rotation) {
            case Surface.ROTATION_90:
                angle = 90;
                break;
            case Surface.ROTATION_180:
                angle = 180;
                break;
            case Surface.ROTATION_270:
                angle = 270;
                break;
            case Surface.ROTATION_0:
            default: angle = 0;
                break;
        }

        int displayOrientation;
        // 前置摄像头的处理
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // A front camera mirrors its image, so the angle is added and then inverted. For
            // example, orientation 270 at rotation 0 gives 270, and then (360 - 270) % 360 = 90.
            displayOrientation = (cameraInfo.orientation + angle) % 360;
            displayOrientation = (360 - displayOrientation) % 360;
        } else {
            // For a back camera the display rotation is subtracted; for example, orientation 90 at
            // rotation 90 gives (90 - 90 + 360) % 360 = 0.
            displayOrientation = (cameraInfo.orientation - angle + 360) % 360;
        }

        return displayOrientation;
    }

    /*======================================================================*/
    /*                            各种回调                                  */
    /*======================================================================*/

    private ErrorCallback errorCallback = new CameraErrorHandler(this);

    /**
     * These handlers are created when the instance is built, before the constructor body runs, so
     * openCamera can register them. Each one keeps a reference back to this manager.
     */
    private AutoFocusCallback autoFocusCallback = new AutoFocusHandler(this);

    private SurfaceTextureListener surfaceTextureListener = new SurfaceTextureHandler(this);

}
