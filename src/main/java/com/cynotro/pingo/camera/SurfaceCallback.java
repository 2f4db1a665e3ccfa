/*
 * Ties a VideoPlayer2's MediaPlayer to its drawing surface. On creation it configures the player
 * and prepares it asynchronously; on destruction it calls the owner's stop, which releases the
 * player.
 */
package com.cynotro.pingo.camera;

import android.view.SurfaceHolder;

import com.cynotro.common.log.Logger;

class SurfaceCallback implements SurfaceHolder.Callback {

    final VideoPlayer2 owner;

    SurfaceCallback(VideoPlayer2 controller) {
        this.owner = controller;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.log(VideoPlayer2.TAG, "surfaceCreated");
        // The started check prevents preparing twice when start already began preparation.
        if (owner.player != null && !owner.started) {
            owner.setupPlayer();
            owner.started = true;
            try {
                owner.player.prepareAsync();
            } catch (IllegalStateException e) {
                // Clearing the flag lets a later surface creation or start call try again.
                owner.started = false;
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.log(VideoPlayer2.TAG, "surfaceDestroyed");
        owner.stop();
    }
}
