/*
 * Ties the preview TextureView's surface lifecycle to CameraManager. When the surface becomes
 * available, the surface is marked ready and the camera is opened and previewed. When it is
 * destroyed, the camera is paused first and the flag is cleared afterwards. Size changes and frame
 * updates are ignored.
 */
package com.cynotro.pingo.camera;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.cynotro.common.log.Logger;

class SurfaceTextureHandler implements TextureView.SurfaceTextureListener {

    final CameraManager manager;

    SurfaceTextureHandler(CameraManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logger.debug(CameraManager.TAG, "onSurfaceTextureAvailable");
        manager.surfaceReady = true;
        manager.openAndStartPreview();
    }


    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger.debug(CameraManager.TAG, "onSurfaceTextureDestroyed");
        manager.pause();
        manager.surfaceReady = false;
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }


    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // do nothing
    }


    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // do nothing
    }

}
