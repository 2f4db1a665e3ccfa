/*
 * When asynchronous preparation ends, this logs the video dimensions, starts playback at once and
 * sets the owning VideoPlayer2's prepared flag.
 */
package com.cynotro.pingo.camera;

import android.media.MediaPlayer;

import com.cynotro.common.log.Logger;

class PreparedListener implements MediaPlayer.OnPreparedListener {

    final VideoPlayer2 owner;

    PreparedListener(VideoPlayer2 controller) {
        this.owner = controller;
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger.log(VideoPlayer2.TAG, "getVideoWidth:" + mp.getVideoWidth() + "|getVideoHeight:" + mp.getVideoHeight());

        mp.start();
        owner.prepared = true;
    }
}
