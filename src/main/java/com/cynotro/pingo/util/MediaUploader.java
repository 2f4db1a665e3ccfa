/*
 * Two-step upload: requestUploadSign asks the token API for an upload token, SignCallback hands
 * the token to uploadMedia, and UploadListener relays the uploader's events. Both steps finish
 * asynchronously, and the caller learns each outcome only through UploadCallback.
 */
package com.cynotro.pingo.util;

import android.net.Uri;

import com.cynotro.pingo.api.UploadTokenApi;
import com.cynotro.pingo.topic.post.publish.QiniuUploader;

import java.io.File;

public class MediaUploader {

    static final String TAG = MediaUploader.class.getSimpleName();

    public static void requestUploadSign(final String resPath, int type, final UploadCallback callback) {
        // The start time travels into SignCallback for the stat event logged when the token reply
        // arrives.
        final long startTime = System.currentTimeMillis();

        // 获取token
        UploadTokenApi.UploadRequest request = new UploadTokenApi.UploadRequest();
        request.type = type;

        new UploadTokenApi().sendRequest(request, new SignCallback(startTime, resPath, callback));
    }

    public static void uploadMedia(final String uploadToken, String uploadName, String bucket, final String resPath, final UploadCallback callback) {
        // The local path is turned into a file URI, and the token, bucket and name from the token
        // reply pick where it is stored.
        new QiniuUploader(new UploadListener(callback)).upload(Uri.fromFile(new File(resPath)), uploadToken, bucket, uploadName);
    }

    public interface UploadCallback {

        /**
         * These are the status codes passed to onError; the code shown here sends only
         * STATUS_FAILED.
         */
        static final int STATUS_FAILED = 0;
        static final int STATUS_SUCCESS = 1;

        void onSuccess(String url);
        void onError(int status);
        void onCancel();
        void onProgress(long uploaded, long total);
    }
}
