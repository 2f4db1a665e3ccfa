/*
 * Logs MediaPlayer errors for a VideoPlayer2 and returns false. MediaPlayer then calls its
 * completion listener, as it does for unhandled errors.
 */
package com.cynotro.pingo.camera;

import android.media.MediaPlayer;

import com.cynotro.common.log.Logger;

class ErrorListener implements MediaPlayer.OnErrorListener {

    final VideoPlayer2 owner;

    ErrorListener(VideoPlayer2 controller) {
        this.owner = controller;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.log(VideoPlayer2.TAG, "onError");
        return false;
    }
}
