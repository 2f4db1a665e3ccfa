/*
 * Ties the camera controller to the preview TextureView's surface life cycle. The surface becoming
 * available opens the camera, and its destruction releases the preview; size changes and frame
 * updates are ignored.
 */
package com.cynotro.pingo.camera;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.cynotro.common.log.Logger;

class CameraSurfaceListener implements TextureView.SurfaceTextureListener {
    final CameraController controller;
    CameraSurfaceListener(CameraController controller) {
        this.controller = controller;
    }
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        Logger.debug(CameraController.TAG, "onSurfaceTextureDestroyed");

        controller.releasePreview();

        controller.surfaceReady = false;

        // Returning false leaves releasing the SurfaceTexture to the app instead of the
        // TextureView.
        return false;
    }
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        Logger.debug(CameraController.TAG, "onSurfaceTextureAvailable");

        // The flag is set before openCamera() so it already reads true while the camera opens.
        controller.surfaceReady = true;

        controller.openCamera();
    }
}
