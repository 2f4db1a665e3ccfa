/*
 * Reacts to MediaRecorder info events. When the max duration is reached, it ends the owner's
 * recording through stopRecorder and reports STOP_BY_TOO_LONG with a null parameter.
 */
package com.cynotro.pingo.util.audio;

import android.media.MediaRecorder;

class MaxDurationListener implements MediaRecorder.OnInfoListener {
    final AudioRecorder owner;

    MaxDurationListener(AudioRecorder owner) {
        this.owner = owner;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            owner.stopRecorder();
            if (owner.listener != null) {
                owner.listener
                        .onStopped(AudioRecorder.RecordingListener.StopReason.STOP_BY_TOO_LONG,
                                null);
            }
        }
    }
}
