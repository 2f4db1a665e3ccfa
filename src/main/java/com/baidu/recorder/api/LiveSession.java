/*
 * Combines camera capture, microphone capture and a native RTMP recorder into one live-streaming
 * session whose lifecycle steps run on a dedicated "rtmp-live" HandlerThread. prepareSessionAsync,
 * startRtmpSession, stopRtmpSession and destroyRtmpSession only post messages. mCallback
 * dispatches those messages to handlePre, handlePush, handleStop and release, which report results
 * through the SessionStateListener. The expected order is prepare, start, stop, destroy;
 * isPrepared and isStarted turn an out-of-order start or stop into a silent no-op. Camera controls
 * such as zoom, flash and focus call the VideoRecordDevice directly on the caller's thread.
 */
package com.baidu.recorder.api;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import com.baidu.recorder.data.AudioInfo;
import com.baidu.recorder.data.LiveInfo;
import com.baidu.recorder.jni.BRecorderJNI;
import com.baidu.recorder.manager.AudioRecordDevice;
import com.baidu.recorder.manager.IRecorder;
import com.baidu.recorder.manager.Recorder;
import com.baidu.recorder.manager.VideoRecordDevice;
import com.baidu.recorder.util.ConfigurationUtil;
import com.baidu.recorder.util.RecorderUtil;
import com.cynotro.common.image.OrientationUtil;
import com.cynotro.common.log.Logger;

public class LiveSession {
    private static final int LIVE_RELEASE = 3;
    private static final int LIVE_PRE = 0;
    private static final int LIVE_PUSH = 1;
    private static final int LIVE_STOP = 2;
    private static boolean ffmpegLoaded = false;
    private static boolean recorderLoaded = false;

    /**
     * Assigned in handlePre just before isPrepared becomes true, and released and nulled with it
     * in release.
     */
    private IRecorder recorder = null;

    private AudioRecordDevice mAudioManager = null;
    private VideoRecordDevice mCameraManager = null;

    private RecorderUtil recorderUtil = null;

    private AudioInfo mAudioInfo = null;
    private LiveInfo mLiveInfo = null;

    private Context mContext = null;

    private SessionStateListener mListener = null;

    /**
     * Gates for the handler steps: start needs prepared and not started, stop needs both.
     */
    private boolean isPrepared = false;
    private boolean isStarted = false;
    /**
     * Local copy of the zoom level that changes only on successful setCameraZoom calls; a camera
     * switch resets it to 0 without asking the device.
     */
    private int cameraZoom = 0;

    private HandlerThread mThread;
    private Handler mHandle;

    public LiveSession(Context context) {
        loadLib();
        mContext = context;
        isPrepared = false;
        isStarted = false;
        cameraZoom = 0;

        mAudioInfo = new AudioInfo();
        mAudioManager = new AudioRecordDevice(mAudioInfo);

        mLiveInfo = new LiveInfo();
        mCameraManager = new VideoRecordDevice(context, mLiveInfo);

        mThread = new HandlerThread("rtmp-live");
        mThread.start();
        // mCallback is a field initializer, so it is already assigned when the constructor body
        // builds this Handler on the new thread's looper.
        mHandle = new Handler(mThread.getLooper(), mCallback);
    }

    private void loadLib() {
        // A load failure is only logged and printed, so the constructor still completes.
        try {
            Log.d("LiveSession", "Loading libraries for BRecorder...");

            if (!ffmpegLoaded) {
                System.loadLibrary("ffmpeg");
            }
            if (!recorderLoaded) {
                System.loadLibrary("recorder");
            }

            Log.d("LiveSession", "Loading libraries for BRecorder... end");

        } catch (Throwable e) {
            Log.d("LiveSession", "Loading libraries for BRecorder... exception" + e.getMessage());
            e.printStackTrace();
        }
    }

