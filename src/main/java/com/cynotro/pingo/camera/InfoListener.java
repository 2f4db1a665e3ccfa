/*
 * Logs info events from the MediaPlayer of a VideoPlayer2. Returning false marks every event as
 * unhandled, with no other effect.
 */
package com.cynotro.pingo.camera;

import android.media.MediaPlayer;

import com.cynotro.common.log.Logger;

class InfoListener implements MediaPlayer.OnInfoListener {

    final VideoPlayer2 owner;

    InfoListener(VideoPlayer2 controller) {
        this.owner = controller;
    }


    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Logger.log(VideoPlayer2.TAG, "onInfo");
        return false;
    }
}
