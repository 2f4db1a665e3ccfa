/*
 * Logs video size changes from a VideoPlayer2's MediaPlayer. The reported width and height are not
 * used, so nothing is resized here.
 */
package com.cynotro.pingo.camera;

import android.media.MediaPlayer;

import com.cynotro.common.log.Logger;

class SizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {

    final VideoPlayer2 owner;

    SizeChangedListener(VideoPlayer2 controller) {
        this.owner = controller;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

        Logger.log(VideoPlayer2.TAG, "onVideoSizeChanged");
    }
}