    public LiveSession(Context context, int width, int height, int frameRate, int bitrate) {
        this(context);

        // Rejected arguments are only logged, and the constructor returns with mLiveInfo left at
        // its defaults.
        try {
            // Passes 0 as the camera type; 0 equals CAMERA_FACING_BACK, so that part of the check
            // always passes, and no camera type is stored.
            checkArgs(width, height, frameRate, bitrate, 0);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LiveSession", e.toString());
            return;
        }
        // Target and source sizes start equal; initRecorderUtil reads both to size its buffers.
        mLiveInfo.setWidth(width);
        mLiveInfo.setHeight(height);
        mLiveInfo.setSrcWidth(width);
        mLiveInfo.setSrcHeight(height);
        mLiveInfo.setFps(frameRate);
        mLiveInfo.setBitrate(bitrate);
    }

    public LiveSession(Context context, int width, int height, int frameRate, int bitrate, int cameraType) {
        this(context);

        try {
            checkArgs(width, height, frameRate, bitrate, cameraType);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LiveSession", e.toString());
            return;
        }
        mLiveInfo.setWidth(width);
        mLiveInfo.setHeight(height);
        mLiveInfo.setSrcWidth(width);
        mLiveInfo.setSrcHeight(height);
        mLiveInfo.setFps(frameRate);
        mLiveInfo.setBitrate(bitrate);
        mLiveInfo.setCameraType(cameraType);
    }

    private void checkArgs(int width, int height, int frameRate, int bitrate, int cameraType) throws Throwable {
        // Rejects negative sizes, frame rates outside 0–30, bitrates under 100000 and any camera
        // type other than back (0) or front (1); for example, frameRate 31 or bitrate 99999
        // throws, while zero width passes.
        if (width < 0 || height < 0 || frameRate < 0 || frameRate > 30 || bitrate < 100000
                ||(cameraType != Camera.CameraInfo.CAMERA_FACING_FRONT && cameraType != Camera.CameraInfo.CAMERA_FACING_BACK)) {
            throw new Throwable("Illigal parameters error!");
        }

    }

    public void bindPreviewDisplay(SurfaceHolder holder) {
        mCameraManager.setSurfaceHolder(holder);
    }

    public void setStateListener(SessionStateListener listener) {
        mListener = listener;
        mAudioManager.setSessionStateListener(mListener);
        mCameraManager.setSessionStateListener(mListener);
    }

    public boolean canSwitchCamera() {
        return mCameraManager.canSwitchCamera();
    }

    public void switchCamera(int cameraType) {
        mCameraManager.switchCamera(cameraType);
        // recorderUtil exists only after preparation; before that, initRecorderUtil later reads
        // the camera type from mLiveInfo.
        if (recorderUtil != null) {
            recorderUtil.setCameraType(cameraType == Camera.CameraInfo.CAMERA_FACING_FRONT);
            recorderUtil.setCameraOrientation(OrientationUtil.getCameraOrientation(mLiveInfo.getCameraType()));
        }
        cameraZoom = 0;
    }

    public void toggleFlash(boolean isflashon) {
        mCameraManager.toggleFlash(isflashon);
    }

    public boolean isSupportFlash() {
        // Unlike the other camera methods, this one returns false instead of touching the device
        // after release has nulled it.
        return mCameraManager != null && mCameraManager.isSupportFlash();
    }

    /**
     * set camera focus to specified (x, y) position on screen
     *
     * @param x the x coordinate
     * @param y the y coordinate
     */
    public void focusToPosition(int x, int y) {
        mCameraManager.focusToPosition(x, y);
    }

    /**
     * auto foucs camera
     */
    public void autoFocus() {
        mCameraManager.autoFocus();
    }

    /**
     * zoom camera in
     *
     * @return if the factor zoomed change, return true, or else return false
     */
    public boolean zoomInCamera() {
        // Asks for one step above the tracked level, e.g. 2 → 3, and advances the counter only
        // when the device accepts.
        boolean ret = mCameraManager.setCameraZoom(cameraZoom + 1);
        if (ret) {
            cameraZoom++;
        }
        return ret;
    }

    /**
     * zoom camera out
     *
     * @return if the factor zoomed change, return true, or else return false
     */
    public boolean zoomOutCamera() {
        boolean ret = mCameraManager.setCameraZoom(cameraZoom - 1);
        if (ret) {
            cameraZoom--;
        }
        return ret;
    }

