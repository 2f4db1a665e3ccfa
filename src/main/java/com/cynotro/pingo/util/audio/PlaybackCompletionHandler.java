/*
 * Stops the AudioPlayer's animation, if one is set, when the MediaPlayer finishes its source.
 */
package com.cynotro.pingo.util.audio;

import android.media.MediaPlayer;

class PlaybackCompletionHandler implements MediaPlayer.OnCompletionListener {

    final AudioPlayer owner;

    PlaybackCompletionHandler(AudioPlayer thiz) {
        owner = thiz;
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        if (owner.animation != null) {
            owner.animation.stop();
        }
    }
}
