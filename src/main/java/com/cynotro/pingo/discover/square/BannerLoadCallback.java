/*
 * Receives the banner result for one BannerCarousel. Only a 200 status with resultCode 0 marks the
 * carousel as loaded and hands the banners to its adapter. Every outcome re-enables requests.
 */
package com.cynotro.pingo.discover.square;

import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.square.HotUserBannerRequest;

import java.net.HttpURLConnection;

class BannerLoadCallback implements ResponseListener<HotUserBannerRequest.HotUserBannerResponse> {

    final BannerCarousel controller;

    BannerLoadCallback(BannerCarousel controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(int statusCode, BaseRequest.BaseResponse<HotUserBannerRequest.HotUserBannerResponse> response) {
        if (statusCode == HttpURLConnection.HTTP_OK && response.resultCode == 0) {
            controller.loaded = true;
            controller.adapter.setBanners(response.data.banners);
        }
        // Reset outside the success test, so an HTTP or result-code failure still allows a later
        // retry through loadBannersIfNeeded.
        controller.canRequest = true;
    }

    @Override
    public void onFailure(int statusCode) {
        controller.canRequest = true;
    }
}
