/*
 * Upload callback for the photo saved by BeautyOrgPanel.showNextStep. Each outcome is checked
 * against the panel's current session, so an analysis that was reset or replaced in the meantime
 * does nothing.
 */
package com.cynotro.pingo.topic.post.beauty;

import com.cynotro.pingo.R;
import com.cynotro.pingo.request.topic.BeautyStickerV2Request;
import com.cynotro.pingo.util.MediaUploader;

/**
 * After the photo is uploaded, asks for the beauty sticker of its url.
 */
class BeautyUploadCallback implements MediaUploader.UploadCallback {

    final BeautyOrgPanel panel;
    private final int session;

    BeautyUploadCallback(BeautyOrgPanel panel, int session) {
        this.panel = panel;
        this.session = session;
    }

    @Override
    public void onSuccess(String url) {
        if (session != panel.session) {
            return;
        }
        BeautyStickerV2Request.BeautyStickerV2Params params = new BeautyStickerV2Request.BeautyStickerV2Params();
        params.imageUrl = url;
        // The same session number is passed on to the sticker callback, so a reset during this
        // second request also drops its answer.
        new BeautyStickerV2Request().sendRequest(params, new BeautyStickerCallback(panel, session));
    }

    @Override
    public void onError(int status) {
        if (session == panel.session) {
            panel.showState(R.string.beauty_org_net_error);
        }
    }

    @Override
    public void onCancel() {
        // A cancelled upload shows the same network-error message as a failed one. Progress is not
        // shown.
        if (session == panel.session) {
            panel.showState(R.string.beauty_org_net_error);
        }
    }

    @Override
    public void onProgress(long uploaded, long total) {}
}
