/*
 * Reacts to camera controller state changes by steering the activity: it reopens the camera after
 * errors, moves the capture state into PREVIEW or RECORD_VIDEO, and shows focus and error
 * feedback. Failed opens are retried through RetryOpenCameraRunnable, which shares
 * activity.pendingMode with this listener as the retry count.
 */
package com.cynotro.pingo.topic.post.ui;

import com.cynotro.common.log.Logger;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.camera.CameraController;

class CameraStateListener implements CameraController.CameraStateCallback {
	final com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity activity;
	
	CameraStateListener(com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onStateChanged(CameraController.CameraStateCallback.CameraState state) {
    	Logger.debug(com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity.TAG, "mCameraStateChangeListener, onOperaState :" + state);
        switch (state) {
            // The camera is reopened only when it is not already open, so an error on an open
            // camera does not restart it.
            case UNKNOW_ERROR:
                {
                    if (!activity.cameraManager.isOpened()) {
                        activity.cameraManager.openCamera();
                    }
                }
                break;
            case FOCUS_SUCCESS:
                activity.showFocusSuccess();
                break;
            case OPEN_SUCCESS:
                // Preview is started only from UNINIT or PREVIEW; an open that completes in any
                // other capture state leaves the state untouched.
                if (activity.captureState == com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity.CaptureState.UNINIT
                        || activity.captureState == com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity.CaptureState.PREVIEW) {
                    activity.cameraManager.startPreview();
                    activity.changeToCaptureState(com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity.CaptureState.PREVIEW);
                    activity.showBadContentTips();
                }
                activity.pendingMode = 0;       // Reset retry counter.
                break;
            case OPEN_FAIL:
                if (!activity.cameraManager.isOpened()) {
                    // Counter trace: a failure at 0 posts a retry that raises the count to 1 and
                    // reopens; failures at 1 and 2 do the same; a failure at 3 posts nothing. So
                    // at most three retries follow each reset.
                    if (activity.pendingMode < 3) {
                        activity.handler.postDelayed(new RetryOpenCameraRunnable(this), 1000);
                    }
                }
                break;
            case START_PREVIEW_SUCCESS:
                if (activity.captureState == com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity.CaptureState.UNINIT
                        || activity.captureState == com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity.CaptureState.PREVIEW) {
                    activity.changeToCaptureState(com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity.CaptureState.PREVIEW);
                }
                break;
            // A preview failure recycles the camera by releasing and then opening it, which leads
            // back to OPEN_SUCCESS or OPEN_FAIL above; nothing is done if preview is running.
            case START_PREVIEW_FIAL:
                if (!activity.cameraManager.isPreviewing()) {
                    activity.cameraManager.releaseCamera();
                    activity.cameraManager.openCamera();
                }
                break;
            case START_RECORD_SUCCESS:
                if (activity.captureState == com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity.CaptureState.PREVIEW) {
                    // 开始录制。
                    activity.changeToCaptureState(com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity.CaptureState.RECORD_VIDEO);
                }
                break;
            // States with no case here, such as UNKNOW, pass through the switch with no action.
            case START_RECORD_FAIL:
                ToastUtils.showToast(R.string.camera_record_fail);
                break;
        }
    }
}
