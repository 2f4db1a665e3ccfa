/*
 * Handles the banner request's result for SubjectFragment. A successful non-empty list goes into
 * the banner adapter and restarts auto-roll. An empty list, a non-200 status, a non-zero result
 * code or a failure marks the banner empty. In every case it clears loadingBanner, so loadBanner
 * can send again.
 */
package com.cynotro.pingo.discover;

import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.subject2.SubjectBannerRequest;
import com.cynotro.pingo.model.Banner;

import java.util.ArrayList;

class BannerLoadCallback implements ResponseListener<SubjectBannerRequest.SubjectBannerResponse> {
    final SubjectFragment fragment;

    BannerLoadCallback(SubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int status, BaseRequest.BaseResponse<SubjectBannerRequest.SubjectBannerResponse> response) {
        if (status == 200 && response.resultCode == 0) {
            ArrayList<Banner> banners = response.data.bannerInfoList;
            if (!banners.isEmpty()) {
                fragment.bannerAdapter.setBanners(banners);
                // Auto-roll resumes only after the adapter holds pages to roll through.
                fragment.banner.resumeAutoRoll();
            } else {
                fragment.markBannerEmpty();
            }
        } else {
            fragment.markBannerEmpty();
        }

        // Cleared after the result is handled, so the next loadBanner call is not ignored.
        fragment.loadingBanner = false;
    }

    @Override
    public void onFailure(int status) {
        fragment.markBannerEmpty();

        fragment.loadingBanner = false;
    }
}