    /**
     * set camera zoom level
     *
     * @param level
     *            zoom level that to be set
     * @return whether set success
     */
    public boolean setCameraZoomLevel(int level) {
        // An accepted level replaces the counter directly, so it can jump by more than one step.
        boolean ret = mCameraManager.setCameraZoom(level);
        if (ret) {
            cameraZoom = level;
        }
        return ret;
    }

    /**
     * cancel zoom camera
     */
    public void cancelZoomCamera() {
        // The result is not returned; if the device refuses, the counter keeps its old value.
        boolean ret = mCameraManager.setCameraZoom(0);
        if (ret) {
            cameraZoom = 0;
        }
    }

    /**
     * get current camera zoom level
     *
     * @return current camera zoom level
     */
    public int getCurrentZoomFactor() {
        // Returns the tracked counter, not a value read back from the camera.
        return cameraZoom;
    }

    public int getMaxZoomFactor() {
        return mCameraManager.getMaxZoomFactor();
    }

    /**
     * Checks whether the camera supports the given preview size.
     *
     * @param width target size of preview view width
     * @param height target size of preview view height
     * @return Whether target size is supported or not.
     */
    public boolean isPreviewSizeSupported(int width, int height) {
        return mCameraManager.isPreviewSizeSupported(width, height);
    }

    public void turnMic(boolean isOn) {
        if (mAudioManager != null) {
            mAudioManager.turnMic(isOn);
        }
    }

    public int getAdaptedVideoHeight() {
        // The size stored by a constructor, or mLiveInfo's default when its arguments were
        // rejected.
        return mLiveInfo.getHeight();
    }

    public int getAdaptedVideoWidth() {
        return mLiveInfo.getWidth();
    }

    /**
     * Must run before initRecorder, which takes the output width and height from recorderUtil;
     * portrait mode follows whether the context is landscape at that moment.
     */
    private void initRecorderUtil() {
        recorderUtil = new RecorderUtil();
        recorderUtil.setCameraType(mLiveInfo.getCameraType() == Camera.CameraInfo.CAMERA_FACING_FRONT);
        recorderUtil.setCameraOrientation(OrientationUtil.getCameraOrientation(mLiveInfo.getCameraType()));
        recorderUtil.isPortrait(!ConfigurationUtil.isLandscape(mContext));
        recorderUtil.initBuffer(mLiveInfo.getWidth(), mLiveInfo.getHeight(),
                mLiveInfo.getSrcWidth(), mLiveInfo.getSrcHeight());
    }

    private void initRecorder() {
        recorder = new Recorder();
        ((Recorder)recorder).setRecorderUtil(recorderUtil);
        // Audio uses 16-bit signed samples with the device's channels and rate at a fixed 64000
        // bit/s; video uses NV21 frames at the helper's size and the configured bitrate.
        recorder.setAudioOptions(BRecorderJNI.AudioSampleFormat.AudioSampleFormatS16.ordinal(),
                mAudioInfo.getChannels(), mAudioInfo.getRate(), 64 * 1000);
        recorder.setVideoOptions(BRecorderJNI.VideoFrameFormat.VideoFrameFormatNV21.ordinal(),
                recorderUtil.getWidth(), recorderUtil.getHeight(), mLiveInfo.getBitrate());
        recorder.setSessionStateListener(mListener);
    }

    /**
     * Prepare recorder session asynchronously: starts audio recording and the
     * camera and sets up the recorder. On success
     * {@link SessionStateListener#onSessionPrepared} is called, otherwise
     * {@link SessionStateListener#onSessionError}.
     */
    public void prepareSessionAsync() {
        Log.d("LiveSession","Starting prepareSessionAsync...");
        if (mHandle != null) {
            // A zero delay just queues LIVE_PRE behind earlier messages on the rtmp-live thread.
            mHandle.sendEmptyMessageDelayed(LIVE_PRE, 0);
        }
    }

    /**
     * start rtmp session
     *
     * @param outputURL rtmp server
     * @return always true; the outcome is reported through the listener
     *
     * Has no effect until {@link SessionStateListener#onSessionPrepared}
     * is triggered.
     */
    public boolean startRtmpSession(String outputURL) {
        Log.d("LiveSession","Starting RtmpSession...");

        // After release has run, mHandle is null and the request is dropped without any listener
        // call.
        if (mHandle != null) {
            // The url travels as msg.obj; handlePush ignores an empty or null url.
            mHandle.obtainMessage(LIVE_PUSH, outputURL).sendToTarget();
        }
        return true;
    }


