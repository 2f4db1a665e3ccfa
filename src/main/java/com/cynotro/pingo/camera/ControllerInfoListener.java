/*
 * Logs info events from a MediaPlayer for a VideoPlayer. Returning false reports each event as
 * unhandled, and nothing else changes.
 */
package com.cynotro.pingo.camera;

import android.media.MediaPlayer;

import com.cynotro.common.log.Logger;

class ControllerInfoListener implements MediaPlayer.OnInfoListener {

    final VideoPlayer owner;

    ControllerInfoListener(VideoPlayer controller) {
        this.owner = controller;
    }


    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Logger.log(VideoPlayer.TAG, "onInfo");
        return false;
    }
}
