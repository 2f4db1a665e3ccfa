/*
 * Error listener that AudioRecorder attaches to each new MediaRecorder in start; it keeps a
 * reference to its owner.
 */
package com.cynotro.pingo.util.audio;

import android.media.MediaRecorder;

class RecordErrorListener implements MediaRecorder.OnErrorListener {
    final AudioRecorder owner;

    RecordErrorListener(AudioRecorder owner) {

        this.owner = owner;
    }

    @Override
    public void onError(MediaRecorder mediaRecorder, int what, int extra) {

    }
}
