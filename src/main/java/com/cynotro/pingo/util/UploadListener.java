/*
 * Adapts uploader events to MediaUploader.UploadCallback. Success passes on the result URL,
 * progress passes through unchanged and cancel is forwarded. An error message is logged and
 * reduced to STATUS_FAILED.
 */
package com.cynotro.pingo.util;

import com.cynotro.common.log.Logger;
import com.cynotro.pingo.topic.post.publish.QiniuUploader;

class UploadListener implements QiniuUploader.UploadListener {
    private final MediaUploader.UploadCallback callback;

    UploadListener(MediaUploader.UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(QiniuUploader.UploadResult result) {
        Logger.log(MediaUploader.TAG, "upload  success! url = " + result.url);
        this.callback.onSuccess(result.url);
    }

    @Override
    public void onProgress(long uploaded, long total) {
        this.callback.onProgress(uploaded, total);
    }

    @Override
    public void onError(String errorMsg) {
        Logger.log(MediaUploader.TAG, "upload  fail! reason = " + errorMsg);
        // The error text is dropped here, so callers see only the status code.
        this.callback.onError(MediaUploader.UploadCallback.STATUS_FAILED);
    }

    @Override
    public void onCancel() {
        Logger.log(MediaUploader.TAG, "upload  cancel!");
        this.callback.onCancel();
    }
}
