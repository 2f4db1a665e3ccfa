/*
 * Restarts the MediaPlayer each time it reaches the end of its media, but only while the owning
 * VideoPlayer2 has started set.
 */
package com.cynotro.pingo.camera;

import android.media.MediaPlayer;

import com.cynotro.common.log.Logger;

class CompletionListener implements MediaPlayer.OnCompletionListener {

    final VideoPlayer2 owner;

    CompletionListener(VideoPlayer2 controller) {
        this.owner = controller;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger.log(VideoPlayer2.TAG, "onCompletion");
        if (owner.started) {
            mp.start();
        }
    }
}
