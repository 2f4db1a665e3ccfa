/*
 * Once a MediaPlayer is prepared, this sizes the owning VideoPlayer's texture view to the video's
 * aspect ratio, starts playback and records the outcome in the owner's prepared flag.
 */
package com.cynotro.pingo.camera;

import android.media.MediaPlayer;

import com.cynotro.common.log.Logger;

class ControllerPreparedListener implements MediaPlayer.OnPreparedListener {

    final VideoPlayer owner;

    ControllerPreparedListener(VideoPlayer controller) {
        this.owner = controller;
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger.log(VideoPlayer.TAG, "getVideoWidth:" + mp.getVideoWidth() + "|getVideoHeight:" + mp.getVideoHeight());
        // width-to-height ratio of the video, used to size the view
        float videoRaio = (float) mp.getVideoWidth() * 1 / ((float) mp.getVideoHeight() * 1);
        // The owner's looping flag picks the sizing: fitInside when false, cropToFill when true.
        // For example, 1920x1080 gives a ratio of about 1.78.
        if (!owner.looping) {
            PreviewSizes.fitInside(owner.textureView, owner.viewWidth, owner.viewHeight, videoRaio);
        } else {
            PreviewSizes.cropToFill(owner.textureView, owner.viewWidth, owner.viewHeight, videoRaio);
        }
        // If start throws, the exception is swallowed and prepared is set to false.
        try {
            mp.start();
            owner.prepared = true;
        } catch (Exception e) {
            owner.prepared = false;
        }
    }
}
