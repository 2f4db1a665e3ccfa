/*
 * Handles the cancel tap: it reports UNKNOW to the preview callback when one is set, then opens
 * album image picking.
 */
package com.cynotro.pingo.topic.post.ui;

import android.view.View;

import com.cynotro.pingo.camera.CameraController;

class CancelClickListener implements View.OnClickListener {
    final com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity activity;

    CancelClickListener(com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // previewCallback may be null; the album picker still opens in that case.
        if (activity.previewCallback != null) {
            activity.previewCallback.onStateChanged(CameraController.CameraStateCallback.CameraState.UNKNOW);
        }
        activity.pickAlbumImage();
    }
}
