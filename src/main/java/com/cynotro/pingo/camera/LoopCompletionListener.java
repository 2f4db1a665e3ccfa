/*
 * Restarts a finished clip each time it completes, but only while the player's started flag is
 * true, which loops playback whatever setLooping holds.
 */
package com.cynotro.pingo.camera;

import android.media.MediaPlayer;

class LoopCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPlayer player;
    LoopCompletionListener(VideoPlayer player) {
        this.player = player;
    }
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (player.started) {
            mediaPlayer.start();
        }
    }
}
