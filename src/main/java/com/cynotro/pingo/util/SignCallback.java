/*
 * Receives the upload-token reply. On result code 0 it starts the actual upload with the returned
 * token, name and bucket. On any other code, or on request failure, it reports STATUS_FAILED to
 * the caller.
 */
package com.cynotro.pingo.util;

import com.cynotro.common.log.Logger;
import com.cynotro.pingo.api.UploadTokenApi;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;

class SignCallback implements ResponseListener<UploadTokenApi.UploadToken> {
    private final long startTime;
    private final String resPath;
    private final MediaUploader.UploadCallback callback;

    SignCallback(long startTime, String resPath, MediaUploader.UploadCallback callback) {
        this.startTime = startTime;
        this.resPath = resPath;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, BaseRequest.BaseResponse<UploadTokenApi.UploadToken> response) {
        Logger.log(MediaUploader.TAG, "get sign success : " + statusCode);
        // The event is logged as success whenever a reply arrives, even if its result code then
        // rejects the request.
        StatLogger.logStatEvent(startTime, "suc | resPath:" + resPath);
        // A nonzero resultCode is a refusal even though the reply itself came back.
        if (response.resultCode == 0) {
            MediaUploader.uploadMedia(response.data.uploadToken, response.data.uploadName, response.data.bucket, this.resPath, this.callback);
        } else {
            this.callback.onError(MediaUploader.UploadCallback.STATUS_FAILED);
        }
    }

    @Override
    public void onFailure(int statusCode) {
        // Both failure paths end the flow here, so no upload starts.
        StatLogger.logStatEvent(startTime, "fail | resPath:" + resPath);
        this.callback.onError(MediaUploader.UploadCallback.STATUS_FAILED);
    }
}
