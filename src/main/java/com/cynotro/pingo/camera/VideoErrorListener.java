/*
 * Logs player errors and returns false, which makes MediaPlayer call its completion listener next,
 * so LoopCompletionListener may restart playback.
 */
package com.cynotro.pingo.camera;

import android.media.MediaPlayer;

import com.cynotro.common.log.Logger;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final VideoPlayer player;
    VideoErrorListener(VideoPlayer player) {
        this.player = player;
    }
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        Logger.debug(VideoPlayer.TAG, "onError");
        return false;
    }
}
