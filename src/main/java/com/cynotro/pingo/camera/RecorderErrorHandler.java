/*
 * Reacts to any MediaRecorder error by releasing the manager's camera, clearing the field and
 * setting state to UNINIT. It then calls onRecordError(0) if a record callback is set. The
 * recorder itself is neither reset nor released here.
 */
package com.cynotro.pingo.camera;

import android.media.MediaRecorder;

import com.cynotro.common.log.Logger;

class RecorderErrorHandler implements MediaRecorder.OnErrorListener {

    final CameraManager manager;

    RecorderErrorHandler(CameraManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        Logger.debug(CameraManager.TAG, "MediaRecorder onError");
        // 遇到任何错误后释放摄像头资源
        if (manager.camera != null) {
            manager.camera.release();
            manager.camera = null;
            manager.state = CameraManager.CameraState.UNINIT;
        }

        if (manager.recordCallback != null) {
            manager.recordCallback.onRecordError(0);
        }
    }

}
