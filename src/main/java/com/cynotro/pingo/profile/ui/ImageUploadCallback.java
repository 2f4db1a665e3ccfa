/*
 * Receives an upload token and resumes saving with it. The token is stored as head or pictures
 * upload info depending on isCover, then saveProfile runs again. Any failure reports an
 * unsuccessful modify.
 */
package com.cynotro.pingo.profile.ui;

import com.cynotro.pingo.api.UploadTokenApi.UploadToken;
import com.cynotro.pingo.api.base.BaseRequest.BaseResponse;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.error.ApiErrorReporter;

/**
 * 获取上传凭证的回调
 *
 */
class ImageUploadCallback implements ResponseListener<UploadToken> {

    final ProfileModifyActivity activity;

    private final boolean isCover;

    ImageUploadCallback(ProfileModifyActivity activity, boolean isCover) {
        this.activity = activity;
        this.isCover = isCover;
    }

    @Override
    public void onSuccess(int statusCode, BaseResponse<UploadToken> resp) {
        // Error codes are reported before the success check, so failed replies are reported too.
        ApiErrorReporter.report(resp.resultCode, resp.sessionStatus);
        // Both HTTP 200 and result code 0 are required.
        if (statusCode == 200 && resp.resultCode == 0) {

            if (isCover) {
                activity.headUploadInfo = resp.data;
            } else {
                activity.picturesUploadInfo = resp.data;
            }

            activity.saveProfile();

        } else {
            activity.onModifyAccountResult(false);
        }
    }

    @Override
    public void onFailure(int statusCode) {
        activity.onModifyAccountResult(false);
    }
}
