/*
 * Callback of the sticker request started by BeautyUploadCallback. It carries the panel's session
 * number from when the analysis began, and it acts only while the panel still has that number.
 */
package com.cynotro.pingo.topic.post.beauty;

import com.cynotro.pingo.R;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.request.topic.BeautyStickerV2Request;

/**
 * Hands the score and its sticker to the panel; a result of an analysis cancelled meanwhile is dropped.
 */
class BeautyStickerCallback implements ResponseListener<BeautyStickerV2Request.BeautyStickerV2Response> {

    final BeautyOrgPanel panel;
    private final int session;

    BeautyStickerCallback(BeautyOrgPanel panel, int session) {
        this.panel = panel;
        this.session = session;
    }

    @Override
    public void onSuccess(int statusCode, BaseRequest.BaseResponse<BeautyStickerV2Request.BeautyStickerV2Response> response) {
        if (session != panel.session) {
            return;
        }
        // A reply counts only with result code 0 and with data, beautyInfo and its post sticker
        // all present. Any other reply shows the no-face message, while a failed request shows the
        // network error.
        if (response.resultCode == 0 && response.data != null && response.data.beautyInfo != null
                && response.data.beautyInfo.post != null) {
            panel.onBeautyResult(response.data.beauty, response.data.beautyInfo.post);
        } else {
            panel.showState(R.string.beauty_org_no_face);
        }
    }

    @Override
    public void onFailure(int statusCode) {
        if (session == panel.session) {
            panel.showState(R.string.beauty_org_net_error);
        }
    }
}
