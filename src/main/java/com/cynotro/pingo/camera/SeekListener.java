/*
 * Receives seek-complete events for a VideoPlayer2's MediaPlayer and ignores them, with no logging
 * or state change.
 */
package com.cynotro.pingo.camera;

import android.media.MediaPlayer;

class SeekListener implements MediaPlayer.OnSeekCompleteListener {

    final VideoPlayer2 owner;

    SeekListener(VideoPlayer2 controller) {
        this.owner = controller;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }
}
