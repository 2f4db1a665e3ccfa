package com.cynotro.pingo.topic.post.beauty;

import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.config.ConfigRequest;
import com.cynotro.pingo.cache.flags.BeautyStickerPrefs;

/**
 * Keeps the server's beauty sticker switch from the client config; a failure leaves the stored value.
 */
class ConfigRequestCallback implements ResponseListener<ConfigRequest.ConfigResponse> {

    @Override
    public void onSuccess(int statusCode, BaseRequest.BaseResponse<ConfigRequest.ConfigResponse> response) {
        if (response.resultCode == 0 && response.data != null) {
            BeautyStickerPrefs.setBeautyStickerEnabled(response.data.beautyStickerEnabled);
        }
    }

    @Override
    public void onFailure(int statusCode) {
    }
}
