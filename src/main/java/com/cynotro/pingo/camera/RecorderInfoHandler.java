/*
 * Handles the MediaRecorder info events set up by startRecording. When the duration or file size
 * limit is reached, it stops recording through the manager, which returns to INITED and sends its
 * own OK or TOO_SHORT result. It then reports RESULT_MAX_DURATION or RESULT_MAX_SIZE with the
 * output path. Other events are only logged, and nothing is done without a record callback.
 */
package com.cynotro.pingo.camera;

import android.media.MediaRecorder;

import com.cynotro.common.log.Logger;

class RecorderInfoHandler implements MediaRecorder.OnInfoListener {

    final CameraManager manager;

    RecorderInfoHandler(CameraManager manager) {
        this.manager = manager;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        Logger.debug(CameraManager.TAG, "MediaRecorder onInfo");
        if (manager.recordCallback != null) {
            switch (what) {
                case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
                    manager.stopRecording();
                    manager.recordCallback.onRecordFinished(CameraManager.RecordCallback.RESULT_MAX_DURATION,
                            manager.outputPath);
                    break;
                case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED:
                    manager.stopRecording();
                    manager.recordCallback.onRecordFinished(CameraManager.RecordCallback.RESULT_MAX_SIZE,
                            manager.outputPath);
                    break;
            }
        }
    }

}
