/*
 * Logs video size changes reported by a MediaPlayer for a VideoPlayer. The new width and height
 * are passed in, but only the event is logged.
 */
package com.cynotro.pingo.camera;

import android.media.MediaPlayer;

import com.cynotro.common.log.Logger;

class ControllerSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

    final VideoPlayer owner;

    ControllerSizeListener(VideoPlayer controller) {
        this.owner = controller;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

        Logger.log(VideoPlayer.TAG, "onVideoSizeChanged");
    }
}