    /**
     * stop rtmp session
     *
     * @return always true; the outcome is reported through the listener
     *
     * Has no effect unless a session is started.
     */
    public boolean stopRtmpSession() {
        Log.d("LiveSession","Stopping RtmpSession...");
        if (mHandle != null) {
            mHandle.obtainMessage(LIVE_STOP).sendToTarget();
        }
        return true;
    }

    /**
     * release recorder, camera and audio resources asynchronously
     */
    public void destroyRtmpSession() {
        if (mHandle != null) {
            // Queued behind earlier commands, so a pending prepare, start or stop is still handled
            // first.
            mHandle.obtainMessage(LIVE_RELEASE).sendToTarget();
        }
    }

    final void release() {
        Log.d("LiveSession","Destroying RtmpSession...");
        // Devices are nulled so that isSupportFlash and the null checks in handleStop treat the
        // session as released.
        if (mCameraManager != null) {
            mCameraManager.stopCamera();
            mCameraManager = null;
        }
        if (mAudioManager != null) {
            mAudioManager.release();
            mAudioManager = null;
        }

        if (isPrepared) {
            isPrepared = false;

            recorder.release();
            recorder = null;
        }

        // message handle
        mHandle.removeMessages(LIVE_PRE);
        mHandle.removeMessages(LIVE_PUSH);
        mHandle.removeMessages(LIVE_STOP);
        mHandle = null;
        mThread.quit();
        mThread = null;
    }

    /**
     * start the camera capture preview
     */
    public void startPreview() {
        mCameraManager.startCamera();
    }

    /**
     * stop camera capture preview
     */
    public void stopPreview() {
        mCameraManager.stopCamera();
    }

    // handles session commands on the rtmp-live thread
    Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case LIVE_PRE:
                    handlePre();
                    break;

                case LIVE_PUSH:
                    String url = (String)msg.obj;
                    handlePush(url);
                    break;

                case LIVE_STOP:
                    handleStop();
                    break;

                case LIVE_RELEASE:
                    release();
                    break;

                default:
                    break;
            }
            // Returning true marks every message as handled, including unknown codes.
            return true;
        }

    };

    final void handlePre() {
        if (!isPrepared) {
            // Audio starts first, and the camera is tried only if audio succeeded; either failure
            // reports -1. A second call after success does nothing.
            if (mAudioManager.startAudioRecording()
                    && mCameraManager.startCamera()) {
                initRecorderUtil();
                initRecorder();

                isPrepared = true;
                if (mListener != null) {
                    mListener.onSessionPrepared(0);
                }
            } else {
                if (mListener != null) {
                    mListener.onSessionError(-1);
                }
            }
        }
    }

    final void handlePush(String outputURL) {
        if (isPrepared && !isStarted && !TextUtils.isEmpty(outputURL)) {
            // A negative open result reports -2 and leaves isStarted false, so a later start with
            // another url is still accepted.
            if (recorder.open(outputURL) < 0) {
                if (mListener != null) {
                    mListener.onSessionError(-2);
                }
            } else {
                // The recorder is attached to both devices only after a successful open.
                mAudioManager.setRecorder(recorder);
                mCameraManager.setRecorder(recorder);
                isStarted = true;
                if (mListener != null) {
                    mListener.onSessionStarted(0);
                }
                Logger.log("push onSessionStarted");
            }
        }
    }

    final void handleStop() {
        if (isPrepared && isStarted && recorder != null) {
            // isStarted is cleared and the devices are detached even when close fails; a negative
            // result reports -3 instead of onSessionStopped.
            int ret = recorder.close();
            isStarted = false;

            if (mAudioManager != null) {
                mAudioManager.setRecorder(null);
            }
            if (mCameraManager != null) {
                mCameraManager.setRecorder(null);
            }

            if (mListener != null) {
                if (ret < 0) {
                    mListener.onSessionError(-3);
                } else {
                    mListener.onSessionStopped(0);
                }
            }
        }
    }
}
