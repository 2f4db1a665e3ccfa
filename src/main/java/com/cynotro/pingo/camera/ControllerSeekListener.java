/*
 * Logs each seek-complete event from a MediaPlayer owned by a VideoPlayer. It takes no other
 * action and changes no owner state.
 */
package com.cynotro.pingo.camera;

import android.media.MediaPlayer;

import com.cynotro.common.log.Logger;

class ControllerSeekListener implements MediaPlayer.OnSeekCompleteListener {

    final VideoPlayer owner;

    ControllerSeekListener(VideoPlayer controller) {
        this.owner = controller;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Logger.log(VideoPlayer.TAG, "onSeekComplete");
    }
}
