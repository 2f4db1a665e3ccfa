/*
 * Feeds the TextureView's surface events to a VideoPlayer. Availability and every frame update ask
 * it to prepare, which its started flag limits to once, and destruction releases it.
 */
package com.cynotro.pingo.camera;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

class VideoSurfaceListener implements TextureView.SurfaceTextureListener {
    final VideoPlayer player;
    VideoSurfaceListener(VideoPlayer player) {
        this.player = player;
    }
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        player.prepareIfReady();
    }
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        player.release();
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        player.prepareIfReady();
    }
}
